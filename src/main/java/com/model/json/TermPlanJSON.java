/*
 * Converts term plans to and from org.json objects for import and export. toJSON writes the plan's
 * fields under fixed keys and nests each lesson's LessonJSON output under "lessons". parseJSON
 * reverses this: it first looks the plan up in the database and builds and inserts a new one only
 * when no match exists. A non-default plan is matched by its UUID and a default plan by its
 * termPlanID, so the matching key must be present in the incoming object.
 */
package com.model.json;

import android.util.Log;

import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.TermPlan;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermPlanJSON {

	public static final String DEFAULT_IMPORT_NAME = "TermPlan In";
	public static final String DEFAULT_EXPORT_NAME = "TermPlan Out";
	public static final String TAG = "TermPlanJSON";
	//JSON Keys
	private static String KEY_TERMPLAN_ID = "termPlanID";
	private static String KEY_UUID = "UUID";
	private static String KEY_NAME = "name";
	private static String KEY_COLOR = "color";
	private static String KEY_OVERVIEW = "overview";
	private static String KEY_AUTHOR = "author";
	private static String KEY_TIME_LENGTH = "timeLength";
	private static String KEY_IS_DEFAULT = "isDefault";
	private static String KEY_IS_DRAFT = "isDraft";
	private static String KEY_IS_FAVORITE = "isFavorite";
	private static String KEY_LESSON = "lessons";
	private static String KEY_APPLICATION_ID = "applicationID";
	//Methods
	public static JSONObject toJSON(TermPlan termPlan){
		if(termPlan == null){
			Log.i(TAG, "TermPlan object null");
			return null;
		}
		JSONObject JSONTermPlan = new JSONObject();
		try{
			JSONUtil.putJSONPair(JSONTermPlan, KEY_APPLICATION_ID, termPlan.getApplicationId());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_UUID, termPlan.getUUID());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_TERMPLAN_ID, termPlan.getTermPlanID());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_NAME, termPlan.getName());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_OVERVIEW, termPlan.getOverview());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_TIME_LENGTH, termPlan.getTimeLength());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_AUTHOR, termPlan.getAuthor());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_COLOR, termPlan.getColorStringValue());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_IS_DEFAULT, termPlan.getIsDefault());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_IS_DRAFT, termPlan.getIsDraft());
			JSONUtil.putJSONPair(JSONTermPlan, KEY_IS_FAVORITE, termPlan.getIsFavorite());
			List<Lesson> lessons = termPlan.getLessons();
			// Lessons whose LessonJSON.toJSON result is null are dropped. The "lessons" key is
			// written only when at least one lesson survives, and parseJSON treats a missing key
			// as no lessons.
			if(lessons.size() > 0){
				JSONArray lessonsJSONArray = new JSONArray();
				JSONObject JSONLesson;
				for(Lesson lesson: lessons){
					JSONLesson = LessonJSON.toJSON(lesson);
					if(JSONLesson!= null)
						lessonsJSONArray.put(JSONLesson);
				}
				if(lessonsJSONArray.length() > 0)
					JSONTermPlan.put(KEY_LESSON, lessonsJSONArray);
			}
			
			
		}
		catch(JSONException e){
			Log.i(TAG, "Error in creating TermPlan JSON object");
			return null;
		}
		return JSONTermPlan;
	}
	
	/**
	 * Builds the JSON for the first stored plan and discards the string; it does nothing when no
	 * plans are stored.
	 */
	public static void testWriteJSONTermPlan(){
		List<TermPlan> termPlans = TermPlan.getAll();
		if(termPlans.size() > 0){
			TermPlan termPlan = termPlans.get(0);
			TermPlanJSON.toJSON(termPlan).toString();
		}
	}
	
	/**
	 * optBoolean and optString fall back to false and "" for missing keys. So an object without
	 * isDefault is treated as a non-default plan, and a missing identifier counts as empty and
	 * makes the method return null.
	 */
	public static TermPlan parseJSON(JSONObject JSONTermPlan){
		TermPlan foundTermPlan;
		boolean isDefault = JSONTermPlan.optBoolean(KEY_IS_DEFAULT);
		String termPlanID = JSONTermPlan.optString(KEY_TERMPLAN_ID);
		String UUID = JSONTermPlan.optString(KEY_UUID);
		if(!isDefault){
			//Find inserted TermPlan entry			
			if(UUID.isEmpty()){
				//UUID is required.
				return null;
				
			}
			foundTermPlan = TermPlan.findByUUID(UUID);
		}
		else{
			//Default View
			Log.i(TAG, "Default TermPlan");
			//Find inserted TermPlan entry		
			if(termPlanID.isEmpty()){
				//termPlanID is required.
				return null;
				
			}
			foundTermPlan = TermPlan.findByTermPlanID(termPlanID);
		}
		// An existing match is returned as stored, and the incoming fields and lessons are
		// ignored.
		if(foundTermPlan != null){
			Log.i(TAG, "TermPlan found by UUID");
			//Already in Database.
			return foundTermPlan;
		
		}
		else{
			//Need to be inserted in db
			String author = JSONTermPlan.optString(KEY_AUTHOR);
			String color = JSONTermPlan.optString(KEY_COLOR);
			int applicationID = JSONTermPlan.optInt(KEY_APPLICATION_ID);
			boolean isDraft = JSONTermPlan.optBoolean(KEY_IS_DRAFT);
			boolean isFavorite = JSONTermPlan.optBoolean(KEY_IS_FAVORITE);
			String name = JSONTermPlan.optString(KEY_NAME);
			String overview = JSONTermPlan.optString(KEY_OVERVIEW);
			int timeLength = JSONTermPlan.optInt(KEY_TIME_LENGTH);
			//Create new TermPlan
			TermPlan termPlan = new TermPlan();
			termPlan.setApplicationId(applicationID);
			termPlan.setAuthor(author);
			termPlan.setColor(color);
			termPlan.setUUID(UUID);
			termPlan.setTermPlanID(termPlanID);
			termPlan.setIsDefault(isDefault);
			termPlan.setIsDraft(isDraft);
			termPlan.setIsFavorite(isFavorite);
			termPlan.setName(name);
			termPlan.setOverview(overview);
			termPlan.setTimeLength(timeLength);
			//Insert to db
			long id = TermPlan.insert(termPlan);
			termPlan.setId(id);
			//Insert Lessons
			JSONArray lessonJSON = JSONTermPlan.optJSONArray(KEY_LESSON);
			// Each entry is parsed by LessonJSON.parseJSON, pointed at the new plan's row id and
			// saved with update. Entries that are not JSON objects, or that parse to null, are
			// skipped.
			if(lessonJSON != null){
				if(lessonJSON.length() > 0){
					for(int i=0; i< lessonJSON.length(); i++){
						JSONObject json = lessonJSON.optJSONObject(i);
						if(json != null){
							Lesson l = LessonJSON.parseJSON(json);
							if(l != null){
								l.setTermPlanID(termPlan.getId());
								l.update();
							}
						}
					}
				}
			}
			Log.i(TAG, "TermPlan imported");
			// Returns the plan read back by row id rather than the in-memory object built above.
			foundTermPlan = TermPlan.findByID(termPlan.getId());
			return foundTermPlan;
		}
	}
}
