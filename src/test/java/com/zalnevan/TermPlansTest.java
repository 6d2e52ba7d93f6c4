/*
 * Robolectric tests drive the term-plan screens end to end: the plan list on the main activity's
 * term plans tab, a plan's lessons screen, the Builder form that makes a plan from a template, and
 * the auto-fill grid that edits, saves and finishes lessons. Each test runs on content seeded by
 * the splash screen, then moves through the app by clicking views and idling the main looper so
 * posted work runs before it asserts. What the UI shows is checked against the model classes
 * (TermPlan, Lesson, LessonActivity, WarmUpActivity), read straight from the database. The helpers
 * build intents with the extras the activities read, and pull row and cell views out of adapters.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evneto.tahotshot.ActivityListActivity;
import com.evneto.tahotshot.AutoFillTermPlanActivity;
import com.evneto.tahotshot.LessonDetailActivity;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.MainActivityTest;
import com.evneto.tahotshot.R;
import com.evneto.tahotshot.SplashScreenActivity;
import com.evneto.tahotshot.TermPlanLessonsActivity;
import com.evneto.tahotshot.ViewLessonDetailsActivity;
import com.evneto.tahotshot.Wait;
import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.utils.AppSwitchUtils;
import com.utils.ModelCreation;
import com.view.AutoSelectLessonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TermPlansTest {
    /**
     * The Robolectric application, used for string lookups, permission grants and the shadow queue
     * of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seedContent() {
        // Setting up the splash screen seeds the content the tests query by colour and type.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Empties the started-activity queue after seeding, so later getNextStartedActivity calls
        // see only what the test itself launched.
        shadowOf(app).clearNextStartedActivities();
    }

    private static RecyclerView planList(int appId) {
        // The app id must be set before MainActivity opens: with id 0 the list groups plans by
        // colour, and with id 1 it shows a single "Sessions" group.
        AppSwitchUtils.setCurrentAppId(RuntimeEnvironment.getApplication(), appId);
        MainActivity main = MainActivityTest.open(SplashScreenActivity.BUTTON_ID_ACTIVITIES);
        main.findViewById(R.id.tab_term_plans).performClick();
        // Idling after the tab click lets the fragment attach and bind its list before the view is
        // looked up.
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.list_term_plan);
    }

    /** Each row bound as the list shows it: a title's text, or a plan's name. */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // Counts come from the adapter, not laid-out children, so the rows include header rows and
        // any rows off-screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(MainActivityTest.row(list, i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns null when the row lacks that view, so a header row and a plan row can be told
        // apart by which text is null.
        return view == null ? null : view.getText().toString();
    }

    private static TermPlanLessonsActivity openPlan(TermPlan plan) {
        // The cast makes the id a primitive long extra, matching the getLongExtra reads in the
        // tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermPlanLessonsActivity.class).putExtra("TERM_PLAN_ID", (long) plan.getId());
        return Robolectric.buildActivity(TermPlanLessonsActivity.class, intent).setup().get();
    }

    private static AutoFillTermPlanActivity autoFill(TermPlan plan, int mode) {
        // The lesson count comes from the plan's current lessons, so the grid opens with one cell
        // per stored lesson; the tests pass mode 2 for existing colour plans and 1 for a session
        // plan.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoFillTermPlanActivity.class)
                .putExtra("EXTRA_TERM_PLAN_ID", (long) plan.getId()).putExtra("EXTRA_MODE", mode)
                .putExtra("EXTRA_NUMBER_OF_LESSONS", plan.getLessons().size());
        return Robolectric.buildActivity(AutoFillTermPlanActivity.class, intent).setup().get();
    }

    private static ListView slots(AutoFillTermPlanActivity autoFill, int lesson) {
        GridView grid = autoFill.findViewById(R.id.grid_view);
        // The cell is built straight through the adapter, so any lesson index works whether or not
        // it is laid out; the result is that cell's list of activity slots.
        return grid.getAdapter().getView(lesson, null, grid).findViewById(R.id.drag_list);
    }

    /**
     * button is an AlertDialog.BUTTON_* constant; idling afterwards runs whatever the click posts,
     * such as the next dialog.
     */
    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The Builder tab's form for a new term plan. */
    private static TermPlanBuilderFormFragment newPlanForm(MainActivity main) {
        main.findViewById(R.id.tab_builder).performClick();
        ShadowLooper.idleMainLooper();
        ((ListView) main.findViewById(R.id.lv_builder_types)).performItemClick(null, 0, 0);
        MainActivityTest.sub(main).getView().findViewById(R.id.bt_create_new).performClick();
        return (TermPlanBuilderFormFragment) MainActivityTest.sub(main);
    }

    /**
     * Counts the stored LessonActivity rows for a lesson by scanning every row, so it reflects the
     * database and not any list held in memory.
     */
    private static int storedActivities(Lesson lesson) {
        int count = 0;
        for (LessonActivity row : LessonActivity.getAll()) {
            // Casting one side to long makes == compare the ids as numbers rather than as boxed
            // references.
            if (row.getLessonID() == (long) lesson.getId()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void plansAreGroupedByColourWithTheirAgesAndFilteredByType() {
        RecyclerView list = planList(0);
        List<View> rows = rows(list);
        // Row 0 is the colour header, made of the upper-case colour and its age range; plans start
        // at row 1.
        assertEquals("BLUE " + app.getString(R.string.blue_age_range), text(rows.get(0), R.id.tv_age));
        assertTrue(text(rows.get(1), R.id.tv_term_plan_info).endsWith("Color: blue"));

        Spinner filter = ((View) list.getParent()).getRootView().findViewById(R.id.spinner_term_plan_type);
        // Spinner position 2 narrows the list to red plans, so after rebinding every row past the
        // header must be red.
        filter.setSelection(2);
        ShadowLooper.idleMainLooper();
        rows = rows(list);
        assertEquals("RED " + app.getString(R.string.red_age_range), text(rows.get(0), R.id.tv_age));
        for (View row : rows.subList(1, rows.size())) {
            assertTrue(text(row, R.id.tv_term_plan_info).endsWith("Color: red"));
        }

        // Marks the first non-draft orange plan as a favourite; position 7 is the favourites
        // filter, so the list is one header plus that single plan, which gives a size of 2.
        TermPlan favourite = TermPlan.getByColor("orange", false).get(0);
        favourite.setFavorite(true);
        filter.setSelection(7);
        ShadowLooper.idleMainLooper();
        rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals(favourite.getName(), text(rows.get(1), R.id.tv_term_plan_name));

        // Under app id 1 the list is one "Sessions" header followed by one row for each session
        // plan.
        rows = rows(planList(1));
        assertEquals("Sessions", text(rows.get(0), R.id.tv_age));
        assertEquals(TermPlan.getAllSession().size() + 1, rows.size());
    }

    @Test
    public void aPlansLessonsOpenTheirDetailsAndActivitiesAndThePlanIsFavoured() {
        RecyclerView list = planList(0);
        // Index 1 is the first plan row, because index 0 holds the header.
        View first = rows(list).get(1);
        first.performClick();
        Intent opened = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        // The plan id in the launched intent is looked up again, so the test checks that the
        // clicked row's name and the opened plan match.
        TermPlan plan = TermPlan.findByID(opened.getLongExtra(TermPlanLessonsActivity.EXTRA_TERM_PLAN_ID, 0));
        assertEquals(text(first, R.id.tv_term_plan_name), plan.getName());
        TermPlanLessonsActivity lessons = Robolectric.buildActivity(TermPlanLessonsActivity.class, opened).setup().get();

        LinearLayout cards = lessons.findViewById(R.id.activity_term_plan_root);
        // The lessons screen holds one card for each lesson, in plan order.
        assertEquals(plan.getLessons().size(), cards.getChildCount());
        cards.getChildAt(1).findViewById(R.id.lesson_title).performClick();
        Intent detail = shadowOf(lessons).getNextStartedActivity();
        Lesson second = plan.getLessons().get(1);
        assertEquals((long) second.getId(), detail.getLongExtra(LessonDetailActivity.LESSON_ID, 0));
        LessonDetailActivity shown = Robolectric.buildActivity(LessonDetailActivity.class, detail).setup().get();
        assertEquals(second.getName(), ((TextView) shown.findViewById(R.id.tv_info_name)).getText().toString());

        // Clicking the first activity of the first card must open the details screen for that
        // lesson's first ordered warm-up activity.
        ListView activities = cards.getChildAt(0).findViewById(R.id.lesson_activities);
        activities.getAdapter().getView(0, null, activities).findViewById(R.id.text_view).performClick();
        Intent details = shadowOf(lessons).getNextStartedActivity();
        assertEquals(ViewLessonDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals((long) plan.getLessons().get(0).getOrderedLessonActivities().get(0).getWarmUpActivityID(),
                details.getLongExtra("WARM_UP_ACTIVITY_ID", 0));

        // The favourite button toggles: the first click adds the plan to the favourites query and
        // the second removes it.
        lessons.findViewById(R.id.btn_favourite).performClick();
        assertTrue(TermPlan.getFavouriteTermPlans().contains(plan));
        lessons.findViewById(R.id.btn_favourite).performClick();
        assertFalse(TermPlan.getFavouriteTermPlans().contains(plan));
    }

    @Test
    public void aPlanIsExportedAsAPdfToAnEmailChooser() throws Exception {
        // The export writes a file, so the storage permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TermPlanLessonsActivity lessons = openPlan(TermPlan.getByColor("green", false).get(0));
        lessons.findViewById(R.id.btn_action).performClick();
        // Polls for a queued start instead of asserting right after the click, so the chooser may
        // arrive after the click returns.
        Wait.until(() -> shadowOf(lessons).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(lessons).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.pdf_email_termplan_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        File pdf = new File(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Every PDF file begins with the four bytes "%PDF", so this checks that a real PDF was
        // written at the shared path.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4));
    }

    @Test
    public void aNewPlanIsBuiltFromATemplateGrownAndFinished() {
        MainActivity main = MainActivityTest.open(SplashScreenActivity.BUTTON_ID_ACTIVITIES);
        TermPlanBuilderFormFragment form = newPlanForm(main);
        ListView fields = form.getView().findViewById(R.id.form_view);
        // Selecting the last field and idling 100 ms lets the form bind its rows before the
        // ActivitiesBuilderTest helpers find them by label.
        fields.setSelection(fields.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        ActivitiesBuilderTest.pick(form, R.string.form_lbl_color, R.id.edit_view, "Red");
        ActivitiesBuilderTest.type(form, R.string.form_lbl_term_plan_name, "Spring Reds");
        ActivitiesBuilderTest.pick(form, R.string.form_lbl_number_of_weeks, R.id.edit_view, "10");
        ActivitiesBuilderTest.pick(form, R.string.form_lbl_length_of_session, R.id.edit_view, "45");
        ActivitiesBuilderTest.type(form, R.string.form_lbl_overview, "Rallies and serves");
        ListView templates = ActivitiesBuilderTest.row(form, R.string.form_lbl_select_lesson_template).findViewById(R.id.edit_view);
        // Template row 1 must match the chosen colour, red; clicking it starts auto-fill for a
        // result.
        TermPlan template = (TermPlan) templates.getAdapter().getItem(1);
        assertEquals("red", template.getColorStringValue());
        templates.performItemClick(null, 1, 1);

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AutoFillTermPlanActivity.REQUEST_AUTO_FILL_TERM_PLAN, started.requestCode);
        AutoFillTermPlanActivity autoFill = Robolectric.buildActivity(AutoFillTermPlanActivity.class, started.intent).setup().get();
        // Ten weeks gives ten lesson cells in the grid.
        assertEquals(10, ((GridView) autoFill.findViewById(R.id.grid_view)).getAdapter().getCount());
        WarmUpActivity copied = template.getLessons().get(0).getOrderedLessonActivities().get(0).getWarmUpActivity();
        // The first slot of lesson 0 shows the template's first activity, which shows the
        // template's activities were copied in.
        assertEquals(copied.getName(), ((TextView) slots(autoFill, 0).getAdapter().getView(0, null, null).findViewById(R.id.text_view)).getText());

        // Adding a lesson gives 11; finishing stores the plan as not a draft and lists it among
        // the red plans.
        autoFill.addLessonClicked(null);
        autoFill.findViewById(R.id.btn_finish).performClick();
        assertTrue(autoFill.isFinishing());
        TermPlan saved = TermPlan.findByID(started.intent.getLongExtra("EXTRA_TERM_PLAN_ID", 0));
        assertFalse(saved.getIsDraft());
        assertEquals(11, saved.getLessons().size());
        assertEquals(template.getLessons().get(0).getOrderedLessonActivities().size(), storedActivities(saved.getLessons().get(0)));
        assertTrue(TermPlan.getByColor("red", false).contains(saved));

        // Returning RESULT_OK to the main activity brings the builder list fragment back in place
        // of the form.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(autoFill).getResultIntent());
        assertTrue(MainActivityTest.sub(main) instanceof TermPlanBuilderFragment);
    }

    @Test
    @Config(qualifiers = "h1280dp")
    public void theShownFormUnlocksInEitherOrderAndRefusesAnEmptyName() {
        MainActivity main = MainActivityTest.open(SplashScreenActivity.BUTTON_ID_ACTIVITIES);
        TermPlanBuilderFormFragment form = newPlanForm(main);
        ShadowLooper.idleMainLooper();

        ActivitiesBuilderTest.pick(form, R.string.form_lbl_color, R.id.edit_view, "Blue");
        ActivitiesBuilderTest.pick(form, R.string.form_lbl_number_of_weeks, R.id.edit_view, "9");
        ShadowLooper.idleMainLooper();
        // With colour and weeks picked but no name, the session length stays disabled; setting the
        // name enables it, and the overview then unlocks the template list.
        TextView length = ActivitiesBuilderTest.shown(form, R.string.form_lbl_length_of_session).findViewById(R.id.edit_view);
        assertFalse(length.isEnabled());
        TextView name = ActivitiesBuilderTest.shown(form, R.string.form_lbl_term_plan_name).findViewById(R.id.edit_view);
        name.setText("Blue Winter");
        assertTrue(length.isEnabled());
        ActivitiesBuilderTest.pick(form, R.string.form_lbl_length_of_session, R.id.edit_view, "60");
        ShadowLooper.idleMainLooper();
        ListView templates = ActivitiesBuilderTest.shown(form, R.string.form_lbl_select_lesson_template).findViewById(R.id.edit_view);
        assertFalse(templates.isEnabled());
        ((TextView) ActivitiesBuilderTest.shown(form, R.string.form_lbl_overview).findViewById(R.id.edit_view)).setText("Volleys");
        assertTrue(templates.isEnabled());

        int plans = TermPlan.getAll().size();
        ((TextView) ActivitiesBuilderTest.shown(form, R.string.form_lbl_term_plan_name).findViewById(R.id.edit_view)).setText("");
        form.getView().findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.alert_asterisk_mandatory), ShadowToast.getTextOfLatestToast());
        templates.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(plans, TermPlan.getAll().size());
        assertSame(form, MainActivityTest.sub(main));
    }

    @Test
    public void autoSelectReplacesALessonsActivitiesAndChainsThroughThePlan() {
        TermPlan plan = TermPlan.getByColor("blue", false).get(0);
        Lesson first = plan.getLessons().get(0);
        AutoFillTermPlanActivity autoFill = autoFill(plan, 2);

        ((GridView) autoFill.findViewById(R.id.grid_view)).getAdapter().getView(0, null, null).findViewById(R.id.btn_auto_select).performClick();
        // The positive button confirms the auto-select prompt, which then opens
        // AutoSelectLessonDialog for lesson 0.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof AutoSelectLessonDialog);
        select.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After Done no newer dialog appears, so auto-select for a single lesson does not chain on
        // to the next one.
        assertSame(select, ShadowDialog.getLatestDialog());

        // Auto-select from the title bar covers the whole plan: after Done, the next dialog names
        // the second lesson, plan.getLessons().get(1); Cancel ends the chain.
        autoFill.findViewById(R.id.title_bar).performClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        assertTrue(((TextView) next.findViewById(com.privotra.newsroom.R.id.content)).getText().toString().contains(plan.getLessons().get(1).getName()));
        next.findViewById(R.id.btn_cancel).performClick();

        ListView slots = slots(autoFill, 0);
        int kept = 0;
        // Non-null slots are the activities left in lesson 0; after a save, which keeps the plan a
        // draft, the stored rows must match that count.
        for (int i = 0; i < slots.getAdapter().getCount(); i++) {
            kept += slots.getAdapter().getItem(i) == null ? 0 : 1;
        }
        autoFill.findViewById(R.id.btn_save).performClick();
        assertTrue(kept > 0);
        assertEquals(kept, storedActivities(first));
        assertTrue(TermPlan.findByID(plan.getId()).getIsDraft());
    }

    private static List<String> names(ListView slots) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < slots.getAdapter().getCount(); i++) {
            LessonActivity slot = (LessonActivity) slots.getAdapter().getItem(i);
            // Empty slots stay as null entries, so each name keeps its slot position.
            names.add(slot == null ? null : slot.getWarmUpActivity().getName());
        }
        return names;
    }

    @Test
    public void aTenLessonGridScrollsToItsEndAndBackAndIsSavedAsShown() {
        TermPlan plan = TermPlan.getByColor("blue", false).get(0);
        Intent intent = new Intent(app, AutoFillTermPlanActivity.class).putExtra("EXTRA_TERM_PLAN_ID", (long) plan.getId())
                .putExtra("EXTRA_MODE", 2).putExtra("EXTRA_NUMBER_OF_LESSONS", 10);
        AutoFillTermPlanActivity autoFill = Robolectric.buildActivity(AutoFillTermPlanActivity.class, intent).setup().get();
        GridView grid = autoFill.findViewById(R.id.grid_view);
        // Scrolls in 40-pixel steps until lesson 10, index 9, is visible; the 200-step cap stops a
        // grid that never reaches it from looping forever.
        for (int i = 0; i < 200 && grid.getLastVisiblePosition() < 9; i++) {
            grid.scrollListBy(40);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < 200 && grid.getFirstVisiblePosition() > 0; i++) {
            grid.scrollListBy(-40);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, grid.getFirstVisiblePosition());
        List<List<String>> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // After scrolling back to the top, the laid-out children must show lessons in order,
            // and child 0 must match a freshly bound cell, so recycled views keep the right data.
            assertEquals("Lesson " + (i + 1), ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
            shown.add(names(grid.getChildAt(i).findViewById(R.id.drag_list)));
        }
        assertEquals(names(slots(autoFill, 0)), shown.get(0));

        autoFill.findViewById(R.id.btn_save).performClick();
        List<Lesson> saved = TermPlan.findByID(plan.getId()).getLessons();
        assertEquals(10, saved.size());
        for (int i = 0; i < shown.size(); i++) {
            List<String> stored = new ArrayList<>();
            for (LessonActivity row : saved.get(i).getOrderedLessonActivities()) {
                stored.add(row.getWarmUpActivity().getName());
            }
            // Empty slots are not stored as rows, so their nulls are dropped before the list is
            // compared with the saved activities.
            shown.get(i).removeIf(name -> name == null);
            assertEquals(shown.get(i), stored);
        }
    }

    @Test
    public void aSlotsActivityIsDeletedReplacedAndViewed() {
        TermPlan plan = TermPlan.getByColor("orange", false).get(0);
        AutoFillTermPlanActivity autoFill = autoFill(plan, 2);
        ListView slots = slots(autoFill, 0);
        View firstSlot = slots.getAdapter().getView(0, null, slots);

        // A slot is selected by clicking it, and deleteActivity acts on that selection, leaving
        // the "[+]" placeholder.
        slots.performItemClick(firstSlot, 0, 0);
        autoFill.deleteActivity(null);
        assertEquals("[+]", ((TextView) slots.getAdapter().getView(0, null, slots).findViewById(R.id.text_view)).getText());

        // Clicking an empty slot opens the activity picker for a result.
        slots.performItemClick(firstSlot, 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(autoFill).getNextStartedActivityForResult();
        assertEquals(ActivityListActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The lesson's current first activity is removed from the candidates, so the chosen
        // replacement is surely a different orange activity.
        List<WarmUpActivity> orange = WarmUpActivity.filterByColorNotDraft(WarmUpActivity.getAllNotDraft(), "orange");
        orange.remove(plan.getLessons().get(0).getOrderedLessonActivities().get(0).getWarmUpActivity());
        WarmUpActivity chosen = orange.get(0);
        // The picker's result carries the chosen activity id; viewActivity on the reselected slot
        // must then open that same id.
        shadowOf(autoFill).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("WARM_UP_ACTIVITY_ID", (long) chosen.getId()));
        slots.performItemClick(firstSlot, 0, 0);
        autoFill.viewActivity(null);
        assertEquals((long) chosen.getId(), shadowOf(autoFill).getNextStartedActivity().getLongExtra("WARM_UP_ACTIVITY_ID", 0));

        autoFill.findViewById(R.id.btn_finish).performClick();
        assertEquals(chosen.getName(), TermPlan.findByID(plan.getId()).getLessons().get(0).getOrderedLessonActivities().get(0).getWarmUpActivity().getName());
    }

    @Test
    public void draftsOfAnUnknownColourOrNoneAreListedInBlack() {
        // One draft gets a colour name the other tests never use and the other has its colour
        // cleared after insert; both must be drawn in black.
        TermPlan.insert(null, "Yellow Draft", "Yellow", 30, true, app);
        TermPlan plain = TermPlan.insert(null, "Plain Draft", "blue", 30, true, app);
        plain.setColor(null);
        plain.update();
        MainActivity main = MainActivityTest.open(SplashScreenActivity.BUTTON_ID_ACTIVITIES);
        main.findViewById(R.id.tab_builder).performClick();
        ShadowLooper.idleMainLooper();
        ((ListView) main.findViewById(R.id.lv_builder_types)).performItemClick(null, 0, 0);
        ListView drafts = MainActivityTest.sub(main).getView().findViewById(R.id.lv_plans);
        for (int i = 0; i < drafts.getAdapter().getCount(); i++) {
            TextView name = drafts.getAdapter().getView(i, null, drafts).findViewById(R.id.tv_term_plan_name);
            assertEquals(android.graphics.Color.BLACK, name.getCurrentTextColor());
        }
        // Exactly two drafts are listed, so the seeded content has no other drafts.
        assertEquals(2, drafts.getAdapter().getCount());
    }

    @Test
    public void backingOutOfANewPlanDeletesItEvenWithAnAddedLesson() {
        // Sets app id 1 so the draft is made as a session plan.
        AppSwitchUtils.setCurrentAppId(app, 1);
        TermPlan plan = TermPlan.insert(null, "Short Session", "NO_COLOR", 30, true, app);
        // One lesson is stored directly, so the plan reaches auto-fill with a single lesson.
        Lesson lesson = ModelCreation.createNewLesson("Lesson 1");
        lesson.setTermPlanID(plan.getId());
        Lesson.insert(lesson);
        AutoFillTermPlanActivity autoFill = autoFill(plan, 1);
        autoFill.findViewById(R.id.title_bar).performClick();
        // After filling from the title bar, the first slot holds a name longer than the
        // three-character "[+]" placeholder.
        assertTrue(((TextView) slots(autoFill, 0).getAdapter().getView(0, null, null).findViewById(R.id.text_view)).getText().length() > 3);
        autoFill.addLessonClicked(null);
        // Backing out cancels and deletes the draft plan, even after a lesson has been added in
        // auto-fill.
        autoFill.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(autoFill).getResultCode());
        assertNull(TermPlan.findByID(plan.getId()));
    }
}
