/*
 * Backs a pager of days. Each page is a vertical scroll of 24 hour rows for one Calendar from
 * calendarList, with the current time marked on today's page and that day's events placed over the
 * rows. Events come from a map keyed by day that is read once in the constructor. loadEvents
 * groups events whose times overlap so they are laid out side by side in the same rows. Tapping an
 * event hands it to the shared EventDetailView, and on tablets also to the MoveEventView. The
 * constructor wires those two views to each other and hides both.
 */
package com.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.greendao.dbmodel.EventDate;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.utils.CalendarUtils;
import com.utils.Utilities;
import com.view.EventDetailView;
import com.view.MoveEventView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HourAdapter extends PagerAdapter {

    private final String TAG = "HourAdapter";
    /**
     * 24-hour labels such as 09:00 and 17:00.
     */
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
    private List<Calendar> calendarList;
    private MainActivity activity;
    /**
     * Events grouped by date with the time removed; loadEvents looks pages up by the same kind of
     * key.
     */
    private Map<Date, List<EventDate>> allEventDates;
    private EventDetailView eventDetailView;
    private MoveEventView moveEventView;
    /**
     * Row ids in hour order: index i is the row for hour i, from 0 to 23.
     */
    private final int[] idHourItems = new int[]{
            R.id.hour_item1, R.id.hour_item2, R.id.hour_item3, R.id.hour_item4,
            R.id.hour_item5, R.id.hour_item6, R.id.hour_item7, R.id.hour_item8,
            R.id.hour_item9, R.id.hour_item10, R.id.hour_item11, R.id.hour_item12,
            R.id.hour_item13, R.id.hour_item14, R.id.hour_item15, R.id.hour_item16,
            R.id.hour_item17, R.id.hour_item18, R.id.hour_item19, R.id.hour_item20,
            R.id.hour_item21, R.id.hour_item22, R.id.hour_item23, R.id.hour_item24};

    public HourAdapter(Activity activity, List<Calendar> calendarWeekList, EventDetailView eventDetailView,
                       final MoveEventView moveEventView) {
        this.activity = (MainActivity) activity;
        this.calendarList = calendarWeekList;
        this.eventDetailView = eventDetailView;
        this.moveEventView = moveEventView;
        this.allEventDates = EventDate.getMapEventDates();
        eventDetailView.activity = (MainActivity) activity;
        eventDetailView.moveEventView = moveEventView;
        eventDetailView.setVisibility(View.GONE);
        eventDetailView.hideTopBar();
        moveEventView.setVisibility(View.GONE);
        moveEventView.activity = this.activity;
        // Cancelling a move brings back the detail view it was opened from.
        moveEventView.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HourAdapter.this.eventDetailView.setVisibility(View.VISIBLE);
                moveEventView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getCount() {
        return this.calendarList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the page key.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final ScrollView view = (ScrollView) LayoutInflater.from(this.activity)
                .inflate(R.layout.hour_view_adapter, container, false);

        final RelativeLayout parentLayout = (RelativeLayout) view.getChildAt(0);
        final TextView tvCurrentHour = (TextView) parentLayout.findViewById(R.id.tv_current_hour);
        // This Calendar from the list is changed in place: each row sets its hour and zeroes the
        // minute, so the loop leaves it at 23:00 of that day.
        final Calendar calendar = this.calendarList.get(position);

        for (int i = 0; i < this.idHourItems.length; i++) {
            final RelativeLayout layoutItem = (RelativeLayout) parentLayout.findViewById(this.idHourItems[i]);
            final int hourOfDay = i;
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, 0);

            TextView tvHour = (TextView) layoutItem.findViewById(R.id.tv_hour);
            final View lineHour = layoutItem.findViewById(R.id.line_hour);
            final View lineCurrentHour = layoutItem.findViewById(R.id.line_current_hour);

            /* Set up data to UI*/
            tvHour.setText(this.hourFormat.format(calendar.getTime()));
            tvHour.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Book));
            tvCurrentHour.setText(this.hourFormat.format(Calendar.getInstance().getTime()));
            tvCurrentHour.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Book));
            int todayHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            final int todayMinute = Calendar.getInstance().get(Calendar.MINUTE);

            // Process task today on calendar
            if (Utilities.compareWithCurrentCalendar(calendar) && calendar.get(Calendar.HOUR_OF_DAY) == todayHour) {
                // Posted so the row has been measured before its height is used.
                layoutItem.post(new Runnable() {
                    @Override
                    public void run() {
                        tvCurrentHour.setAlpha(1);
                        lineCurrentHour.setVisibility(View.VISIBLE);
                        int heightItem = layoutItem.getHeight();
                        // Worked example: at minute 30 percentMinute is 50, so in a 120 px row the
                        // line sits 60 px down, and at hour 9 the label goes to 9 * 120 + 60 =
                        // 1140.
                        long percentMinute = (todayMinute * 100) / 60;
                        int posTopInItem = Math.round((heightItem * percentMinute) / 100);
                        lineCurrentHour.setY(posTopInItem);
                        // From minute 54 on, the label sits at the top of the next row instead of
                        // inside the current one.
                        if (todayMinute < 54) {
                            tvCurrentHour.setY(hourOfDay * heightItem + posTopInItem);
                        } else {
                            tvCurrentHour.setY((hourOfDay + 1) * heightItem);
                        }
                    }
                });
                // The current hour's own label stays highlighted only through minute 10.
                if (todayMinute <= 10) {
                    tvHour.setTextColor(Color.WHITE);
                    lineHour.setBackgroundColor(Color.WHITE);
                } else {
                    tvHour.setTextColor(Color.GRAY);
                    lineHour.setBackgroundColor(Color.GRAY);
                }
            } else {
                // Near the end of the current hour, highlight the next hour instead
                if (Utilities.compareWithCurrentCalendar(calendar) && calendar.get(Calendar.HOUR_OF_DAY) == todayHour + 1
                        && todayMinute >= 54) {
                    tvHour.setTextColor(Color.WHITE);
                    lineHour.setBackgroundColor(Color.WHITE);
                    lineCurrentHour.setVisibility(View.VISIBLE);
                } else {
                    tvHour.setTextColor(Color.GRAY);
                    lineHour.setBackgroundColor(Color.GRAY);
                    lineCurrentHour.setVisibility(View.GONE);
                }
                // The current-time label is hidden for every row that is not the current hour;
                // only the posted runnable makes it visible again.
                tvCurrentHour.setAlpha(0);
            }

        }

        // Scrolls the page to the current-time label, but only once that label has been made
        // visible.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (tvCurrentHour.getAlpha() == 1) {
                    view.scrollTo(0, Math.round(tvCurrentHour.getY()));
                }
            }
        });

        // The calendar now holds 23:00 of the page's day; loadEvents drops the time to find that
        // day's events.
        loadEvents(parentLayout, calendar.getTime());
        container.addView(view);
        return view;
    }

    private void loadEvents(RelativeLayout parentLayout, Date currentDate) {

        // A null list means the day has no events, and nothing is added.
        List<EventDate> eventDates = this.allEventDates.get(EventDate.dateWithoutTime(currentDate));
        if (eventDates != null) {

            if (eventDates.size() == 1) {
                addEventDetail(parentLayout, eventDates.get(0));
            } else {

                List<EventDate> eventDatesSameHour = new ArrayList<EventDate>();
                // Compares each event with the next in list order and groups runs that overlap.
                // With A 9:00-10:00, B 9:30-10:30 and C 11:00-12:00: at i = 0, B starts inside A,
                // so A joins the group; at i = 1, C does not start inside B, so C is added alone
                // (it is last), and B joins the group, which is then shown as [A, B].
                for (int i = 0; i < eventDates.size() - 1; i++) {

                    EventDate currentEventDate = eventDates.get(i);
                    EventDate nextEventDate = eventDates.get(i + 1);

                    // The test is strict: an event starting at exactly the same time as, or
                    // exactly when, the previous one ends does not count as overlapping.
                    if (nextEventDate.getStartTime().after(currentEventDate.getStartTime())
                            && nextEventDate.getStartTime().before(currentEventDate.getEndTime())) {

                        eventDatesSameHour.add(currentEventDate);

                        if (i + 2 == eventDates.size()) {
                            /* Add last event date*/
                            eventDatesSameHour.add(nextEventDate);
                            /* Add lesson within this hour to UI */
                            addEventDetailSameHour(parentLayout, eventDatesSameHour);
                        }
                    } else {

                        /* Add last event date */
                        if (i + 2 == eventDates.size()) {
                            addEventDetail(parentLayout, nextEventDate);
                        }

                        if (eventDatesSameHour.size() > 0) {
                            /* Add lesson within this hour to UI */
                            eventDatesSameHour.add(currentEventDate);
                            addEventDetailSameHour(parentLayout, eventDatesSameHour);
                            // Empties the group so the next overlapping run starts fresh.
                            eventDatesSameHour.removeAll(eventDatesSameHour);
                        } else {
                            addEventDetail(parentLayout, currentEventDate);
                        }

                    }
                }
            }
        }
    }

    /**
     * A lone event is passed with index -1 and count 0, where a grouped event gets its place in
     * the group and the group size.
     */
    private void addEventDetail(RelativeLayout parentLayout, final EventDate eventDate) {

        CalendarUtils.addEventDetail(activity, eventDate, parentLayout,
                this.activity.getResources().getDimensionPixelSize(R.dimen.hour_view_item_height),
                -1, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEventDetail(eventDate);
                    }
                });
    }

    private void addEventDetailSameHour(RelativeLayout parentLayout, List<EventDate> eventDates) {
        // Every event in the group is given the same hour-row height; only its index differs.
        int eventViewHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.hour_view_item_height);
        int numberEvent = eventDates.size();
        int i = 0;
        for (final EventDate eventDate : eventDates) {
            CalendarUtils.addEventDetail(activity, eventDate, parentLayout, eventViewHeight,
                    i, numberEvent, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEventDetail(eventDate);
                        }
                    });
            i++;
        }
    }

    /**
     * On tablets the move view also gets the event, so a move can start from the detail view.
     */
    private void showEventDetail( final EventDate eventDate){
        eventDetailView.setEventDate(eventDate);
        eventDetailView.setVisibility(View.VISIBLE);
        if (Utilities.isTablet(activity)) {
            moveEventView.setEventDate(eventDate);
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

}
