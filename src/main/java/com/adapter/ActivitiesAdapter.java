/*
 * Shows warm-up activities as a sectioned grid in a RecyclerView. Each entry of listData is a map
 * whose first key names a section (an age group when isHotShot is true, otherwise an activity
 * type), and whose list fills the cells under that section's title row. listPositionTitle holds
 * the adapter positions of the title rows: getItemViewType uses it to pick the holder type, and
 * onBindViewHolder uses it to turn a position into a section and an index within that section.
 * Tapping a cell selects or opens the activity, a long press puts the shared ActivitiesFragment
 * into delete mode, and after a confirmed delete the fragment rebuilds the list.
 */
package com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevan.ActivitiesFragment;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.model.UIUtilities;
import com.evneto.tahotshot.ActivityListActivity;
import com.evneto.tahotshot.R;
import com.evneto.tahotshot.ViewLessonDetailsActivity;
import com.utils.AppSwitchUtils;
import com.utils.Utilities;
import com.view.HeaderFooterGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "ActivitiesAdapter";
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private final int TYPE_TITLE = 0x00;
    private final int TYPE_IMAGE = 0x01;
    private Activity activity;
    private List<Map<String, List<WarmUpActivity>>> listData;
    private List<Integer> listPositionTitle;
    /**
     * Backgrounds for user-made activities, kept in the same order as TermPlan.ALL_COLORS_ARRAY
     * because the bind indexes this array by that list's index of the activity's color.
     */
    private int[] idImages = new int[]{R.drawable.blue_cell, R.drawable.red_cell, R.drawable.orange_cell,
            R.drawable.green_cell};
    /**
     * Backgrounds for default activities, in the same color order as idImages.
     */
    private int[] idImagesDefault = new int[]{R.drawable.blue_cell_ta, R.drawable.red_cell_ta, R.drawable.orange_cell_ta,
            R.drawable.green_cell_ta};
    /**
     * Backgrounds used when isHotShot is false, indexed by the activity type's position in
     * WarmUpActivity.ALL_CARDIO_ACTIVITY_TYPE.
     */
    private int[] idImagesCardio = new int[]{R.drawable.warmup_cell, R.drawable.playbased_cell, R.drawable.drillbased_cell};
    /**
     * Width of one grid column in pixels, set in the constructor and used to size every
     * ImageHolder's views.
     */
    private int columnWidth = 0;
    private Typeface textFont;
    private boolean isHotShot = true;
    /**
     * Holds the isDeleteMode flag that the long press sets and the bind reads, plus the refresh
     * methods called after a delete.
     */
    private ActivitiesFragment activitiesFragment;

    /**
     * One grid cell; the activity field keeps the WarmUpActivity last bound to it.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView tvInfo;
        public WarmUpActivity activity;
        public ImageButton btDelete;

        /**
         * Reads columnWidth and textFont from the outer adapter, which the constructor sets before
         * any holder can be created.
         */
        public ImageHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_activities);
            tvInfo = (TextView) v.findViewById(R.id.tv_activites_info);
            btDelete = (ImageButton) v.findViewById(R.id.btn_delete);
            tvInfo.setTypeface(textFont);

            // With columnWidth 360: the image is 360 tall, the text sits 120 down and is 270 wide,
            // and the delete button is 90 by 90.
            RelativeLayout.LayoutParams layoutParamsImage = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParamsImage.height = columnWidth;
            imageView.setLayoutParams(layoutParamsImage);

            RelativeLayout.LayoutParams layoutParamsText = (RelativeLayout.LayoutParams) tvInfo.getLayoutParams();
            layoutParamsText.topMargin = columnWidth / 3;
            layoutParamsText.width = (columnWidth / 4) * 3;
            tvInfo.setLayoutParams(layoutParamsText);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btDelete.getLayoutParams();
            layoutParams.width = columnWidth / 4;
            layoutParams.height = columnWidth / 4;
            btDelete.setLayoutParams(layoutParams);
            // Starts hidden; onBindViewHolder decides on each bind whether to show it.
            btDelete.setVisibility(View.GONE);
        }

    }

    /**
     * Section header row showing the section name and a colored line in the section's color.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        public TextView tvAge;
        public HeaderFooterGridView gridView;
        public View lineColor;

        public TitleHolder(View v) {
            super(v);
            tvAge = (TextView) v.findViewById(R.id.tv_age);
            tvAge.setTypeface(textFont);
            gridView = (HeaderFooterGridView) v.findViewById(R.id.grid_view_activites);
            lineColor = v.findViewById(R.id.view_line_color);
        }

    }

    /**
     * Keeps listData and listPositionTitle by reference, so the two must stay consistent: each
     * section takes one title position followed by one position per activity.
     */
    public ActivitiesAdapter(Activity context, List<Map<String, List<WarmUpActivity>>> listData,
                             List<Integer> listPositionTitle,ActivitiesFragment activitiesFragment) {
        this.activity = context;
        this.listData = listData;
        this.listPositionTitle = listPositionTitle;
        // Screen width split evenly over the columns, e.g. 1080 px across 3 columns gives 360.
        columnWidth = Utilities.getScreenSize(context).x / Utilities.getColumnNumber(context);
        textFont = Utilities.getFontFromAsset(context, R.string.GothamRnd_Medium);
        this.isHotShot = AppSwitchUtils.isTAHotShot(activity);
        this.activitiesFragment=activitiesFragment;
    }

    @Override
    public int getItemViewType(int position) {
        return listPositionTitle.contains(position) ? TYPE_TITLE : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        // Each section adds one title row plus its activities, e.g. sections of 3 and 2 activities
        // give 7 rows, with titles at 0 and 4.
        int itemCount = 0;
        for (int i = 0; i < listData.size(); i++) {
            // Only the first key of each map is read, so each map is expected to hold a single
            // section.
            String key = new ArrayList<String>(listData.get(i).keySet()).get(0);
            List<WarmUpActivity> activities = listData.get(i).get(key);
            itemCount += activities.size() + 1;
        }
        Log.i(TAG, "item Count " + itemCount);
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_title_activity, parent, false);
            vh = new TitleHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_image_activities, parent, false);
            vh = new ImageHolder(v);
        }
        return vh;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Maps the position to a section and an index by scanning the ascending title positions.
        // With titles [0, 4, 7], position 5 stops at i = 2 (5 < 7), giving section 1 and index 5 -
        // 4 - 1 = 0. Position 8 passes every title and takes the last-title branch, giving section
        // 2 and index 0.
        int positionCurrentListWarmUpActivity = 0;
        int positionCurrentWarmUpActivity = 0;

        for (int i = 0; i < this.listPositionTitle.size(); i++) {
            // Position 0 is the first title, so the defaults of section 0 and index 0 stand.
            if (position == 0) {
                break;
            } else {
                if (position < this.listPositionTitle.get(i)) {
                    positionCurrentListWarmUpActivity = i - 1;
                    positionCurrentWarmUpActivity = position - this.listPositionTitle.get(i - 1) - 1;
                    break;
                } else if (i == this.listPositionTitle.size() - 1) {
                    positionCurrentListWarmUpActivity = i;
                    positionCurrentWarmUpActivity = position - this.listPositionTitle.get(i) - 1;
                }
            }
        }

        // A title row gets its section key here too; for title position 4 above, the scan stops at
        // 4 < 7 and picks section 1.
        String key = new ArrayList<String>(this.listData.get(positionCurrentListWarmUpActivity)
                .keySet()).get(0);
        if (this.listPositionTitle.contains(position)) {
            final TitleHolder titleHolder = (TitleHolder) holder;
            // The color is unboxed from the map, so every section key needs an entry in
            // TermPlan.COLOR_MAP.
            int idColor = TermPlan.COLOR_MAP.get(key);
            if (isHotShot) {
                String age = key + " " + activity.getResources().getString(TermPlan.AGE_RANGES.get(key));
                titleHolder.tvAge.setText(age.toUpperCase());
                titleHolder.tvAge.setTextColor(idColor);
                titleHolder.lineColor.setBackgroundColor(idColor);
            } else {
                String activityType = key;
                titleHolder.tvAge.setText(activityType);
                titleHolder.tvAge.setTextColor(idColor);
                // Replaces the font set in TitleHolder with the default typeface in normal style.
                titleHolder.tvAge.setTypeface(null, Typeface.NORMAL);
                titleHolder.lineColor.setBackgroundColor(idColor);
            }
        } else {
            final ImageHolder imageHolder = (ImageHolder) holder;
            List<WarmUpActivity> activities = this.listData.get(positionCurrentListWarmUpActivity)
                    .get(key);
            // Binds nothing if the computed index falls past the section's list.
            if (positionCurrentWarmUpActivity <= activities.size() - 1) {
                final WarmUpActivity currentActivity = activities.get(positionCurrentWarmUpActivity);
                imageHolder.activity = currentActivity;
                String textName = currentActivity.getName();
                // Before the first layout the width is 0, so the text is set without being sized
                // to the cell.
                if (imageHolder.tvInfo.getWidth() > 0) {
                    UIUtilities.calculateFromText(textName, imageHolder.tvInfo,
                            imageHolder.tvInfo.getWidth() - imageHolder.tvInfo.getPaddingLeft()
                                    - imageHolder.tvInfo.getPaddingRight());
                }
                imageHolder.tvInfo.setText(textName);
                imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageHolder.imageView.clearAnimation();
                        // Inside ActivityListActivity a tap picks the activity; anywhere else it
                        // opens the details screen with the activity id.
                        if (activity instanceof ActivityListActivity) {
                            ((ActivityListActivity) activity).selectActivity(currentActivity.getId());
                        } else {
                            Intent intent = new Intent(activity, ViewLessonDetailsActivity.class);
                            intent.putExtra("WARM_UP_ACTIVITY_ID", currentActivity.getId());
                            activity.startActivity(intent);
                        }
                    }
                });

                imageHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only the first long press changes state; rebinding every row then shows
                        // the delete button on each non-default cell. Returning true consumes the
                        // press so the click listener does not also run.
                        if(!activitiesFragment.isDeleteMode){
                            activitiesFragment.isDeleteMode=true;
                            activitiesFragment.updateBtnDoneVisible();
                            ActivitiesAdapter.this.notifyDataSetChanged();
                        }
                        return true;
                    }
                });


                // The position is stored on the button so the dialog reads it from the tag at
                // click time.
                imageHolder.btDelete.setTag(R.string.pos, position);
                imageHolder.btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) v.getTag(R.string.pos);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // The dialog cannot be dismissed by back or an outside tap, so it closes
                        // only through Yes or No.
                        builder.setCancelable(false);
                        builder.setMessage(R.string.message_delete_activity);
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Do nothing
                            }
                        });
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After the record is deleted, the fragment filters again by its
                                // current type with this position, using the method that matches
                                // the app mode.
                                currentActivity.delete();
                                if(isHotShot){
                                    activitiesFragment.filterBy(activitiesFragment.currentActivityType,position,false);
                                }else{
                                    activitiesFragment.filterByActivityType(activitiesFragment.currentActivityType, position);
                                }
                            }
                        });
                        builder.create().show();
                    }
                });

                // Background choice follows the mode. Hot shot cells pick by color and default
                // flag, others by activity type.
                if (isHotShot) {
                    if (currentActivity.getIsDefault()) {
                        imageHolder.imageView.setBackgroundResource(this.idImagesDefault[TermPlan.ALL_COLORS_ARRAY
                                .indexOf(currentActivity.getColor())]);
                    } else {
                        imageHolder.imageView.setBackgroundResource(this.idImages[TermPlan.ALL_COLORS_ARRAY
                                .indexOf(currentActivity.getColor())]);
                    }
                } else {
                    imageHolder.imageView.setBackgroundResource(this.idImagesCardio[WarmUpActivity.ALL_CARDIO_ACTIVITY_TYPE
                            .indexOf(currentActivity.getActivityType())]);
                }

                // Holders are recycled, so the button is hidden and any running animation cleared
                // before this activity's state decides visibility.
                imageHolder.btDelete.setVisibility(View.GONE);
                imageHolder.itemView.clearAnimation();
                // Default activities never show a delete button, even in delete mode.
                if(activitiesFragment.isDeleteMode&&!currentActivity.getIsDefault())
                    imageHolder.btDelete.setVisibility(View.VISIBLE);

            }
        }
    }

}
