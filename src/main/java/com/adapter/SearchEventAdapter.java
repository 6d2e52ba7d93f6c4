/*
 * Shows search results as one flat list that mixes date headers and event rows, chosen by each
 * EventModel's isTitle flag. The adapter neither groups nor sorts, so headers and their order come
 * from the list exactly as given. Header rows show the event date's start time in "MMM dd, yyyy"
 * form. Content rows show start and end times in CalendarFragment.TIME_FORMAT, the event name, and
 * a bar coloured from the term plan's colour. The view type picks both the layout and the holder
 * class, and onBindViewHolder casts using the same isTitle test, so the two must agree.
 */
package com.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnevan.CalendarFragment;
import com.zalnevan.SearchEventFragment;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.TermPlan;
import com.evneto.tahotshot.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class SearchEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_TITLE = 0;
    private final int TYPE_CONTENT = 1;
    private final String TAG = "TermPlanFullAdapter";

    private Activity activity;
    private List<SearchEventFragment.EventModel> eventModelList;

    /**
     * Built from a pattern alone, so it uses the default locale: an abbreviated month name, a
     * two-digit day and a four-digit year. One instance is shared by every bind.
     */
    private SimpleDateFormat dateFormat;

    public SearchEventAdapter(Activity activity, List<SearchEventFragment.EventModel> eventModelList) {
        this.activity = activity;
        this.eventModelList = eventModelList;
        this.dateFormat = new SimpleDateFormat("MMM dd, yyyy");
    }

    @Override
    public int getItemViewType(int position) {
        // Returns TYPE_TITLE (0) for title models and TYPE_CONTENT (1) for all others;
        // onCreateViewHolder uses this to pick the header or content layout.
        return eventModelList.get(position).isTitle() ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_item_title,
                    parent, false);
            vh = new ViewHolderTitle(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_item_content,
                    parent, false);
            vh = new ViewHolderContent(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchEventFragment.EventModel eventModel = eventModelList.get(position);
        EventDate eventDate = eventModel.getEventDate();
        // A title model still has to carry an EventDate, because the header text is derived from
        // its start time. A content model needs its event and that event's term plan, because the
        // name and the bar colour are read through them.
        if (eventModel.isTitle()) {
            ((ViewHolderTitle) holder).tvDate.setText(dateFormat.format(eventDate.getStartTime().getTime()));
        } else {
            ((ViewHolderContent) holder).tvStartTime.setText(CalendarFragment.TIME_FORMAT.format(eventDate
                    .getStartTime().getTime()));
            ((ViewHolderContent) holder).tvEndTime.setText(CalendarFragment.TIME_FORMAT.format(eventDate
                    .getEndTime().getTime()));
            ((ViewHolderContent) holder).tvEventName.setText(eventDate.getEvent().getName());
            ((ViewHolderContent) holder).line.setBackgroundColor(TermPlan.COLOR_MAP.get(eventDate
                    .getEvent().getTermPlan().getColorStringValue()));
        }
    }

    @Override
    public int getItemCount() {
        return eventModelList.size();
    }

    /**
     * Holds the header's date text view.
     */
    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        public TextView tvDate;

        public ViewHolderTitle(View v) {
            super(v);
            tvDate = (TextView) v.findViewById(R.id.tv_event_date);
        }
    }

    /**
     * Holds the colour bar and the three text views of an event row, looked up once per inflated
     * row.
     */
    public class ViewHolderContent extends RecyclerView.ViewHolder {
        public View line;
        public TextView tvStartTime;
        public TextView tvEndTime;
        public TextView tvEventName;

        public ViewHolderContent(View v) {
            super(v);
            line = v.findViewById(R.id.line);
            tvStartTime = (TextView) v.findViewById(R.id.tv_event_time_start);
            tvEndTime = (TextView) v.findViewById(R.id.tv_event_time_end);
            tvEventName = (TextView) v.findViewById(R.id.tv_event_name);
        }
    }
}
