/*
 * Lets the user move one scheduled occurrence of an event to a new date and start time, for that
 * occurrence alone or for all lessons. setEventDate must run before any tap is handled, because it
 * loads the Event and TermPlan and seeds the two Calendars that the pickers edit. onClick routes
 * taps on the date, start-time and move controls. Moving calls Event.shiftCurrentEventDate with
 * the edited start time, closes the view through the cancel button and asks the activity to
 * reload.
 */
package com.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalnevan.CalendarFragment;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.TermPlan;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;

import java.util.Calendar;

public class MoveEventView extends LinearLayout implements View.OnClickListener {

    public MainActivity activity;
    public PopoverView popoverViewContainer;
    private Event event;
    private EventDate eventDate;
    private TermPlan termPlan;
    private View cancelBtn;
    private View moveBtn;

    private TextView tvEventDate;
    private TextView tvEventTimeStart;
    private TextView tvEventTimeEnd;

    private RadioButton radioAllLesson;
    private RadioButton radioCurrentLesson;

    private Calendar eventStartTime;
    private Calendar eventEndTime;

    public MoveEventView(Context context) {
        super(context);
        init(context);
    }

    public MoveEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoveEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // activity is only set when the hosting context is a MainActivity; the pickers, the cancel
        // fallback and the reload after a move all use it.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
        inflate(context, R.layout.view_move_event,this);
        moveBtn = findViewById(R.id.bt_move);
        cancelBtn = findViewById(R.id.bt_cancel_event);
        tvEventDate = (TextView) findViewById(R.id.tv_event_date);
        tvEventTimeStart = (TextView) findViewById(R.id.tv_event_time_start);
        tvEventTimeEnd = (TextView) findViewById(R.id.tv_event_time_end);
        radioAllLesson = (RadioButton) findViewById(R.id.radio_all_lesson);
        radioCurrentLesson = (RadioButton) findViewById(R.id.radio_current_lesson);

        // The end-time text gets no listener because the end time is always derived from the start
        // time plus the term plan's length.
        tvEventDate.setOnClickListener(this);
        tvEventTimeStart.setOnClickListener(this);
        moveBtn.setOnClickListener(this);

        eventStartTime = Calendar.getInstance();
        eventEndTime = Calendar.getInstance();
        // Default cancel behaviour: dismiss the popover when hosted in one, otherwise go back;
        // setOnCancelListener replaces this listener.
        cancelBtn.setOnClickListener( v -> {
            if (popoverViewContainer != null)
                popoverViewContainer.dissmissPopover(true);
            else activity.onBackPressed();
        });

    }

    public void setEventDate (EventDate eventDate) {
        this.eventDate = eventDate;
        // The term plan loaded here supplies the lesson length used when a new start time is
        // picked.
        event = Event.findByID(eventDate.getEventID());
        termPlan = TermPlan.findByID(event.getTermPlanID());

        tvEventDate.setText(CalendarFragment.DATE_FORMAT.format(eventDate.getStartTime().getTime()));
        // Calendar.setTime copies the instant, so picker edits change only these working copies
        // until the move button is pressed.
        eventStartTime.setTime(eventDate.getStartTime());
        eventEndTime.setTime(eventDate.getEndTime());
        setTimeEvent();
    }

    public void setTimeEvent() {
        tvEventTimeStart.setText(CalendarFragment.TIME_FORMAT.format(eventStartTime.getTime()));
        tvEventTimeEnd.setText(CalendarFragment.TIME_FORMAT.format(eventEndTime.getTime()));
    }

    public void setOnCancelListener(OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_event_date:
                DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only the day changes; both Calendars keep their hour and minute, and
                        // monthOfYear is zero-based, matching Calendar.MONTH.
                        eventStartTime.set(Calendar.YEAR, year);
                        eventStartTime.set(Calendar.MONTH, monthOfYear);
                        eventStartTime.set(Calendar.DATE, dayOfMonth);

                        eventEndTime.set(Calendar.YEAR, year);
                        eventEndTime.set(Calendar.MONTH, monthOfYear);
                        eventEndTime.set(Calendar.DATE, dayOfMonth);

                        tvEventDate.setText(CalendarFragment.DATE_FORMAT.format(eventStartTime.getTime()));
                    }
                }, eventStartTime.get(Calendar.YEAR), eventStartTime.get(Calendar.MONTH), eventStartTime.get(Calendar.DATE));
                dialog.show();
                break;
            case R.id.tv_event_time_start:
                // Theme 0 selects the default dialog theme, and false shows the picker in 12-hour
                // mode.
                TimePickerDialog timeDialog = new TimePickerDialog(activity, 0, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        eventStartTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        eventStartTime.set(Calendar.MINUTE, minute);
                        eventEndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        eventEndTime.set(Calendar.MINUTE, minute);
                        // The length is added in minutes, and Calendar carries overflow: a 23:30
                        // start with length 45 gives an end of 00:15 on the next day.
                        eventEndTime.add(Calendar.MINUTE, termPlan.getTimeLength());
                        setTimeEvent();
                    }
                }, eventStartTime.get(Calendar.HOUR_OF_DAY), eventStartTime.get(Calendar.MINUTE), false);
                timeDialog.show();
                break;
            case R.id.bt_move:
                    // A checked all-lessons radio passes true to shift every lesson, otherwise
                    // false for just this one; only the start time is passed.
                    if (radioAllLesson.isChecked()) {
                        Event.shiftCurrentEventDate(eventDate, eventStartTime.getTime(), true);
                    } else {
                        Event.shiftCurrentEventDate(eventDate, eventStartTime.getTime(), false);
                    }
                    // performClick runs whichever cancel listener is currently set, closing the
                    // view before the activity reloads its fragment.
                    cancelBtn.performClick();
                    activity.reloadFragment();
                break;
        }
    }
}
