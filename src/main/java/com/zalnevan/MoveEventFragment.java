/*
 * Loads the event date named by the "event_date_id" argument and shows it in a MoveEventView built
 * in code rather than inflated.
 */
package com.zalnevan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.greendao.dbmodel.EventDate;
import com.view.MoveEventView;

public class MoveEventFragment extends Fragment {
    private final String TAG = "MoveEventFragment";

    MoveEventView moveEventView;
    EventDate eventDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getLong returns 0 when the key is absent.
        long eventDateID = getArguments().getLong("event_date_id");
        eventDate =  EventDate.findByID(eventDateID);
        moveEventView = new MoveEventView(getActivity());
        moveEventView.setEventDate(eventDate);
        return moveEventView;
    }
}
