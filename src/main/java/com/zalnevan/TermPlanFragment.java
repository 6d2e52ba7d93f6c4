package com.zalnevan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.adapter.TermPlanFullAdapter;
import com.greendao.dbmodel.TermPlan;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Term plan fragment
 * will display list Term plans followed by filter criteria
 * User can choose blue, red, orange, green..
 */
public class TermPlanFragment extends Fragment {
    @SuppressWarnings("FieldCanBeLocal")
    //populate data inside Term plan adapter
    private RecyclerView listTermPlanView;

    // the title of the screen
    private TextView titleView;

    // contain the Term Plans widget
    private TermPlanFullAdapter adapter;
    private List<TermPlanModel> termPlanModels;


    //filter  based on color (ie. blue , red, green stage..)
    @SuppressWarnings("FieldCanBeLocal")
    private Spinner termPlanFilter;

    // the text view lable of spinner filter
    @SuppressWarnings("FieldCanBeLocal")
    private TextView filterLabel;

    // the list of filter item
    private List<String> listTermPlanFilter;
    private ArrayAdapter<String> filterAdapter;

    /**
     * These values are both the spinner labels and the switch keys in filterTermPlanBy. Renaming
     * one changes what the user sees and which case matches. They must stay constant expressions
     * to be allowed as case labels.
     */
    private final String ALL_TERM_PLANS = "All Term Plans";
    private final String BLUE_STAGE = "Blue Stage";
    private final String RED_STAGE = "Red Stage";
    private final String ORANGE_STAGE = "Orange Stage";
    private final String GREEN_STAGE = "Green Stage";
    private final String TENNIS_AUSTRALIA_TERM_PLANS = "Tennis Australia Term Plans";
    private final String MY_TERM_PLANS = "My Term Plans";
    private final String FAVOURITES = "Favourites";

    /**
     * Session labels share switch cases with the matching term plan labels, so both apps run the
     * same queries.
     */
    private final String ALL_SESSIONS = "All Sessions";
    private final String TENNIS_AUSTRALIA_SESSIONS = "Tennis Australia Sessions";
    private final String MY_SESSIONS = "My Sessions";
    private final String FAVOURITE_SESSIONS = "Favourites Sessions";


