/*
 * Lists two builder choices and opens the matching builder screen when a row is tapped. The first
 * row's title depends on the app variant (term plan or session) and the second is the activity
 * title; BuilderTypeAdapter draws each row in an asset font. Navigation goes by row position
 * through MainActivity, so the order in which the titles are added has to match onItemClick.
 */
package com.zalnevan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ResourceBuilderFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Reads the outer fragment's builderTypes, so the list must be filled before this adapter is
     * built.
     */
    class BuilderTypeAdapter extends ArrayAdapter<String> {

        public BuilderTypeAdapter(Context context) {
            super(context, R.layout.item_builder_type, R.id.builder_type, builderTypes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView builderTypeTv = (TextView) view;
            // The font is fetched on every row bind.
            builderTypeTv.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Medium));
            builderTypeTv.setText(builderTypes.get(position));

            return view;
        }
    }

    private BuilderTypeAdapter builderTypeAdapter;
    private ListView builderTypeLv;
    private List<String> builderTypes;

    public ResourceBuilderFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout =  inflater.inflate(R.layout.fragment_resource_builder, container, false);
        TextView textViewTitle = (TextView) layout.findViewById(R.id.tv_title);
        textViewTitle.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Book));

        builderTypeLv = (ListView) layout.findViewById(R.id.lv_builder_types);
        builderTypeLv.setOnItemClickListener(this);

        builderTypes = new ArrayList<>();
        // Index 0 must stay the variant-dependent plan title and index 1 the activity title,
        // because onItemClick maps these positions to screens.
        builderTypes.add(AppSwitchUtils.isTAHotShot(getActivity()) ? getResources().getString(R.string.title_term_plan) : getResources().getString(R.string.title_session));
        builderTypes.add(getResources().getString(R.string.title_activity));

        // Created only after builderTypes is filled, because the constructor passes that field to
        // ArrayAdapter.
        builderTypeAdapter = new BuilderTypeAdapter(getActivity());
        builderTypeLv.setAdapter(builderTypeAdapter);

        updateViewByCurrentApp();

        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions other than 0 or 1 do nothing.
        if (position == 0) {
            ((MainActivity) getActivity()).showTermPlanBuilderFragment();
        } else if (position == 1) {
            ((MainActivity) getActivity()).showActivitiesBuilderFragment();
        }

    }

    public void updateViewByCurrentApp(){

    }
}
