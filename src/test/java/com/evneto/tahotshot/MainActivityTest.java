/*
 * Robolectric tests of MainActivity: the tab each splash button opens, tab switching, switching
 * apps through the menu, builder lists leading to their forms and back, importing an opened file,
 * and every TestActivity button. Each test starts after the splash screen has been built. The
 * static helpers open, tab, row and sub are also used by SettingsTest.
 */
package com.evneto.tahotshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.greendao.dbmodel.WarmUpActivity;
import com.model.json.JSONUtil;
import com.view.TextImageButton;
import com.zalnevan.ActivitiesBuilderFormFragment;
import com.zalnevan.ActivitiesBuilderFragment;
import com.zalnevan.ActivitiesFragment;
import com.zalnevan.CalendarFragment;
import com.zalnevan.ResourceBuilderFragment;
import com.zalnevan.TermPlanBuilderFormFragment;
import com.zalnevan.TermPlanBuilderFragment;
import com.zalnevan.TermPlanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seedContent() {
        // Building the splash screen before each test sets up the content the screens below
        // expect.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
    }

    /**
     * Opens MainActivity as a splash button would, then runs the main looper so posted fragment
     * changes finish before tab() looks.
     */
    public static MainActivity open(int buttonId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(SplashScreenActivity.EXTRA_BUTTON_ID, buttonId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    public static Fragment tab(MainActivity main) {
        // The shown tab is whatever fragment sits in main_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** A list's row as the list binds it. */
    public static View row(RecyclerView list, int position) {
        // Makes and binds a new holder outside the list, so any position can be read, even one not
        // laid out on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static Fragment sub(MainActivity main) {
        // Runs the main looper first so that a pending fragment change is committed before the
        // lookup.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.sub_container);
    }

    @Test
    public void splashButtonsOpenActivitiesScheduleAndSettings() {
        assertTrue(tab(open(SplashScreenActivity.BUTTON_ID_ACTIVITIES)) instanceof ActivitiesFragment);
        assertTrue(tab(open(SplashScreenActivity.BUTTON_ID_SCHEDULE)) instanceof CalendarFragment);
        MainActivity settings = open(SplashScreenActivity.BUTTON_ID_SETTINGS);
        // The settings button starts SettingsActivity, and opening MainActivity with no button
        // extra shows the activities tab.
        assertEquals(SettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(tab(plain) instanceof ActivitiesFragment);
    }

    @Test
    public void tabsSwitchAndTheMenuSwitchesToTheOtherApp() {
        MainActivity main = open(SplashScreenActivity.BUTTON_ID_ACTIVITIES);
        main.findViewById(R.id.tab_term_plans).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(main) instanceof TermPlanFragment);
        main.findViewById(R.id.tab_schedule).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(main) instanceof CalendarFragment);

        // The cardio purchase is recorded before the menu opens, so the switch below runs with it
        // owned.
        new com.utils.PurchaseManager(main, null).savePurchase(com.utils.PurchaseManager.CARDIO_SKU);
        main.findViewById(R.id.btn_menu).performClick();
        ShadowActivity.IntentForResult menu = shadowOf(main).getNextStartedActivityForResult();
        // The menu is started for a result with EXTRA_HAS_UNDERACTIVITY set.
        assertTrue(menu.intent.getBooleanExtra(SplashScreenActivity.EXTRA_HAS_UNDERACTIVITY, false));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, menu.intent).setup().get();
        SplashScreenActivityTest.tap(splash, 4);
        SplashScreenActivityTest.tap(splash, 1);
        SplashScreenActivityTest.tap(splash, SplashScreenActivity.BUTTON_ID_SCHEDULE);
        assertTrue(splash.isFinishing());

        // Handing the splash result back finishes this MainActivity and starts a new one, which
        // opens on the schedule tab with the term plans tab relabelled.
        shadowOf(main).receiveResult(menu.intent, Activity.RESULT_OK, shadowOf(splash).getResultIntent());
        assertTrue(main.isFinishing());
        MainActivity cardio = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(cardio) instanceof CalendarFragment);
        assertEquals(app.getString(R.string.title_sessions), ((TextImageButton) cardio.findViewById(R.id.tab_term_plans)).getText());
    }

    @Test
    public void builderListsLeadToTheirFormsAndBack() {
        MainActivity main = open(SplashScreenActivity.BUTTON_ID_ACTIVITIES);
        main.findViewById(R.id.tab_builder).performClick();
        ShadowLooper.idleMainLooper();
        ListView builders = tab(main).getView().findViewById(R.id.lv_builder_types);

        // Builder row 0 opens the term plan builder; row 1 further down opens the activities
        // builder.
        builders.performItemClick(null, 0, 0);
        assertTrue(sub(main) instanceof TermPlanBuilderFragment);
        sub(main).getView().findViewById(R.id.bt_create_new).performClick();
        assertTrue(sub(main) instanceof TermPlanBuilderFormFragment);
        // The first back returns from the form to its list; the second leaves the sub container
        // hidden.
        main.onBackPressed();
        assertTrue(sub(main) instanceof TermPlanBuilderFragment);
        main.onBackPressed();
        // Called only to run the main looper before the visibility check.
        sub(main);
        assertEquals(View.GONE, main.findViewById(R.id.sub_container).getVisibility());

        builders.performItemClick(null, 1, 1);
        assertTrue(sub(main) instanceof ActivitiesBuilderFragment);
        sub(main).getView().findViewById(R.id.bt_create_new).performClick();
        assertTrue(sub(main) instanceof ActivitiesBuilderFormFragment);
        // The form's own back button returns to its list like the system back does.
        sub(main).getView().findViewById(R.id.btn_back).performClick();
        assertTrue(sub(main) instanceof ActivitiesBuilderFragment);
    }

    @Test
    public void openingAnExportedFileImportsItAndShowsItsTab() {
        // The row is saved, written to a file and then deleted, so the drill can only come back by
        // importing the file; its UUID is kept.
        WarmUpActivity shared = WarmUpActivity.insert(null, "Shared Drill", false, app);
        shared.setColor("blue");
        shared.setActivityType("blue");
        shared.update();
        String file = JSONUtil.writeJSONFile(shared);
        shared.delete();

        // Opening the file as a VIEW intent starts the import, and the activities tab is shown
        // afterwards.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(main) instanceof ActivitiesFragment);
        assertEquals("Shared Drill", WarmUpActivity.findByUUID(shared.getUUID()).getName());
    }

    @Test
    public void testMenuButtonsOpenTheirScreens() throws Exception {
        // An event is inserted in term plan RTP1 so that one exists while each screen is built.
        com.greendao.dbmodel.Event.insert(null, "Squad", com.greendao.dbmodel.TermPlan.findByTermPlanID("RTP1"), new java.util.Date(), new java.util.Date());
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        for (String button : new String[]{"ActivityListActivity", "AddCoachActivity", "AddStudentActivity", "AssignActivity",
                "AutoFillTermPlanActivity", "LessonDetailActivity", "MainActivity", "MultitouchImageViewActivity", "PdfViewActivity",
                "RunEventActivity", "SettingsActivity", "TermPlanLessonsActivity", "ViewLessonDetailsActivity"}) {
            // Each button's handler is found by name as "click" plus the screen name and called
            // with a null view.
            TestActivity.class.getMethod("click" + button, View.class).invoke(menu, (View) null);
            Intent started = shadowOf(menu).getNextStartedActivity();
            // The short class name starts with "." for classes in the app's package, so
            // substring(1) leaves the bare name.
            assertEquals(button, started.getComponent().getShortClassName().substring(1));
            // Building each started screen checks that it sets up with the intent it was given.
            Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        }
    }
}
