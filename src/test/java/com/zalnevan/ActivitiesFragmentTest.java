/*
 * Robolectric tests for the activities browsing tab. MainActivity opens with the tab's fragment in
 * main_container, and the tests change the stage, skill and tactic spinners, search text and
 * delete mode, then count the items in the RecyclerView's adapter. The expected counts are those
 * of the content seeded by setting up the splash activity before each test. Helpers idle the main
 * looper for a second after each change so filtering has finished before anything is read.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.evneto.tahotshot.SplashScreenActivity;
import com.greendao.dbmodel.WarmUpActivity;
import com.utils.AppSwitchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {
    private MainActivity main;

    @Before
    public void seedContent() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
    }

    /**
     * Opens a fresh MainActivity, keeps it in main for started-activity checks, and returns the
     * view of the fragment in main_container once a second of looper time has let loading finish.
     */
    private View openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    /**
     * Idles first so a filter change has been applied; the count comes from the adapter, so it
     * includes rows not laid out.
     */
    private static int shown(View tab) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ((RecyclerView) tab.findViewById(R.id.list_activities)).getAdapter().getItemCount();
    }

    /**
     * Selects the position whose item equals the text and throws AssertionError when none does;
     * idling afterwards lets the selection listener refilter the list.
     */
    private static void choose(View tab, int spinnerId, String entry) {
        Spinner spinner = tab.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(entry)) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return;
            }
        }
        throw new AssertionError("No " + entry);
    }

    @Test
    public void hotShotActivitiesAreGroupedByStageAndFiltered() {
        View tab = openTab();
        // 16 items are expected for the default selection, and the first laid-out child carries
        // the stage and age text shown.
        assertEquals(16, shown(tab));
        View title = ((RecyclerView) tab.findViewById(R.id.list_activities)).getChildAt(0);
        assertEquals("BLUE 3 TO 5 YEARS", ((TextView) title.findViewById(R.id.tv_age)).getText().toString());

        // Each filter narrows the same list further: 4 for Red Stage, 3 with a skill, 2 with a
        // tactic.
        choose(tab, R.id.spinner_acticity, "Red Stage");
        assertEquals(4, shown(tab));
        choose(tab, R.id.spinner_skill, "Serving");
        assertEquals(3, shown(tab));
        choose(tab, R.id.spinner_tactic, "Consistency");
        assertEquals(2, shown(tab));

        // No own record exists in this test, so the own-activities entry shows none.
        choose(tab, R.id.spinner_acticity, "My Activites");
        assertEquals(0, shown(tab));
    }

    @Test
    public void aStageWithFewerSkillsOrTacticsShowsAllOfItsActivities() {
        View tab = openTab();
        choose(tab, R.id.spinner_acticity, "Green Stage");
        // The tactic chosen under Green Stage is kept when the stage changes; Red Stage must still
        // show all 4 of its items instead of being filtered by it. The same is then checked with a
        // skill.
        choose(tab, R.id.spinner_tactic, "Transition and net play");
        choose(tab, R.id.spinner_acticity, "Red Stage");
        assertEquals(4, shown(tab));
        choose(tab, R.id.spinner_acticity, "Green Stage");
        choose(tab, R.id.spinner_skill, "Return of serve");
        choose(tab, R.id.spinner_acticity, "Red Stage");
        assertEquals(4, shown(tab));
    }

    @Test
    public void cardioActivitiesAreGroupedByType() {
        // The app id is set before opening so the tab loads that app's content: 10 items, 5 of
        // them play based.
        AppSwitchUtils.setCurrentAppId(RuntimeEnvironment.getApplication(), 1);
        View tab = openTab();
        assertEquals(10, shown(tab));
        choose(tab, R.id.spinner_acticity, ActivitiesFragment.PLAY_BASED);
        assertEquals(5, shown(tab));
    }

    /** The grid cell showing the activity, once the list is laid out. */
    private static View cell(View tab, String name) {
        // Searches only laid-out children, so the cell must be on screen; children without
        // tv_activites_info are skipped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = tab.findViewById(R.id.list_activities);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView info = list.getChildAt(i).findViewById(R.id.tv_activites_info);
            if (info != null && info.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No cell for " + name);
    }

    @Test
    public void searchFindsActivitiesByTheirTexts() {
        View tab = openTab();
        main.findViewById(R.id.btn_search).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_search).getVisibility());
        ((SearchView) tab.findViewById(R.id.search_view)).setQuery("balloon", false);
        // The query is expected to match 2 items; done search restores the full 16.
        assertEquals(2, shown(tab));
        tab.findViewById(R.id.bt_done_search).performClick();
        assertEquals(16, shown(tab));
    }

    @Test
    public void ownActivityIsDeletedAfterLongPressAndConfirmation() {
        // Creates a non-draft own record with colour and type both red, and update persists them
        // before the tab opens, so it is listed under Red Stage.
        WarmUpActivity mine = WarmUpActivity.insert(null, "Aaa Mine", false, RuntimeEnvironment.getApplication());
        mine.setColor("red");
        mine.setActivityType("red");
        mine.update();
        View tab = openTab();
        choose(tab, R.id.spinner_acticity, "Red Stage");

        // A long press enters delete mode: the done button appears, the seeded Rally Ladder cell
        // keeps its delete button gone, and the own cell's delete button is clicked.
        cell(tab, "Aaa Mine").findViewById(R.id.image_activities).performLongClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_done).getVisibility());
        assertEquals(View.GONE, cell(tab, "Rally Ladder").findViewById(R.id.btn_delete).getVisibility());
        cell(tab, "Aaa Mine").findViewById(R.id.btn_delete).performClick();
        // Confirms deletion with the dialog's positive button, then flushes the resulting refresh.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(null, WarmUpActivity.findByID(mine.getId()));
        // Only the seeded Red Stage count of 4 remains.
        assertEquals(4, shown(tab));
    }

    @Test
    public void tappingAnActivityOpensItsDetails() {
        View tab = openTab();
        choose(tab, R.id.spinner_acticity, "Red Stage");
        cell(tab, "Rally Ladder").findViewById(R.id.image_activities).performClick();
        // The tapped cell must start the details activity with the id of the record whose activity
        // id is 1001; -1 is the default if the extra is missing.
        assertEquals(WarmUpActivity.findByActivityID(1001).getId().longValue(),
                shadowOf(main).getNextStartedActivity().getLongExtra("WARM_UP_ACTIVITY_ID", -1));
    }
}
