/*
 * Lists term plans grouped under title rows, choosing between two row layouts from each model's
 * isTitle flag. In the AppSwitchUtils.isTAHotShot mode, title rows show the plan's colour and age
 * range; otherwise they show a fixed heading. Content rows show the plan name, plus an info line
 * in that mode only, and open TermPlanLessonsActivity with the plan id when tapped. Fonts and the
 * info line's visibility are set once in the holder constructors, so binding only sets text,
 * colour and the click listener.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnevan.TermPlanFragment;
import com.greendao.dbmodel.TermPlan;
import com.evneto.tahotshot.R;
import com.evneto.tahotshot.TermPlanLessonsActivity;
import com.utils.AppSwitchUtils;
import com.utils.Utilities;

import java.util.List;

public class TermPlanFullAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type ids are returned by getItemViewType and matched in onCreateViewHolder to
     * pick the layout and the holder class.
     */
    private final int TYPE_TITLE =0 , TYPE_CONTENT =1;
    private final String TAG = "TermPlanFullAdapter";
    private Activity activity;
    private List<TermPlanFragment.TermPlanModel> termPlanModels;
    public TermPlanFullAdapter(Activity activity, List<TermPlanFragment.TermPlanModel> termPlanModels){
        this.activity = activity;
        this.termPlanModels = termPlanModels;
   }
    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        public TextView tvAge;
        public ViewHolderTitle(View v) {
            super(v);
            tvAge = (TextView) v.findViewById(R.id.tv_age);
            // Setting the font in the constructor applies it once per holder instead of on every
            // bind.
            tvAge.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Medium));
        }
    }
    @Override
    public int getItemViewType(int position){
        // The type must agree with the holder created for it, because onBindViewHolder casts on
        // the same isTitle test.
        return termPlanModels.get(position).isTitle() ? TYPE_TITLE : TYPE_CONTENT;
    }
    public class TermPlanViewHolderContent extends RecyclerView.ViewHolder {
        public View view;
        public TextView tvName;
        public TextView tvInfo;
        public TermPlanViewHolderContent(View v) {
            super(v);
            view = v;
            tvName = (TextView) v.findViewById(R.id.tv_term_plan_name);
            tvInfo = (TextView) v.findViewById(R.id.tv_term_plan_info);
            tvName.setTypeface(Utilities.getFontFromAsset(activity,R.string.GothamRnd_Book));
            if(AppSwitchUtils.isTAHotShot(activity)){
                tvInfo.setTypeface(Utilities.getFontFromAsset(activity,R.string.GothamRnd_Book));
            } else {
                // Once hidden here, the info line stays gone for the holder's whole life, and
                // onBindViewHolder does not fill it outside that mode.
                tvInfo.setVisibility(View.GONE);
            }
        }
    }
    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        RecyclerView.ViewHolder vh;
        View v;
        if(viewType ==  TYPE_TITLE){
            v= LayoutInflater.from(parent.getContext()).inflate(R.layout.term_plan_item_title, parent, false);
            vh = new ViewHolderTitle(v);
        } else {
            v= LayoutInflater.from(parent.getContext()).inflate(R.layout.term_plan_item_content, parent, false);
            vh = new TermPlanViewHolderContent(v);

        }

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TermPlanFragment.TermPlanModel termPlanModel= termPlanModels.get(position);
        final TermPlan termPlan = termPlanModel.getTermPlan();
        // Title rows still read their TermPlan, because its colour string is the key into both
        // COLOR_MAP and AGE_RANGES in the first branch.
        if(termPlanModel.isTitle()){
            if(AppSwitchUtils.isTAHotShot(activity)){
                // Builds the heading from the colour name in upper case, a space, and the age
                // range string resource looked up with the same colour key.
                String age = termPlan.getColorStringValue().toUpperCase() +" "+ activity.getResources().getString(TermPlan.AGE_RANGES.get(termPlan.getColorStringValue()));
                ((ViewHolderTitle)holder).tvAge.setText(age);
                ((ViewHolderTitle)holder).tvAge.setTextColor(TermPlan.COLOR_MAP.get(termPlan.getColorStringValue()));

            } else {
                ((ViewHolderTitle)holder).tvAge.setText("Sessions");
                ((ViewHolderTitle)holder).tvAge.setTextColor(Color.BLACK);
            }
        } else {
            TermPlanViewHolderContent viewHolderContent = ((TermPlanViewHolderContent)holder);
            // replace changes every occurrence, so a name such as Session 3 is shown as Session
            // Plan 3.
            viewHolderContent.tvName.setText(termPlan.getName().replace("Session", "Session Plan"));
            // The listener is set again on every bind so that a recycled row opens the plan it now
            // shows; termPlan is final so the lambda can capture it.
            viewHolderContent.view.setOnClickListener(view -> {
                Intent intent = new Intent(activity, TermPlanLessonsActivity.class);
                intent.putExtra("TERM_PLAN_ID", termPlan.getId());
                activity.startActivity(intent);
            });
            if(AppSwitchUtils.isTAHotShot(activity)){
                ((TermPlanViewHolderContent)holder).tvInfo.setText("Lessons: "+termPlan.getLessons().size() + " weeks / Color: " +termPlan.getColorStringValue());
                ((TermPlanViewHolderContent)holder).tvInfo.setTextColor(TermPlan.COLOR_MAP.get(termPlan.getColorStringValue()));
            }

        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Title rows and content rows are counted alike, since both are entries in the one model
        // list.
        return termPlanModels.size();
    }
}
