/*
 * Shows a searchable list of events that can be narrowed by colour, weekday and typed text, with
 * each day's events grouped under a header row. The three filter values live in the fields
 * currentColor, currentWeekDate and currentTextSearch. Each search keystroke and each button tap
 * updates one of them and then calls getListEventDateModel. That method queries EventDate.findBy,
 * flattens the result into header and event rows with addEventDateToGroup, and refills the one
 * list the RecyclerView adapter holds. The pressOn*Button methods restyle their button row so
 * exactly one button shows as selected.
 */
package com.zalnevan;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.adapter.SearchEventAdapter;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.TermPlan;
import com.evneto.tahotshot.R;
import com.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class SearchEventFragment extends Fragment implements View.OnClickListener{
    private final String TAG = "SearchEventFragment";


    private SearchView searchView;

    private RecyclerView listEventView;
    /**
     * Flat list of header and event rows. The adapter keeps this same instance, so it is refilled
     * in place and never reassigned.
     */
    private List<EventModel> eventModelList;
    private SearchEventAdapter adapter;

    private Button btColorAll, btCardio, btBlue, btRed, btGreen, btOrange;
    private Button btDateAll, btSun, btMon, btTue, btWed, btThu, btFri, btSat;
    /**
     * Filter values passed to EventDate.findBy. "All" is the value set for the "all" buttons, and
     * the search text starts empty.
     */
    private String currentColor;
    private String currentTextSearch = "";
    private String currentWeekDate;

    public SearchEventFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of fragment_search_event to be a LinearLayout.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_search_event, container, false);
        view.findViewById(R.id.bt_done_event).setOnClickListener(this);

        //search view
        searchView = (SearchView) view.findViewById(R.id.search_view);
        // Keeps the search field expanded and editable instead of showing only an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change stores the new text and re-runs the query, so the list filters
                // live as the user types.
                currentTextSearch = newText;
                getListEventDateModel();
                return false;
            }
        });

        // list
        listEventView = (RecyclerView) view.findViewById(R.id.list_event_view);
        // data lst
        eventModelList = new ArrayList<>(addEventDateToGroup(EventDate.findBy("All", "All", "")));
        listEventView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first list comes from findBy("All", "All", ""). These are the same values that the
        // default button presses below and the empty search text produce, so the first screen
        // matches the selected filters.
        adapter = new SearchEventAdapter(getActivity(), eventModelList);
        listEventView.setAdapter(adapter);

        btColorAll = (Button) view.findViewById(R.id.bt_color_all);
        btCardio = (Button) view.findViewById(R.id.bt_cardio);
        btBlue = (Button) view.findViewById(R.id.bt_blue);
        btRed= (Button) view.findViewById(R.id.bt_red);
        btGreen= (Button) view.findViewById(R.id.bt_green);
        btOrange = (Button) view.findViewById(R.id.bt_orange);

        btDateAll = (Button) view.findViewById(R.id.bt_date_all);
        btSun = (Button) view.findViewById(R.id.bt_sun);
        btMon = (Button) view.findViewById(R.id.bt_mon);
        btTue = (Button) view.findViewById(R.id.bt_tue);
        btWed = (Button) view.findViewById(R.id.bt_wed);
        btThu = (Button) view.findViewById(R.id.bt_thu);
        btFri = (Button) view.findViewById(R.id.bt_fri);
        btSat = (Button) view.findViewById(R.id.bt_sat);

        btColorAll.setOnClickListener(this);
        btCardio.setOnClickListener(this);
        btBlue.setOnClickListener(this);
        btRed.setOnClickListener(this);
        btGreen.setOnClickListener(this);
        btOrange.setOnClickListener(this);

        btDateAll.setOnClickListener(this);
        btSun.setOnClickListener(this);
        btMon.setOnClickListener(this);
        btTue.setOnClickListener(this);
        btWed.setOnClickListener(this);
        btThu.setOnClickListener(this);
        btFri.setOnClickListener(this);
        btSat.setOnClickListener(this);

        // Marks both "All" buttons as selected and sets currentColor and currentWeekDate. Neither
        // call reloads the list, which was already built above with the same values.
        pressOnColorButton(R.id.bt_color_all);
        pressOnDateButton(R.id.bt_date_all);
        return view;
    }

    @Override
    public void onClick(View v) {
        int idClick = v.getId();

        switch (idClick) {
            case R.id.bt_done_event:
                // Leaves the screen first and then hides the soft keyboard using the search
                // field's window token.
                getActivity().onBackPressed();
                Utilities.hideKeyBoard(getActivity(), searchView.getWindowToken());
                break;
        }

        // Only the six colour button ids change the colour filter, and the eight date ids below
        // change the weekday filter. Any other id keeps both filters as they are.
        if (idClick == R.id.bt_color_all || idClick == R.id.bt_cardio ||
                idClick == R.id.bt_blue || idClick == R.id.bt_green || idClick == R.id.bt_orange ||
                idClick == R.id.bt_red) {
            pressOnColorButton(idClick);
        }

        if (idClick == R.id.bt_date_all || idClick == R.id.bt_sun || idClick == R.id.bt_mon ||
                idClick == R.id.bt_tue || idClick == R.id.bt_wed || idClick == R.id.bt_thu ||
                idClick == R.id.bt_fri || idClick == R.id.bt_sat) {
            pressOnDateButton(idClick);
        }

        // Runs after every click, the done button included, so the list always reflects the
        // current filters.
        getListEventDateModel();

    }

    /**
     * Resets all six colour buttons to the outlined unselected style, then fills the pressed one.
     * Resetting first keeps a single selection. An id that matches no case leaves every button
     * unselected and currentColor unchanged.
     */
    private void pressOnColorButton(int btColorId) {
        btColorAll.setTextColor(Color.BLUE);
        btCardio.setTextColor(Color.BLUE);
        btRed.setTextColor(Color.BLUE);
        btBlue.setTextColor(Color.BLUE);
        btOrange.setTextColor(Color.BLUE);
        btGreen.setTextColor(Color.BLUE);

        btColorAll.setBackgroundResource(R.drawable.border_blue_button);
        btCardio.setBackgroundResource(R.drawable.border_blue_button);
        btRed.setBackgroundResource(R.drawable.border_blue_button);
        btBlue.setBackgroundResource(R.drawable.border_blue_button);
        btOrange.setBackgroundResource(R.drawable.border_blue_button);
        btGreen.setBackgroundResource(R.drawable.border_blue_button);

        switch (btColorId) {
            case R.id.bt_color_all:
                btColorAll.setTextColor(Color.WHITE);
                btColorAll.setBackgroundColor(Color.BLUE);
                currentColor = "All";
                break;
            case R.id.bt_cardio:
                btCardio.setTextColor(Color.WHITE);
                btCardio.setBackgroundColor(Color.BLUE);
                // Cardio plans are stored without a colour.
                currentColor = TermPlan.NO_COLOR_NAME;
                break;
            case R.id.bt_blue:
                btBlue.setTextColor(Color.WHITE);
                btBlue.setBackgroundColor(Color.BLUE);
                currentColor = "blue";
                break;
            case R.id.bt_red:
                btRed.setTextColor(Color.WHITE);
                btRed.setBackgroundColor(Color.BLUE);
                currentColor = "red";
                break;
            case R.id.bt_orange:
                btOrange.setTextColor(Color.WHITE);
                btOrange.setBackgroundColor(Color.BLUE);
                currentColor = "orange";
                break;
            case R.id.bt_green:
                btGreen.setTextColor(Color.WHITE);
                btGreen.setBackgroundColor(Color.BLUE);
                currentColor = "green";
                break;
        }
    }

    /**
     * Uses the same reset-then-highlight pattern as pressOnColorButton across the eight weekday
     * buttons.
     */
    private void pressOnDateButton(int btDateID) {
        btDateAll.setTextColor(Color.BLUE);
        btSun.setTextColor(Color.BLUE);
        btMon.setTextColor(Color.BLUE);
        btTue.setTextColor(Color.BLUE);
        btWed.setTextColor(Color.BLUE);
        btThu.setTextColor(Color.BLUE);
        btFri.setTextColor(Color.BLUE);
        btSat.setTextColor(Color.BLUE);

        btDateAll.setBackgroundResource(R.drawable.border_blue_button);
        btSun.setBackgroundResource(R.drawable.border_blue_button);
        btMon.setBackgroundResource(R.drawable.border_blue_button);
        btTue.setBackgroundResource(R.drawable.border_blue_button);
        btWed.setBackgroundResource(R.drawable.border_blue_button);
        btThu.setBackgroundResource(R.drawable.border_blue_button);
        btFri.setBackgroundResource(R.drawable.border_blue_button);
        btSat.setBackgroundResource(R.drawable.border_blue_button);

        switch (btDateID) {
            case R.id.bt_date_all:
                btDateAll.setTextColor(Color.WHITE);
                btDateAll.setBackgroundColor(Color.BLUE);
                currentWeekDate = "All";
                break;
            case R.id.bt_sun:
                btSun.setTextColor(Color.WHITE);
                btSun.setBackgroundColor(Color.BLUE);
                // Sunday through Saturday map to WeekDays indices 0 to 6. If that list used a
                // different day order, the buttons would filter by the wrong day.
                currentWeekDate = EventDate.WeekDays.get(0);
                break;
            case R.id.bt_mon:
                btMon.setTextColor(Color.WHITE);
                btMon.setBackgroundColor(Color.BLUE);
                currentWeekDate = EventDate.WeekDays.get(1);
                break;
            case R.id.bt_tue:
                btTue.setTextColor(Color.WHITE);
                btTue.setBackgroundColor(Color.BLUE);
                currentWeekDate = EventDate.WeekDays.get(2);
                break;
            case R.id.bt_wed:
                btWed.setTextColor(Color.WHITE);
                btWed.setBackgroundColor(Color.BLUE);
                currentWeekDate = EventDate.WeekDays.get(3);
                break;
            case R.id.bt_thu:
                btThu.setTextColor(Color.WHITE);
                btThu.setBackgroundColor(Color.BLUE);
                currentWeekDate = EventDate.WeekDays.get(4);
                break;
            case R.id.bt_fri:
                btFri.setTextColor(Color.WHITE);
                btFri.setBackgroundColor(Color.BLUE);
                currentWeekDate = EventDate.WeekDays.get(5);
                break;
            case R.id.bt_sat:
                btSat.setTextColor(Color.WHITE);
                btSat.setBackgroundColor(Color.BLUE);
                currentWeekDate = EventDate.WeekDays.get(6);
                break;
        }
    }


    /**
     * Rebuilds the list from all three filters and notifies the adapter, which redraws from the
     * shared list.
     */
    private void getListEventDateModel() {
        // Clears and refills the shared list instead of replacing it, so the adapter keeps
        // pointing at the current data.
        eventModelList.clear();
        Log.d("EventSearch", "current week date: " + currentWeekDate);
        List<EventDate> eventDates = EventDate.findBy(currentColor, currentWeekDate, currentTextSearch);
        eventModelList.addAll(addEventDateToGroup(eventDates));
        for (EventModel eventDate : eventModelList) {
            // Prints each row's start time, header rows included, because headers carry an
            // EventDate too.
            System.out.println(CalendarFragment.DATE_FORMAT.format(eventDate.getEventDate().getStartTime().getTime()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the events pairwise and groups only adjacent items with equal getDateOfYear, so the
     * input must already be sorted by date. Each group is emitted as one header row followed by
     * its event rows. Example with days [5,5,6] as a,b,c: at i=1 the days match and temps=[a]. At
     * i=2 the days differ, so b joins temps and the output becomes [T(b),a,b]. Since i=2 is also
     * the last index, the output gains T(c),c. Empty input returns an empty list.
     */
    private List<EventModel> addEventDateToGroup(List<EventDate> eventDates) {
        Log.i(TAG, "addEventDateToGroup");
        List<EventModel> eventModels = new ArrayList<>();
        List<EventModel> eventModelTemps = new ArrayList<>();
        for (int i = 1; i < eventDates.size(); i++) {
            Log.i(TAG,
                    " startTime " + CalendarFragment.DATE_FORMAT.format(eventDates.get(i - 1).getStartTime().getTime()));
            // Same day as the next item, so the previous event is held back until its group
            // closes.
            if (eventDates.get(i).getDateOfYear() == eventDates.get(i - 1).getDateOfYear()) {
                eventModelTemps.add(new EventModel(eventDates.get(i - 1), false));
            } else {
                eventModelTemps.add(new EventModel(eventDates.get(i - 1), false));
                // The header row reuses the group's last event, not its first.
                eventModels.add(new EventModel(eventDates.get(i - 1), true));
                eventModels.addAll(eventModelTemps);
                eventModelTemps.clear();
            }
            // On the last index, the final event closes whatever group is still open, with that
            // event as the header.
            if (i == eventDates.size() - 1) {
                eventModelTemps.add(new EventModel(eventDates.get(i), false));
                eventModels.add(new EventModel(eventDates.get(i), true));
                eventModels.addAll(eventModelTemps);
            }
        }
        // The loop never runs for a single event, so its header and row are added here.
        if (eventDates.size() == 1) {
            eventModels.add(new EventModel(eventDates.get(0), true));
            eventModels.add(new EventModel(eventDates.get(0), false));
        }
        return eventModels;
    }

    /**
     * One row of the search list: isTitle true marks a day header, false an event row, and both
     * point at an EventDate. As a non-static inner class, each instance holds a reference to the
     * fragment.
     */
    public class EventModel {

        private boolean isTitle;

        public boolean isTitle() {
            return isTitle;
        }

        public void setIsTitle(boolean isTitle) {
            this.isTitle = isTitle;
        }

        public EventDate getEventDate() {
            return eventDate;
        }

        public void setEventDate(EventDate eventDate) {
            this.eventDate = eventDate;
        }

        private EventDate eventDate;

        public EventModel(EventDate eventDate, boolean isTitle) {
            this.isTitle = isTitle;
            this.eventDate = eventDate;
        }
    }

}
