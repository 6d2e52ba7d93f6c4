/*
 * Shows a calendar in day, month and year modes, plus a week mode built only on tablets, and
 * switches between them by making one container visible and marking its button as pressed. Each
 * mode keeps a growing list of Calendar dates behind a pager. When the user pages near either end,
 * a chunk of days, weeks or months is added, and any stored index into that list is shifted so it
 * still points at the same date. The pagers' selection listeners write a clone of the chosen date
 * into currentCalendar, which the header text and the Today button read. In day mode a week strip
 * and a day pager drive each other through their listeners, and the selected mode is a button id
 * kept in a static field that onResume reapplies.
 */
package com.zalnevan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.HourAdapter;
import com.adapter.MonthAdapter;
import com.adapter.TopDayAdapter;
import com.adapter.WeekAdapter;
import com.adapter.YearAdapter;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.CustomScrollView;
import com.utils.UIUtils;
import com.utils.Utilities;
import com.view.EventDetailView;
import com.view.MoveEventView;
import com.view.RecyclerViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarFragment extends Fragment implements View.OnClickListener {
	/**
	 * Shared by all instances and null until onCreateView has run once.
	 */
	public static SimpleDateFormat TODAY_FORMAT;
	public static SimpleDateFormat TODAY_YEAR_FORMAT;
	public static SimpleDateFormat DATE_FORMAT;
	public static SimpleDateFormat TIME_FORMAT;
	private TextView tvToday;
	private TextView btToday;
	private TextView btDay;
	private TextView btWeek;
	private TextView btMonth;
	private TextView btYear;
	private ImageButton searchBtn;
	private ImageButton plusBtn;
	public static final String STATE_CURRENT_TYPE_DATE = "STATE_CURRENT_TYPE_DATE";
	public static final String EVENT_DATE_ID = "event_date_id";
	private final String CURRENT_TYPE_DATE = "type_date";
	/**
	 * Id of the chosen mode button (bt_day, bt_week, bt_month or bt_year), or 0 before any mode is
	 * chosen, which onResume treats as day mode. Being static, it is shared by every instance of
	 * the fragment.
	 */
	private static int currentDateType = 0;
    private static final int TYPE_DAY = R.id.bt_day;
    private static final int TYPE_WEEK = R.id.bt_week;
    private static final int TYPE_MONTH = R.id.bt_month;
    private static final int TYPE_YEAR = R.id.bt_year;
    /**
     * The date the visible mode is on. Listeners replace it with a clone of a list entry rather
     * than editing it, so list entries are not changed through it.
     */
    public Calendar currentCalendar = Calendar.getInstance();
    /*fragment day view*/
    private LinearLayout layoutDayView;
    /**
     * Pages one week at a time over listDayCalendar: page n covers entries 7n to 7n + 6.
     */
    private RecyclerViewPager listTopDayView;
    private List<Calendar> listDayCalendar;
    /**
     * Pages one day at a time; its page index is the index into listDayCalendar.
     */
    private ViewPager listHourView;
    private TopDayAdapter topDayAdapter;
    private HourAdapter hourAdapter;
    private MoveEventView moveEventInDayView;
    private EventDetailView eventDetailInDayView;
    /**
     * Index in listWeekCalendar of the week that was current when the week list was built. It
     * starts at 3, the middle of the seven weeks initDataWeekView makes, and grows by addedWeek on
     * each prepend.
     */
    private int positionCurrentWeek = 3;
    /**
     * Index in listDayCalendar of the day currentCalendar was on when the day list was built; it
     * is shifted by 28 when days are prepended.
     */
    private int positionCurrentDate = 0;
    /*Month View*/
    private LinearLayout layoutMonthView;
    private List<Calendar> listMonthCalendar;
    private MonthAdapter monthAdapter;
    private ViewPager listMonthView;
    /**
     * Index in listMonthCalendar of the month that was current when the month list was built; it
     * grows by 12 each time a year is prepended.
     */
    private int positionCurrentMonth = 0;
    /*Year view*/
    private RecyclerView listYearView;
    private YearAdapter yearAdapter;
    /**
     * Four-digit year last computed by the year list's scroll listener and shown when year mode is
     * selected; it is empty until that listener runs.
     */
    private String currentYear = "";
    /*week view*/
    private LinearLayout weekView;
    private List<Calendar> listWeekCalendar;
    private WeekAdapter weekAdapter;
    private ViewPager listWeekView;
    private CustomScrollView scrollViewHour;
    /**
     * Also the number of places the week pager must move forward after a prepend to stay on the
     * same week.
     */
    private final int addedWeek = 4;// Add week in the loop
    /**
     * One label per hour, indexed by hour of day 0 to 23, so the index hourOfDay + 1 is valid only
     * up to hour 22.
     */
    private static final int[] idTvHour = {
            R.id.tv_hour_1,
            R.id.tv_hour_2,
            R.id.tv_hour_3,
            R.id.tv_hour_4,
            R.id.tv_hour_5,
            R.id.tv_hour_6,
            R.id.tv_hour_7,
            R.id.tv_hour_8,
            R.id.tv_hour_9,
            R.id.tv_hour_10,
            R.id.tv_hour_11,
            R.id.tv_hour_12,
            R.id.tv_hour_13,
            R.id.tv_hour_14,
            R.id.tv_hour_15,
            R.id.tv_hour_16,
            R.id.tv_hour_17,
            R.id.tv_hour_18,
            R.id.tv_hour_19,
            R.id.tv_hour_20,
            R.id.tv_hour_21,
            R.id.tv_hour_22,
            R.id.tv_hour_23,
            R.id.tv_hour_24
    };
    private static final String TAG = "CalendarFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The formats must exist before any header text is set below, including inside
        // initDayView.
        initDayAndTimeFormat();
        // Only seconds are cleared; milliseconds keep their value.
        currentCalendar.set(Calendar.SECOND, 0);
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        tvToday = (TextView) view.findViewById(R.id.tv_today);
        btToday = (TextView) view.findViewById(R.id.bt_today);
        btDay = (TextView) view.findViewById(R.id.bt_day);
        btWeek = (TextView) view.findViewById(R.id.bt_week);
        btMonth = (TextView) view.findViewById(R.id.bt_month);
        btYear = (TextView) view.findViewById(R.id.bt_year);
        btToday.setOnClickListener(this);
        btDay.setOnClickListener(this);
        btWeek.setOnClickListener(this);
        btMonth.setOnClickListener(this);
        btYear.setOnClickListener(this);
        Typeface GothamRndBookTf = Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Book);
        btToday.setTypeface(GothamRndBookTf);
        btDay.setTypeface(GothamRndBookTf);
        btWeek.setTypeface(GothamRndBookTf);
        btMonth.setTypeface(GothamRndBookTf);
        btYear.setTypeface(GothamRndBookTf);
        tvToday.setTypeface(GothamRndBookTf);
        searchBtn = (ImageButton) view.findViewById(R.id.bt_search);
        searchBtn.setOnClickListener(this);
        plusBtn = (ImageButton) view.findViewById(R.id.bt_plus);
        plusBtn.setOnClickListener(this);
        layoutMonthView = (LinearLayout) view.findViewById(R.id.layout_month_view);
        listMonthView = (ViewPager) view.findViewById(R.id.list_month_view);
        listYearView = (RecyclerView) view.findViewById(R.id.list_year_view);

        layoutDayView = (LinearLayout) view.findViewById(R.id.layout_day_view);
        listTopDayView = (RecyclerViewPager) view.findViewById(R.id.list_top_day_view);
        listHourView = (ViewPager) view.findViewById(R.id.hour_view);
        weekView = (LinearLayout) view.findViewById(R.id.weekView);

        moveEventInDayView = (MoveEventView) view.findViewById(R.id.layout_event_move_day_view);
        eventDetailInDayView = (EventDetailView) view.findViewById(R.id.layout_event_detail_day_view);
        // The view lookups above must come first. initDayView fills the header and, through
        // initHourView, hands the two event views to the hour adapter.
        initDayView();
        initMonthView();
        initYearView();

        // On phones the week button is hidden and initWeekView does not run, so listWeekView,
        // weekAdapter and scrollViewHour stay null. The week-mode branches below rely on bt_week
        // having been selectable.
        if (Utilities.isTablet(getActivity())) {
            btWeek.setVisibility(View.VISIBLE);
            initWeekView();
        } else {
            btWeek.setVisibility(View.GONE);
        }

        updateViewByCurrentApp();
        setBorderForTodayButton();
		return view;
	}
    
    /**
     * Called at the start of every onCreateView, so the static formats are rebuilt, with the
     * default locale, each time a view is made.
     */
    private void initDayAndTimeFormat() {
        TODAY_FORMAT = new SimpleDateFormat("yyyy MMM");
        TODAY_YEAR_FORMAT = new SimpleDateFormat(" yyyy ");
        DATE_FORMAT = new SimpleDateFormat("EEEE, MMM dd, yyyy");
        TIME_FORMAT = new SimpleDateFormat("HH:mm");
	}

	@Override
	public void onResume() {
		super.onResume();
		// A stored 0 falls back to day mode; after that, setFocusForButton has stored bt_day.
		if (currentDateType == 0) {
			setFocusForButton(R.id.bt_day);
		} else {
			setFocusForButton(currentDateType);
		}
		tvToday.setText(TODAY_FORMAT.format(currentCalendar.getTime()));
	}

	public int getCurrentDateType() {
		return currentDateType;
	}

	/**
	 * Writes the static field only; the visible mode does not change until setFocusForButton runs,
	 * as it does in onResume.
	 */
	public void setCurrentDateType(int currentDateType) {
		CalendarFragment.currentDateType = currentDateType;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Both casts require the host activity to be MainActivity, which receives the new fragment
		// through showSubFragmentContainer.
		case R.id.bt_plus:
			((MainActivity) getActivity()).showSubFragmentContainer(new AddEventFragment());
			break;
		case R.id.bt_search:
			((MainActivity) getActivity()).showSubFragmentContainer(new SearchEventFragment());
			break;

		case R.id.bt_today:
			// Today takes a fresh current time, then brings the visible mode back to it.
			currentCalendar = Calendar.getInstance();
			tvToday.setText(TODAY_FORMAT.format(currentCalendar.getTime()));
			switch (currentDateType) {
			case R.id.bt_day:
				// The day list may have grown or moved, so it is rebuilt around the new date, with
				// a new adapter, listener and hour pager.
				initDayView();
				break;
            case R.id.bt_week:
                // positionCurrentWeek is shifted on each prepend, so it still indexes the week
                // that was current when the week list was built.
                listWeekView.setCurrentItem(positionCurrentWeek);
                weekAdapter.updatePositionScrollViewEvent();
                break;
			case R.id.bt_month:
                // Likewise, positionCurrentMonth still indexes the month that was current when the
                // month list was built.
                listMonthView.setCurrentItem(positionCurrentMonth);
                break;
            case R.id.bt_year:
                tvToday.setText(TODAY_YEAR_FORMAT.format(Calendar.getInstance().getTime()));
                // Each year takes 13 items, one full-width item plus twelve months, and the scroll
                // listener maps item p to year now − 1 + p / 13. Items 24 and 13 both map to this
                // year (24 / 13 = 1 and 13 / 13 = 1). The delayed jump lands on item 13, the start
                // of this year, and the text is set again after it.
                listYearView.scrollToPosition(24);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listYearView.scrollToPosition(13);
                        tvToday.setText(TODAY_YEAR_FORMAT.format(Calendar.getInstance().getTime()));
                    }
                }, 50);
                break;
			}
			break;

		// Mode buttons pass their own id, which becomes the stored mode.
		case R.id.bt_day:
		case R.id.bt_week:
		case R.id.bt_month:
		case R.id.bt_year:
			setFocusForButton(id);
			break;
		default:
			break;
		}
	}


    /**
     * Picks the border drawable by AppSwitchUtils.isTAHotShot; onCreateView calls this once.
     */
    public void setBorderForTodayButton() {
        int dateBtnBorder = AppSwitchUtils.isTAHotShot(getActivity()) ? R.drawable.tahotshot_border_button_date
                : R.drawable.cardio_border_button_date;
        btToday.setBackgroundResource(dateBtnBorder);
    }

	/**
	 * Hides all four containers and resets all four borders first, so a known id leaves exactly
	 * one container shown and one button pressed. An unknown id is still stored but leaves every
	 * container hidden.
	 */
	public void setFocusForButton(int buttonID) {
		currentDateType = buttonID;
		layoutDayView.setVisibility(View.GONE);
		listYearView.setVisibility(View.GONE);
		layoutMonthView.setVisibility(View.GONE);
        weekView.setVisibility(View.GONE);
		int dateBtnBorder = R.drawable.cardio_border_button_date;
		int dateBtnPressedBorder = R.drawable.cardio_border_button_date_pressed;
		if (AppSwitchUtils.isTAHotShot(getActivity())) {
			dateBtnBorder = R.drawable.tahotshot_border_button_date;
			dateBtnPressedBorder = R.drawable.tahotshot_border_button_date_pressed;
		}
		btDay.setBackgroundResource(dateBtnBorder);
        btWeek.setBackgroundResource(dateBtnBorder);
		btMonth.setBackgroundResource(dateBtnBorder);
		btYear.setBackgroundResource(dateBtnBorder);
		switch (buttonID) {
		case R.id.bt_day:
			tvToday.setText(TODAY_FORMAT.format(currentCalendar.getTime()));
			layoutDayView.setVisibility(View.VISIBLE);
			btDay.setBackgroundResource(dateBtnPressedBorder);
			break;
        case R.id.bt_week:
            tvToday.setText(TODAY_FORMAT.format(currentCalendar.getTime()));
            weekView.setVisibility(View.VISIBLE);
            btWeek.setBackgroundResource(dateBtnPressedBorder);
            break;
		case R.id.bt_month:
			tvToday.setText(TODAY_FORMAT.format(currentCalendar.getTime()));
			layoutMonthView.setVisibility(View.VISIBLE);
			btMonth.setBackgroundResource(dateBtnPressedBorder);
			break;
		case R.id.bt_year:
			// Year mode shows the year text kept by the scroll listener, not currentCalendar.
			tvToday.setText(currentYear);
			listYearView.setVisibility(View.VISIBLE);
			btYear.setBackgroundResource(dateBtnPressedBorder);
			break;

		default:
			break;
		}
	}

	/***
	 * Init data for Day View
	 */
	private void initDataDayView() {
        // Reuses the list object, emptying it by removing all of its own elements.
        if (listDayCalendar == null) {
            listDayCalendar = new ArrayList<Calendar>();
        } else {
            listDayCalendar.removeAll(listDayCalendar);
        }
        // Works on a clone so that currentCalendar stays on its date.
        Calendar tempCalendar = (Calendar) currentCalendar.clone();
        //Find first day of week
        tempCalendar.set(Calendar.DAY_OF_WEEK, 1);
        //Go back three weeks to the first day shown; the week view's positionCurrentWeek grows
        //as that view pages back, and is not this list's
        tempCalendar.add(Calendar.DATE, (-7 * 3));
        Log.i(TAG, " Temp Calendar " + DATE_FORMAT.format(tempCalendar.getTime()));
        // 49 days are seven weeks, starting on the first day of the week three weeks back, so the
        // current week is the fourth row, with three weeks on each side.
        for (int i = 0; i < 49; i++) {
            Calendar calendar = (Calendar) tempCalendar.clone();
            calendar.add(Calendar.DATE, i);
            // Only day of month is compared. The current day sits at index 21 to 27, and any other
            // date with the same day number is at least 28 days away, which falls outside 0 to 48,
            // so the match is unique.
            if (calendar.get(Calendar.DATE) == currentCalendar.get(Calendar.DATE)) {
                positionCurrentDate = i;
            }
            listDayCalendar.add(calendar);
		}
        Log.i(TAG, " positionCurrentDate " + positionCurrentDate);
        tvToday.setText(TODAY_FORMAT.format(currentCalendar.getTime()));
	}

	public void initDayView() {
        initDataDayView();
        // The adapter gets the day's place within its week; for example, positionCurrentDate 24
        // gives 24 % 7 = 3, the fourth day of week page 3.
        topDayAdapter = new TopDayAdapter(getActivity(), tvToday, listDayCalendar, this, positionCurrentDate % 7);
        listTopDayView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listTopDayView.setAdapter(topDayAdapter);
        // Replaces the listener of an earlier build, which Today in the day view makes again.
        listTopDayView.clearOnPageChangedListeners();
        listTopDayView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Week page times 7 plus the chosen weekday gives the day index: page 2 with
                // weekday 4 is entry 18.
                int positionDay = newPosition * 7 + topDayAdapter.getCurrentDayInWeek();
                Log.i(TAG, "PositionDay " + positionDay);
                currentCalendar = (Calendar) listDayCalendar.get(positionDay).clone();
                Log.i(TAG, "currentCalendar in DayView " + DATE_FORMAT.format(currentCalendar.getTime()));
                // Skipped when the hour pager is already on that day, as when its own listener
                // scrolled this strip, so the two listeners do not keep driving each other.
                if (listHourView.getCurrentItem() != positionDay) {
                    listHourView.setCurrentItem(positionDay);
                }
                // On the first or last week page, four more weeks are added on that side. size / 7
                // is the number of week pages, which is 7 for the first 49 days.
                if (newPosition == 0) {
                    addPreviousWeek();
                } else if (newPosition == (listDayCalendar.size() / 7) - 1) {
                    addNextWeek();
                }
            }
        });
        initHourView();
    }

    /**
     * Appends 28 days after the last entry, earliest first, so the list stays ascending and no
     * stored index moves.
     */
    private void addNextWeek() {
        Calendar topDaycalendar = listDayCalendar.get(listDayCalendar.size() - 1);
        Log.d(TAG, "topDaycalendar: " + topDaycalendar);
        for (int i = 1; i <= 28; i++) {
            Calendar calendar = (Calendar) topDaycalendar.clone();
            calendar.add(Calendar.DATE, i);
            listDayCalendar.add(calendar);
            Log.d(TAG, "next calendar: " + calendar);
        }
        topDayAdapter.notifyDataSetChanged();
        hourAdapter.notifyDataSetChanged();
    }

    /**
     * Prepends 28 days. Each earlier day is inserted at index 0, so the list stays ascending and
     * every old entry moves 28 places.
     */
    private void addPreviousWeek() {
        Calendar lastDayCalendar = listDayCalendar.get(0);
        Log.d(TAG, "lastDaycalendar: " + DATE_FORMAT.format(lastDayCalendar.getTime()));
        for (int i = 1; i <= 28; i++) {
            Calendar calendar = (Calendar) lastDayCalendar.clone();
            calendar.add(Calendar.DATE, -i);
            listDayCalendar.add(0, calendar);
            // One insertion is reported per 7 days, matching one new week page of the top strip.
            if (i % 7 == 0) {
                topDayAdapter.notifyItemInserted(0);
            }
            Log.d(TAG, "previous calendar: " + DATE_FORMAT.format(calendar.getTime()));
        }
        for (Calendar dayCalendar : listDayCalendar) {
            Log.i(TAG, " calendar " + DATE_FORMAT.format(dayCalendar.getTime()));
        }
        // Keeps positionCurrentDate on the same date after the shift.
        positionCurrentDate += 28;
        hourAdapter.notifyDataSetChanged();
        // The hour pager moves with its day.
        listHourView.setCurrentItem(listHourView.getCurrentItem() + 28, false);
    }

    private void initHourView() {
        // The adapter holds the same list object, so days added later show up after its
        // notifyDataSetChanged.
        hourAdapter = new HourAdapter(getActivity(), listDayCalendar,eventDetailInDayView,moveEventInDayView);
        listHourView.setAdapter(hourAdapter);
        // initDayView runs again on Today in day mode; clearing first stops older listeners from
        // stacking up.
        listHourView.clearOnPageChangeListeners();
        listHourView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the day index to a week page and weekday: entry 18 is page 2, weekday 4.
                int positionWeek = position / 7;
                currentCalendar = (Calendar) listDayCalendar.get(position).clone();
                Log.i(TAG, "currentCalendar in HourView " + DATE_FORMAT.format(currentCalendar.getTime()));
                int dayInWeek = position % 7;
                topDayAdapter.setCurrentDayInWeek(dayInWeek);
                topDayAdapter.setSelectedWeek(positionWeek);
                // Scrolls the strip only when it shows another week, avoiding a redundant scroll.
                if (listTopDayView.getCurrentPosition() != positionWeek) {
                    listTopDayView.scrollToPosition(positionWeek);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe of the hour pager is settling, the strip is flagged through
                // setScrolled(true).
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    listTopDayView.setScrolled(true);
                }
            }
        });
        listHourView.setCurrentItem(positionCurrentDate);
    }

    /**
     * Selects a day by its index in listDayCalendar; the hour pager's listener then updates
     * currentCalendar and the week strip.
     */
    public void moveToDay(int position) {
        listHourView.setCurrentItem(position);
    }

     /***Init Week view*/
    private void initWeekView() {
        // The week list must exist before the adapter, which is given it.
        initDataWeekView();
        //init view
        scrollViewHour = (CustomScrollView) weekView.findViewById(R.id.scroll_view_hour);
        listWeekView = (ViewPager) weekView.findViewById(R.id.list_week_view);
        //init adapter
        weekAdapter = new WeekAdapter((MainActivity) getActivity(), listWeekCalendar, scrollViewHour);
        listWeekView.setAdapter(weekAdapter);
        // Added without clearing, as initWeekView is private and runs only from onCreateView on
        // tablets.
        listWeekView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("HUNG", "Page: " + position);

                currentCalendar = (Calendar) listWeekCalendar.get(position).clone();
                tvToday.setText(TODAY_FORMAT.format(currentCalendar.getTime()));
                Log.d("HUNG", "currentCalendar.getTime(): " + currentCalendar.getTime());

                // Shows or hides the current-time marker depending on whether this page is the
                // current week.
                handleScrollViewEventAndHour(position);

                // Reaching page 1 prepends addedWeek weeks. The week that was at 1 is then at 1 +
                // 4 = 5, so the pager moves there to stay on it.
                if (position == 1) {
                    addPreviousWeekInWeekView();
                    listWeekView.setCurrentItem(position + addedWeek);
                } else if (position == listWeekCalendar.size() - 2) {
                    addNextWeekInWeekView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        listWeekView.setCurrentItem(positionCurrentWeek);
        initCurrentHourInWeekView();
    }

    /**
     * On the page at positionCurrentWeek, this shows the current-time marker, scrolls the hour
     * column to it and fades to alpha 0.01 the hour label the marker would cover. On other pages
     * it hides the marker and restores that label. Changing alpha keeps the label's space in the
     * layout.
     */
    private void handleScrollViewEventAndHour (int position) {
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int todayMinute = Calendar.getInstance().get(Calendar.MINUTE);
        if (position == positionCurrentWeek) {
            // Up to 10 past the hour the marker is near this hour's label, and from 50 past it is
            // near the next one. At 14:05 label index 14 fades, and at 14:55 index 15 fades. Hour
            // 23 is skipped because index 24 does not exist.
            if (todayMinute <= 10) {
                scrollViewHour.findViewById(idTvHour[hourOfDay]).setAlpha(0.01f);
            } else if (todayMinute >= 50 && hourOfDay != 23){
                scrollViewHour.findViewById(idTvHour[hourOfDay + 1]).setAlpha(0.01f);
            }
            scrollViewHour.findViewById(R.id.tv_current_hour).setVisibility(View.VISIBLE);
            scrollViewHour.scrollTo(0, Math.round(scrollViewHour.findViewById(R.id.tv_current_hour).getY()));
        } else {
            scrollViewHour.findViewById(R.id.tv_current_hour).setVisibility(View.GONE);
            if (todayMinute <= 10) {
                scrollViewHour.findViewById(idTvHour[hourOfDay]).setAlpha(1f);
            } else if (todayMinute >= 50 && hourOfDay != 23){
                scrollViewHour.findViewById(idTvHour[hourOfDay + 1]).setAlpha(1f);
            }
        }
    }

    /**
     * Places the current-time marker. It is private and called only from initWeekView, so its text
     * and height stay as they were at that call.
     */
    private void initCurrentHourInWeekView () {
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int todayMinute = Calendar.getInstance().get(Calendar.MINUTE);
        final TextView tvCurrentHour = (TextView) scrollViewHour.findViewById(R.id.tv_current_hour);
        tvCurrentHour.setVisibility(View.VISIBLE);
        tvCurrentHour.setText(TIME_FORMAT.format(Calendar.getInstance().getTime()));
        // Each hour row is 100 dp tall, converted to pixels.
        int heightItem = UIUtils.dpToPx(100);
        // Minutes become a whole percentage of the hour, rounded down: 30 minutes gives 50, and 7
        // minutes gives 700 / 60 = 11.
        long percentMinute = (todayMinute * 100) / 60;
        int posTopInItem = Math.round((heightItem * percentMinute) / 100);
        // With rows of 300 px, 14:30 gives y = 300 × 14 + 150 = 4350. From 54 past, the marker
        // snaps to the next hour line, so 14:55 gives 15 × 300 = 4500.
        if (todayMinute < 54)
            tvCurrentHour.setY((heightItem * hourOfDay + posTopInItem));
        else
            tvCurrentHour.setY(((hourOfDay+1)*heightItem));
    }

    /**
     * With positionCurrentWeek at 3, the offsets are −21, −14, … +21 days, each then set to
     * DAY_OF_WEEK 1, so index 3 holds the current week.
     */
    private void initDataWeekView() {
        listWeekCalendar = new ArrayList<Calendar>();
        for (int i = 0; i <= 6; i++) {
            Calendar calendar = (Calendar) currentCalendar.clone();
            calendar.add(Calendar.DATE, -(positionCurrentWeek * 7) + i * 7);
            calendar.set(Calendar.DAY_OF_WEEK, 1);
            Log.d("HUNG", "initDataWeekView - calendar.getTime(): " + calendar.getTime());
            listWeekCalendar.add(calendar);
        }
    }

    /**
     * Builds each new week from a fresh Calendar with the last entry's year and day of year plus
     * 7i. A lenient Calendar rolls past the year end, so day 360 plus 7 in a 365-day year gives 2
     * January of the next year. New entries carry the time of day of the call.
     */
    private void addNextWeekInWeekView () {
        Calendar topDaycalendar = listWeekCalendar.get(listWeekCalendar.size() - 1);
        int currentDayInYear = topDaycalendar.get(Calendar.DAY_OF_YEAR);
        for (int i = 1; i <= addedWeek; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, topDaycalendar.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_YEAR, currentDayInYear + (i * 7));
            Log.d("HUNG", "addNextWeekInWeekView - NEXT calendar.getTime(): " + calendar.getTime());
            listWeekCalendar.add(calendar);
        }
        weekAdapter.notifyDataSetChanged();
    }

    /**
     * Works the same way backwards: day of year 3 minus 7 gives −4, which rolls into late December
     * of the year before. Each earlier week goes in at index 0, keeping the list ascending.
     */
    private void addPreviousWeekInWeekView () {
        Calendar lastDaycalendar = listWeekCalendar.get(0);
        int currentDayInYear = lastDaycalendar.get(Calendar.DAY_OF_YEAR);
        //always create 4 weeks then add to list
        for (int i = 1; i <= addedWeek; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, lastDaycalendar.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_YEAR, currentDayInYear - (i * 7));
            Log.d("HUNG", "addPreviousWeekInWeekView - Previous calendar.getTime(): " + calendar.getTime());
            listWeekCalendar.add(0, calendar);
        }
        weekAdapter.notifyDataSetChanged();
        // Keeps positionCurrentWeek on the same week after the prepend.
        positionCurrentWeek += addedWeek;
    }

    /***
	 * Month View code
	 */

	public void initMonthView() {
        initDataMonth();
        monthAdapter = new MonthAdapter((MainActivity) getActivity(), listMonthCalendar, this);
        // Near an end, a whole year is added before the pager is shown. January or February (index
        // 0 or 1) prepend the year before, moving the current month to 12 or 13, while December
        // (11) appends the next year.
        if (positionCurrentMonth < 2) {
            addMonthsInPreviousYear();
        } else if (positionCurrentMonth > 10) {
            addMonthsInNextYear();
        }
        listMonthView.setAdapter(monthAdapter);
        listMonthView.setCurrentItem(positionCurrentMonth);
        listMonthView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentCalendar = (Calendar) listMonthCalendar.get(position).clone();
                tvToday.setText(TODAY_FORMAT.format(currentCalendar.getTime()));
                // The same edges apply while paging: the second-to-last page appends a year, and
                // pages 0 and 1 prepend one.
                if (position == listMonthCalendar.size() - 2) {
                    addMonthsInNextYear();
                } else if (position <= 1) {
                    addMonthsInPreviousYear();
                    // The shown month moved 12 places along with the prepended months.
                    listMonthView.setCurrentItem(position + 12);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
	}

    /**
     * Builds twelve months of currentCalendar's year, each on day 1; positionCurrentMonth ends as
     * currentCalendar's month.
     */
    private void initDataMonth() {
        listMonthCalendar = new ArrayList<Calendar>();
        for (int i = 0; i < 12; i++) {
            Calendar calendar = (Calendar) currentCalendar.clone();
            // Day 1 is set before the month so that a lenient roll-over cannot move it. From 31
            // January, setting February first would give 3 March in a common year.
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, i);
            Log.d(TAG, "calendar year: " + calendar.get(Calendar.YEAR));
            Log.d(TAG, "calendar month: " + calendar.get(Calendar.MONTH));
            listMonthCalendar.add(calendar);
            if (calendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                && calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                positionCurrentMonth = i;
            }
        }
    Log.d(TAG, "position current month: " + positionCurrentMonth);
    }

    /**
     * Reads the year of the last entry and appends the following year, January to December, each
     * on day 1 with the time of the call.
     */
    private void addMonthsInNextYear() {
        int currentYear = listMonthCalendar.get(listMonthCalendar.size() - 1).get(Calendar.YEAR);
        for (int i = 0; i < 12; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(currentYear + 1, i, 1);
            listMonthCalendar.add(calendar);
        }
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the months of the year before the first entry, December first at index 0, so they end
     * up in front in order January to December.
     */
    private void addMonthsInPreviousYear() {
        int currentYear = listMonthCalendar.get(0).get(Calendar.YEAR);
        for (int i = 11; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(currentYear - 1, i, 1);
            listMonthCalendar.add(0, calendar);
        }
        monthAdapter.notifyDataSetChanged();
        // Twelve entries were prepended, so the stored month moves 12 places.
        positionCurrentMonth += 12;
    }

    /**
     * Year View code
     */
    private void initYearView() {
        // Uses 3 columns in portrait and 4 in landscape. Both divide 12, so each year's months
        // fill whole rows: 4 rows or 3.
        int columnNumber;
        if (Utilities.isPortrait(getActivity())) {
            columnNumber = 3;
        } else {
            columnNumber = 4;
        }
        final GridLayoutManager yearLayoutManager = new GridLayoutManager(getActivity(), columnNumber);
        final int finalColumnNumber = columnNumber;
        yearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items 0, 13, 26 and so on span the full row, so each group of 13 is one wide
                // item followed by twelve single-span items.
                return (position % 13 == 0) ? finalColumnNumber : 1;
            }
        });
        listYearView.setHasFixedSize(true);
        listYearView.setLayoutManager(yearLayoutManager);
        yearAdapter = new YearAdapter(getActivity(), this, columnNumber);
        listYearView.setAdapter(yearAdapter);
        // Item 13 starts the second 13-item group, which the scroll listener maps to this year.
        listYearView.scrollToPosition(13);
        //Change TextView today according to the position of RV
        listYearView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                // The first visible item picks the year: item 30 gives 30 / 13 = 2, so the year
                // shown is this year + 1.
                int position = yearLayoutManager.findFirstVisibleItemPosition();
                Calendar calendar = Calendar.getInstance();
                int thisYear = calendar.get(Calendar.YEAR);
                calendar.set(Calendar.YEAR, (thisYear - 1 + position / 13));
                currentYear = yearFormat.format(calendar.getTime());
                tvToday.setText(currentYear);
            }
        });
    }

	public void updateViewByCurrentApp() {

	}

}
