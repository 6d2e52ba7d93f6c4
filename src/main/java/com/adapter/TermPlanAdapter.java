/*
 * Shows a list of term plans in which at most one plan can be checked, and fills an event form
 * from the chosen plan. Each bound row gets a click listener. The listener hides every check image
 * collected in onCreateViewHolder, then either deselects the row or checks it, copies the plan
 * name into the event name field and recomputes the end time. The chosen index is kept in a static
 * field, so every instance shares it and it outlives the adapter.
 */
package com.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevan.CalendarFragment;
import com.greendao.dbmodel.TermPlan;
import com.evneto.tahotshot.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TermPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final String TAG = "TermPlanAdapter";
    /**
     * These are the caller's Calendar objects, held by reference; setTimeEvent writes into
     * eventEndTime, so the caller sees the new end time without any callback.
     */
    Calendar eventStartTime;
    Calendar eventEndTime;
    private Activity activity;
    private List<TermPlan> listTermPlan;
    /**
     * Sentinel index meaning nothing is selected; it works only as long as no list reaches that
     * many rows.
     */
    public static int POSITION_UNKNOWN = 99999;
    public static int positionCheckedItem = POSITION_UNKNOWN;
    /**
     * Holds the check image of every holder created so far; a click hides them all before showing
     * one, so only one check stays visible on screen.
     */
    private List<ImageView> listImCheck = new ArrayList<>();
    TextView tvStartTime;
    TextView tvEndTime;
    EditText etEventName;
    TermPlan termPlan = null;
    public TermPlanAdapter(Activity activity, List<TermPlan> listTermPlan, TextView tvStartTime, TextView tvEndTime, EditText etEventName, Calendar eventStartTime , Calendar eventEndTime) {
        this.activity = activity;
        this.listTermPlan = listTermPlan;
        this.tvStartTime = tvStartTime;
        this.tvEndTime = tvEndTime;
        this.etEventName = etEventName;
        this.eventStartTime = eventStartTime;
        this.eventEndTime =eventEndTime;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        public TextView tvTitle;
        public View colorView;
        public ImageView imCheck;
        public ViewHolder(View v) {
            super(v);
            parentView = v;
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            colorView = v.findViewById(R.id.color_term_plan);
            imCheck = (ImageView) v.findViewById(R.id.im_check);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.term_plan_adapter, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // Recording the image here rather than in onBindViewHolder adds each holder once, even
        // when it is later rebound to other positions.
        listImCheck.add(vh.imCheck);
        return vh;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.i(TAG, "Position "+position);
        final TermPlan currentTermPlan = listTermPlan.get(position);
        final  String termPlanColor = currentTermPlan.getColorStringValue();
        // Rebinding restores the check from the static index, so a recycled holder does not keep
        // another row's check.
        if(position == positionCheckedItem){
            ((ViewHolder) holder).imCheck.setAlpha(1.0f);
            Log.i(TAG, "Position checked"+position);
        } else {
            ((ViewHolder) holder).imCheck.setAlpha(0.0f);
        }
        if(termPlanColor.length()>0){
            ((ViewHolder) holder).colorView.setBackgroundColor(TermPlan.COLOR_MAP.get(termPlanColor));
        } else {
            ((ViewHolder) holder).colorView.setBackgroundColor(Color.BLACK);
        }
        ((ViewHolder) holder).tvTitle.setText(currentTermPlan.getName()+", length: "+currentTermPlan.getLessons().size() +" weeks");
        ((ViewHolder) holder).parentView.setTag(position);
        ((ViewHolder) holder).parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imCheck  = (ImageView) v.findViewById(R.id.im_check);
                for(int i = 0; i<listImCheck.size(); i++){
                    listImCheck.get(i).setAlpha(0.0f);
                }
                // position is the value captured when this listener was bound; clicking the
                // already checked row clears the selection and leaves every check hidden.
                if(positionCheckedItem == position){
                    positionCheckedItem =  POSITION_UNKNOWN;
                } else {
                    imCheck.setAlpha(1.0f);
                    etEventName.setText(listTermPlan.get(position).getName());
                    positionCheckedItem = position;
                    // This call must come after the assignment above, because setTimeEvent reads
                    // the plan at positionCheckedItem.
                    setTimeEvent();
                }
                Log.i(TAG, "positionCheckedItem " +positionCheckedItem);
            }
        });
    }

    // End time is the start time plus the selected plan's length in minutes.
    private void setTimeEvent(){
        // Minutes past 59 are normalised by the lenient Calendar when the time is read. For
        // example, a start of 10:50 with a 30 minute plan sets MINUTE to 80, which formats as
        // 11:20. Only the hour and minute are copied from the start, so the date fields of
        // eventEndTime keep their values.
        eventEndTime.set(Calendar.HOUR_OF_DAY, eventStartTime.get(Calendar.HOUR_OF_DAY));
        int minute = eventStartTime.get(Calendar.MINUTE)+ listTermPlan.get(positionCheckedItem).getTimeLength();
        eventEndTime.set(Calendar.MINUTE, minute);
        tvStartTime.setText(CalendarFragment.TIME_FORMAT.format(eventStartTime.getTime()));
        tvEndTime.setText(CalendarFragment.TIME_FORMAT.format(eventEndTime.getTime()));
    }
    public int getItemCount() {
        return listTermPlan.size();
    }
}
