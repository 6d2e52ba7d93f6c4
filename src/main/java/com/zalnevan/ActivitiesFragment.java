/*
 * Shows the non-draft warm-up activities in a sectioned grid that the user narrows with spinners
 * or a search box. onCreateView loads the activity list and the skill and tactic label lists
 * through initData, then binds the views, gives each spinner an adapter and builds the grid once.
 * A spinner change goes through onItemSelected, which records the position and either refilters
 * listActivity with filterBy or filterByActivityType, depending on isHotShot, or only rebuilds the
 * grid. Each rebuild splits listActivity into titled sections, works out each title's adapter
 * position, and installs a fresh layout manager and ActivitiesAdapter. isDeleteMode is shared with
 * the done button, which clears it and hides itself.
 */
package com.zalnevan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.adapter.ActivitiesAdapter;
import com.greendao.dbmodel.WarmUpActivity;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.Utilities;
import com.privotra.support.ZApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitiesFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	private static final String TAG = "ActivitiesFragment";

	// filter activities
	private static final String ALL_ACTIVITY = "All Activites";
	/**
	 * Each label is both the text shown in the activity spinner and the case key matched in
	 * filterBy and filterByActivityType, so one constant drives both.
	 */
	private static final String BLUE_STAGE = "Blue Stage";
	private static final String RED_STAGE = "Red Stage";
	private static final String ORANGE_STAGE = "Orange Stage";
	private static final String GREEN_STAGE = "Green Stage";
	private static final String TENNIS_AUSTRALIA_ACTIVITIES = "Tennis Australia Activites";
	private static final String MY_ACTIVITIES = "My Activites";
	private static final String FAVOURITES = "Favourites";

	// filter activities in cardio
	public static final String WARM_UP_COOL_DOWN = "Warm Up/Cool Down";
	/**
	 * These labels are offered and matched only when isHotShot is false.
	 */
	public static final String PLAY_BASED = "Play Based";
	public static final String DRILL_BASED = "Drill Based";

	/**
	 * setDataForFilter inserts these at index 0 of the tactic and skill lists, so position 0 in
	 * those spinners means no tactic or skill filter.
	 */
	private static final String ALL_TACTICS = "All tactics";
	private static final String ALL_SKILLS = "All skills";

	public boolean isDeleteMode = false;
	public String currentActivityType;
	/**
	 * Maps a spinner view id to its last selected position. onItemSelected writes it and
	 * setDataForFilter reads it to restore the selection whenever an adapter is replaced. initData
	 * creates it only while it is null, so it keeps its values when the view is created again.
	 */
	public HashMap<Integer, Integer> mapCurrentPositionSpinner;
	private Spinner spinnerActivity, spinnerTactic, spinnerSkill;
	private RecyclerView listActivityView;
	private TextView tvTitleActivities, tvTitleSkill, tvTitleTactic, btnDone;
	private List<String> listTacticFilter, listSkillFilter, listActivityFilter;
	private List<WarmUpActivity> listActivity;
	private ActivitiesAdapter activitiesAdapter;
	private ArrayAdapter<String> activitySpinnerAdapter;
	private RelativeLayout layoutSearch;
	private LinearLayout layoutFilter;
	private SearchView searchView;
	private TextView btSearchDone, btSearchAction;
	/**
	 * Chooses between the two filter sets and the two grid-building paths; onCreateView refreshes
	 * it before anything reads it.
	 */
	private boolean isHotShot = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "Create fragment");
		Log.i(TAG,
				"AppName " + AppSwitchUtils.getCurrentAppName(ZApplication.getAppContext()));

		// initData must run before setDataForFilter below, because it fills the filter lists and
		// the position map that setDataForFilter reads.
		isHotShot = AppSwitchUtils.isTAHotShot(getActivity());
		initData();

		View view = inflater.inflate(R.layout.fragment_activities, container, false);
		tvTitleActivities = (TextView) view.findViewById(R.id.tv_title_activities);
		tvTitleSkill = (TextView) view.findViewById(R.id.tv_title_skill);
		tvTitleTactic = (TextView) view.findViewById(R.id.tv_title_tactic);
		tvTitleActivities.setTypeface(Utilities.getFontFromAsset(getActivity(),
				R.string.GothamRnd_Book));
		tvTitleSkill.setTypeface(Utilities.getFontFromAsset(getActivity(),
				R.string.GothamRnd_Book));
		tvTitleTactic.setTypeface(Utilities.getFontFromAsset(getActivity(),
				R.string.GothamRnd_Book));

		// search buttons and button done delete
		btSearchDone = (TextView) view.findViewById(R.id.bt_done_search);
		btSearchAction = (TextView) view.findViewById(R.id.bt_action_search);
		btnDone = (TextView) view.findViewById(R.id.btn_done);

		// set on click listener for button done delete and button search
		btnDone.setOnClickListener(this);
		btSearchDone.setOnClickListener(this);
		btSearchAction.setOnClickListener(this);

		layoutSearch = (RelativeLayout) view.findViewById(R.id.layout_search);
		layoutFilter = (LinearLayout) view.findViewById(R.id.layout_filter);
		searchView = (SearchView) view.findViewById(R.id.search_view);
		// Keeps the query field expanded instead of collapsing to an icon.
		searchView.setIconifiedByDefault(false);
		// setOnQueryTextListener for search view
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Each keystroke refilters the full non-draft list, not the list left by the
				// spinners, and rebuilds the grid scrolled to the top; in the hotshot path the
				// skill and tactic spinners still apply, which is why showSearchLayout(true)
				// resets them to 0 first.
				listActivity = WarmUpActivity.filterByText(
						WarmUpActivity.getAllNotDraft(), newText);
				setDataForGridViewActivities(0);
				return false;
			}
		});
		spinnerActivity = (Spinner) view.findViewById(R.id.spinner_acticity);
		spinnerTactic = (Spinner) view.findViewById(R.id.spinner_tactic);
		spinnerSkill = (Spinner) view.findViewById(R.id.spinner_skill);
		listActivityView = (RecyclerView) view.findViewById(R.id.list_activities);

		// set listener for spinner
		spinnerActivity.setOnItemSelectedListener(this);
		spinnerTactic.setOnItemSelectedListener(this);
		spinnerSkill.setOnItemSelectedListener(this);

		// Only the activity spinner's adapter is kept, because updateViewByCurrentApp refills
		// listActivityFilter in place and must tell this adapter to redraw.
		activitySpinnerAdapter = setDataForFilter(listActivityFilter,
				spinnerActivity);
		setDataForFilter(listTacticFilter, spinnerTactic);
		setDataForFilter(listSkillFilter, spinnerSkill);

		updateViewByCurrentApp();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateBtnDoneVisible();
	}

	/**
	 * Creates the position map on first use only, with every spinner starting at 0; the activity
	 * list and the skill and tactic lists are reloaded on every call.
	 */
	private void initData() {
		if (mapCurrentPositionSpinner == null) {
			mapCurrentPositionSpinner = new HashMap<Integer, Integer>();
			mapCurrentPositionSpinner.put(R.id.spinner_acticity, 0);
			mapCurrentPositionSpinner.put(R.id.spinner_tactic, 0);
			mapCurrentPositionSpinner.put(R.id.spinner_skill, 0);
		}

		listActivity = WarmUpActivity.getAllNotDraft();
		updateActivitySpinner();
		listSkillFilter = WarmUpActivity.skillListByColor("");
		listTacticFilter = WarmUpActivity.tacticListByColor("");
	}

	/**
	 * Refills the same list instance rather than replacing it, so the adapter built on it sees the
	 * new items after notifyDataSetChanged. onItemSelected looks up the chosen label by position
	 * in this list, so the order here decides what each position means; the two apps end with My
	 * Activites and Favourites in opposite order.
	 */
	private void updateActivitySpinner() {
		if (listActivityFilter == null) {
			listActivityFilter = new ArrayList<String>();
		}
		listActivityFilter.clear();
		listActivityFilter.add(ALL_ACTIVITY);
		if (AppSwitchUtils.isTAHotShot(getActivity())) {
			listActivityFilter.add(BLUE_STAGE);
			listActivityFilter.add(RED_STAGE);
			listActivityFilter.add(ORANGE_STAGE);
			listActivityFilter.add(GREEN_STAGE);
			listActivityFilter.add(TENNIS_AUSTRALIA_ACTIVITIES);
			listActivityFilter.add(MY_ACTIVITIES);
			listActivityFilter.add(FAVOURITES);
		} else {
			listActivityFilter.add(WARM_UP_COOL_DOWN);
			listActivityFilter.add(PLAY_BASED);
			listActivityFilter.add(DRILL_BASED);
			listActivityFilter.add(TENNIS_AUSTRALIA_ACTIVITIES);
			listActivityFilter.add(FAVOURITES);
			listActivityFilter.add(MY_ACTIVITIES);
		}

	}

	/**
	 * Needs activitySpinnerAdapter, so it only works after onCreateView. It resets listActivity to
	 * every non-draft activity, whatever the activity spinner shows, and rebuilds the grid at the
	 * top.
	 */
	public void updateViewByCurrentApp() {
		updateActivitySpinner();
		activitySpinnerAdapter.notifyDataSetChanged();
		listActivity = WarmUpActivity.getAllNotDraft();
		setDataForGridViewActivities(0);
	}

	/****
	 * Return position of titles, this position of item is the smallest in a
	 * row. Exam: position 0 = the position of title 1, position 1 = position of
	 * title 2,...
	 */
	public List<Integer> calculatePositionOfTitle(List<Map<String, List<WarmUpActivity>>> listData) {
		// Each section takes one title row plus its activities. For section sizes 3, 5 and 2 the
		// result is 0, 0+3+1=4 and 4+5+1=10. The loop stops before the last section because no
		// title follows it. An empty listData still yields the single position 0.
		List<Integer> positionTitle = new ArrayList<Integer>();
		positionTitle.add(0);
		for (int i = 0; i < listData.size() - 1; i++) {
			// Each map is read as one section: only the first key of its key set is used as the
			// title and its list as the items.
			String stringColor = new ArrayList<String>(listData.get(i).keySet())
					.get(0);
			List<WarmUpActivity> activities = listData.get(i).get(stringColor);
			Log.i(TAG, " size activities " + activities.size());
			positionTitle.add(positionTitle.get(i) + activities.size() + 1);
			Log.i(TAG, " position " + i + " position title "
					+ positionTitle.get(i + 1));
		}

		return positionTitle;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.btn_done:
			// Leaves delete mode, hides the button, then makes the adapter rebind its items;
			// activitiesAdapter exists once onCreateView has built the grid.
			isDeleteMode = false;
			updateBtnDoneVisible();
			activitiesAdapter.notifyDataSetChanged();
			break;
		case R.id.bt_done_search:
			showSearchLayout(false);
			break;

		case R.id.bt_action_search: {
			// Only hides the keyboard, since results already update in onQueryTextChange.
			Utilities.hideKeyBoard(getActivity(), btSearchAction.getWindowToken());
		}

			break;

		default:
			break;
		}
	}

	/**
	 * Showing the search resets all three spinners to their "All" position, so the rebuilt grid
	 * has no skill or tactic filter, and listActivity is left as it is. Hiding it reloads every
	 * non-draft activity, drops any search text result, and brings back the filter row.
	 */
	public void showSearchLayout(Boolean isShow) {
		Log.i(TAG, " spinnerSkill " + spinnerSkill);
		if (isShow) {
			spinnerSkill.setSelection(0);
			spinnerTactic.setSelection(0);
			spinnerActivity.setSelection(0);
			layoutSearch.setVisibility(View.VISIBLE);
			layoutFilter.setVisibility(View.GONE);
			searchView.requestFocus();
			Utilities.showKeyBoard(getActivity());
			// set data for grid view when show layout search
			setDataForGridViewActivities(0);
		} else {
			listActivity = WarmUpActivity.getAllNotDraft();
			setDataForGridViewActivities(0);
			layoutSearch.setVisibility(View.GONE);
			layoutFilter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Changes the caller's list by inserting the "All" label at index 0 unless it is already
	 * there, so repeated calls on the same list add it only once. For the skill and tactic
	 * spinners, data must hold at least one item because data.get(0) is read. The activity list is
	 * passed through unchanged.
	 */
	private ArrayAdapter<String> setDataForFilter(List<String> data,
			Spinner spinner) {
		if (spinner.getId() == R.id.spinner_skill
				&& !data.get(0).equals(ALL_SKILLS)) {
			data.add(0, ALL_SKILLS);
		}

		if (spinner.getId() == R.id.spinner_tactic
				&& !data.get(0).equals(ALL_TACTICS)) {
			data.add(0, ALL_TACTICS);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item, data) {

			// Styles only the closed spinner's view; drop-down rows use spinner_dropdown_list
			// without this font and size.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) super.getView(position,
						convertView, parent);
				// The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without
				// further scaling.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(
								R.dimen.bottom_bar_text_size));
				textView.setTypeface(Utilities.getFontFromAsset(getActivity(),
						R.string.GothamRnd_Bold));
				return textView;
			}

		};

		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);

		spinner.setAdapter(dataAdapter);

		// Restores the last selection kept in mapCurrentPositionSpinner, which must already hold
		// this spinner's id, as initData ensures; a position past the new list's end falls back
		// to its first ("All") entry.
		int position = mapCurrentPositionSpinner.get(spinner.getId());
		spinner.setSelection(position < data.size() ? position : 0);
		return dataAdapter;
	}

	/**
	 * Builds a new layout manager and adapter on every call instead of updating the old ones, then
	 * scrolls to currentPosition, which is an adapter position that counts title rows. The
	 * spinners must exist, so it can only run after onCreateView.
	 */
	public void setDataForGridViewActivities(int currentPosition) {
		if (!isHotShot) {
			setDataForGridViewActivitiesInCardio(currentPosition);
		} else {
			String skill;
			String tactic;

			// Position 0 is the "All" label, which is passed on as an empty string instead of
			// being used as a skill name.
			if (spinnerSkill.getSelectedItemPosition() == 0) {
				skill = "";
			} else {
				skill = spinnerSkill.getSelectedItem().toString();
			}

			if (spinnerTactic.getSelectedItemPosition() == 0) {
				tactic = "";
			} else {
				tactic = spinnerTactic.getSelectedItem().toString();
			}

			// The result is a list of one-key maps, one per section, which is the form
			// calculatePositionOfTitle expects.
			final List<Map<String, List<WarmUpActivity>>> listData = WarmUpActivity.splitActivities(
					listActivity, skill, tactic);

			final List<Integer> listPositionTitle = calculatePositionOfTitle(listData);

			final int columnNumber = Utilities.getColumnNumber(getActivity());
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
					columnNumber);
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

				@Override
				public int getSpanSize(int position) {
					// Title rows span the whole row and activities take one cell. With 3 columns
					// and titles at 0 and 4, position 0 fills a row, 1 to 3 share the next row,
					// and 4 starts a new one.
					return listPositionTitle.contains(position) ? columnNumber : 1;
				}
			});

			listActivityView.setLayoutManager(gridLayoutManager);
			activitiesAdapter = new ActivitiesAdapter(getActivity(), listData,
					listPositionTitle, this);
			listActivityView.setAdapter(activitiesAdapter);
			listActivityView.scrollToPosition(currentPosition);
		}

	}

	/**
	 * Unlike the hotshot path, the skill and tactic spinners are not read here, so the grid
	 * depends only on listActivity.
	 */
	private void setDataForGridViewActivitiesInCardio(int currentPosition) {
		final List<Map<String, List<WarmUpActivity>>> listData = WarmUpActivity.splitActivitiesInCardio(listActivity);

		final List<Integer> listPositionTitle = calculatePositionOfTitle(listData);

		final int columnNumber = Utilities.getColumnNumber(getActivity());
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
				columnNumber);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				return listPositionTitle.contains(position) ? columnNumber : 1;
			}
		});

		listActivityView.setLayoutManager(gridLayoutManager);
		activitiesAdapter = new ActivitiesAdapter(getActivity(), listData,
				listPositionTitle, this);
		listActivityView.setAdapter(activitiesAdapter);
		listActivityView.scrollToPosition(currentPosition);
	}

	/***
	 * Filter list activities by filter type (for hotshot app)
	 * */
	public void filterBy(String type, int position,
			boolean isUpdateFilter) {
		// Recorded before the switch, so a type that matches no case is still stored while
		// listActivity stays unchanged.
		currentActivityType = type;
		switch (type) {
		case ALL_ACTIVITY:
			listActivity = WarmUpActivity.getAllNotDraft();
			Log.d("Morgan", "list activity: " + listActivity.size());
			// With isUpdateFilter false the skill and tactic lists keep their current contents.
			if (isUpdateFilter) {
				listSkillFilter = WarmUpActivity.skillListByColor("");
				listTacticFilter = WarmUpActivity.tacticListByColor("");
			}
			break;
		case BLUE_STAGE:
			filterByColor("blue", isUpdateFilter);
			break;
		case RED_STAGE:
			filterByColor("red", isUpdateFilter);
			break;
		case ORANGE_STAGE:
			filterByColor("orange", isUpdateFilter);
			break;
		case GREEN_STAGE:
			filterByColor("green", isUpdateFilter);
			break;
		case TENNIS_AUSTRALIA_ACTIVITIES:
			listActivity = WarmUpActivity.filterByEvneTo(WarmUpActivity
					.getAllNotDraft());
			if (isUpdateFilter) {
				listSkillFilter = WarmUpActivity.skillListByColor("");
				listTacticFilter = WarmUpActivity.tacticListByColor("");
			}
			break;
		case MY_ACTIVITIES:
			listActivity = WarmUpActivity.filterByUserActivities(WarmUpActivity
					.getAllNotDraft());
			if (isUpdateFilter) {
				listSkillFilter = WarmUpActivity.skillListByColor("");
				listTacticFilter = WarmUpActivity.tacticListByColor("");
			}
			break;
		case FAVOURITES:
			listActivity = WarmUpActivity.filterByFavouriteActivities(WarmUpActivity
					.getAllNotDraft());
			if (isUpdateFilter) {
				listSkillFilter = WarmUpActivity.skillListByColor("");
				listTacticFilter = WarmUpActivity.tacticListByColor("");
			}
			break;

		default:
			break;
		}

		// Replacing the two adapters re-inserts the "All" labels and restores each saved position
		// by index, not by name, so a kept skill index can name a different skill in the new list,
		// or fall back to 0 if the list is shorter.
		if (isUpdateFilter) {
			setDataForFilter(listTacticFilter, spinnerTactic);
			setDataForFilter(listSkillFilter, spinnerSkill);
		}

		setDataForGridViewActivities(position);
	}

	/****
	 * Filter list activities by filter type (for cardio app)
	 */
	public void filterByActivityType(String type, int position) {
		// The cardio version never reloads the skill and tactic lists, because its grid ignores
		// them.
		currentActivityType = type;
		switch (type) {
		case ALL_ACTIVITY:
			listActivity = WarmUpActivity.getAllNotDraft();
			Log.d("Morgan", "list activity: " + listActivity.size());
			break;
		case WARM_UP_COOL_DOWN:
			listActivity = WarmUpActivity.filterByActivityType(WarmUpActivity
					.getAllNotDraft(), "warmup");
			break;
		case PLAY_BASED:
			listActivity = WarmUpActivity.filterByActivityType(WarmUpActivity
					.getAllNotDraft(), "playbased");
			break;
		case DRILL_BASED:
			listActivity = WarmUpActivity.filterByActivityType(WarmUpActivity
					.getAllNotDraft(), "drillbased");
			break;
		case TENNIS_AUSTRALIA_ACTIVITIES:
			listActivity = WarmUpActivity.filterByEvneTo(WarmUpActivity
					.getAllNotDraft());
			break;
		case MY_ACTIVITIES:
			listActivity = WarmUpActivity.filterByUserActivities(WarmUpActivity
					.getAllNotDraft());
			break;
		case FAVOURITES:
			listActivity = WarmUpActivity.filterByFavouriteActivities(WarmUpActivity
					.getAllNotDraft());
			break;

		default:
			break;
		}

		setDataForGridViewActivitiesInCardio(position);
	}

	/**
	 * The skill and tactic lists are narrowed to the same colour as the activities only when
	 * isUpdateFilter is true.
	 */
	private void filterByColor(final String colorName, boolean isUpdateFilter) {

		if (isUpdateFilter) {
			listSkillFilter = WarmUpActivity.skillListByColor(colorName);
			listTacticFilter = WarmUpActivity.tacticListByColor(colorName);
		}

		listActivity = WarmUpActivity.filterByColor(
				WarmUpActivity.getAllNotDraft(), colorName);
	}

	/**
	 * Called from onResume and from the done button, so the button matches isDeleteMode whenever
	 * the fragment returns.
	 */
	public void updateBtnDoneVisible() {
		if (isDeleteMode) {
			btnDone.setVisibility(View.VISIBLE);
		} else {
			btnDone.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored first so that any setDataForFilter call made while filtering
		// restores the selection just made.
		mapCurrentPositionSpinner.put(parent.getId(), position);

		switch (parent.getId()) {
		case R.id.spinner_acticity:
			// position indexes the activity filter only for the activity spinner
			String activityType = listActivityFilter.get(position);

			if (isHotShot) {
				// A new activity filter always starts at the top and reloads the skill and tactic
				// lists.
				filterBy(activityType, 0, true);
			} else {
				filterByActivityType(activityType, 0);
			}
			break;
		case R.id.spinner_skill:
			// Skill and tactic changes only rebuild the grid from the current listActivity; in the
			// cardio app the rebuild ignores them.
			setDataForGridViewActivities(0);
			break;
		case R.id.spinner_tactic:
			setDataForGridViewActivities(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing changes when the selection is cleared, so the current list stays on screen.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
