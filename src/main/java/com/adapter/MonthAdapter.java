/*
 * Pages a ViewPager through months, one page per Calendar in calendarList, filling the
 * month_view_adapter grid with day numbers, weekend and today colouring, and event labels. Events
 * come from a date-keyed map that the constructor reads once from EventDate.getMapEventDates.
 * Tapping a day copies that day's Calendar into the CalendarFragment and switches it to day view.
 * Tapping an event opens a detail popover on tablets, or pushes EventDetailFragment otherwise. The
 * detail popover's move button closes it and opens a move popover, and both popovers read the
 * shared currentEventDate and viewEvent fields set by the last tablet tap.
 */
package com.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.CalendarFragment;
import com.zalnevan.EventDetailFragment;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.TermPlan;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.utils.CalendarUtils;
import com.utils.Utilities;
import com.view.EventDetailView;
import com.view.FillTextView;
import com.view.MoveEventView;
import com.view.PopoverView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MonthAdapter extends PagerAdapter {
    private final String TAG = "MonthAdapter";
    /**
     * Maximum number of event labels in one day cell. A third event does not get its own label;
     * instead the second label is turned into a count of hidden events.
     */
    private final int MAX_EVENT_NUMBER = 2;
    private MainActivity activity;
    private CalendarFragment calendarFragment;
    private List<Calendar> calendarList;
    /**
     * Keyed by date with the time stripped; instantiateItem passes each cell's date through
     * EventDate.dateWithoutTime before the lookup so the keys match.
     */
    private Map<Date, List<EventDate>> allEventDates;
    private EventDetailView eventDetailView;
    private MoveEventView moveEventView;
    private PopoverView.PopoverViewDelegate popoverViewDelegate;
    /**
     * Anchor view and event of the last tablet event tap. Both popover helpers read these two
     * fields, so an event tap has to set them before either popover is shown.
     */
    private View viewEvent;
    private EventDate currentEventDate;

    public MonthAdapter(MainActivity activity, List<Calendar> calendarList,
                        CalendarFragment calendarFragment) {
        this.activity = activity;
        this.calendarList = calendarList;
        this.calendarFragment = calendarFragment;
        allEventDates = EventDate.getMapEventDates();
        eventDetailView = new EventDetailView(activity);
        // The move button only appears inside the detail popover, so showPopoverMoveEvent reuses
        // the event and anchor that the detail popover was opened for.
        eventDetailView.findViewById(R.id.bt_move_event).setOnClickListener(v -> {
            eventDetailView.popoverViewContainer.dissmissPopover(true);
            showPopoverMoveEvent();
        });
        moveEventView = new MoveEventView(activity);
        // One delegate serves both the detail view and the move view.
        popoverViewDelegate = CalendarUtils.makePopoverViewDelegate(eventDetailView, moveEventView);
    }

    @Override
    public int getCount() {
        return calendarList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout has to be rows whose child 1 holds the day cells, with other views between
        // them. This is why j steps by 2 and j / 2 is the weekday column; any other structure
        // makes the casts fail.
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(
                R.layout.month_view_adapter, container, false);
        // Each Calendar in calendarList has to be set to the 1st of its month, because its
        // DAY_OF_WEEK is used as the weekday of day 1.
        Calendar cal = calendarList.get(position);
        Log.i(TAG, "Calendar Month Adapter " + CalendarFragment.TODAY_FORMAT.format(cal.getTime()));
        // Get the first day in week of this month
        int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // Get the max day of current month
        int maxDayInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "firstDayOfWeek " + firstDayOfWeek);
        Log.i(TAG, "maxDayInMonth " + maxDayInMonth);
        // Counts filled cells across all rows and stops at maxDayInMonth, so cells after the last
        // day get blank text. For example, with 30 days, the 31st cell onward is blank.
        int dayOfMonth = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            LinearLayout layoutLine = (LinearLayout) view.getChildAt(i);
            LinearLayout layoutLineContent = (LinearLayout) layoutLine.getChildAt(1);

            for (int j = 0; j < layoutLineContent.getChildCount(); j += 2) {
                LinearLayout layoutMonth = (LinearLayout) layoutLineContent.getChildAt(j);
                TextView date = (TextView) layoutMonth.findViewById(R.id.tv_date_in_month);
                // DAY_OF_WEEK is 1 for Sunday, so the grid starts on Sunday. A month whose 1st is
                // a Wednesday (4) blanks columns 0 to 2 of the first row.
                if (i == 0 && j / 2 < firstDayOfWeek - 1) {
                    date.setText("");
                } else {
                    if (dayOfMonth < maxDayInMonth) {
                        dayOfMonth++;
                        date.setText(Integer.toString(dayOfMonth));
                        // Cloned so that each cell's tag holds its own date; setting DATE on cal
                        // itself would shift the page's month calendar while the loop is still
                        // running.
                        Calendar currentCalendar = (Calendar) cal.clone();
                        currentCalendar.set(Calendar.DATE, dayOfMonth);

                        LinearLayout layoutCurrentDay = (LinearLayout) date.getParent();
                        layoutCurrentDay.setTag(currentCalendar);

                        layoutCurrentDay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag is cloned again so that later changes the fragment makes
                                // to currentCalendar do not alter the date stored on the cell.
                                calendarFragment.currentCalendar = (Calendar) ((Calendar) v
                                        .getTag()).clone();

                                Log.i(TAG, "Click on day in Month " + calendarFragment.currentCalendar
                                        .getTime());
                                calendarFragment.initDayView();
                                calendarFragment.setFocusForButton(R.id.bt_day);
                            }
                        });

                        if (currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ||
                                currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                            date.setTextColor(activity.getResources().getColor(R.color.weekend));
                        } else {
                            date.setTextColor(Color.BLACK);
                        }

                        // Compares year, month and day with the current time. This runs after the
                        // weekend colouring, so today's white text on the circle overrides the
                        // weekend colour.
                        if (currentCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) &&
                                currentCalendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) &&
                                dayOfMonth == Calendar.getInstance().get(Calendar.DATE)) {
                            date.setBackgroundResource(R.drawable.circle_selected_date_today);
                            date.setTextColor(Color.WHITE);
                        }

                        // Display event
                        List<EventDate> eventDates = allEventDates.get(EventDate.dateWithoutTime(currentCalendar.getTime()));
                        // Days with no entry in the map get no event labels.
                        if (eventDates != null) {
                            for (EventDate eventDate : eventDates) {
                                addEventDetail(layoutCurrentDay, eventDate);
                            }
                        }

                    } else {
                        date.setText("");
                    }
                }
            }
        }
        // The page view itself is returned as the key, which matches isViewFromObject's identity
        // check and the View cast in destroyItem.
        container.addView(view);
        return view;
    }

    private void addEventDetail(LinearLayout parentLayout, EventDate eventDate) {
        // Add event
        Event event = Event.findByID(eventDate.getEventID());
        TermPlan termPlan = TermPlan.findByID(event.getTermPlanID());

        // Child 0 of the cell is the date text, so a child count of 1 or 2 means 0 or 1 labels so
        // far. The weight sum uses the count before the add, for example 2 when adding the second
        // label.
        if (parentLayout.getChildCount() <= MAX_EVENT_NUMBER) {
            parentLayout.setWeightSum(parentLayout.getChildCount());
            FillTextView tvEvent = new FillTextView(activity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            param.weight = 1;
            tvEvent.setGravity(Gravity.CENTER);
            tvEvent.setSingleLine(true);
            tvEvent.setEllipsize(TextUtils.TruncateAt.END);
            tvEvent.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(
                    R.dimen.event_text_size));
            tvEvent.setText(event.getName());
            tvEvent.setTextColor(Color.WHITE);
            tvEvent.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Book));
            tvEvent.setBackgroundColor(TermPlan.COLOR_MAP.get(termPlan.getColorStringValue()));
            // On tablets the tap stores the label and event for the popovers. On phones it passes
            // the event date's id as "event_date_id" to a new EventDetailFragment.
            tvEvent.setOnClickListener(v -> {
                if (Utilities.isTablet(activity)) {
                    viewEvent = v;
                    currentEventDate = eventDate;
                    showPopoverEventDetail();
                } else {
                    Bundle data = new Bundle();
                    data.putLong("event_date_id", eventDate.getId());
                    EventDetailFragment eventDetailFragment = new EventDetailFragment();
                    eventDetailFragment.setArguments(data);
                    activity.showSubFragmentContainer(eventDetailFragment);
                }
            });
            parentLayout.addView(tvEvent, param);
        } else if (parentLayout.getChildCount() > MAX_EVENT_NUMBER) {
            // Runs for the third and each later event. No label is added; the second label is
            // restyled into the count, and the click listener it already has is kept.
            parentLayout.setWeightSum(MAX_EVENT_NUMBER);
            // The hidden count is the child count less one, e.g. 2 when the cell has three
            // children, and one more for each later event; the label keeps it as its tag.
            FillTextView tvEvent = (FillTextView) parentLayout.getChildAt(parentLayout.getChildCount() - 1);
            int numberHiddenEvent = tvEvent.getTag() == null ? parentLayout.getChildCount() - 1 : (Integer) tvEvent.getTag() + 1;
            tvEvent.setTag(numberHiddenEvent);
            tvEvent.setTextColor(Color.BLACK);
            tvEvent.setBackgroundColor(activity.getResources().getColor(R.color.white));
            tvEvent.setText(String.valueOf(numberHiddenEvent) + " " + activity.getResources()
                    .getString(R.string.CalendarView_month_more_events));
            tvEvent.setSingleLine(true);
            tvEvent.setEllipsize(TextUtils.TruncateAt.END);
            tvEvent.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(
                    R.dimen.event_text_size));
            tvEvent.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Book));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Display event detail View
     */
    private void showPopoverEventDetail() {
        eventDetailView.setEventDate(currentEventDate);
        CalendarUtils.showPopoverToEditEvent(activity, eventDetailView, viewEvent, popoverViewDelegate,
                R.layout.view_event_detail);
    }

    private void showPopoverMoveEvent() {
        moveEventView.setEventDate(currentEventDate);
        CalendarUtils.showPopoverToEditEvent(activity, moveEventView, viewEvent, popoverViewDelegate,
                R.layout.view_move_event);
    }
}
