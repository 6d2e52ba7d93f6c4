/*
 * Opens ViewLessonDetailsActivity for stored activities and checks its sections, its buttons and
 * the ActivityListActivity picker. Before each test, starting the splash seeds content and the
 * storage permission is granted. Started activities are cleared, so each next-started activity
 * belongs to the test. details passes an activity's database id, row builds a section row through
 * the list's adapter, and sharedStream waits for the share chooser and unwraps the intent it
 * carries.
 */
package com.evneto.tahotshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.greendao.dbmodel.WarmUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ViewLessonDetailsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seedContent() {
        // Seeds the content (activities 1001, 1002, 2003 and others) that the tests look up by
        // activity ID.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without this, getNextStartedActivity could return activities started during seeding
        // instead of the one a test expects.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Passes getId(), the database row id, not the content ID such as 1001 used to look the
     * activity up.
     */
    static ViewLessonDetailsActivity details(WarmUpActivity activity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewLessonDetailsActivity.class)
                .putExtra("WARM_UP_ACTIVITY_ID", activity.getId());
        return Robolectric.buildActivity(ViewLessonDetailsActivity.class, intent).setup().get();
    }

    /** The row of the section with this title, as the list builds it. */
    private static View row(ViewLessonDetailsActivity screen, String title) {
        ExpandableListView list = screen.findViewById(R.id.lesson_fields);
        BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row, so clicks go to
            // that row's listeners rather than to a displayed row.
            View row = adapter.getGroupView(i, false, null, list);
            TextView label = row.findViewById(R.id.title);
            // A null title picks the first row that has an image view. The null check on label
            // covers rows that have no title view.
            if ((label != null && label.getText().toString().equals(title)) || (title == null && row.findViewById(R.id.image) != null)) {
                return row;
            }
        }
        throw new AssertionError("No row " + title);
    }

    private Intent sharedStream(ViewLessonDetailsActivity screen) throws Exception {
        // peek leaves the intent queued, so the get that follows still returns the chooser. The
        // wait covers sharing that finishes after the click.
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the actual share intent under EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void detailsShowTheActivityWithItsImageVideoAndSkillVideos() {
        ViewLessonDetailsActivity screen = details(WarmUpActivity.findByActivityID(1001));
        assertEquals("Rally Ladder", ((TextView) screen.findViewById(R.id.title_bar)).getText().toString());
        assertEquals("Red 5 to 8 years", ((TextView) screen.findViewById(R.id.sub_title_bar)).getText().toString());
        ExpandableListView list = screen.findViewById(R.id.lesson_fields);
        BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each group's view type must be below the type count, or list row recycling would
            // index out of range.
            assertTrue(adapter.getGroupType(i) < adapter.getGroupTypeCount());
        }

        // The image row opens the zoomable image screen, and the Video row's icon opens the web
        // player. The skill icon shows a dialog listing videos, with "Rallying - Part 1" first.
        row(screen, null).findViewById(R.id.image).performClick();
        assertEquals(MultitouchImageViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        row(screen, "Video").findViewById(R.id.icon).performClick();
        assertEquals(WebViewPlayerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        row(screen, "Primary skill").findViewById(R.id.icon).performClick();
        AlertDialog videos = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rallying - Part 1", videos.getListView().getAdapter().getItem(0));
    }

    @Test
    public void favouriteIsToggledAndKept() {
        WarmUpActivity activity = WarmUpActivity.findByActivityID(1002);
        ViewLessonDetailsActivity screen = details(activity);
        screen.findViewById(R.id.btn_favourite).performClick();
        assertTrue(WarmUpActivity.findByID(activity.getId()).getIsFavorite());
        screen.findViewById(R.id.btn_favourite).performClick();
        assertTrue(!WarmUpActivity.findByID(activity.getId()).getIsFavorite());
    }

    @Test
    public void defaultActivityIsEmailedAsPdfAndOwnOneAsFile() throws Exception {
        ViewLessonDetailsActivity screen = details(WarmUpActivity.findByActivityID(1001));
        // For built-in content the action button shares at once, as a PDF named after the activity
        // title.
        screen.findViewById(R.id.btn_action).performClick();
        ArrayList<Uri> pdf = sharedStream(screen).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(pdf.get(0).getPath().endsWith("/Rally Ladder.pdf"));

        // A user-made activity gets a dialog instead. Choosing item 1 shares a .tahotshot file,
        // and the path holds the space as %20.
        WarmUpActivity mine = WarmUpActivity.insert(null, "My Drill", false, app);
        mine.setColor("blue");
        mine.setActivityType("blue");
        mine.update();
        ViewLessonDetailsActivity own = details(mine);
        own.findViewById(R.id.btn_action).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        ArrayList<Uri> file = sharedStream(own).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(file.get(0).getPath().endsWith("/My%20Drill.tahotshot"));
    }

    @Test
    public void pickerReturnsTheTappedActivity() {
        ActivityListActivity picker = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        // Idles so the RecyclerView lays out its children before getChildAt is used.
        ShadowLooper.idleMainLooper();
        android.support.v7.widget.RecyclerView list = picker.findViewById(R.id.list_activities);
        // Taps the image on the second laid-out row. The picker must finish with a result carrying
        // the database id of activity 2003.
        list.getChildAt(1).findViewById(R.id.image_activities).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Long.valueOf(shadowOf(picker).getResultIntent().getLongExtra("WARM_UP_ACTIVITY_ID", -1)),
                WarmUpActivity.findByActivityID(2003).getId());
    }
}
