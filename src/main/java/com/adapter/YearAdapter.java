/*
 * Feeds a RecyclerView with a scrolling year calendar of 650 items: blocks of 13 positions, each a
 * year title followed by twelve month cells, starting with the year before the current one.
 * getItemViewType chooses title or month from position % 13, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder works out the year and month from the position. It then
 * picks a prebuilt month drawable by month length and the weekday of day 1. Cell sizes come from
 * the screen width measured in the constructor, a circle marks today's cell in the current month,
 * and tapping a month hands its first-day Calendar to the fragment and switches it to month view.
 */
package com.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevan.CalendarFragment;
import com.evneto.tahotshot.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class YearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "YearAdapter";

    public static final int CURRENT_YEAR = 1;
    /**
     * 50 years times 13 items (one title plus twelve months) gives 650 positions, which
     * getItemCount reports.
     */
    public static final int TOTAL_YEAR = 50 * 13;
    private int widthImage;
    private Activity activity;
    private CalendarFragment calendarFragment;
    /**
     * Side of one day cell inside a month image, used to size and place the today circle.
     */
    private int widthInDay = 0;
    /**
     * These parts of today's date are read once when the adapter is built, so an adapter kept past
     * midnight still marks the earlier day.
     */
    private final int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private final int todayDayInWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    private final int todayMonth = Calendar.getInstance().get(Calendar.MONTH);
    private final int todayYear = Calendar.getInstance().get(Calendar.YEAR);

    public YearAdapter(Activity activity, CalendarFragment calendarFragment, int numberOfMonthsInRow) {
        this.activity = activity;
        this.calendarFragment = calendarFragment;

        int widthLine = activity.getWindowManager().getDefaultDisplay().getWidth();
        activity.getWindowManager().getDefaultDisplay().getHeight();
        // Each month image is a square one row-share of the screen wide minus 5% of the full
        // width; for example, 1080 px and 3 per row gives 360 - 54 = 306, and widthInDay becomes
        // 306 / 7 = 43. numberOfMonthsInRow must not be zero, or the integer division throws
        // ArithmeticException.
        widthImage = widthLine / numberOfMonthsInRow - (int) (widthLine * 0.05);
        widthInDay = widthImage / 7;
        Log.i(TAG, "widthImage  " + widthImage);
        Log.i(TAG, "widthInDay " + widthInDay);
    }

    /**
     * Positions 0, 13, 26 and so on are year titles (type 0); every other position is a month cell
     * (type 1).
     */
    public int getItemViewType(int position) {
        return position % 13 == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // create a new view

        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.year_view_title, parent, false);

            vh = new TitleViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_year_content, parent, false);

            vh = new ContentViewHolder(v);

        }

        return vh;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * Seven backgrounds per month length, indexed by the weekday of day 1 with Sunday at 0, so
     * each array must keep exactly seven entries in that order.
     */
    private final int[] ID_MONTH_28 = {
            R.drawable.month_28_1,
            R.drawable.month_28_2,
            R.drawable.month_28_3,
            R.drawable.month_28_4,
            R.drawable.month_28_5,
            R.drawable.month_28_6,
            R.drawable.month_28_7,
    };

    private final int[] ID_MONTH_29 = {
            R.drawable.month_29_1,
            R.drawable.month_29_2,
            R.drawable.month_29_3,
            R.drawable.month_29_4,
            R.drawable.month_29_5,
            R.drawable.month_29_6,
            R.drawable.month_29_7,
    };

    private final int[] ID_MONTH_30 = {
            R.drawable.month_30_1,
            R.drawable.month_30_2,
            R.drawable.month_30_3,
            R.drawable.month_30_4,
            R.drawable.month_30_5,
            R.drawable.month_30_6,
            R.drawable.month_30_7,
    };

    private final int[] ID_MONTH_31 = {
            R.drawable.month_31_1,
            R.drawable.month_31_2,
            R.drawable.month_31_3,
            R.drawable.month_31_4,
            R.drawable.month_31_5,
            R.drawable.month_31_6,
            R.drawable.month_31_7,
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // replace the contents of the view with the year title or the month image
        System.out.println("Position " + position);
        // A fresh Calendar starts at now, so every year below is counted from the current year.
        SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
        Calendar cal = Calendar.getInstance();

        if (holder instanceof TitleViewHolder) {
            int currentYear = position / 13;
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1 + currentYear);
            titleViewHolder.tvTitle.setText("Year " + sdf_year.format(cal.getTime()));

        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Same year rule as the title, so a month cell belongs to the title at the start of
            // its block.
            int currentYear = cal.get(Calendar.YEAR) - 1 + position / 13;
            Log.i(TAG, " currentYear " + currentYear);
            // Subtracting 1 skips the title slot: positions 13k+1 to 13k+12 map to months 0
            // (January) to 11 (December).
            int monthInYear = (position - 1) % 13;
            Log.i(TAG, " monthInYear " + monthInYear);
            cal.set(Calendar.YEAR, currentYear);
            cal.set(Calendar.MONTH, monthInYear);
            // Day 1 is set so the weekday below is that of the month's first day and the tag
            // points at the start of the month.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // A copy is stored on the image so the click listener can read this month later,
            // unaffected by reuse of cal.
            contentViewHolder.imMonth.setTag(cal.clone());
            // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so this gives an index 0 to 6 into the
            // drawable arrays; a month starting Wednesday gives 3.
            int firstDateOfMonth = cal.get(Calendar.DAY_OF_WEEK) - 1;
            int maxDayInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            switch (monthInYear) {
                case 0:
                    contentViewHolder.tvMonth.setText("JAN");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_31[firstDateOfMonth]);
                    break;
                case 1:
                    contentViewHolder.tvMonth.setText("FEB");
                    // February is the only month whose length changes, so the actual maximum picks
                    // the 28- or 29-day images.
                    if (maxDayInMonth == 28) {
                        contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_28[firstDateOfMonth]);
                    } else {
                        contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_29[firstDateOfMonth]);
                    }
                    break;
                case 2:
                    contentViewHolder.tvMonth.setText("MAR");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_31[firstDateOfMonth]);
                    break;
                case 3:
                    contentViewHolder.tvMonth.setText("APR");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_30[firstDateOfMonth]);
                    break;
                case 4:
                    contentViewHolder.tvMonth.setText("MAY");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_31[firstDateOfMonth]);
                    break;
                case 5:
                    contentViewHolder.tvMonth.setText("JUN");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_30[firstDateOfMonth]);
                    break;
                case 6:
                    contentViewHolder.tvMonth.setText("JUL");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_31[firstDateOfMonth]);
                    break;
                case 7:
                    contentViewHolder.tvMonth.setText("AUG");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_31[firstDateOfMonth]);
                    break;
                case 8:
                    contentViewHolder.tvMonth.setText("SEP");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_30[firstDateOfMonth]);
                    break;
                case 9:
                    contentViewHolder.tvMonth.setText("OCT");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_31[firstDateOfMonth]);
                    break;
                case 10:
                    contentViewHolder.tvMonth.setText("NOV");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_30[firstDateOfMonth]);
                    break;
                case 11:
                    contentViewHolder.tvMonth.setText("DEC");
                    contentViewHolder.imMonth.setBackgroundResource(ID_MONTH_31[firstDateOfMonth]);
                    break;
            }
            // The circle is shown only in the cell for today's month and year; every other cell
            // hides it, so recycled holders never keep a stale circle.
            if (monthInYear == todayMonth && currentYear == todayYear) {
                contentViewHolder.circleSelectedDate.setVisibility(View.VISIBLE);
            } else {
                contentViewHolder.circleSelectedDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    // return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        // Fixed size: the list always spans 50 years from last year, whatever the date.
        return TOTAL_YEAR;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public TitleViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tv_title_year);
        }
    }

    // ==================== content view holder

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonth;
        ImageView imMonth;
        View circleSelectedDate;

        /**
         * As an inner class, the holder reads widthImage, widthInDay and calendarFragment from the
         * adapter, so the adapter constructor must have set them first.
         */
        public ContentViewHolder(View v) {
            super(v);
            tvMonth = (TextView) v.findViewById(R.id.tv_month_in_year);
            imMonth = (ImageView) v.findViewById(R.id.im_month_in_year);
            circleSelectedDate = v.findViewById(R.id.circle_today);

            // The month image layout must use RelativeLayout params, or this cast fails; the image
            // is forced square at widthImage.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imMonth.getLayoutParams();
            layoutParams.width = widthImage;
            layoutParams.height = widthImage;
            imMonth.requestLayout();
            imMonth.setOnClickListener(view -> {
                Log.i(TAG, "getTag = " + view.getTag());
                // The tag is cloned again so the fragment owns its own Calendar; currentCalendar
                // is assigned before initMonthView runs, and the month button is then focused.
                calendarFragment.currentCalendar = (Calendar) ((Calendar) view.getTag()).clone();
                calendarFragment.initMonthView();
                calendarFragment.setFocusForButton(R.id.bt_month);
            });

            // Calendar for day 1 of the current month, since the circle is only ever visible on
            // today's month.
            Calendar firstDayInMonthCalendar = Calendar.getInstance();
            firstDayInMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // weekday of the first day of the current month, 0 = Sunday
            int firstDayOfWeek = firstDayInMonthCalendar.get(Calendar.DAY_OF_WEEK) - 1;

            Log.i(TAG, "firstDayOfWeek " + firstDayOfWeek);

            // Column of today, 0 = Sunday.
            int positionX = todayDayInWeek - 1;
            // Row of today with the first day row at 1: a month starting Wednesday (offset 3) puts
            // the 10th at (10 + 3 - 1) / 7 + 1 = 2, with positionX 5 for Friday.
            int positionY = (todayDay + firstDayOfWeek - 1) / 7 + 1;

            Log.i(TAG, "PositionX " + positionX);
            Log.i(TAG, "PositionY " + positionY);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) circleSelectedDate.getLayoutParams();
            lp.width = widthInDay;
            lp.height = widthInDay;
            circleSelectedDate.requestLayout();
            // Pixel offset is cell index times cell size, so the circle lines up only when the
            // drawable's grid uses widthInDay cells.
            circleSelectedDate.setX(widthInDay * positionX);
            circleSelectedDate.setY(widthInDay * positionY);
        }
    }
}
