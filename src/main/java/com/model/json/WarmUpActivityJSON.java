/*
 * Converts warm-up activities to and from org.json objects. toJSON copies each activity field into
 * a flat object under fixed keys, and parseJSON resolves an incoming object against the database.
 * Default activities are only looked up by activityID and returned as found. Other activities are
 * matched by UUID; when no match exists, they are rebuilt from the JSON and written through the
 * greenDAO session obtained from UtilSQLHelper.
 */
package com.model.json;

import android.util.Log;

import com.greendao.dbmodel.DaoSession;
import com.greendao.dbmodel.WarmUpActivity;
import com.greendao.dbmodel.WarmUpActivityDao;
import com.utils.UtilSQLHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WarmUpActivityJSON {

	public static final String DEFAULT_IMPORT_NAME = "WarmUpActivity In";
	public static final String DEFAULT_EXPORT_NAME = "WarmUpActivity Out";
	public static final String TAG = "WarmUpActivityJSON";
	//JSON Keys
	private static final String KEY_ACTIVITY_ID = "activityID";
	private static final String KEY_APPLICATION_ID = "applicationID";
	private static final String KEY_NAME = "name";
	private static final String KEY_ACTIVITY_DESCRIPTION = "activityDescription";
	private static final String KEY_AUTHOR = "author";
	private static final String KEY_COLOR = "color"; 
	private static final String KEY_EQUIPMENT = "equipment";
	private static final String KEY_FOCUS_QUESTIONS = "focusQuestions";
	private static final String KEY_IMAGE_PATH = "imagePath";
	private static final String KEY_IS_DEFAULT = "isDefault";
	private static final String KEY_IS_DRAFT = "isDraft";
	private static final String KEY_IS_FAVORITE = "isFavorite";
	private static final String KEY_PRIMARY_SKILL = "primarySkill";
	private static final String KEY_PRIMARY_TACTICS = "primaryTactics";
	private static final String KEY_SECONDARY_SKILL = "secondarySkill";
	private static final String KEY_SECONDARY_TACTICS = "secondaryTactics";
	private static final String KEY_TEACHING_POINTS = "teachingPoints";
	private static final String KEY_VARIATIONS = "variations";
	private static final String KEY_VIDEO_PATH = "videoPath";
	private static final String KEY_VIDEO_THUMBNAIL_PATH = "videoThumbnailPath";
	private static final String KEY_ACTIVITY_TYPE = "activityType";
	private static final String KEY_UUID = "UUID";
	
	//Methods
	public static JSONObject toJSON(WarmUpActivity act){
		if(act == null){
			Log.i(TAG, "Activity object null");
			return null;
		}
		JSONObject JSONActivity = new JSONObject();
		try{
			JSONUtil.putJSONPair(JSONActivity, KEY_ACTIVITY_ID, act.getActivityID());
			JSONUtil.putJSONPair(JSONActivity, KEY_UUID, act.getUUID());
			JSONUtil.putJSONPair(JSONActivity, KEY_NAME, act.getName());
			JSONUtil.putJSONPair(JSONActivity, KEY_ACTIVITY_DESCRIPTION, act.getActivityDescription());
			JSONUtil.putJSONPair(JSONActivity, KEY_AUTHOR, act.getAuthor());
			JSONUtil.putJSONPair(JSONActivity, KEY_COLOR, act.getColor());
			JSONUtil.putJSONPair(JSONActivity, KEY_EQUIPMENT, act.getEquipment());
			JSONUtil.putJSONPair(JSONActivity, KEY_FOCUS_QUESTIONS, act.getFocusQuestions());
			JSONUtil.putJSONPair(JSONActivity, KEY_IMAGE_PATH, act.getImagePath());
			JSONUtil.putJSONPair(JSONActivity, KEY_IS_DEFAULT, act.getIsDefault());
			JSONUtil.putJSONPair(JSONActivity, KEY_IS_DRAFT, act.getIsDraft());
			JSONUtil.putJSONPair(JSONActivity, KEY_IS_FAVORITE, act.getIsFavorite());
			JSONUtil.putJSONPair(JSONActivity, KEY_PRIMARY_SKILL, act.getPrimarySkill());
			JSONUtil.putJSONPair(JSONActivity, KEY_PRIMARY_TACTICS, act.getPrimaryTactics());
			JSONUtil.putJSONPair(JSONActivity, KEY_SECONDARY_SKILL, act.getSecondarySkill());
			JSONUtil.putJSONPair(JSONActivity, KEY_SECONDARY_TACTICS, act.getSecondaryTactics());
			JSONUtil.putJSONPair(JSONActivity, KEY_TEACHING_POINTS, act.getTeachingPoints());
			JSONUtil.putJSONPair(JSONActivity, KEY_VARIATIONS, act.getVariations());
			JSONUtil.putJSONPair(JSONActivity, KEY_VIDEO_PATH, act.getVideoPath());
			JSONUtil.putJSONPair(JSONActivity, KEY_VIDEO_THUMBNAIL_PATH, act.getVideoThumbnailPath());
			JSONUtil.putJSONPair(JSONActivity, KEY_ACTIVITY_TYPE, act.getActivityType());
			JSONUtil.putJSONPair(JSONActivity, KEY_APPLICATION_ID, act.getApplicationId());
		}
		catch(JSONException e){
			Log.i(TAG, "Fail to put WarmUpActivity JSON pair");
			return null;
		}
		return JSONActivity;
	}
	
	/**
	 * Serializes the activity with a fixed activityID and discards the resulting string.
	 */
	public static void testWriteJSONActivity(){
		WarmUpActivity activity = WarmUpActivity.findByActivityID(1005);
		WarmUpActivityJSON.toJSON(activity).toString();
	}
	
	/**
	 * Returns null when the required identifier is missing: UUID for non-default activities and
	 * activityID for default ones. optBoolean gives false when isDefault is absent, so such
	 * objects take the UUID path.
	 */
	public static WarmUpActivity parseJSON(JSONObject JSONActivity){
		WarmUpActivity foundActivity;
		boolean isDefault = JSONActivity.optBoolean(KEY_IS_DEFAULT);
		// -1 marks a missing activityID, because optInt would otherwise return 0. For example, an
		// object with isDefault true and no activityID gets -1 here and the method returns null.
		int activityID = JSONActivity.optInt(KEY_ACTIVITY_ID, -1); 
		String UUID = JSONActivity.optString(KEY_UUID);
		// The default branch returns its lookup result directly, which is null when no row has
		// that activityID. So only non-default activities can reach the insert path below.
		if(!isDefault){
			//Find inserted UUID entry			
			if(UUID.isEmpty()){
				//UUID is required.
				return null;
				
			}
			foundActivity = WarmUpActivity.findByUUID(UUID);
		}
		else{
			//Default View
			if(activityID == -1){
				//ActivityID is required.
				return null;
				
			}
			//Default activities are only looked up, never inserted
			return WarmUpActivity.findByActivityID(activityID);
		}
		// A UUID match is returned as stored, and every other field of the incoming object is
		// ignored.
		if(foundActivity != null){
			Log.i(TAG, "Activity found in db");
			//Already in Database.
			return foundActivity;
		
		}
		else{
			// Missing string keys become "" and a missing applicationID becomes 0. activityID
			// keeps the -1 read above when it was absent, and that value is stored on the new
			// activity.
			String activityDescription = JSONActivity.optString(KEY_ACTIVITY_DESCRIPTION);
			String author = JSONActivity.optString(KEY_AUTHOR);
			String color = JSONActivity.optString(KEY_COLOR);
			String activityType = JSONActivity.optString(KEY_ACTIVITY_TYPE);
			String equipment = JSONActivity.optString(KEY_EQUIPMENT);
			String focusQuestions = JSONActivity.optString(KEY_FOCUS_QUESTIONS);
			String imagePath = JSONActivity.optString(KEY_IMAGE_PATH);
			boolean isDraft = JSONActivity.optBoolean(KEY_IS_DRAFT);
			boolean isFavorite = JSONActivity.optBoolean(KEY_IS_FAVORITE);
			String name = JSONActivity.optString(KEY_NAME);
			String primarySkill = JSONActivity.optString(KEY_PRIMARY_SKILL);
			String primaryTactics = JSONActivity.optString(KEY_PRIMARY_TACTICS);
			String secondarySkill = JSONActivity.optString(KEY_SECONDARY_SKILL);
			String secondaryTactics = JSONActivity.optString(KEY_SECONDARY_TACTICS);
			String teachingPoints = JSONActivity.optString(KEY_TEACHING_POINTS);
			String variations = JSONActivity.optString(KEY_VARIATIONS);
			String videoPath = JSONActivity.optString(KEY_VIDEO_PATH);
			String videoThumbnailPath = JSONActivity.optString(KEY_VIDEO_THUMBNAIL_PATH);
			int applicationID = JSONActivity.optInt(KEY_APPLICATION_ID);
			//Create new WarmUpActivity
			WarmUpActivity activity = new WarmUpActivity();
			activity.setActivityDescription(activityDescription);
			activity.setActivityID(activityID);
			activity.setApplicationId(applicationID);
			activity.setAuthor(author);
			activity.setActivityType(activityType);
			activity.setEquipment(equipment);
			activity.setFocusQuestions(focusQuestions);
			activity.setUUID(UUID);
			activity.setImagePath(imagePath);
			activity.setIsDefault(isDefault);
			activity.setIsDraft(isDraft);
			activity.setIsFavorite(isFavorite);
			activity.setName(name);
			activity.setPrimarySkill(primarySkill);
			activity.setPrimaryTactics(primaryTactics);
			activity.setSecondarySkill(secondarySkill);
			activity.setSecondaryTactics(secondaryTactics);
			activity.setTeachingPoints(teachingPoints);
			activity.setVariations(variations);
			activity.setVideoPath(videoPath);
			activity.setVideoThumbnailPath(videoThumbnailPath);
			activity.setColor(color);
			activity.setActivityType(activityType);
			// greenDAO's insertOrReplace writes the activity and replaces any existing row with
			// the same primary key instead of failing.
			DaoSession dao = UtilSQLHelper.getDaoSession();
			WarmUpActivityDao activityDao = dao.getWarmUpActivityDao();
			activityDao.insertOrReplace(activity);
			Log.i(TAG, "Activity imported");
			// Returns the in-memory object rather than re-reading the row, unlike
			// TermPlanJSON.parseJSON, which returns the plan fetched again by row id.
			return activity;
		}
	}
}