    /**
     * inflating the layout , binding the data view
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_term_plan, container, false);

        // for TaHotShot
        if (AppSwitchUtils.isTAHotShot(getActivity())) {
            // List order sets spinner positions, and position 0 is the default selection.
            // Arrays.asList returns a fixed-size list, so filters cannot be added or removed at
            // runtime.
            listTermPlanFilter = Arrays.asList(ALL_TERM_PLANS,
                    BLUE_STAGE, RED_STAGE,
                    ORANGE_STAGE, GREEN_STAGE,
                    TENNIS_AUSTRALIA_TERM_PLANS, MY_TERM_PLANS, FAVOURITES);
        }
        // for session
        else {
            listTermPlanFilter = Arrays.asList(ALL_SESSIONS,
                    TENNIS_AUSTRALIA_SESSIONS, MY_SESSIONS, FAVOURITE_SESSIONS);
        }

        titleView = (TextView) view.findViewById(R.id.tv_title_term_plan);
        titleView.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Bold));

        filterLabel = (TextView) view.findViewById(R.id.lbl_filter);
        filterLabel.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Bold));


        // initial layout for the spinner
        termPlanFilter = (Spinner) view.findViewById(R.id.spinner_term_plan_type);
        // Only the collapsed spinner view is restyled here. The open list uses the
        // spinner_dropdown_list layout set below.
        filterAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, listTermPlanFilter) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.bottom_bar_text_size));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Bold));
                textView.setAllCaps(true);
                return textView;
            }
        };
        filterAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
        termPlanFilter.setAdapter(filterAdapter);
        termPlanFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the spinner adapter was built from, so label
                // and filter always agree.
                filterTermPlanBy(listTermPlanFilter.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // initial the adapter
        termPlanModels = new ArrayList<>(filterModels(TermPlan.getAll()));
        listTermPlanView = (RecyclerView) view.findViewById(R.id.list_term_plan);
        listTermPlanView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this list instance, and filterTermPlanBy clears and refills it in
        // place. Assigning a new list to termPlanModels would leave the adapter showing the old
        // contents.
        adapter = new TermPlanFullAdapter(getActivity(), termPlanModels);
        listTermPlanView.setAdapter(adapter);

        // default selection for the spinner
        termPlanFilter.setSelection(0);


        // adjust the layout
        updateViewByCurrentApp();
        return view;
    }


    /**
     * update the view by current applications : T.A.HotShot or T.A.Session
     * return void
     */
    public void updateViewByCurrentApp() {
        // Only the spinner adapter is refreshed. The term plan list is refreshed by
        // filterTermPlanBy.
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * rebuild the list of models for the chosen filter and refresh the adapter
     *
     * @param type : the type chose by users (blue , red, e.g.)
     *             return void
     */
    private void filterTermPlanBy(String type) {
        // The list is emptied first, so a label with no matching case leaves the screen empty
        // rather than showing the previous result.
        termPlanModels.clear();
        switch (type) {
            case ALL_TERM_PLANS:
            case ALL_SESSIONS:
                // Only the "all" filter removes drafts explicitly through filterByDraft.
                termPlanModels.addAll(filterModels(TermPlan.filterByDraft(TermPlan.getAll(), false)));
                break;


            case BLUE_STAGE:
                termPlanModels.addAll(filterModels(TermPlan.getByColor("blue", false)));
                break;
            case RED_STAGE:
                termPlanModels.addAll(filterModels(TermPlan.getByColor("red", false)));
                break;
            case ORANGE_STAGE:
                termPlanModels.addAll(filterModels(TermPlan.getByColor("orange", false)));
                break;
            case GREEN_STAGE:
                termPlanModels.addAll(filterModels(TermPlan.getByColor("green", false)));
                break;


            case TENNIS_AUSTRALIA_TERM_PLANS:
            case TENNIS_AUSTRALIA_SESSIONS:
                termPlanModels.addAll(filterModels(TermPlan.getByIsDefault(true)));
                break;


            case MY_TERM_PLANS:
            case MY_SESSIONS:
                termPlanModels.addAll(filterModels(TermPlan.getByIsDefault(false)));
                break;


            case FAVOURITES:
            case FAVOURITE_SESSIONS:
                termPlanModels.addAll(filterModels(TermPlan.getFavouriteTermPlans()));
                break;
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * build the models for the adapter according to the current application
     *
     * @param termPlans termplan for adapter
     * @return list of term plan model
     */
    private List<TermPlanModel> filterModels(List<TermPlan> termPlans) {

        // The app check runs on every call, so each filter is grouped the same way as the initial
        // list.
        return AppSwitchUtils.isTAHotShot(getActivity()) ? filterTermPlanToGroupByColor(termPlans) : filterSessions(termPlans);
    }


    /**
     * filter sessions: a single title followed by all term plans
     *
     * @param termPlans the term plans to show
     * @return list of term plan model for adapter
     */
    private List<TermPlanModel> filterSessions(List<TermPlan> termPlans) {
        List<TermPlanModel> termPlanModels = new ArrayList<>();
        // The header row has a null term plan and is always added, even when termPlans is empty.
        // The result therefore never has fewer than one row.
        termPlanModels.add(new TermPlanModel(null, true));
        for (TermPlan termPlan : termPlans) {
            termPlanModels.add(new TermPlanModel(termPlan, false));
        }
        return termPlanModels;
    }


    /**
     * filter terplan by grouping
     *
     * @param termPlans the termplan to be updated
     * @return list of termplan mode for adapter
     */
    private List<TermPlanModel> filterTermPlanToGroupByColor(List<TermPlan> termPlans) {

        List<TermPlanModel> termPlanModels = new ArrayList<>();
        List<TermPlanModel> termplanModelTemps = new ArrayList<>();


        // Groups follow the order of ALL_COLORS_ARRAY, not the input order. A plan whose color
        // string matches no entry there is left out.
        for (String color : TermPlan.ALL_COLORS_ARRAY) {
            // The temp list is reused for each color. addAll below copies its elements, so
            // clearing it afterwards does not touch rows already added.
            termplanModelTemps.clear();
            for (TermPlan termPlan : termPlans) {
                if (termPlan.getColorStringValue().equals(color)) {
                    termplanModelTemps.add(new TermPlanModel(termPlan, false));
                }
            }

            // A color with no plans gets no header.
            if (termplanModelTemps.size() > 0) {
                // The header carries the group's first plan, which lets it read the group's color.
                // That plan therefore appears twice: once as the title and once as a data row.
                termPlanModels.add(new TermPlanModel(termplanModelTemps.get(0).getTermPlan(), true));
                termPlanModels.addAll(termplanModelTemps);
            }

        }

        return termPlanModels;
    }

    /**
     * This class used for handling of grouping of term plan / group by expressions
     */
    public class TermPlanModel {
        /**
         * For title rows, termPlan is null in session mode and the group's first plan in
         * color-grouped mode. Code reading a title must allow for both.
         */
        private boolean isTitle;
        private TermPlan termPlan;

        /**
         * whether or not the object is title or data
         *
         * @return boolean value
         */
        public boolean isTitle() {
            return isTitle;
        }

        /**
         * define the object is title or data
         *
         * @param isTitle define the object is title or data
         */
        public void setIsTitle(boolean isTitle) {
            this.isTitle = isTitle;
        }

        /**
         * get the termplan data
         *
         * @return termplan instance
         */
        public TermPlan getTermPlan() {
            return termPlan;
        }

        /**
         * set the termpplan data
         *
         * @param termPlan TermPlan instance
         */
        public void setTermPlan(TermPlan termPlan) {
            this.termPlan = termPlan;
        }


        /**
         * constructor for assigning data
         *
         * @param termPlan TermPlan instance
         * @param isTitle  whether or  not the object will display as title
         */
        public TermPlanModel(TermPlan termPlan, boolean isTitle) {
            this.isTitle = isTitle;
            this.termPlan = termPlan;
        }

    }
}
