/*
 * Builds the coloured event blocks of the day and week calendar columns and opens the popovers
 * that show an event's detail or move view. addEventDetail places a TextView in a RelativeLayout
 * of hour rows by start time and duration, and sets its width only after the column is laid out.
 * showPopoverToEditEvent detaches the content from any old parent, sizes a PopoverView by layout
 * and links the content to it. The delegate from makePopoverViewDelegate detaches both views again
 * after dismissal, so the same views can be shown again.
 */
package com.utils;

import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.TermPlan;
import com.view.EventDetailView;
import com.view.MoveEventView;
import com.view.PopoverView;
import com.zalnevan.CalendarFragment;

import java.util.Calendar;

/**
 * Draws events in the day and week views and shows their detail and move popovers.
 */
public class CalendarUtils {

    /**
     * Adds a block for the event date to a column of hour rows, each hourHeight high. Events
     * that overlap are drawn side by side: index of count; an index of -1 takes the whole width.
     */
    public static void addEventDetail(MainActivity activity, EventDate eventDate, final RelativeLayout parent,
                                      int hourHeight, final int index, final int count, View.OnClickListener onClickListener) {
        // Uses the default time zone and serves only for the hour and minute of the start.
        Calendar start = Calendar.getInstance();
        start.setTime(eventDate.getStartTime());
        // Whole minutes, truncated: 9:00 to 10:30 gives 90.
        long minutes = (eventDate.getEndTime().getTime() - eventDate.getStartTime().getTime()) / 60000;
        // The event is looked up by id for its name and term plan; the times come from eventDate.
        Event event = Event.findByID(eventDate.getEventID());
        // May be null, and the block then falls back to dark grey.
        TermPlan termPlan = event.getTermPlan();

        final TextView eventView = new TextView(activity);
        eventView.setText(event.getName() + "\n" + CalendarFragment.TIME_FORMAT.format(eventDate.getStartTime())
                + " - " + CalendarFragment.TIME_FORMAT.format(eventDate.getEndTime()));
        eventView.setTextColor(Color.WHITE);
        eventView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        eventView.setBackgroundColor(termPlan != null ? termPlan.getColorIntValue() : Color.DKGRAY);
        eventView.setOnClickListener(onClickListener);

        // Height has a floor of a quarter hour. With hourHeight 120, a 10-minute event gets
        // max(30, 20) = 30 px and a 90-minute one gets 180 px.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) Math.max(hourHeight / 4, minutes * hourHeight / 60));
        // Only the time of day counts: 9:30 with hourHeight 120 gives 9.5 × 120 = 1140 px from the
        // top.
        params.topMargin = (int) ((start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) / 60f) * hourHeight);
        parent.addView(eventView, params);
        // Otherwise the block keeps MATCH_PARENT and fills the column.
        if (index >= 0 && count > 0) {
            // The width is known once the column is laid out.
            parent.post(() -> {
                // Integer division: a 300 px column with count 3 gives 100 px blocks, and index 2
                // starts at 200 px. Leftover pixels stay empty.
                params.width = parent.getWidth() / count;
                params.leftMargin = index * params.width;
                eventView.setLayoutParams(params);
            });
        }
    }

    /** Takes a popover's content out of it when it closes, so the view can be shown again. */
    public static PopoverView.PopoverViewDelegate makePopoverViewDelegate(final EventDetailView eventDetailView,
                                                                          final MoveEventView moveEventView) {
        // Only the did-dismiss callback acts. The show and will-dismiss callbacks are empty.
        return new PopoverView.PopoverViewDelegate() {
            @Override
            public void popoverViewWillShow(PopoverView view) {
            }

            @Override
            public void popoverViewDidShow(PopoverView view) {
            }

            @Override
            public void popoverViewWillDismiss(PopoverView view) {
            }

            @Override
            public void popoverViewDidDismiss(PopoverView view) {
                // Either view may have been the popover's content, so both are checked. A view
                // that is not attached is skipped.
                for (View content : new View[]{eventDetailView, moveEventView}) {
                    if (content.getParent() != null) {
                        ((ViewGroup) content.getParent()).removeView(content);
                    }
                }
            }
        };
    }

    /** Shows the event's detail or move view in a popover next to the tapped event. */
    public static void showPopoverToEditEvent(MainActivity activity, View content, View anchor,
                                              PopoverView.PopoverViewDelegate delegate, int layoutResId) {
        // A View can belong to only one parent, so content still held by an earlier popover is
        // detached first.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        content.setVisibility(View.VISIBLE);
        PopoverView popoverView = new PopoverView(activity, content);
        popoverView.setDelegate(delegate);
        // Only view_event_detail gets the detail height. Any other layout id gets the move-event
        // height, and both share one width.
        int heightResId = layoutResId == R.layout.view_event_detail ? R.dimen.event_detail_popover_height : R.dimen.move_event_popover_height;
        popoverView.setContentSizeForViewInPopover(new Point(activity.getResources().getDimensionPixelSize(R.dimen.popover_event_width),
                activity.getResources().getDimensionPixelSize(heightResId)));
        // The content must be an EventDetailView or a MoveEventView. Anything else fails the cast
        // with a ClassCastException.
        if (content instanceof EventDetailView) {
            ((EventDetailView) content).popoverViewContainer = popoverView;
        } else {
            ((MoveEventView) content).popoverViewContainer = popoverView;
        }
        // The popover is attached to the activity's content root and aimed at the anchor's frame.
        popoverView.showPopoverFromRectInViewGroup((ViewGroup) activity.findViewById(android.R.id.content),
                PopoverView.getFrameForView(anchor), 15, true);
    }
}
