/*
 * Lists the term plans that TermPlan.filterByDraft(TermPlan.getAll(), true) returns. The
 * navigation bar title depends on AppSwitchUtils.isTAHotShot, and the title text changes in cardio
 * mode. Tapping a row opens the builder form with that plan, and "create new" opens it with null.
 * PlanAdapter reads the same termPlanDrafts list for its count and rows, and colours each plan
 * name through TermPlan.COLOR_MAP.
 */
package com.zalnevan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.greendao.dbmodel.TermPlan;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.UIUtils;

import java.util.List;

public class TermPlanBuilderFragment extends Fragment implements AdapterView.OnItemClickListener{
    private PlanAdapter planAdapter;
    private ListView planLv;
    /**
     * Backing data for both the click handler and PlanAdapter, loaded once per onCreateView.
     */
    private List<TermPlan> termPlanDrafts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_term_plan_builder, container, false);

        boolean testingMode = false;
        UIUtils.setupNavigationBar(view, AppSwitchUtils.isTAHotShot(getActivity())? getResources().getString(R.string.term_plan_builder): getResources().getString(R.string.session_builder), testingMode, false);
        if (testingMode) {
            view.findViewById(R.id.btn_save).setOnClickListener(v -> {
                ((MainActivity) getActivity()).showAutoFillTermPlanActivity();
            });
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (AppSwitchUtils.isCardio(getActivity())) {
            tvTitle.setText(getResources().getText(R.string.session_in_progress));
        }

        planLv = (ListView) view.findViewById(R.id.lv_plans);

        planLv.setOnItemClickListener(this);

        // Must be assigned before PlanAdapter is built, because its constructor hands this list to
        // ArrayAdapter.
        termPlanDrafts = TermPlan.filterByDraft(TermPlan.getAll(), true);
        planAdapter = new PlanAdapter(getActivity());
        planLv.setAdapter(planAdapter);

        view.findViewById(R.id.bt_create_new).setOnClickListener(v -> {
            ((MainActivity) getActivity()).showTermPlanBuilderFormFragment(null);
        });

        return view;
    }

    /**
     * ArrayAdapter's getItemId returns the position, so id indexes termPlanDrafts directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MainActivity) getActivity()).showTermPlanBuilderFormFragment(termPlanDrafts.get((int) id));
    }

    /**
     * An inner class, so it reads the fragment's termPlanDrafts for getCount and getView instead
     * of ArrayAdapter's own item lookup.
     */
    class PlanAdapter extends ArrayAdapter<TermPlan> {
        public PlanAdapter(Context context) {
            super(context, R.layout.item_term_plan_builder, termPlanDrafts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout view;

            // A new row is a RelativeLayout wrapper with the item layout inflated into it.
            // Recycled rows came from this same path, which is why the cast below holds.
            if (convertView == null) {
                view = new RelativeLayout(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflater.inflate(R.layout.item_term_plan_builder, view, true);
            } else {
                view = (RelativeLayout) convertView;
            }

            TermPlan currentTermplan = termPlanDrafts.get(position);

            TextView termPlanName = (TextView) view.findViewById(R.id.tv_term_plan_name);
            TextView termPlanLength = (TextView) view.findViewById(R.id.tv_term_plan_length);
            TextView termPlanLesson = (TextView) view.findViewById(R.id.tv_term_plan_lesson);

            termPlanName.setText(currentTermplan.getName());

            // COLOR_MAP is keyed by the stored color string. If no key matches, the null result
            // fails when unboxed for setTextColor, and the catch below recovers.
            try {
                Log.d("TermPlan", "color: " + currentTermplan.getColorStringValue());
                termPlanName.setTextColor(TermPlan.COLOR_MAP.get(currentTermplan.getColorStringValue()));
            } catch (Exception ex) {
                // Recovery step: a color is lowercased and persisted with update(), so the lookup
                // is retried once and later rows skip this path. A color still unknown, or none,
                // takes getColorIntValue's black.
                if (currentTermplan.getColor() != null) {
                    // Only plans that have a colour are rewritten. The lowercased value is saved
                    // to the database with update().
                    currentTermplan.setColor(currentTermplan.getColorStringValue().toLowerCase());
                    currentTermplan.update();
                }
                termPlanName.setTextColor(currentTermplan.getColorIntValue());
                ex.printStackTrace();
            }
            termPlanLength.setText("Length: " + Integer.toString(currentTermplan.getTimeLength()) + " minutes");
            // Shows the number of lessons attached to the plan, for example "Lessons: 3" for
            // three.
            termPlanLesson.setText("Lessons: " + Integer.toString(currentTermplan.getLessons().size()));

            return view;
        }

        @Override
        public int getCount() {
            return termPlanDrafts.size();
        }
    }
}
