/*
 * Shows a list of WarmUpActivity records in a RecyclerView, one adapter_lesson row per record with
 * its name and two image buttons. The image button starts MultitouchImageViewActivity with the
 * record's image path under the "EXTRA_IMAGE_URI" extra. The video button passes the record's
 * video path to UIUtils.openVideoActivityForUri. The held Activity is the context for both
 * launches, and the list is read by position at bind time, so it has to stay in step with
 * getItemCount.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.greendao.dbmodel.WarmUpActivity;
import com.evneto.tahotshot.MultitouchImageViewActivity;
import com.evneto.tahotshot.R;
import com.utils.UIUtils;

import java.util.List;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.ViewHolder> {
    private final String TAG = "LessonAdapter";

    private Activity activity;
    private List<WarmUpActivity> warmUpActivities;

    public LessonAdapter(Activity activity, List<WarmUpActivity> warmUpActivities) {
        this.activity = activity;
        this.warmUpActivities = warmUpActivities;
    }

    /**
     * Returns 0 for even positions and 1 for odd ones, so row 5 gets 1. onCreateViewHolder ignores
     * the type and inflates the same layout either way, so the only effect is that RecyclerView
     * keeps even and odd rows in separate recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        return (position % 2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_lesson, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.i(TAG, "Position " + position);

        // A null entry returns before any view is touched, so a recycled holder keeps the name and
        // click listeners from its previous binding.
        WarmUpActivity warmUpActivity = warmUpActivities.get(position);
        if (warmUpActivity == null) {
            Log.e(TAG, "warmUpActivity is NULL");
            return;
        }

        holder.tvName.setText(warmUpActivity.getName());
        // The lambdas capture this position's warmUpActivity, and every bind replaces both
        // listeners, so a recycled holder opens the paths of its current row.
        holder.btImage.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MultitouchImageViewActivity.class);
            intent.putExtra("EXTRA_IMAGE_URI", warmUpActivity.getImagePath());
            activity.startActivity(intent);
        });
        holder.btVideo.setOnClickListener(v -> {
            UIUtils.openVideoActivityForUri(activity, warmUpActivity.getVideoPath());
        });
    }

    @Override
    public int getItemCount() {
        return warmUpActivities.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView btImage;
        public ImageView btVideo;

        public ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_lesson_name);
            btImage = (ImageView) v.findViewById(R.id.bt_lesson_image);
            btVideo = (ImageView) v.findViewById(R.id.bt_lesson_video);
        }
    }
}
