/*
 * Shows the current app's draft warm-up activities as a list and opens the builder form from it.
 * onCreateView loads the drafts into a field, and the inner adapter reads that same field for its
 * count and rows. Tapping a row's name opens the form with that activity; the create button opens
 * it with null.
 */
package com.zalnevan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.greendao.dbmodel.WarmUpActivity;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.utils.UIUtils;

import java.util.List;

public class ActivitiesBuilderFragment extends Fragment {

    private ListView lvWarmUpDraft;

    private ActivitiesAdapter activitiesAdapter;

    private List<WarmUpActivity> activityDrafts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activities_builder, container, false);

        UIUtils.setupNavigationBar((RelativeLayout) view.findViewById(R.id.navigation_bar),
                getResources().getString(R.string.activity_builder),
                false, false);

        // Must run before the adapter is built, because its constructor passes this field to the
        // superclass and getCount reads it; the list is loaded only here, once per view creation.
        activityDrafts = WarmUpActivity.filterByDraft(WarmUpActivity.getAllForCurrentApp(), true);

        activitiesAdapter = new ActivitiesAdapter(getActivity());

        lvWarmUpDraft = (ListView) view.findViewById(R.id.lv_activities);
        lvWarmUpDraft.setAdapter(activitiesAdapter);

        // Passes null in place of an existing activity, unlike row clicks.
        view.findViewById(R.id.bt_create_new).setOnClickListener(v -> {
            ((MainActivity) getActivity()).showActivitiesBuilderFormFragment(null);
        });

        return view;
    }

    class ActivitiesAdapter extends ArrayAdapter<WarmUpActivity> {

        public ActivitiesAdapter(Context context) {
            super(context, R.layout.item_activities_builder, activityDrafts);
        }

        @Override
        public int getCount() {
            return activityDrafts.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout rowView;

            // New rows are a LinearLayout wrapper with the item layout inflated into it; recycled
            // rows are cast back, so convertView must come from this method.
            if (convertView == null) {
                rowView = new LinearLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater vi;
                vi = (LayoutInflater) getContext().getSystemService(inflater);
                vi.inflate(R.layout.item_activities_builder, rowView, true);

            } else {
                rowView = (LinearLayout) convertView;
            }

            TextView textView = (TextView) rowView.findViewById(R.id.tv_activties_name);
            // The listener is replaced on every bind, so a recycled row opens the activity at its
            // current position.
            textView.setOnClickListener(v -> {
                WarmUpActivity warmUpActivity = activityDrafts.get(position);
                ((MainActivity) getActivity()).showActivitiesBuilderFormFragment(warmUpActivity);
            });
            WarmUpActivity activity = activityDrafts.get(position);
            // Label format is "<color> - <name without hash> - Activity".
            textView.setText(activity.getColor() + " - " + activity.getNameWithoutHash() + " - Activity");

            return rowView;
        }
    }

}
