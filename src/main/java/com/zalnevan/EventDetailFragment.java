/*
 * Loads the event date named by the "event_date_id" argument and hands it to an EventDetailView,
 * which is built in code and becomes the fragment's whole view.
 */
package com.zalnevan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.view.EventDetailView;

public class EventDetailFragment extends Fragment {
    private final String TAG = "EventDetailFragment";

    EventDetailView rootLayout;

    Event event;
    EventDate eventDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required, so a null bundle throws here.
        Long eventID = getArguments().getLong("event_date_id");
        eventDate = EventDate.findByID(eventID);
        event = Event.findByID(eventDate.getEventID());
        rootLayout = new EventDetailView(getActivity());
        rootLayout.setEventDate(eventDate);
        return rootLayout;
    }
}
