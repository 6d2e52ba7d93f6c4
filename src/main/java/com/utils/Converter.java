/*
 * Imports bundled seed data into the greenDAO database. Activity plists become WarmUpActivity
 * rows, and term-plan or session CSV files become TermPlan, Lesson and LessonActivity rows that
 * point to those activities by activity ID. The appID picks the data set: 0 for the coloured file
 * set, 1 for the cardio set. The parallel arrays below pair each file with its colour or type by
 * index. Multi-item text fields are stored joined with DELIMITER and turned back into line breaks
 * by replaceDelimiter. Term plans are matched only against activities returned by
 * WarmUpActivity.getAllActivities, so activities not yet stored cannot be linked.
 */
package com.utils;

import android.content.ContentResolver;
import android.text.TextUtils;
import android.util.Log;

import com.greendao.dbmodel.Coach;
import com.greendao.dbmodel.DaoSession;
import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.LessonActivityDao;
import com.greendao.dbmodel.LessonDao;
import com.greendao.dbmodel.Student;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.TermPlanDao;
import com.greendao.dbmodel.WarmUpActivity;
import com.greendao.dbmodel.WarmUpActivityDao;
import com.privotra.support.ZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Converter {
	private static final String TAG = "Converter";
	/**
	 * List items are joined with a space on each side of this delimiter, so ["a", "b"] is stored
	 * as "a ############ b" and replaceDelimiter later turns it into "a \n b" with the spaces
	 * kept.
	 */
	public static final CharSequence DELIMITER = "############";
	/**
	 * Index i of this array, termPlanFiles and hotShotsColors describes the same colour, so all
	 * three arrays must keep the same length and order.
	 */
	public static String[] hotShotsActivitiesPlists = new String[]{"red_activities.plist", "blue_activities.plist",
			"orange_activities.plist", "green_activities.plist"};
	public static String[] termPlanFiles = new String[]{"red_term_plan.csv", 
		"blue_term_plan.csv", "orange_term_plan.csv", "green_term_plan.csv"};
	//Keep the same order as files above, this is color of each file
	public static String[] hotShotsColors = new String[]{"red", "blue", "orange", "green"};
	public static String[] cardioActivitiesPlists = new String[]{"CardioActivities.plist"};
	public static String[] sessionFiles = new String[]{"CardioSession1.csv", "CardioSession2.csv",
		"CardioSession3.csv", "CardioSession4.csv", "CardioSession5.csv", "CardioSession6.csv", 
		"CardioSession7.csv", "CardioSession8.csv" };
	/**
	 * There is one entry per session file, so parseTermPlans can index this array in step with
	 * sessionFiles; parseActivities reads only entry 0, because there is a single cardio plist.
	 */
	public static String[] cardioTypes = new String[]{"NO_COLOR", "NO_COLOR",
			"NO_COLOR", "NO_COLOR", "NO_COLOR", "NO_COLOR", 
				"NO_COLOR", "NO_COLOR" };
	
	/**
	 * Loads each plist of the chosen set and stores its activities; an appID other than 0 or 1
	 * leaves both arrays empty, so nothing is loaded. For appID 0 the colour name is passed as
	 * both type and colour, so an entry from red_activities.plist gets type and colour "red".
	 */
	public static void parseActivities(int appID) {
		String[] activitiesPlists = new String[0];
		String[] activityTypes = new String[0];
		
		if (appID == 0) {
			activitiesPlists = hotShotsActivitiesPlists;
			activityTypes = hotShotsColors;
		}
		else if (appID == 1) {
			activitiesPlists = cardioActivitiesPlists;
			activityTypes = cardioTypes;
		}
		for (int i = 0; i < activitiesPlists.length; i++) {
			List activities = PlistUtils.loadArrayFromPlist(activitiesPlists[i]);
			insertActivitiesIntoDatabase(activities, appID == 0 ? activityTypes[i] : "NO_COLOR", activityTypes[i], appID);
		}
	}
	
	/**
	 * Builds term plans (appID 0) or sessions (appID 1) from the CSV files of the chosen set. It
	 * hands each file's rows to mapData, together with the activities those rows may reference.
	 * Only appIDs 0 and 1 select a file list.
	 */
	public static void parseTermPlans(int appID) {
		Log.i(TAG, "Data Parse TermPlans or Sessions");
		
		String[] termPlanFiles = null;
		String[] termPlanTypes = null;
		if (appID == 0) {
			termPlanFiles = Converter.termPlanFiles;
			termPlanTypes = hotShotsColors;
		} else if (appID == 1) {
			termPlanFiles = sessionFiles;
			termPlanTypes = cardioTypes;
		}
		
		List<WarmUpActivity> allActivities = WarmUpActivity.getAllActivities(appID);
		//get warm up activities and filter by color
		List<WarmUpActivity> activities = null;
		//loop through each term plan file (red, blue, etc.)
		for (int i = 0; i < termPlanFiles.length; i++) {
			//filter all warm up activities by color
			if (appID == 0)
				activities = WarmUpActivity.filterByColor(allActivities, termPlanTypes[i]);
			else if (appID == 1 && activities == null) {
				// Cardio sessions have no colour, so the full activity list is taken once and
				// reused for all eight session files.
				activities = allActivities;
			}
			List<String[]> allRows = parseTermPlanOrSessionData(termPlanFiles[i]);
			mapData(activities, allRows, termPlanTypes[i], appID);
		}
	}
	
	private static void addCoachStudents() {
		Coach.insert("Coach 1");
		Coach.insert("Coach 2");
		Coach.insert("Coach 3");
		
		Student.insertStudent("Student First 1", "Student Last 1");
		Student.insertStudent("Student First 2", "Student Last 2");
		Student.insertStudent("Student First 3", "Student Last 3");
		Student.insertStudent("Student First 4", "Student Last 4");
		Student.insertStudent("Student First 5", "Student Last 5");
		Student.insertStudent("Student First 6", "Student Last 6");
	}
	
	/**
	 * Turns each plist dictionary into a WarmUpActivity, writes it with insertOrReplace and
	 * returns the created objects; a null list returns an empty list. Every entry must carry the
	 * keys read below, because a missing Image, LinkImage or list-valued key makes the call on it
	 * throw.
	 */
	private static List<WarmUpActivity> insertActivitiesIntoDatabase(List activities, String activityType, String color, Integer applicationID) {
		if (activities == null)
			return new ArrayList<WarmUpActivity>();
		
		List<WarmUpActivity> warmUpActivities = new ArrayList<WarmUpActivity>();
			DaoSession daoSession = UtilSQLHelper.getDaoSession();
			WarmUpActivityDao warmUpActivityDao = daoSession.getWarmUpActivityDao();
			for (Object obj : activities) {
				HashMap anActivity = (HashMap)obj;
				String name = (String) anActivity.get("ActivityName");
				WarmUpActivity warmUpActivity = ModelCreation.createNewWarmUpActivity(applicationID, null, name, false);
				warmUpActivity.setIsDefault(true);
				// ActivityID is stored in the plist as a string; it is the key that mapData later
				// uses to match CSV rows to activities.
				warmUpActivity.setActivityID(Integer.parseInt((String) anActivity.get("ActivityID")));
				
				warmUpActivity.setPrimarySkill((String) anActivity.get("PrimarySkill"));
				warmUpActivity.setSecondarySkill((String) anActivity.get("SecondarySkill"));
				warmUpActivity.setPrimaryTactics((String) anActivity.get("PrimaryTactics"));
				warmUpActivity.setSecondaryTactics((String) anActivity.get("SecondaryTactics"));
				warmUpActivity.setActivityType(activityType);
				warmUpActivity.setColor(activityType);
				
				String imageName = (String) anActivity.get("Image");
				if (!imageName.isEmpty()) {
					warmUpActivity.setImagePath(String.format("%s://%s/drawable/%s", ContentResolver.SCHEME_ANDROID_RESOURCE,
							ZApplication.getAppContext().getPackageName(), imageName.substring(0, imageName.lastIndexOf('.'))));
				}
				else
					warmUpActivity.setImagePath("");
				
				String videoPath = (String) anActivity.get("LinkImage");
				if (!videoPath.isEmpty()) {
					warmUpActivity.setVideoPath(videoPath);
				}
				else
					warmUpActivity.setVideoPath("");
				
				// Each list field is flattened into one string with the spaced delimiter; see
				// replaceDelimiter for the reverse step.
				String delimiter = " " + Converter.DELIMITER + " ";
				List<String> description = (List<String>) anActivity.get("Description");
				warmUpActivity.setActivityDescription(TextUtils.join(delimiter, description.toArray(new String[description.size()])));
				
				List<String> teachingPoints = (List<String>) anActivity.get("TeachingPoints");
				warmUpActivity.setTeachingPoints(TextUtils.join(delimiter, teachingPoints.toArray(new String[teachingPoints.size()])));
				
				List<String> focusQuestions = (List<String>) anActivity.get("FocusQuestions");
				warmUpActivity.setFocusQuestions(TextUtils.join(delimiter, focusQuestions.toArray(new String[focusQuestions.size()])));
				
				List<String> variations = (List<String>) anActivity.get("Variations");
				warmUpActivity.setVariations(TextUtils.join(delimiter, variations.toArray(new String[variations.size()])));
				
				if (applicationID.equals(0))
					warmUpActivity.setEquipment((String) anActivity.get("Equipment"));
				else {
					// For the cardio set, the plist's own ActivityType replaces the "NO_COLOR"
					// type set above, and Equipment is a list rather than a single string.
					warmUpActivity.setActivityType((String) anActivity.get("ActivityType"));
					
					//For equipments
					List<String> equipment = (List<String>) anActivity.get("Equipment");
					warmUpActivity.setEquipment(TextUtils.join(delimiter, equipment.toArray(new String[equipment.size()])));
				}
				
				warmUpActivityDao.insertOrReplace(warmUpActivity);
				warmUpActivities.add(warmUpActivity);
			}
		
		return warmUpActivities;
	}
	
	private static List<String[]> parseTermPlanData(String termPlanFile) {
		List<String[]> allRows = null;
		
		try {
			allRows = CSVFile.readAll(ZApplication.getAppContext(), termPlanFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return allRows;
	}
	
	/**
	 * Returns every row of the named asset CSV, or null after printing the stack trace if reading
	 * fails; mapData treats null as nothing to import.
	 */
	private static List<String[]> parseTermPlanOrSessionData(String sessionFile) {
		List<String[]> allRows = null;
		
		try {
			allRows = CSVFile.readAll(ZApplication.getAppContext(), sessionFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return allRows;
	}
	
	/**
	 * Returns true when every column is an empty string, which also holds for a row with no
	 * columns at all.
	 */
	private static boolean isEmptyRow(String[] columns) {
		for (String col : columns) {
			if (!col.equalsIgnoreCase("")) {
				return false;
			}
		}
		
		return true;
	}
	
	//allRows of only a given color (green, red, etc.)
	private static void mapData(List<WarmUpActivity> allWarmUpActivities, List<String[]> allRows, String color, int applicationID) {
		//column indexes are hard coded, so the column order in the CSV files must not change
		//we create a map mapping id and the warm up activity
		if (allRows == null)
			return;
		// Indexes the candidate activities by ActivityID; if two share an ID, the later one wins.
		Map<Integer, WarmUpActivity> activitiesMap = new HashMap<Integer, WarmUpActivity>();
		for (WarmUpActivity activity : allWarmUpActivities) {
			activitiesMap.put(activity.getActivityID(), activity);
		}
		TermPlan currentTermPlan = null;
		Lesson currentLesson = null;
		// Fixed column positions of the CSV: a plan row fills columns 0 to 3, and every row may
		// carry a lesson name in column 4 and an activity reference in column 6; column 5 is not
		// read.
		final int kTermPlanID = 0;
		final int kTermPlanName = 1;
		final int kTermLength = 2;
		final int kOverView = 3;
		
		final int kTermLessonName = 4;
		// Column 6 must hold "Play" or an integer on every imported row; anything else, including
		// an empty cell, makes Integer.parseInt throw NumberFormatException and ends the import.
		final int kTermActivityID = 6;
		
		//block to import and save to the database
			DaoSession daoSession = UtilSQLHelper.getDaoSession();
			TermPlanDao termPlanDao = daoSession.getTermPlanDao();
			LessonDao lessonDao = daoSession.getLessonDao();
			LessonActivityDao lessonActivityDao = daoSession.getLessonActivityDao();
			
			//Get existing IDs
			Set allTermPlanIDs = TermPlan.getAllTermPlanIDs();
			// Starts at 1 because row 0 is the header. Rows without a plan ID continue the current
			// plan, so a file reads as blocks: one plan row followed by its lesson and activity
			// rows.
			for (int i = 1; i < allRows.size(); i++) {
				String[] columns = allRows.get(i);
				if (isEmptyRow(columns)) {
					continue;
				}
				
				//a row with a term plan id starts a new term plan
				String termPlanID = columns[kTermPlanID];
				// A plan ID already in the database sets currentTermPlan to null, so that plan's
				// following rows are skipped too and running the import again does not duplicate
				// plans.
				if (termPlanID != null && !termPlanID.isEmpty()) {
					Log.d("Alex", "all term plans: " + allTermPlanIDs);
					//The term plan already exists, its rows are skipped
					if (allTermPlanIDs.contains(termPlanID)) {
						currentTermPlan = null; //skip
						continue;
					}
					String termPlanName = columns[kTermPlanName];
					// Column 2 must be an integer length, otherwise parseInt throws.
					int timeLength = Integer.parseInt(columns[kTermLength]);
					String overView = columns[kOverView];
					currentTermPlan = ModelCreation.createNewTermPlan(applicationID, termPlanID, null, termPlanName, color, timeLength, false, overView);
					currentTermPlan.setIsDefault(true);
					
					termPlanDao.insertOrReplace(currentTermPlan);
				}
				
				//only rows of a newly created term plan are imported
				if (currentTermPlan != null) {
					//string contains lesson name, save lesson to database
					String lessonName = columns[kTermLessonName];
					// Rows with no lesson name add to the most recent lesson, so the first row of
					// each new plan is expected to name a lesson.
					if (lessonName != null && !lessonName.isEmpty()) {
						currentLesson = ModelCreation.createNewLesson(lessonName);
						currentLesson.setTermPlanID(currentTermPlan.getId());
						lessonDao.insertOrReplace(currentLesson);
					}
					
					//get lesson activity id
					int warmUpActivityID = columns[kTermActivityID].equals("Play") ? 0 : Integer.parseInt(columns[kTermActivityID]);
					// The lesson is fetched again by its id before its activities are counted for
					// the order and play index below.
					currentLesson = Lesson.findByID(currentLesson.getId());
					//string contains lesson activity, link it with the previously generated entity
					if (warmUpActivityID != 0) {
						WarmUpActivity activity = activitiesMap.get(warmUpActivityID);
						if (activity != null) {
							//saving to DB
							LessonActivity lessonActivity = ModelCreation.createNewLessonActivity(currentLesson.getOrderedLessonActivities().size(), activity);
							lessonActivity.setLessonID(currentLesson.getId());
							lessonActivityDao.insertOrReplace(lessonActivity);
						}
					}
					//else it may be a play
					else if (columns[kTermActivityID].equals("Play")) {
						// A Play row sets the play position to one past the current activity
						// count, so after two activities the play index is 3.
						int index = currentLesson.getOrderedLessonActivities().size() + 1;
						currentLesson.setPlayIndex(index);
						currentLesson.update();
					}
				}
			}
	}
	
	/**
	 * Every DELIMITER becomes a newline; the text must not be null.
	 */
	public static String replaceDelimiter(String text) {
		return text.replace(Converter.DELIMITER, "\n");
	}
}
