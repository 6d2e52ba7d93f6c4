/*
 * Robolectric tests for the schedule. Events are inserted straight into the database or through
 * the add-event form, MainActivity is opened on the schedule button, and the day, week, month,
 * year and search views, the detail and move views, the lesson runner and the assign screen are
 * driven by clicks. Helpers find views by text prefix or by visible type, click with a short
 * looper idle, and read the period heading. Every test starts after the splash activity has seeded
 * content and the queue of started activities has been cleared.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evneto.tahotshot.AssignActivity;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.MainActivityTest;
import com.evneto.tahotshot.R;
import com.evneto.tahotshot.RunEventActivity;
import com.evneto.tahotshot.SplashScreenActivity;
import com.evneto.tahotshot.Wait;
import com.greendao.dbmodel.Coach;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.Student;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.Venue;
import com.utils.AppSwitchUtils;
import com.view.EventDetailView;
import com.view.MoveEventView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seedContent() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Drops activities started during splash setup, so getNextStartedActivity in a test
        // returns only what that test started.
        shadowOf(app).clearNextStartedActivities();
    }

    /** An event of the first stored plan of that colour, from the given day at 16:00 for 45 minutes. */
    private static Event event(String name, String color, int daysFromToday) {
        // Starts from now, shifts by daysFromToday and sets 16:00; seconds and milliseconds keep
        // their current values. The end is start plus 45 × 60000 ms = 45 minutes. get(0) throws if
        // no plan of that colour is stored.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, daysFromToday);
        start.set(Calendar.HOUR_OF_DAY, 16);
        start.set(Calendar.MINUTE, 0);
        return Event.insert(null, name, TermPlan.getByColor(color, false).get(0), start.getTime(), new Date(start.getTimeInMillis() + 45 * 60000));
    }

    /**
     * Opens MainActivity on the schedule button and idles 100 ms so the calendar is laid out
     * before it is read.
     */
    private static MainActivity schedule() {
        MainActivity main = MainActivityTest.open(SplashScreenActivity.BUTTON_ID_SCHEDULE);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main;
    }

    /** The shown view whose text starts with the given text. */
    static View find(View root, String text) {
        // Depth first in child order, so the first TextView whose text begins with the prefix
        // wins; a short prefix such as "1" matches the first such view in tree order. Visibility
        // is not checked, unlike findType, and null is returned when nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Text of tv_today, the heading the tests compare with month and date strings.
     */
    private static String label(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_today)).getText().toString();
    }

    @Test
    public void dayMonthAndYearViewsShowEventsOnTheirDatesAndNavigate() {
        event("Squad Blue", "blue", 0);
        MainActivity main = schedule();
        // Switches to the day view and jumps to today before today's event is looked for in the
        // hour pager.
        click(main, R.id.bt_day);
        click(main, R.id.bt_today);
        View shown = find(main.findViewById(R.id.hour_view), "Squad Blue");
        // Tapping the event must show the day view's detail panel with that title.
        shown.performClick();
        EventDetailView detail = main.findViewById(R.id.layout_event_detail_day_view);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("Squad Blue", ((TextView) detail.findViewById(R.id.tv_title_event_detail)).getText().toString());

        click(main, R.id.bt_month);
        assertNotNull(find(main.findViewById(R.id.list_month_view), "Squad Blue"));
        android.support.v4.view.ViewPager months = main.findViewById(R.id.list_month_view);
        // Asking for page 1 is expected to leave the month pager on page 13 with a heading ending
        // in Feb.
        months.setCurrentItem(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(13, months.getCurrentItem());
        assertTrue(label(main).endsWith("Feb"));
        ((View) find(months, "1").getParent()).performClick();
        // The parent of the first view whose text starts with 1 was clicked; that must switch to
        // the day view.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_day_view).getVisibility());

        click(main, R.id.bt_year);
        // Row 1 of the year grid is expected to open January of the previous year in the month
        // view; today then sets the heading back to today's TODAY_FORMAT text.
        MainActivityTest.row((RecyclerView) main.findViewById(R.id.list_year_view), 1).findViewById(R.id.im_month_in_year).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_month_view).getVisibility());
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + " Jan", label(main));
        click(main, R.id.bt_today);
        assertEquals(CalendarFragment.TODAY_FORMAT.format(new Date()), label(main));

        click(main, R.id.bt_day);
        click(main, R.id.bt_today);
        find(main.findViewById(R.id.hour_view), "Squad Blue").performClick();
        ((EventDetailView) main.findViewById(R.id.layout_event_detail_day_view)).findViewById(R.id.bt_delete_event).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming deletion the activity must stay open and today's hour view must no
        // longer contain the event.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(main.isFinishing());
        assertNull(find(main.findViewById(R.id.hour_view), "Squad Blue"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheWeekShowsEventsInPopoversThatSwapToMove() {
        event("Squad Green", "green", 0);
        MainActivity main = schedule();
        click(main, R.id.bt_week);
        find(main.findViewById(R.id.list_week_view), "Squad Green").performClick();
        View content = main.findViewById(android.R.id.content);
        EventDetailView detail = findType(content, EventDetailView.class);
        assertEquals("Squad Green", ((TextView) detail.findViewById(R.id.tv_title_event_detail)).getText().toString());
        assertNotNull(detail.popoverViewContainer.getParent());

        // Move must replace the detail popover with a MoveEventView, and cancel must take that
        // away too.
        detail.findViewById(R.id.bt_move_event).performClick();
        assertNull(findType(content, EventDetailView.class));
        MoveEventView move = findType(content, MoveEventView.class);
        move.findViewById(R.id.bt_cancel_event).performClick();
        assertNull(findType(content, MoveEventView.class));
    }

    /**
     * Unlike find, it skips hidden views and does not descend into hidden groups, so a popover
     * hidden after use no longer counts; returns the first visible instance in tree order, or
     * null.
     */
    private static <T> T findType(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anEventAddedFromAPlanKeepsItsVenueAndGetsADatePerLesson() {
        // Inserted before the schedule opens, so it is the last venue in the location list.
        Venue.insert("North Courts");
        MainActivity main = schedule();
        click(main, R.id.bt_plus);
        AddEventFragment add = (AddEventFragment) MainActivityTest.sub(main);
        RecyclerView plans = add.getView().findViewById(R.id.list_term_plan);
        // Builds and binds a holder for position 0 by hand, so repeated clicks land on one view
        // without waiting for layout.
        RecyclerView.ViewHolder holder = plans.getAdapter().createViewHolder(plans, 0);
        plans.getAdapter().bindViewHolder(holder, 0);
        // Two taps select and then deselect the plan, so done must show the select-a-term-plan
        // alert.
        holder.itemView.performClick();
        holder.itemView.performClick();
        add.getView().findViewById(R.id.bt_done_event).performClick();
        assertEquals(app.getString(R.string.alert_select_term_plan), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // A third tap reselects position 0; rebinding the same holder to position 1 must set its
        // check image to alpha 0, so the check follows the bound position, not the reused view.
        holder.itemView.performClick();
        plans.getAdapter().bindViewHolder(holder, 1);
        assertEquals(0f, holder.itemView.findViewById(R.id.im_check).getAlpha(), 0);

        // With the red filter, tapping the first red plan must copy the plan's name into the event
        // name.
        add.getView().findViewById(R.id.bt_term_plan_red).performClick();
        TermPlan plan = TermPlan.getByColor("red", false).get(0);
        MainActivityTest.row((RecyclerView) add.getView().findViewById(R.id.list_term_plan), 0).performClick();
        assertEquals(plan.getName(), ((TextView) add.getView().findViewById(R.id.et_event_name)).getText().toString());
        add.getView().findViewById(R.id.tv_location).performClick();
        RecyclerView venues = add.getView().findViewById(R.id.list_location);
        assertEquals(View.VISIBLE, venues.getVisibility());
        // The last row of the location list holds the venue inserted above.
        find(MainActivityTest.row(venues, Venue.getAll().size() - 1), "North Courts").performClick();
        add.getView().findViewById(R.id.bt_done_event).performClick();
        ShadowLooper.idleMainLooper();

        // The event is found by the plan's name; it must have the chosen location and one date per
        // lesson of the plan.
        Event added = Event.findByName(plan.getName()).get(0);
        assertEquals("North Courts", added.getLocation());
        assertEquals(plan.getLessons().size(), added.getEventDates().size());
        assertTrue(MainActivityTest.tab(main) instanceof CalendarFragment);
    }

    @Test
    public void aSessionsRepeatsMakeOneEventWhoseEveryDateRuns() {
        // App id 1 is set before the schedule opens, so the form lists that app's plans.
        AppSwitchUtils.setCurrentAppId(app, 1);
        MainActivity main = schedule();
        click(main, R.id.bt_plus);
        AddEventFragment add = (AddEventFragment) MainActivityTest.sub(main);
        add.getView().findViewById(R.id.bt_term_plan_my).performClick();
        MainActivityTest.row((RecyclerView) add.getView().findViewById(R.id.list_term_plan), 0).performClick();
        String name = ((TextView) add.getView().findViewById(R.id.et_event_name)).getText().toString();
        // Done opens a support-library dialog; its negative button leads to a list dialog whose
        // item 3 is tapped, which must give one event with 4 dates.
        add.getView().findViewById(R.id.bt_done_event).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();

        List<Event> added = Event.findByName(name);
        assertEquals(1, added.size());
        List<EventDate> dates = added.get(0).getEventDates();
        assertEquals(4, dates.size());
        // 7 × 24 × 3600000 ms = 604800000 ms, one week between the first two start times.
        assertEquals(7L * 24 * 3600000, dates.get(1).getStartTime().getTime() - dates.get(0).getStartTime().getTime());
        // The fourth date must still open in the runner, with an empty lesson list.
        Intent run = new Intent(app, RunEventActivity.class).putExtra("event_date_id", (long) dates.get(3).getId());
        RunEventActivity running = Robolectric.buildActivity(RunEventActivity.class, run).setup().get();
        assertEquals(0, ((RecyclerView) running.findViewById(R.id.list_lesson)).getAdapter().getItemCount());
        running.findViewById(R.id.bt_cancel).performClick();

        // Opens the detail for the first date directly, then goes through edit and done along the
        // same dialog path; item 2 is expected to leave 3 dates.
        EventDetailFragment opened = new EventDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("event_date_id", dates.get(0).getId());
        opened.setArguments(arguments);
        main.showSubFragmentContainer(opened);
        MainActivityTest.sub(main).getView().findViewById(R.id.bt_edit_event).performClick();
        MainActivityTest.sub(main).getView().findViewById(R.id.bt_done_event).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 2, 2);
        assertEquals(3, Event.findByID(added.get(0).getId()).getEventDates().size());
    }

    @Test
    public void todayPressedAgainInTheDayViewThenItsFirstWeekKeepsTheChosenDay() {
        MainActivity main = schedule();
        click(main, R.id.bt_day);
        click(main, R.id.bt_today);
        // Today is pressed twice in a row while already showing today.
        click(main, R.id.bt_today);
        ((com.view.RecyclerViewPager) main.findViewById(R.id.list_top_day_view)).scrollToPosition(0);
        // After the top day strip scrolls to position 0, the hour pager must hold 49 + 28 pages
        // and stay on page 28 plus today's zero-based weekday, Sunday 0 to Saturday 6.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        android.support.v4.view.ViewPager hours = main.findViewById(R.id.hour_view);
        assertEquals(49 + 28, hours.getAdapter().getCount());
        assertEquals(28 + Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, hours.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void weeksPagedAwayStopScrollingAndTodayInTheDayViewStillShowsToday() {
        event("Squad Today", "green", 0);
        MainActivity main = schedule();
        click(main, R.id.bt_week);
        android.support.v4.view.ViewPager weeks = main.findViewById(R.id.list_week_view);
        // Collects the scroll view of each week page created so far, before paging away.
        List<View> left = new java.util.ArrayList<>();
        for (int i = 0; i < weeks.getChildCount(); i++) {
            left.add(weeks.getChildAt(i).findViewById(R.id.scroll_view));
        }
        // Jumps to page 6 without animation, then moves the hour scroll to whichever of 300 or 600
        // differs from the pages' current offset; every collected page must keep its old offset.
        weeks.setCurrentItem(6, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int scrolled = left.get(0).getScrollY();
        main.findViewById(R.id.scroll_view_hour).scrollTo(0, scrolled == 300 ? 600 : 300);
        for (View scroll : left) {
            assertEquals(scrolled, scroll.getScrollY());
        }

        // Paging back and opening today in the day view must still show today's event.
        weeks.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        click(main, R.id.bt_day);
        click(main, R.id.bt_today);
        assertNotNull(find(main.findViewById(R.id.hour_view), "Squad Today"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMonthDayGivesEachOfItsEventsRoomUpToItsMaximum() {
        // Days 1 to 4 of the current month get one to four events each, all at 16:00.
        String[][] days = {{"Solo"}, {"Pair A", "Pair B"}, {"Trio A", "Trio B", "Trio C"}, {"Four A", "Four B", "Four C", "Four D"}};
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 16);
        for (int day = 0; day < days.length; day++) {
            start.set(Calendar.DATE, day + 1);
            for (String name : days[day]) {
                Event.insert(null, name, TermPlan.getByColor("green", false).get(0), start.getTime(), new Date(start.getTimeInMillis() + 45 * 60000), 1);
            }
        }
        MainActivity main = schedule();
        click(main, R.id.bt_month);
        View months = main.findViewById(R.id.list_month_view);
        // Each of these must be found with a nonzero height: the single and pair names, a label
        // starting with Trio, and the 2 and 3 more-events summaries.
        for (String label : new String[]{"Solo", "Pair A", "Pair B", "Trio", "2 " + app.getString(R.string.CalendarView_month_more_events), "3 " + app.getString(R.string.CalendarView_month_more_events)}) {
            assertTrue(label, find(months, label).getHeight() > 0);
        }
        // Tapping the second pair event opens its detail in the sub container.
        find(months, "Pair B").performClick();
        assertEquals("Pair B", ((TextView) MainActivityTest.sub(main).getView().findViewById(R.id.tv_title_event_detail)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void todaysMonthCellShowsItsEventsUnderItsCircledDate() {
        event("Today A", "green", 0);
        event("Today B", "green", 0);
        MainActivity main = schedule();
        click(main, R.id.bt_month);
        View months = main.findViewById(R.id.list_month_view);
        // Today's cell must give room to its events and open the tapped one's detail.
        assertTrue(find(months, "Today A").getHeight() > 0);
        find(months, "Today B").performClick();
        assertEquals("Today B", ((TextView) MainActivityTest.sub(main).getView().findViewById(R.id.tv_title_event_detail)).getText().toString());
    }

    @Test
    public void anEventIsSharedEditedMovedAndDeletedFromItsDetail() throws Exception {
        // Sharing writes an export file, so storage permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Event squad = event("Squad Red", "red", 0);
        EventDate first = squad.getEventDates().get(0);
        MainActivity main = schedule();
        click(main, R.id.bt_month);
        find(main.findViewById(R.id.list_month_view), "Squad Red").performClick();
        EventDetailView detail = (EventDetailView) MainActivityTest.sub(main).getView();
        assertEquals("red", ((TextView) detail.findViewById(R.id.tv_title_colour_info)).getText().toString());

        detail.findViewById(R.id.bt_share_event).performClick();
        // Share starts a chooser; the wrapped EXTRA_INTENT carries the stream Uri of the exported
        // file, which must exist with the expected extension.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.getName().endsWith(".tahotshot") && shared.exists());

        detail.findViewById(R.id.bt_edit_event).performClick();
        AddEventFragment edit = (AddEventFragment) MainActivityTest.sub(main);
        ((TextView) edit.getView().findViewById(R.id.et_event_name)).setText("Squad Red Renamed");
        // Renaming in the edit form must update the stored event after the looper runs.
        edit.getView().findViewById(R.id.bt_done_event).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Squad Red Renamed", Event.findByID(squad.getId()).getName());

        MainActivityTest.sub(main).getView().findViewById(R.id.bt_move_event).performClick();
        MoveEventView move = (MoveEventView) MainActivityTest.sub(main).getView();
        // Only the current lesson is moved: choosing tomorrow must shift the first date by exactly
        // 24 × 3600000 ms while the second date keeps its start time.
        move.findViewById(R.id.radio_current_lesson).performClick();
        move.findViewById(R.id.tv_event_date).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        move.findViewById(R.id.bt_move).performClick();
        ShadowLooper.idleMainLooper();
        List<EventDate> dates = Event.findByID(squad.getId()).getEventDates();
        assertEquals(24L * 3600000, dates.get(0).getStartTime().getTime() - first.getStartTime().getTime());
        assertEquals(squad.getEventDates().get(1).getStartTime(), dates.get(1).getStartTime());

        // Deleting must remove the event and close the sub container, so sub returns null.
        MainActivityTest.sub(main).getView().findViewById(R.id.bt_delete_event).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(Event.findByID(squad.getId()));
        assertNull(MainActivityTest.sub(main));
    }

    @Test
    public void eventsAreSearchedByTextColourAndWeekday() {
        event("Squad Blue", "blue", 0);
        event("Squad Red", "red", 1);
        AppSwitchUtils.setCurrentAppId(app, 1);
        // Inserted after switching to app id 1, from the first session plan, starting now for
        // 1800000 ms, 30 minutes.
        Event.insert(null, "Cardio Squad", TermPlan.getAllSession().get(0), new Date(), new Date(System.currentTimeMillis() + 1800000));
        MainActivity main = schedule();
        click(main, R.id.bt_search);
        View search = MainActivityTest.sub(main).getView();
        RecyclerView results = search.findViewById(R.id.list_event_view);

        ((android.support.v7.widget.SearchView) search.findViewById(R.id.search_view)).setQuery("squad", false);
        // The lower-case query matches all three names, so matching ignores case.
        assertEquals(List.of("Cardio Squad", "Squad Blue", "Squad Red"), names(results));
        // The colour buttons narrow by colour, and cardio narrows to that app's event.
        search.findViewById(R.id.bt_red).performClick();
        assertEquals(List.of("Squad Red"), names(results));
        search.findViewById(R.id.bt_cardio).performClick();
        assertEquals(List.of("Cardio Squad"), names(results));
        search.findViewById(R.id.bt_color_all).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The array follows Calendar.DAY_OF_WEEK, where Sunday is 1, so index DAY_OF_WEEK − 1
        // picks tomorrow's button; only the red event is tomorrow.
        int[] weekdays = {R.id.bt_sun, R.id.bt_mon, R.id.bt_tue, R.id.bt_wed, R.id.bt_thu, R.id.bt_fri, R.id.bt_sat};
        search.findViewById(weekdays[tomorrow.get(Calendar.DAY_OF_WEEK) - 1]).performClick();
        assertEquals(List.of("Squad Red"), names(results));
        ((android.support.v7.widget.SearchView) search.findViewById(R.id.search_view)).setQuery("blue", false);
        assertEquals(List.of(), names(results));
    }

    /**
     * Builds each row through MainActivityTest.row, skips rows without a name view, collapses
     * repeated names and sorts, so the assertions ignore list order.
     */
    private static List<String> names(RecyclerView results) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            TextView name = MainActivityTest.row(results, i).findViewById(R.id.tv_event_name);
            if (name != null && !names.contains(name.getText().toString())) {
                names.add(name.getText().toString());
            }
        }
        java.util.Collections.sort(names);
        return names;
    }

    /** Threads running a lesson's clock, in this test or left by others. */
    private static long clockThreads() {
        // Counts live threads with any stack frame in a nested or anonymous class of
        // RunEventActivity, whose names start with its name plus $; threads left by other tests
        // are counted too, so the test compares before and after rather than expecting a fixed
        // number.
        return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(RunEventActivity.class.getName() + "$"))).count();
    }

    @Test
    public void aLessonRunsWithItsActivitiesAndALiveClock() throws Exception {
        Event squad = event("Squad Orange", "orange", 0);
        // Runs the event's second date, so the runner must show that date's lesson.
        EventDate second = squad.getEventDates().get(1);
        MainActivity main = schedule();
        EventDetailFragment opened = new EventDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("event_date_id", second.getId());
        opened.setArguments(arguments);
        main.showSubFragmentContainer(opened);
        MainActivityTest.sub(main).getView().findViewById(R.id.bt_run_event).performClick();
        // The run button starts an activity; the test builds RunEventActivity from that intent
        // itself.
        Intent run = shadowOf(main).getNextStartedActivity();
        RunEventActivity running = Robolectric.buildActivity(RunEventActivity.class, run).setup().get();
        // The time range comes from the 16:00 start and 45-minute length set by event.
        assertTrue(((TextView) running.findViewById(R.id.tv_title_date)).getText().toString().endsWith("16:00 - 16:45"));
        assertEquals("Orange LEVEL", ((TextView) running.findViewById(R.id.tv_color)).getText().toString());
        assertEquals(second.getLesson().getWarmUpActivities().size(), ((RecyclerView) running.findViewById(R.id.list_lesson)).getAdapter().getItemCount());
        TextView clock = running.findViewById(R.id.tv_current_time);
        // Waits until the clock text has 8 characters, which shows the clock has started updating.
        Wait.until(() -> clock.getText().length() == 8);
        long clocks = clockThreads();
        // Switching twice and waiting 1.5 s must leave the thread count unchanged, so toggling
        // does not leave an extra clock thread running.
        running.findViewById(R.id.bt_switch).performClick();
        running.findViewById(R.id.bt_switch).performClick();
        Thread.sleep(1500);
        assertEquals(clocks, clockThreads());
        running.findViewById(R.id.bt_switch).performClick();
        running.findViewById(R.id.bt_cancel).performClick();
        assertTrue(running.isFinishing());
    }

    @Test
    public void aCoachAndStudentsAreAssignedToTheEventOrOneDate() {
        Event squad = event("Squad Assign", "blue", 0);
        EventDate first = squad.getEventDates().get(0);
        Coach maria = Coach.insert("Maria");
        Student.insertStudent("Ann", "Lee");
        Student.insertStudent("Ben", "Ng");
        // Opens the assign screen in coach mode for the first date.
        Intent coach = new Intent(app, AssignActivity.class).putExtra("EXTRA_EVENT_DATE_ID", (long) first.getId()).putExtra("EXTRA_ACTION", "ACTION_ASSIGN_COACH");
        AssignActivity assign = Robolectric.buildActivity(AssignActivity.class, coach).setup().get();
        ListView list = assign.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Coach) list.getAdapter().getItem(i)).getId().equals(maria.getId())) {
                list.performItemClick(null, i, i);
            }
        }
        // Done is called directly with a null view; confirming with the positive button must set
        // the coach on the whole event.
        assign.onDoneButtonPressed(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(maria.getId(), Event.findByID(squad.getId()).getCoachID());

        Intent students = new Intent(app, AssignActivity.class).putExtra("EXTRA_EVENT_DATE_ID", (long) first.getId()).putExtra("EXTRA_ACTION", "ACTION_ASSIGN_STUDENT");
        assign = Robolectric.buildActivity(AssignActivity.class, students).setup().get();
        list = assign.findViewById(R.id.list_view);
        // Clicks every student, then applies to this date only: each student is linked to the
        // date, the event's own list stays empty, and the date already reports the event's coach.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(null, i, i);
        }
        thisDateOnly(assign);
        assertEquals(Student.getAll().size(), com.greendao.dbmodel.EventDateStudents.findByEventDateID(first.getId()).size());
        assertEquals(0, Event.findByID(squad.getId()).getStudents().size());
        assertEquals(maria.getId(), EventDate.findByID(first.getId()).getCoachID());

        // A second coach is assigned to this date only and confirmed; the date's students must
        // stay as they were.
        Coach nora = Coach.insert("Nora");
        assign = Robolectric.buildActivity(AssignActivity.class, coach).setup().get();
        list = assign.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Coach) list.getAdapter().getItem(i)).getId().equals(nora.getId())) {
                list.performItemClick(null, i, i);
            }
        }
        thisDateOnly(assign);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Student.getAll().size(), com.greendao.dbmodel.EventDateStudents.findByEventDateID(first.getId()).size());
        // Saving the student screen again for this date only must leave the date with the second
        // coach while the event keeps the first.
        thisDateOnly(Robolectric.buildActivity(AssignActivity.class, students).setup().get());
        assertEquals(nora.getId(), EventDate.findByID(first.getId()).getCoachID());
        assertEquals(maria.getId(), Event.findByID(squad.getId()).getCoachID());
    }

    /**
     * Checks the second radio button of radio_group, which the tests use as the this-date-only
     * choice, then presses done with a null view.
     */
    private static void thisDateOnly(AssignActivity assign) {
        ((android.widget.RadioButton) ((android.widget.RadioGroup) assign.findViewById(R.id.radio_group)).getChildAt(1)).setChecked(true);
        assign.onDoneButtonPressed(null);
    }
}
