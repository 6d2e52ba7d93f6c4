/*
 * Shows a form that either creates an event or, when its arguments hold an event date id, edits
 * the event that date belongs to. The start and end Calendar objects, the term plan list and
 * several views are handed to a TermPlanAdapter. The chosen row lives in the adapter's static
 * positionCheckedItem, which pressOnTermPlanButton resets and then sets again each time the filter
 * changes. The date and start-time pickers write into the shared calendars, and setTimeEvent
 * derives the end time from the selected plan's length. Done checks that a plan is selected, may
 * ask for a repeat count, and then saveOrUpdateEvent persists the event and navigates back.
 */
package com.zalnevan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.adapter.LocationAdapter;
import com.adapter.TermPlanAdapter;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.Venue;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.UIUtils;
import com.utils.Utilities;
import com.view.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered as the click listener for the done, cancel and filter buttons and for the date,
 * start-time and location labels; the end-time label, the name field and both lists get no
 * listener here.
 */
public class AddEventFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "AddEventFragment";

    /**
     * Set by casting the host in onCreateView, then used to parent dialogs and for back navigation
     * and reload after saving.
     */
    private MainActivity activity;

    /**
     * This one list instance is given to the adapter, so filters replace its contents in place
     * instead of assigning a new list.
     */
    private List<TermPlan> listTermPlan;
    private TermPlanAdapter termPlanAdapter;

    // All button
    private Button btTermPlanBlue, btTermPlanRed, btTermPlanOrange, btTermPlanGreen, btTermPlanFav, btTermPlanMy, btTermPlanAll;

    // All text view
    private TextView tvEventDate, tvEventTimeStart, tvEventTimeEnd, tvLocation;
    private EditText etEventName;

    private RecyclerView listTermPlanView;
    private RecyclerView listLocation;

    // date add event
    private Calendar eventStartTime, eventEndTime;

    // layout add event
    private RelativeLayout layoutAddEvent;

    // Update event
    private Event event = null;
    /**
     * Non-null only in edit mode; it is the row the "event_date_id" argument points to.
     */
    private EventDate eventDate = null;
    /**
     * In edit mode this starts as the event's plan, and Done overwrites it with the selected row;
     * pressOnTermPlanButton uses it to preselect that plan after each filter change.
     */
    private TermPlan termPlan = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        layoutAddEvent = (RelativeLayout) inflater.inflate(R.layout.fragment_add_event, container, false);
        layoutAddEvent.findViewById(R.id.bt_done_event).setOnClickListener(this);
        layoutAddEvent.findViewById(R.id.bt_cancel_event).setOnClickListener(this);

        btTermPlanBlue = (Button) setupView(R.id.bt_term_plan_blue);
        btTermPlanRed = (Button) setupView(R.id.bt_term_plan_red);
        btTermPlanOrange = (Button) setupView(R.id.bt_term_plan_orange);
        btTermPlanGreen = (Button) setupView(R.id.bt_term_plan_green);
        btTermPlanFav = (Button) setupView(R.id.bt_term_plan_fav);
        btTermPlanMy = (Button) setupView(R.id.bt_term_plan_my);
        btTermPlanAll = (Button) setupView(R.id.bt_term_plan_all);
        tvEventDate = (TextView) setupView(R.id.tv_event_date);
        tvEventTimeStart = (TextView) setupView(R.id.tv_event_time_start);
        tvEventTimeEnd = (TextView) layoutAddEvent.findViewById(R.id.tv_event_time_end);
        etEventName = (EditText) layoutAddEvent.findViewById(R.id.et_event_name);
        listTermPlanView = (RecyclerView) layoutAddEvent.findViewById(R.id.list_term_plan);

        listLocation = (RecyclerView) layoutAddEvent.findViewById(R.id.list_location);
        tvLocation = (TextView) setupView(R.id.tv_location);

        // If we adding new event will not call save
        if (getArguments() != null) {
            // Edit mode chains the lookups date → event → plan, so each one needs the previous
            // lookup to return a row; a missing row throws a NullPointerException on the next
            // call.
            long evenDateID = getArguments().getLong("event_date_id");
            eventDate = EventDate.findByID(evenDateID);
            event = Event.findByID(eventDate.getEventID());
            termPlan = TermPlan.findByID(event.getTermPlanID());

            // set time
            eventStartTime = Calendar.getInstance();
            eventStartTime.setTime(eventDate.getStartTime());
            // The end time is cloned from the start so that both calendars share the same zone and
            // settings before the end's instant is overwritten.
            eventEndTime = (Calendar) eventStartTime.clone();
            eventEndTime.setTime(eventDate.getEndTime());
            etEventName.setText(event.getName());

            tvLocation.setText(event.getLocation());

            tvEventDate.setText(CalendarFragment.DATE_FORMAT.format(eventDate.getStartTime()));

        } else {
            // A new event defaults to today at 16:00 with seconds zeroed.
            eventStartTime = Calendar.getInstance();
            eventStartTime.set(Calendar.SECOND, 0);
            eventStartTime.set(Calendar.HOUR_OF_DAY, 16);
            eventStartTime.set(Calendar.MINUTE, 0);

            // The end time starts as start + 30 minutes, e.g. 16:00 → 16:30, and keeps that value
            // until a start time is picked while a plan is selected.
            eventEndTime = (Calendar) eventStartTime.clone();
            eventEndTime.add(Calendar.MINUTE, 30);

            etEventName.setText("");
            etEventName.setHint("New Event");

            // The label shows the current date, which is the same day eventStartTime was built
            // from.
            tvEventDate.setText(CalendarFragment.DATE_FORMAT.format(Calendar.getInstance().getTime()));
        }

        // The list is still empty here; pressOnTermPlanButton fills it at the end of this method.
        listTermPlan = new ArrayList<>();

        listLocation.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLocation.setAdapter(new LocationAdapter(Venue.getAll(), layoutAddEvent));

        listTermPlanView.setHasFixedSize(true);
        listTermPlanView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getActivity()));
        // The list and the two calendars passed here are the same objects this fragment later
        // mutates in place.
        termPlanAdapter = new TermPlanAdapter(getActivity(),
                listTermPlan,
                tvEventTimeStart,
                tvEventTimeEnd,
                etEventName,
                eventStartTime, eventEndTime
        );
        listTermPlanView.setAdapter(termPlanAdapter);

        // This runs while the list is still empty, so it only writes the labels from the default
        // or loaded times.
        setTimeEvent();

        // Starts on the "all" filter, which fills the list and, in edit mode, preselects the
        // event's plan.
        pressOnTermPlanButton(R.id.bt_term_plan_all);

        return layoutAddEvent;
    }

    /**
     * Looks the view up inside layoutAddEvent, so it only works after onCreateView has inflated
     * that layout.
     */
    private View setupView(int id) {
        View view = layoutAddEvent.findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_event_date:
                // The picker opens on the start date and copies the chosen year, month and day
                // into both calendars, leaving their hours and minutes unchanged.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        eventStartTime.set(Calendar.YEAR, year);
                        eventStartTime.set(Calendar.MONTH, monthOfYear);
                        eventStartTime.set(Calendar.DATE, dayOfMonth);
                        eventEndTime.set(Calendar.YEAR, year);
                        eventEndTime.set(Calendar.MONTH, monthOfYear);
                        eventEndTime.set(Calendar.DATE, dayOfMonth);
                        tvEventDate.setText(CalendarFragment.DATE_FORMAT.format(eventStartTime.getTime()));
                    }
                }, eventStartTime.get(Calendar.YEAR), eventStartTime.get(Calendar.MONTH), eventStartTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.bt_cancel_event:
                // Confirming only pops back, so nothing is saved.
                UIUtils.showConfirmDialog(activity, "", getResources().getString(R.string.confirm_cancel), view -> { activity.onBackPressed();});
                break;
            case R.id.bt_done_event:
                Log.i(TAG, "positionCheckedItem " + TermPlanAdapter.positionCheckedItem);
                // POSITION_UNKNOWN means no row has been chosen since the last filter press; the
                // alert text depends on the app variant.
                if(TermPlanAdapter.positionCheckedItem == TermPlanAdapter.POSITION_UNKNOWN){
                    if(AppSwitchUtils.isTAHotShot(getActivity()))
                        UIUtils.showAlertDialog(activity, getResources().getString(R.string.alert_select_term_plan));
                    else
                        UIUtils.showAlertDialog(activity, getResources().getString(R.string.alert_select_cardion));
                } else {
                    // pressOnTermPlanButton resets the position whenever the list is replaced, so
                    // this index refers to the list currently shown.
                    termPlan = listTermPlan.get(TermPlanAdapter.positionCheckedItem);

                    // Plans with application id 1 offer a repeat count, while any other plan is
                    // saved with a count of 1.
                    if(termPlan.getApplicationId() == 1) {
                        showAlertDialogRepeatTime();
                    }
                    else {
                        saveOrUpdateEvent(1);
                    }
                }



                break;
            case R.id.tv_location:
                // The venue list is shown only when at least one venue exists; this class only
                // ever makes it visible.
                if (Venue.getAll().size() != 0) {
                    listLocation.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_event_time_start:
                TimePickerDialog mTimePicker;
                // A theme of 0 uses the dialog's default theme, and false selects a 12-hour clock;
                // a new start time recomputes the end through setTimeEvent.
                mTimePicker = new TimePickerDialog(getActivity(), 0, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        eventStartTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        eventStartTime.set(Calendar.MINUTE, selectedMinute);
                        setTimeEvent();
                    }
                }, eventStartTime.get(Calendar.HOUR_OF_DAY), eventStartTime.get(Calendar.MINUTE), false);
                mTimePicker.show();
                break;
        }

        // The filter buttons are handled after the switch and all share pressOnTermPlanButton.
        if (id == R.id.bt_term_plan_blue || id == R.id.bt_term_plan_red || id == R.id.bt_term_plan_green || id == R.id.bt_term_plan_orange ||
                id == R.id.bt_term_plan_all || id == R.id.bt_term_plan_fav || id == R.id.bt_term_plan_my) {
            pressOnTermPlanButton(id);
        }
    }

    private void pressOnTermPlanButton(int btTermPlanID) {
        // The selection is cleared first because row indices change when the list is replaced; the
        // loop below selects the current plan again.
        TermPlanAdapter.positionCheckedItem = TermPlanAdapter.POSITION_UNKNOWN;
        // All seven buttons go back to blue text on white, and the switch then inverts only the
        // pressed one.
        btTermPlanBlue.setTextColor(Color.BLUE);
        btTermPlanRed.setTextColor(Color.BLUE);
        btTermPlanGreen.setTextColor(Color.BLUE);
        btTermPlanOrange.setTextColor(Color.BLUE);
        btTermPlanFav.setTextColor(Color.BLUE);
        btTermPlanMy.setTextColor(Color.BLUE);
        btTermPlanAll.setTextColor(Color.BLUE);

        btTermPlanBlue.setBackgroundColor(Color.WHITE);
        btTermPlanRed.setBackgroundColor(Color.WHITE);
        btTermPlanGreen.setBackgroundColor(Color.WHITE);
        btTermPlanOrange.setBackgroundColor(Color.WHITE);
        btTermPlanFav.setBackgroundColor(Color.WHITE);
        btTermPlanMy.setBackgroundColor(Color.WHITE);
        btTermPlanAll.setBackgroundColor(Color.WHITE);

        switch (btTermPlanID) {
            case R.id.bt_term_plan_blue:
                btTermPlanBlue.setTextColor(Color.WHITE);
                btTermPlanBlue.setBackgroundColor(Color.BLUE);
                // Uses clear plus addAll because the adapter holds this exact list instance.
                listTermPlan.clear();
                listTermPlan.addAll(TermPlan.getByColor("blue"));
                break;
            case R.id.bt_term_plan_red:
                btTermPlanRed.setTextColor(Color.WHITE);
                btTermPlanRed.setBackgroundColor(Color.BLUE);
                listTermPlan.clear();
                listTermPlan.addAll(TermPlan.getByColor("red"));
                break;
            case R.id.bt_term_plan_orange:
                btTermPlanOrange.setTextColor(Color.WHITE);
                btTermPlanOrange.setBackgroundColor(Color.BLUE);
                listTermPlan.clear();
                listTermPlan.addAll(TermPlan.getByColor("orange"));
                break;
            case R.id.bt_term_plan_green:
                btTermPlanGreen.setTextColor(Color.WHITE);
                btTermPlanGreen.setBackgroundColor(Color.BLUE);
                listTermPlan.clear();
                listTermPlan.addAll(TermPlan.getByColor("green"));
                break;
            case R.id.bt_term_plan_fav:
                btTermPlanFav.setTextColor(Color.WHITE);
                btTermPlanFav.setBackgroundColor(Color.BLUE);
                listTermPlan.clear();
                listTermPlan.addAll(TermPlan.getFavouriteTermPlans());
                break;
            case R.id.bt_term_plan_my:
                btTermPlanMy.setTextColor(Color.WHITE);
                btTermPlanMy.setBackgroundColor(Color.BLUE);
                listTermPlan.clear();
                listTermPlan.addAll(TermPlan.getAllSession());
                break;
            case R.id.bt_term_plan_all:
                btTermPlanAll.setTextColor(Color.WHITE);
                btTermPlanAll.setBackgroundColor(Color.BLUE);
                listTermPlan.clear();
                listTermPlan.addAll(TermPlan.getAllTermPlanAndSession());
                break;
        }

        // Select the current term plan from the list
        if (termPlan != null) {
            for (int i = 0; i < listTermPlan.size(); i++) {
                TermPlan currentTermPlan = listTermPlan.get(i);
                if (currentTermPlan.getId() == termPlan.getId()) {
                    TermPlanAdapter.positionCheckedItem = i;
                }
            }
        }

        // The adapter must be told about the new contents and selection, because the list was
        // changed in place.
        termPlanAdapter.notifyDataSetChanged();
    }

    // Set the end time from the selected term plan's length and refresh the time labels
    private void setTimeEvent() {
        // The end time is recomputed only when a plan is selected; otherwise it keeps its previous
        // value.
        if(listTermPlan.size() > 0){
            if (TermPlanAdapter.positionCheckedItem != TermPlanAdapter.POSITION_UNKNOWN) {
                // Only hour and minute are set, and the lenient Calendar rolls overflow over, e.g.
                // 16:45 with length 30 sets MINUTE to 75, which becomes 17:15, and 23:50 + 30
                // moves to the next day.
                eventEndTime.set(Calendar.HOUR_OF_DAY, eventStartTime.get(Calendar.HOUR_OF_DAY));
                int minute = eventStartTime.get(Calendar.MINUTE);
                eventEndTime.set(Calendar.MINUTE, minute + listTermPlan.get(TermPlanAdapter.positionCheckedItem).getTimeLength());
            }
        }
        tvEventTimeStart.setText(CalendarFragment.TIME_FORMAT.format(eventStartTime.getTime()));
        tvEventTimeEnd.setText(CalendarFragment.TIME_FORMAT.format(eventEndTime.getTime()));
    }

    private void showAlertDialogRepeatTime(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // The dialog can't be dismissed without a button: "No" saves a single occurrence, and
        // "Yes" opens the count picker.
        alertDialogBuilder.setMessage(R.string.alert_repeat_time).setCancelable(false).setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        saveOrUpdateEvent(1);
                    }
                }).setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showDialogRepeatTime();
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Builds a dialog half the screen high from which a repeat count of 1 to 30 is chosen.
     */
    private void showDialogRepeatTime(){
        Point screenSize = Utilities.getScreenSize(activity);
        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_number);
        // The dialog can't be cancelled, so only tapping a row closes it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, screenSize.y / 2);

        // Row values are 1..30, so position i maps to the count i + 1.
        final List<Integer> numbers = new ArrayList<>();
        for(int i = 0; i < 30; i++) numbers.add(i + 1);

        // Configure number picker
        String[] nums = new String[30];
        for(int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 1);

        // The picker's range is 1..30, and the displayed labels array must cover all 30 values in
        // that range.
        NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.number_picker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(30);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(nums);
        numberPicker.setValue(1);

        // Configure list view
        ListView listView = (ListView) dialog.findViewById(R.id.list_view);
        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_dialog_number, numbers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the third row gives a repeat time of 3; the event is saved
                // before the dialog closes.
                int repeatTime = numbers.get(position);
                Log.i(TAG, "Repeat time "+repeatTime);
                saveOrUpdateEvent(repeatTime);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Method used for saving or updating event
     * @param repeatTime repeat time, one mean one time
     */
    private void saveOrUpdateEvent(int repeatTime){
        // An event gets one date per lesson, or, for a plan with application id 1, repeatTime
        // weekly dates; the venue is stored with a new one. An edit re-times the event's dates
        // weekly from the chosen start.
        if (event != null) {
            // The count passed is repeatTime for application id 1 and otherwise the plan's lesson
            // count, e.g. a plan with 4 lessons passes 4.
            event.edit(etEventName.getText().toString(), tvLocation.getText().toString(), termPlan.getId(),
                    eventStartTime.getTime(), eventEndTime.getTime(), termPlan.getApplicationId() == 1 ? repeatTime : termPlan.getLessons().size());
        } else {
            Event added = termPlan.getApplicationId() == 1
                    ? Event.insert(null, etEventName.getText().toString(), termPlan, eventStartTime.getTime(), eventEndTime.getTime(), repeatTime)
                    : Event.insert(null, etEventName.getText().toString(), termPlan, eventStartTime.getTime(), eventEndTime.getTime());//add event
            // The location is set after the insert, so update() is needed to persist it.
            added.setLocation(tvLocation.getText().toString());
            added.update();
        }
        // The form is popped first, and then the host reloads so the previous screen shows the
        // change.
        activity.onBackPressed();
        activity.reloadFragment();
    }
}
