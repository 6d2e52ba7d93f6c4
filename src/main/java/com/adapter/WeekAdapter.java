/*
 * Supplies the pages of a view pager, one per calendar in the list, where each page shows seven
 * consecutive days starting from its calendar, with labels, a current-time line on today's page,
 * and that day's events laid out by CalendarUtils. The page's event scroll view and a shared
 * hour-column scroll view are kept at the same offset through onScrollChanged, and
 * scrollViewEvents tracks live pages: instantiateItem adds to it and destroyItem removes from it.
 * Tapping an event stores its view and EventDate in fields and then opens a detail popover. The
 * popover's move button reuses those same fields, so the detail popover must be shown before the
 * move popover.
 */
package com.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.greendao.dbmodel.EventDate;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.utils.CalendarUtils;
import com.utils.CustomScrollView;
import com.utils.ScrollViewListener;
import com.utils.UIUtils;
import com.utils.Utilities;
import com.view.EventDetailView;
import com.view.MoveEventView;
import com.view.PopoverView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WeekAdapter extends PagerAdapter implements ScrollViewListener {
    /**
     * Height of one hour row in dp, turned into pixels with dpToPx; row n starts at n times this
     * height.
     */
    public static final int HEIGHT_ITEM = 100;
    private final String TAG = "WeekAdapter";
    /**
     * Indexed by day offset 0 to 6 from the page's start calendar, walked in step with
     * idLayoutDays.
     */
    private final int[] idTvDates = {R.id.tv_date_1, R.id.tv_date_2, R.id.tv_date_3,
            R.id.tv_date_4, R.id.tv_date_5, R.id.tv_date_6, R.id.tv_date_7};
    private final int[] idLineCurrentHours = {R.id.line_current_hour1, R.id.line_current_hour2,
            R.id.line_current_hour3, R.id.line_current_hour4, R.id.line_current_hour5, R.id.line_current_hour6,
            R.id.line_current_hour7};
    private final int[] idLayoutDays = {R.id.layout_date_sun, R.id.layout_date_mon, R.id.layout_date_tue,
            R.id.layout_date_wed, R.id.layout_date_thir, R.id.layout_date_fri, R.id.layout_date_sat};

    private SimpleDateFormat dateFormat;
    private MainActivity activity;
    /**
     * scrollViewEvent is overwritten by every instantiateItem, so it holds only the most recently
     * built page's scroll view.
     */
    private CustomScrollView scrollViewEvent, scrollViewHour;
    /**
     * Scroll views of pages that are currently instantiated; contains no duplicates because of the
     * check in instantiateItem.
     */
    private List<ScrollView> scrollViewEvents = new ArrayList<>();
    /**
     * viewEvent and currentEventDate are set by an event tap and read by both popover methods.
     */
    private View viewEvent;
    private EventDate currentEventDate;
    private List<Calendar> calendarList;
    /**
     * Keyed by dates with the time stripped; loaded once in the constructor.
     */
    private Map<Date, List<EventDate>> allEventDates;
    private EventDetailView eventDetailView;
    private MoveEventView moveEventView;
    private PopoverView.PopoverViewDelegate popoverViewDelegate;

    public WeekAdapter(MainActivity activity, List<Calendar> listDateTime, CustomScrollView scrollViewHour) {
        this.activity = activity;
        this.calendarList = listDateTime;
        this.scrollViewHour = scrollViewHour;
        // "EEE" gives the short weekday name in the default locale, such as "Mon".
        dateFormat = new SimpleDateFormat("EEE");
        allEventDates = EventDate.getMapEventDates();
        eventDetailView = new EventDetailView(activity);
        // Closes the detail popover, then opens the move popover for the same stored event.
        eventDetailView.findViewById(R.id.bt_move_event).setOnClickListener(view -> {
            eventDetailView.popoverViewContainer.dissmissPopover(true);
            showPopOverMoveEvent();
        });
        moveEventView = new MoveEventView(activity);
        // One delegate is shared by the detail and move popovers.
        popoverViewDelegate = CalendarUtils.makePopoverViewDelegate(eventDetailView, moveEventView);
    }


    @Override
    public int getCount() {
        return calendarList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root layout itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup parentView, final int position) {
        LinearLayout layout;
        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.week_adapter, parentView, false);
        scrollViewEvent = (CustomScrollView) layout.findViewById(R.id.scroll_view);
        if (!scrollViewEvents.contains(scrollViewEvent)) {
            scrollViewEvents.add(scrollViewEvent);
        }
        scrollViewEvent.setScrollViewListener(this);
        scrollViewHour.setScrollViewListener(this);
        // Posted so it runs after layout, aligning the new page with the hour column's current
        // offset.
        scrollViewEvent.post(new Runnable() {
            @Override
            public void run() {
                scrollViewEvent.scrollTo(scrollViewHour.getScrollX(), scrollViewHour.getScrollY());
            }
        });

        // Cloned because the loop advances it a day per column; changing the list's own calendar
        // would shift this page's start.
        Calendar calendar = (Calendar) calendarList.get(position).clone();
        RelativeLayout layoutDate;
        for (int i = 0; i < idTvDates.length; i++) {
            final TextView day = (TextView) layout.findViewById(idTvDates[i]);
            // Produces labels such as "Mon, 5".
            day.setText(dateFormat.format(calendar.getTime()) + ", " + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
            day.post(new Runnable() {
                @Override
                public void run() {
                    // Make the date label square so the "today" circle background stays round
                    ViewGroup.LayoutParams params = day.getLayoutParams();
                    Log.i(TAG, " width = " + day.getWidth() + " height " + day.getHeight());
                    Log.i(TAG, " width = " + params.width + " height " + params.height);
                    params.height = day.getHeight();
                    params.width = day.getHeight();
                    Log.i(TAG, " width = " + params.width + " height " + params.height);
                    day.setLayoutParams(params);
                }
            });
            // For today, the label is highlighted and the time line is shown across all seven
            // columns of this page.
            if (Utilities.compareWithCurrentCalendar(calendar)) {
                day.setTextColor(Color.WHITE);
                day.setBackgroundResource(R.drawable.circle_selected_date_today);
                showCurrentHourLine(layout);
            }
            layoutDate = (RelativeLayout) layout.findViewById(idLayoutDays[i]);
            loadEvents(layoutDate, calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        parentView.addView(layout);
        return layout;
    }

    @Override
    public void notifyDataSetChanged() {
        Log.i(TAG, "notifyDataSetChanged");
        // Realigns pages before they refresh; needs scrollViewEvent, so at least one page must
        // already have been instantiated.
        updatePositionScrollViewEvent();
        super.notifyDataSetChanged();
    }

    /**
     * Posts once through the last built scroll view, then moves every tracked page to the hour
     * column's offset.
     */
    public void updatePositionScrollViewEvent() {
        scrollViewEvent.post(new Runnable() {
            @Override
            public void run() {
                for (ScrollView scrollViewEvent : scrollViewEvents) {
                    scrollViewEvent.scrollTo(scrollViewHour.getScrollX(), scrollViewHour.getScrollY());
                }
            }
        });

    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Keep the hour column and every page's event column scrolled together
        if (scrollView == this.scrollViewHour) {
            for (ScrollView scrollViewEvent : scrollViewEvents) {
                scrollViewEvent.scrollTo(x, y);
            }
        } else {
            // A scroll in any event column drives the hour column.
            scrollViewHour.scrollTo(x, y);
        }
    }

    private void showCurrentHourLine(View view) {
        View lineNowTime1;

        int hTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int heightItem = UIUtils.dpToPx(HEIGHT_ITEM);
        // Minutes become a truncated percentage of the hour: minute 30 gives 3000 / 60 = 50, and
        // with a 300 px row posTopInItem is 300 * 50 / 100 = 150.
        long lMinute = minute * 100 / 60;
        int posTopInItem = Math.round(heightItem * lMinute / 100);
        int posY;
        // Near the end of the hour the line snaps to the start of the next hour row
        if (minute < 54) {
            posY = heightItem * hTime + posTopInItem;
        } else {
            // For example, at 9:55 the line sits at the top of the 10 o'clock row, heightItem *
            // 10.
            posY = heightItem * (hTime + 1);
        }
        for (int id : idLineCurrentHours) {
            lineNowTime1 = view.findViewById(id);
            lineNowTime1.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) lineNowTime1.getLayoutParams();
            // Lines get an extra 10 dp top margin, but the hour column below is scrolled to posY
            // without it.
            ll.topMargin = posY + UIUtils.dpToPx(10);
            lineNowTime1.setLayoutParams(ll);
        }
        final int positionY = posY;
        // Posted so the scroll happens after layout, bringing the current hour into view.
        scrollViewHour.post(new Runnable() {
            @Override
            public void run() {
                scrollViewHour.scrollTo(0, positionY);
            }
        });

    }


    private void loadEvents(RelativeLayout layoutDate, Date date) {
        List<EventDate> eventDates;
        EventDate currentEventDate, nextEventDate;
        // Null when the day has no events, in which case nothing is added.
        eventDates = allEventDates.get(EventDate.dateWithoutTime(date));
        if (eventDates != null) {
            if (eventDates.size() == 1) {
                addEventDetail(layoutDate, eventDates.get(0));
            } else {
                List<EventDate> eventDatesSameHour = new ArrayList<>();
                // Walks adjacent pairs and groups runs where the next event starts strictly after
                // the current start and before its end. Example: A 9-10, B 9:30-10:30, C 11-12. At
                // i=0 A goes into the group. At i=1, C does not overlap B, so C is drawn alone as
                // the last item and B closes the group, drawing A and B side by side. A next event
                // with the same start time is not counted as overlapping, because after is strict.
                for (int i = 0; i < eventDates.size() - 1; i++) {
                    currentEventDate = eventDates.get(i);
                    nextEventDate = eventDates.get(i + 1);
                    if (nextEventDate.getStartTime().after(currentEventDate.getStartTime()) &&
                            nextEventDate.getStartTime().before(currentEventDate.getEndTime())) {
                        eventDatesSameHour.add(currentEventDate);
                        if (i + 2 == eventDates.size()) {
                            eventDatesSameHour.add(nextEventDate);
                            addEventDetailSameHour(layoutDate, eventDatesSameHour);
                        }
                    } else {
                        if (i + 2 == eventDates.size()) {
                            addEventDetail(layoutDate, nextEventDate);
                        }
                        if (eventDatesSameHour.size() > 0) {
                            eventDatesSameHour.add(currentEventDate);
                            addEventDetailSameHour(layoutDate, eventDatesSameHour);
                            // Empties the group so the next overlapping run starts fresh.
                            eventDatesSameHour.removeAll(eventDatesSameHour);
                        } else {
                            addEventDetail(layoutDate, currentEventDate);
                        }
                    }
                }
            }
        }
    }

    private void addEventDetail(RelativeLayout layoutDate, final EventDate eventDate) {
        // Passes -1 and 0 where the grouped version passes the index within the group and the
        // group size.
        CalendarUtils.addEventDetail(activity, eventDate, layoutDate, UIUtils.dpToPx(HEIGHT_ITEM), -1, 0,
                (View view) -> {
                    viewEvent = view;
                    // Captures this event so the tap opens the popover for the right one.
                    currentEventDate = eventDate;
                    showPopOverEventDetail();
                });
    }

    private void addEventDetailSameHour(RelativeLayout layoutDate, List<EventDate> eventDates) {
        int numberEvent = eventDates.size();
        int position = 0;
        for (final EventDate eventDate : eventDates) {
            // position runs from 0 to numberEvent - 1, so CalendarUtils gets each event's slot and
            // the group size.
            CalendarUtils.addEventDetail(activity, eventDate, layoutDate, UIUtils.dpToPx(HEIGHT_ITEM), position, numberEvent,
                    (View view) -> {
                        viewEvent = view;
                        currentEventDate = eventDate;
                        showPopOverEventDetail();
                    });
            position++;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Drops this page's scroll view so scroll syncing stops touching a removed page.
        scrollViewEvents.remove(((View) object).findViewById(R.id.scroll_view));
    }


    private void showPopOverEventDetail() {

        // Uses the tapped event and anchors the popover at its view, both stored by the tap
        // handler.
        eventDetailView.setEventDate(currentEventDate);
        CalendarUtils.showPopoverToEditEvent(activity, eventDetailView, viewEvent,
                popoverViewDelegate, R.layout.view_event_detail);
    }

    private void showPopOverMoveEvent() {
        // Reuses the event and anchor view stored when the detail popover was opened.
        moveEventView.setEventDate(currentEventDate);
        CalendarUtils.showPopoverToEditEvent(activity, moveEventView, viewEvent,
                popoverViewDelegate, R.layout.view_move_event);
    }
}
