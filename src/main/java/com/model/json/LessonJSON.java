/*
 * Converts Lesson records to JSON and back, including their LessonActivity entries as an array.
 * Export writes the scalar fields through JSONUtil.putJSONPair and each child through
 * LessonActivityJSON.toJSON. Import stores the lesson first, then parses each child, which
 * LessonActivityJSON stores itself. Each child is then linked to the lesson's id with an update.
 */
package com.model.json;

import android.util.Log;

import com.greendao.dbmodel.DaoSession;
import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.LessonDao;
import com.utils.UtilSQLHelper;
import com.privotra.support.ZCollections;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonJSON {
    public static final String TAG = "LessonJSON";
    public static final String DEFAULT_EXPORT_NAME = "Lesson Out";
    public static final String DEFAULT_IMPORT_NAME = "Lesson In";
    /**
     * These keys form the file format shared by toJSON and parseJSON; changing one breaks reading
     * files written with the other name.
     */
    private static String nameKey = "name";
    private static String playIndexKey = "playIndex";
    private static String primarySkillKey = "primarySkill";
    private static String primaryTacticsKey = "primaryTactics";
    private static String secondarySkillKey = "secondarySkill";
    private static String secondaryTacticsKey = "secondaryTactics";
    private static String lessonActivitiesKey = "lessonActivities";

    public static JSONObject toJSON(final Lesson lesson) {
        JSONObject JSONLesson = null;

        if (lesson == null) {
            Log.i(TAG, "Lesson object null");
            return JSONLesson;
        }

        JSONLesson = new JSONObject();
        try {
            JSONUtil.putJSONPair(JSONLesson, nameKey, lesson.getName());
            JSONUtil.putJSONPair(JSONLesson, playIndexKey, lesson.getPlayIndex());
            JSONUtil.putJSONPair(JSONLesson, primarySkillKey, lesson.getPrimarySkill());
            JSONUtil.putJSONPair(JSONLesson, primaryTacticsKey, lesson.getPrimaryTactics());
            JSONUtil.putJSONPair(JSONLesson, secondarySkillKey, lesson.getSecondarySkill());
            JSONUtil.putJSONPair(JSONLesson, secondaryTacticsKey, lesson.getSecondaryTactics());

            // The array follows the order of getOrderedLessonActivities, and each entry also
            // carries its own order field.
            List<LessonActivity> lessonActivities = lesson.getOrderedLessonActivities();
            if (lessonActivities.size() > 0) {
                final JSONArray lessonActivitiesJSONArray = new JSONArray();
                // Children whose toJSON returns null are dropped. If none remain, the key is left
                // out rather than written as an empty array.
                ZCollections.forEach(lessonActivities, new ZCollections.ZActionInterface() {
                    @Override
                    public void doAction(Object item) {
                        LessonActivity la = (LessonActivity) item;
                        JSONObject JSONLessonActivity = LessonActivityJSON.toJSON(la);
                        if (JSONLessonActivity != null) {
                            lessonActivitiesJSONArray.put(JSONLessonActivity);
                        }
                    }
                });
                if (lessonActivitiesJSONArray.length() > 0) {
                    JSONLesson.put(lessonActivitiesKey, lessonActivitiesJSONArray);
                }
            }


        } catch (JSONException e) {
            // Any failure discards the partly built object, and the method returns null.
            Log.i(TAG, "Fail to put Lesson JSON pair");
            JSONLesson = null;
        }

        return JSONLesson;
    }

    /**
     * Serializes the first stored lesson and throws the string away; nothing happens when there
     * are no lessons.
     */
    public static void testWriteJSONLesson() {
        List<Lesson> lessons = Lesson.getAll();
        if (lessons.size() > 0) {
            toJSON(lessons.get(0)).toString();
        }
    }

    /**
     * Parse JSONObject to Lesson object and insert to db
     */
    public static Lesson parseJSON(JSONObject JSONLesson) {

        // JSONLesson must not be null. Missing string fields become "" through optString, which
        // matches putJSONPair leaving empty strings out on export; a missing playIndex becomes -1.
        Lesson lesson = null;
        String name = JSONLesson.optString(nameKey);

        int playIndex = JSONLesson.optInt(playIndexKey, -1);

        String primarySkill = JSONLesson.optString(primarySkillKey);

        String primaryTactics = JSONLesson.optString(primaryTacticsKey);

        String secondarySkill = JSONLesson.optString(secondarySkillKey);

        String secondaryTactics = JSONLesson.optString(secondaryTacticsKey);

        lesson = new Lesson();
        lesson.setName(name);
        lesson.setPlayIndex(playIndex);
        lesson.setPrimarySkill(primarySkill);
        lesson.setPrimaryTactics(primaryTactics);
        lesson.setSecondarySkill(secondarySkill);
        lesson.setSecondaryTactics(secondaryTactics);
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        LessonDao lessonDao = daoSession.getLessonDao();
        // Inserted before the children so that lesson.getId() holds the new row's key when each
        // child is linked.
        lessonDao.insertOrReplace(lesson);

        JSONArray laJSON = JSONLesson.optJSONArray(lessonActivitiesKey);
        if (laJSON != null && laJSON.length() > 0) {
            // Non-object entries and activities that fail to parse are skipped. The rest were
            // already inserted by LessonActivityJSON.parseJSON, so update() only writes the lesson
            // id onto them.
            for (int i = 0; i < laJSON.length(); i++) {
                JSONObject JSONLessonActivity = laJSON.optJSONObject(i);
                if (JSONLessonActivity != null) {
                    LessonActivity la = LessonActivityJSON.parseJSON(JSONLessonActivity);
                    if (la != null) {
                        la.setLessonID(lesson.getId());
                        la.update();
                    }
                }
            }
        }
        Log.i(TAG, "Lesson imported");
        // A lesson is returned even when the array is missing or no child was imported.
        return lesson;


    }


}
