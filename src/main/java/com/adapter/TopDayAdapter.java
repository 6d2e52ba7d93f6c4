/*
 * Shows a strip of weeks, one row of seven day cells per item, built from a flat calendarList in
 * which week p starts at index p*7. Each bind tags its cells with the week position, the day index
 * and the Calendar the cell stands for, and records the row's date TextViews in hashMapDays. A tap
 * reads those tags, restyles the week through setSelectedWeek and moves CalendarFragment to the
 * matching flat day index. setSelectedWeek also copies the chosen day's Calendar into the fragment
 * and writes it to tvToday.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.CalendarFragment;
import com.evneto.tahotshot.R;
import com.utils.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TopDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "TopDayAdapter";
    /**
     * A resource id is reused as the view tag key for the week position, because setTag(int,
     * Object) requires an id from resources.
     */
    private final int KEY_POSITION = R.string.day;
    /**
     * Day names in cell order, Sunday first, so the first and last cells are the weekend cells.
     */
    private final int[] idDays = {R.string.sunday, R.string.monday, R.string.tuesday,R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
    /**
     * Holds the date TextViews of each bound week, keyed by week position; an entry is replaced
     * whenever that position is bound again.
     */
    private HashMap<Integer, List<TextView>> hashMapDays = new HashMap<>();
    Context context;
    private List<Calendar> calendarList;
    CalendarFragment calendarFragment;
    View.OnClickListener clickListenerOnDay;
    private TextView tvToday;
    /**
     * Index 0 to 6 of the selected day within a week; the cell at this index is highlighted in
     * every bound week.
     */
    private int currentDayInWeek;
    public TopDayAdapter(Context context, TextView tvToday, List<Calendar> calendarList, CalendarFragment calendarFragment, int dayInWeek) {
        this.tvToday = tvToday;
        this.context = context;
        this.calendarList = calendarList;
        this.calendarFragment = calendarFragment;
        currentDayInWeek = dayInWeek;
        clickListenerOnDay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(KEY_POSITION);
                currentDayInWeek = ((int) v.getTag());
                setSelectedWeek(position);
                // Converts back to the flat day index: for example, week 2, day 3 gives 2*7+3 =
                // 17.
                calendarFragment.moveToDay(position*7+currentDayInWeek);
            }
        };

    }

    public int getCurrentDayInWeek() {
        return currentDayInWeek;
    }

    public void setCurrentDayInWeek(int currentDayInWeek) {
        this.currentDayInWeek = currentDayInWeek;
    }

    public void setSelectedWeek(int positionWeek){
        Log.i(TAG, "Postion Week " + positionWeek);
        Log.i(TAG, "currentDayInWeek " + currentDayInWeek);
        List<TextView> listDay = hashMapDays.get(positionWeek);
        // Weeks that were never bound have no entry, and out of range positions are skipped, so
        // the call does nothing for them.
        if(listDay!=null && positionWeek >=0 && positionWeek< getItemCount()){
            // The week is reset first so that only the cell chosen below keeps a circle.
            for (int i = 0; i < (listDay.size()); i++) {
                TextView dayInMonth = listDay.get(i);
                dayInMonth.setBackgroundResource(0);
                if ((i == 0 || i == listDay.size()-1)) {
                    dayInMonth.setTextColor(context.getResources().getColor(R.color.weekend));
                } else {
                    dayInMonth.setTextColor(Color.BLACK);
                }
            }

            TextView tvSelectedDay = listDay.get(currentDayInWeek);
            Calendar currentCalendar = (Calendar) tvSelectedDay.getTag(R.string.calendar);
            // A clone is stored so that later changes to the fragment's calendar do not alter the
            // Calendar kept in the cell's tag.
            calendarFragment.currentCalendar = (Calendar) currentCalendar.clone();
            tvToday.setText(CalendarFragment.TODAY_FORMAT.format(currentCalendar.getTime()));
            if (Utilities.compareWithCurrentCalendar(currentCalendar))  {
                tvSelectedDay.setTextColor(Color.WHITE);
                tvSelectedDay.setBackgroundResource(R.drawable.circle_selected_date_today);
            } else {
                tvSelectedDay.setTextColor(Color.WHITE);
                tvSelectedDay.setBackgroundResource(R.drawable.circle_selected_date);
            }
        }
    }
    public class TopDayViewHolder extends RecyclerView.ViewHolder {
        public TopDayViewHolder(View itemView) {
            super(itemView);
            LinearLayout view = (LinearLayout) itemView;
            for (int i = 0; i < view.getChildCount(); i++) {
                LinearLayout itemLayout = (LinearLayout) view.getChildAt(i);
                // Each child layout holds the day name at index 0 and the date at index 1;
                // indexing into idDays limits a row to seven children.
                TextView day = (TextView) itemLayout.getChildAt(0);
                day.setTypeface(Utilities.getFontFromAsset(context, R.string.GothamRnd_Medium));
                day.setText(context.getResources().getString(idDays[i]));
                day.setOnClickListener(clickListenerOnDay);
                TextView dayInMonth = (TextView) itemLayout.getChildAt(1);
                dayInMonth.setOnClickListener(clickListenerOnDay);
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "create View Holder");
        LinearLayout view = (LinearLayout) LayoutInflater
                .from(context)
                .inflate(R.layout.day_view_top_adapter, parent, false);
        TopDayViewHolder viewHolder = new TopDayViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LinearLayout view = (LinearLayout) holder.itemView;
        Log.i(TAG, "Position = " + position+"currentDayInWeek "+currentDayInWeek);
        List<TextView> listDay = new ArrayList<>();
        // This is the first Calendar of the week; the other six days are derived from it rather
        // than read from the list.
        Calendar cal = calendarList.get(position*7);
        Log.i(TAG, "currentMonth = " + cal.get(Calendar.MONTH));
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, " currentDate = " + cal.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < view.getChildCount(); i++) {
            LinearLayout itemLayout = (LinearLayout) view.getChildAt(i);
            TextView day = (TextView) itemLayout.getChildAt(0);
            // Default tag holds the day index in the week, KEY_POSITION holds the week position.
            day.setTag(i);
            day.setTag(KEY_POSITION,  position);
            TextView dayInMonth = (TextView) itemLayout.getChildAt(1);
            dayInMonth.setTag(i);
            dayInMonth.setTag(KEY_POSITION,  position);
            Calendar calendarSave = Calendar.getInstance();
            // A day of month past the month's end rolls over when read. For example, with startDay
            // 30 in a 31 day month, i = 3 sets day 33, which reads as the 2nd of the next month.
            // calendarSave otherwise keeps the current time of day from getInstance.
            calendarSave.set(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH), startDay + i);
            // The selected index gets a circle in every bound week, and today's date uses the
            // today drawable instead.
            if(i ==  currentDayInWeek){
                if (Utilities.compareWithCurrentCalendar(calendarSave)){
                    dayInMonth.setTextColor(Color.WHITE);
                    dayInMonth.setBackgroundResource(R.drawable.circle_selected_date_today);

                } else {
                    dayInMonth.setTextColor(Color.WHITE);
                    dayInMonth.setBackgroundResource(R.drawable.circle_selected_date);

                }

            } else if (!Utilities.compareWithCurrentCalendar(calendarSave) || currentDayInWeek != getItemCount())  {
                if ((i == 0 || i == view.getChildCount()-1)) {
                    dayInMonth.setTextColor(context.getResources().getColor(R.color.weekend));
                } else {
                    dayInMonth.setTextColor(Color.BLACK);
                }
                dayInMonth.setBackgroundResource(0);
            } else {
                currentDayInWeek = i;
                dayInMonth.setTextColor(Color.WHITE);
                dayInMonth.setBackgroundResource(R.drawable.circle_selected_date_today);
            }

            // Both cells carry the Calendar; setSelectedWeek reads it back from the date cell.
            dayInMonth.setTag(R.string.calendar, calendarSave);
            day.setTag(R.string.calendar, calendarSave);
            dayInMonth.setText(Integer.toString(calendarSave
                    .get(Calendar.DAY_OF_MONTH)));
            listDay.add(dayInMonth);
        }
        hashMapDays.put(position, listDay);
    }


    @Override
    public int getItemCount() {

        // Integer division drops any partial week: a list of 30 days gives 4 items.
        return calendarList.size() / 7;
    }
}
