/*
 * Drives the news room screens under Robolectric. The news list starts the composer for a result.
 * The composer sends, edits or deletes news and confirms with a dialog, and the result is handed
 * back so the list reloads. The static helpers chain these steps: compose clicks the compose
 * button, composer builds the started activity from its intent, send fills and submits, answer
 * taps the success dialog, and back returns the result. Lists and dialogs fill asynchronously, so
 * each step waits with Wait.until instead of asserting at once. One test swaps the shared static
 * API key and restores it in finally.
 */
package com.privotra.newsroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evneto.tahotshot.Wait;
import com.privotra.newsroom.greendao.dbmodel.News;
import com.privotra.newsroom.utils.NewsRoomUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewsRoomTest {

    /**
     * Reads each News title from the list's adapter, in adapter order.
     */
    static List<String> titles(AddNewsActivity newsList) {
        ListView list = newsList.findViewById(R.id.list_news);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((News) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Waits for the dialog with that message, then taps its first button. */
    static void answer(int messageId) throws Exception {
        // The expected text is resolved once, and the wait compares the dialog's message view
        // against it.
        String message = RuntimeEnvironment.getApplication().getString(messageId);
        Wait.until(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            // Matches only a showing dialog whose message equals the text, so an older or
            // dismissed dialog is never answered.
            return shown != null && shown.isShowing() && message.equals(((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the button click runs before the caller goes
        // on.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the composer that the list started, with its categories loaded. */
    static ComposeNewsActivity composer(AddNewsActivity newsList) throws Exception {
        // Peeks rather than pops, leaving the started intent for back() to take when the result is
        // returned.
        ShadowActivity.IntentForResult started = shadowOf(newsList).peekNextStartedActivityForResult();
        // Builds the composer from the exact intent the list started, so any extras it carries
        // reach the composer.
        ComposeNewsActivity compose = Robolectric.buildActivity(ComposeNewsActivity.class, started.intent).setup().get();
        ListView categories = compose.findViewById(R.id.list_categories);
        // Waits for categories to load, because send() clicks the first category row.
        Wait.until(() -> categories.getAdapter().getCount() > 0);
        return compose;
    }

    /** Hands the composer's result back to the list, which loads again. */
    static void back(AddNewsActivity newsList, ComposeNewsActivity compose, String expectedTitle, boolean listed) throws Exception {
        // The composer must have finished itself before its result is taken.
        assertTrue(compose.isFinishing());
        // Pops the intent that composer() only peeked at.
        ShadowActivity.IntentForResult started = shadowOf(newsList).getNextStartedActivityForResult();
        // Delivers the composer's result code and data to the list, as the platform would on
        // return.
        shadowOf(newsList).receiveResult(started.intent, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
        // With listed true this waits until the title appears; with false, until it is gone. This
        // covers both saved and deleted news.
        Wait.until(() -> titles(newsList).contains(expectedTitle) == listed);
    }

    static String compose(AddNewsActivity newsList, String title) throws Exception {
        newsList.findViewById(R.id.bt_compose).performClick();
        return send(newsList, composer(newsList), title);
    }

    /** Fills the composer's title, content and category, sends it and waits for it to be listed. */
    static String send(AddNewsActivity newsList, ComposeNewsActivity compose, String title) throws Exception {
        ((EditText) compose.findViewById(R.id.et_title)).setText(title);
        ((EditText) compose.findViewById(R.id.et_content)).setText("Courts open at seven");
        ((ListView) compose.findViewById(R.id.list_categories)).performItemClick(null, 0, 0);
        // Adds only after title, content and the first category are set; the success dialog then
        // confirms the send.
        compose.findViewById(R.id.bt_add).performClick();
        answer(R.string.message_add_news_successful);
        back(newsList, compose, title, true);
        return title;
    }

    /** Pulls the screen's list down; until the answer comes, the list shows what its adapter holds. */
    static void refresh(Activity screen, int listId) throws Exception {
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a pull down would.
        SwipeRefreshLayout swipe = screen.findViewById(R.id.layout_swipe);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ListView list = screen.findViewById(listId);
        // Right after the call, the list view shows exactly the adapter's count, with no row lost
        // or added before the reload ends.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void composedNewsIsListedAndAnIncompleteOneIsNotSent() throws Exception {
        AddNewsActivity newsList = Robolectric.buildActivity(AddNewsActivity.class).setup().get();
        newsList.findViewById(R.id.bt_compose).performClick();
        ComposeNewsActivity compose = composer(newsList);
        ((EditText) compose.findViewById(R.id.et_title)).setText("Half written");
        // The first tap has only a title, and the second adds content but no category, so neither
        // may send.
        compose.findViewById(R.id.bt_add).performClick();
        ((EditText) compose.findViewById(R.id.et_content)).setText("No category yet");
        compose.findViewById(R.id.bt_add).performClick();
        // Lets half a second of main-looper work run, so any delayed send would have happened by
        // now.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Neither tap finished the composer or left a dialog showing.
        assertFalse(compose.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // nanoTime makes the title distinct from any news already listed.
        String title = compose(newsList, "Club night " + System.nanoTime());
        refresh(newsList, R.id.list_news);
        Wait.until(() -> titles(newsList).contains(title));
        // After a refresh the title appears exactly once, so the refresh added no duplicate.
        assertEquals(1, titles(newsList).stream().filter(title::equals).count());
    }

    @Test
    public void newsIsEditedWithItsCategoryPreselectedAndDeletedAfterConfirming() throws Exception {
        AddNewsActivity newsList = Robolectric.buildActivity(AddNewsActivity.class).setup().get();
        String title = compose(newsList, "Rain check " + System.nanoTime());
        int at = titles(newsList).indexOf(title);
        // Remembers the category so the edit can be checked to keep it.
        long category = ((News) ((ListView) newsList.findViewById(R.id.list_news)).getAdapter().getItem(at)).getCategoryID();

        ((ListView) newsList.findViewById(R.id.list_news)).performItemClick(null, at, at);
        ComposeNewsActivity edit = composer(newsList);
        // Lets 600 ms of posted work run, so the edit form holds the stored title before it is
        // read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(title, ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
        String renamed = title + " moved";
        ((EditText) edit.findViewById(R.id.et_title)).setText(renamed);
        edit.findViewById(R.id.bt_add).performClick();
        answer(R.string.message_update_news_successful);
        back(newsList, edit, renamed, true);
        at = titles(newsList).indexOf(renamed);
        // The renamed item keeps the category it had before the edit.
        assertEquals(category, ((News) ((ListView) newsList.findViewById(R.id.list_news)).getAdapter().getItem(at)).getCategoryID());

        ((ListView) newsList.findViewById(R.id.list_news)).performItemClick(null, at, at);
        ComposeNewsActivity delete = composer(newsList);
        // Opening an existing item shows the delete button.
        assertEquals(View.VISIBLE, delete.findViewById(R.id.bt_delete).getVisibility());
        // Delete first asks for confirmation; its positive button is tapped, and then the success
        // dialog is answered.
        delete.findViewById(R.id.bt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(R.string.message_delete_news_successful);
        // false waits until the renamed title is no longer listed.
        back(newsList, delete, renamed, false);
    }

    @Test
    public void aNoonHourTimeShowsAs12AndIsKept() throws Exception {
        AddNewsActivity newsList = Robolectric.buildActivity(AddNewsActivity.class).setup().get();
        newsList.findViewById(R.id.bt_compose).performClick();
        ComposeNewsActivity compose = composer(newsList);
        TextView time = compose.findViewById(R.id.tv_time);
        time.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 12:05 is in the noon hour; the label must show 12 rather than 0, followed by PM.
        picker.updateTime(12, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(" 12 05 PM ", time.getText().toString());

        String title = send(newsList, compose, "Noon drills " + System.nanoTime());
        News saved = (News) ((ListView) newsList.findViewById(R.id.list_news)).getAdapter().getItem(titles(newsList).indexOf(title));
        Calendar effective = Calendar.getInstance();
        effective.setTime(saved.getDateEffective());
        // The saved time keeps hour 12 on the 24-hour clock and minute 5, not 0:05.
        assertEquals(12, effective.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, effective.get(Calendar.MINUTE));
    }

    @Test
    public void categoriesLoadAndALongPressDeletesOne() throws Exception {
        AddCategoryActivity categories = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        ListView list = categories.findViewById(R.id.list_categories);
        // Waits for more than one category, so one can be deleted while another remains.
        Wait.until(() -> list.getAdapter().getCount() > 1);
        // Refreshing must not drop below two categories either.
        refresh(categories, R.id.list_categories);
        Wait.until(() -> list.getAdapter().getCount() > 1);
        int count = list.getAdapter().getCount();
        String last = list.getAdapter().getItem(count - 1).toString();
        // Calls the long-click listener directly on the last row, as a long press would, which
        // opens the confirm dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, count - 1, count - 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(R.string.message_delete_category_successful);
        // Leaving after a delete returns EXTRA_NEED_RELOAD as true, so the caller knows to load
        // categories again.
        categories.onBackPressed();
        assertTrue(shadowOf(categories).getResultIntent().getBooleanExtra("EXTRA_NEED_RELOAD", false));

        AddCategoryActivity again = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        ListView reloaded = again.findViewById(R.id.list_categories);
        // A new screen loads one category fewer, and the deleted name appears nowhere in it.
        Wait.until(() -> reloaded.getAdapter().getCount() == count - 1);
        for (int i = 0; i < reloaded.getAdapter().getCount(); i++) {
            assertFalse(last.equals(reloaded.getAdapter().getItem(i).toString()));
        }
    }

    @Test
    public void aServerThatRefusesTheKeyShowsTheProblemDialog() throws Exception {
        // Saves the shared static key; finally puts it back so later tests use the original key.
        String key = NewsRoomUtils.apiKey;
        // A key the server refuses, so loading fails.
        NewsRoomUtils.apiKey = "not-the-key";
        try {
            Activity newsList = Robolectric.buildActivity(AddNewsActivity.class).setup().get();
            answer(R.string.alert_problem_loading_data);
            // Once the problem dialog is answered, the list is still empty.
            assertTrue(titles((AddNewsActivity) newsList).isEmpty());
        } finally {
            NewsRoomUtils.apiKey = key;
        }
    }
}
