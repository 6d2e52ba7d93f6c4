/*
 * Shows each venue's name as one list row. Binding a row also gives it a click handler that copies
 * that venue's name into the tv_location text view under the root layout and hides the
 * list_location view. The adapter keeps the list and root it was given, so the row count and the
 * rows follow that list.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneto.tahotshot.R;
import com.greendao.dbmodel.Venue;

import java.util.List;

/**
 * The venues to choose an event's location from. Tapping one puts its name in the screen's
 * location field and closes the list.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.VenueHolder> {
    private final List<Venue> venues;
    /**
     * The two views are looked up under this layout when a row is clicked, not when it is bound.
     */
    private final RelativeLayout root;

    public LocationAdapter(List<Venue> venues, RelativeLayout root) {
        this.venues = venues;
        this.root = root;
    }

    static class VenueHolder extends RecyclerView.ViewHolder {
        final TextView name;

        VenueHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    @Override
    public VenueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the row layout must be a TextView for this cast to work; attachToRoot is
        // false because the RecyclerView adds the row itself.
        return new VenueHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.textview_settings_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VenueHolder holder, int position) {
        final Venue venue = venues.get(position);
        holder.name.setText(venue.getName());
        // Each bind sets a new listener and replaces the old one, so a recycled row reports the
        // venue at its current position.
        holder.name.setOnClickListener(v -> {
            ((TextView) root.findViewById(R.id.tv_location)).setText(venue.getName());
            root.findViewById(R.id.list_location).setVisibility(View.GONE);
        });
    }

    @Override
    public int getItemCount() {
        return venues.size();
    }
}
