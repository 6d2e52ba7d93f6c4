/*
 * Turns one WarmUpActivity into the sections a detail screen shows. The constructor calls
 * setupData at once. setupData walks a fixed order of title string resources, picked by the
 * current application id, and reads the matching field from the activity. It skips any section
 * whose content is null or empty. Description, focus, key teaching and variations are split into
 * item lists, and every other section keeps its whole string. Titles, contents, entries and map
 * keys are appended together, so position i in each refers to the same section, and the getters
 * hand out these internal collections directly.
 */
package com.model;

import android.content.Context;
import android.text.TextUtils;

import com.greendao.dbmodel.WarmUpActivity;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.Converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityDetailsController implements DetailController {
	
	private static final String TYPE_DELIMITER = "$$$$$$$$$$$$";
	/**
	 * Section order for every application id other than 1. The array order becomes the order of
	 * headerTitles and entries.
	 */
	private static final int[] HOTSHOT_HEADER_TITLES = new int[]{
		R.string.ActivityDetails_header_primary_skill, 
		R.string.ActivityDetails_header_second_skill,
		R.string.ActivityDetails_header_primary_tactic, 
		R.string.ActivityDetails_header_second_tactic,
		R.string.ActivityDetails_header_equipment,
		R.string.ActivityDetails_header_image,
		R.string.ActivityDetails_header_video,
		R.string.ActivityDetails_header_description,
		R.string.ActivityDetails_header_key_teaching,
		R.string.ActivityDetails_header_focus,
		R.string.ActivityDetails_header_variations
	};
	
	/**
	 * Section order for application id 1. This array has no primary skill or primary tactic id, so
	 * those fields never appear for that application.
	 */
	private static final int[] CARDIO_HEADER_TITLES = new int[] {
		R.string.ActivityDetails_header_second_skill,
		R.string.ActivityDetails_header_second_tactic,
		R.string.ActivityDetails_header_equipment,
		R.string.ActivityDetails_header_variations,
		R.string.ActivityDetails_header_image,
		R.string.ActivityDetails_header_video,
		R.string.ActivityDetails_header_description,
		R.string.ActivityDetails_header_key_teaching,
		R.string.ActivityDetails_header_focus
	};
	
	private static final int[][] HEADER_TITLES = new int[][]{HOTSHOT_HEADER_TITLES,CARDIO_HEADER_TITLES};
	
	private Context context;
	/**
	 * Index i here matches index i of headerContents and entries and key i of
	 * contentListForHeader.
	 */
	private List<String> headerTitles;
	private List<String> headerContents;
	private List<Entry> entries;
	private Map<Integer, List<String>> contentListForHeader;
	private WarmUpActivity activity;
	
	public ActivityDetailsController(Context context, WarmUpActivity activity) {
		this.context = context;
		this.activity = activity;
		
		setupData();
	}
	
	/**
	 * Builds all four collections anew on each call, so a list fetched earlier through a getter
	 * keeps the old data after a rebuild.
	 */
	public void setupData() {
		headerTitles = new ArrayList<String>();
		headerContents = new ArrayList<String>();
		entries = new ArrayList<Entry>();
		contentListForHeader = new HashMap<Integer, List<String>>();
		
		int applicationId = AppSwitchUtils.getCurrentAppId(context);
		// Application id 1 is Cardio, everything else uses the Hotshot headers
		int[] titleIds = HOTSHOT_HEADER_TITLES;
		if (applicationId == 1) {
			titleIds = CARDIO_HEADER_TITLES;
		}
		
		for(int i=0; i < titleIds.length; i++) {
			int index;
			int titleId = titleIds[i];
			String title = context.getResources().getString(titleId);
			// Each id in both title arrays has a case below, so this value is always overwritten.
			// A getter that returns null leaves null, which the null-or-empty checks then skip.
			String content = "";

			switch(titleId) {
			case R.string.ActivityDetails_header_primary_skill:
				content = activity.getPrimarySkill();
				break;
			case R.string.ActivityDetails_header_primary_tactic:
				content = activity.getPrimaryTactics();
				break;
			case R.string.ActivityDetails_header_second_skill:
				content = activity.getSecondarySkill();
				break;
			case R.string.ActivityDetails_header_second_tactic:
				content = activity.getSecondaryTactics();
				break;
			case R.string.ActivityDetails_header_video:
				content = activity.getVideoPath();
				break;
			case R.string.ActivityDetails_header_image:
				content = activity.getImagePath();
				break;
			case R.string.ActivityDetails_header_description:
				content = activity.getActivityDescription();
				break;
			case R.string.ActivityDetails_header_key_teaching:
				content = activity.getTeachingPoints();
				break;
			case R.string.ActivityDetails_header_focus:
				content = activity.getFocusQuestions();
				break;
			case R.string.ActivityDetails_header_equipment:
				// Joins equipment into one line: if replaceDelimiter yields "Cones \nBalls", the
				// section shows "Cones, Balls".
				content =  Converter.replaceDelimiter(activity.getEquipment()).replace(" \n", ", ");
				break;
			case R.string.ActivityDetails_header_variations:
				content = activity.getVariations();
				break;
			}
			
			// The second switch decides how a section is stored. Both applications group the
			// titles the same way; id 1 only gives equipment its own, identical branch.
			switch (applicationId) {
				case 1: 
					// Cardio
					switch(titleId) {
						
						case R.string.ActivityDetails_header_focus:
						case R.string.ActivityDetails_header_key_teaching:
						case R.string.ActivityDetails_header_description:
						case R.string.ActivityDetails_header_variations:
							if (content != null && !content.isEmpty()) {
								// The size is read before the add, so it equals the new section's
								// position and serves as its map key.
								index = headerTitles.size();
								headerTitles.add(title);
								// Multi-item sections store "" as content and a null
								// Entry.content, so their text lives only in the item lists.
								headerContents.add("");
								Entry entry = new Entry(title,null);
								entries.add(entry);
								// TextUtils.split treats the delimiter as a regular expression.
								// Content "Run<d>Walk", with <d> standing for the delimiter, gives
								// the items Run and Walk.
								String[] elements = TextUtils.split(content, Converter.DELIMITER.toString());
								List<String> contentList = new ArrayList<String>();
								// The list goes into the map before it is filled. Each element is
								// added both to it and to the entry's own items, which are two
								// separate lists.
								contentListForHeader.put(index, contentList);
								for (int j = 0; j < elements.length; j++) {
									String currentContent = elements[j];
									contentList.add(currentContent);
									entry.getItems().add(currentContent);
								}
							}
							break;
						// Single item
						case R.string.ActivityDetails_header_image:
						case R.string.ActivityDetails_header_video:
						case R.string.ActivityDetails_header_primary_skill:
						case R.string.ActivityDetails_header_second_skill:
						case R.string.ActivityDetails_header_primary_tactic:
						case R.string.ActivityDetails_header_second_tactic:
							if (content != null && !content.isEmpty()) {
								index = headerTitles.size();
								headerTitles.add(title);
								headerContents.add(content);
								entries.add(new Entry(title, content));
								// Single-item sections still get an empty list, so every index
								// from 0 to size-1 has a map key.
								contentListForHeader.put(index, new ArrayList<String>());
							}
							break;
						case R.string.ActivityDetails_header_equipment:
							if (content != null && !content.isEmpty()) {
								index = headerTitles.size();
								headerTitles.add(title);
								headerContents.add(content);
								entries.add(new Entry(title, content));
								contentListForHeader.put(index, new ArrayList<String>());
							}
							break;
					}
					break; 
					
				// Shares the multi-item and single-item handling of the id 1 branch, but takes
				// equipment as an ordinary single item.
				default: 
					// Hotshot
					switch(titleId) {
						case R.string.ActivityDetails_header_description:
						case R.string.ActivityDetails_header_focus:
						case R.string.ActivityDetails_header_key_teaching:
						case R.string.ActivityDetails_header_variations:
							if (content != null && !content.isEmpty()) {
								index = headerTitles.size();
								headerTitles.add(title);
								headerContents.add("");
								Entry entry = new Entry(title,null);
								entries.add(entry);
								String[] elements = TextUtils.split(content, Converter.DELIMITER.toString());
								List<String> contentList = new ArrayList<String>();
								contentListForHeader.put(index, contentList);
								for (int j = 0; j < elements.length; j++) {
									String currentContent = elements[j];
									contentList.add(currentContent);
									entry.getItems().add(currentContent);
								}
							}
							break;
						// Single item
						case R.string.ActivityDetails_header_image:
						case R.string.ActivityDetails_header_video:
						case R.string.ActivityDetails_header_equipment:
						case R.string.ActivityDetails_header_primary_skill:
						case R.string.ActivityDetails_header_second_skill:
						case R.string.ActivityDetails_header_primary_tactic:
						case R.string.ActivityDetails_header_second_tactic:
							if (content != null && !content.isEmpty()) {
								index = headerTitles.size();
								headerTitles.add(title);
								headerContents.add(content);
								entries.add(new Entry(title, content));
								contentListForHeader.put(index, new ArrayList<String>());
							}
							break;
					}
					break;
			}
		}
	}
	
	public List<ActivityDetailsController.Entry> getEntries() {
		return this.entries;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to entries.size()-1.
	 */
	public Entry getItem(int position) {
		return entries.get(position);
	}
	
	@Override
	public List<String> getHeaderTitles() {
		return headerTitles;
	}
	
	@Override
	public List<String> getHeaderContents() {
		return headerContents;
	}
	
	@Override
	public Map<Integer, List<String>> getContentListForHeader() {
		return contentListForHeader;
	}

	/**
	 * A non-static inner class, so each Entry holds a reference to its controller. Multi-item
	 * sections have a null content and filled items, and single-item sections have content and an
	 * empty items list.
	 */
	public class Entry {
		public String title;
		public String content;
		public List<String> items;

		public Entry(String title, String content) {
			this.title = title;
			this.content = content;
			this.items = new LinkedList<String>();
		}

		/**
		 * Uses the given list itself as items.
		 */
		public Entry(String title, String content, List<String> items) {
			this.title = title;
			this.content = content;
			this.items = items;
		}

		/**
		 * @return the items
		 */
		public List<String> getItems() {
			return items;
		}
	}

	@Override
	public String getTitle() {
		return activity.getName();
	}

	@Override
	public WarmUpActivity getActivity() {
		return activity;
	}

	@Override
	public boolean getIsFavorite() {
		// Returns false whatever the activity holds.
		return false;
	}
}
