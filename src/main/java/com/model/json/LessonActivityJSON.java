/*
 * Converts LessonActivity records to JSON and back, nesting the linked WarmUpActivity under its
 * own key through WarmUpActivityJSON. Parsing stores the new record right away; LessonJSON later
 * sets its lesson id and updates it. The two test methods only run these conversions and log the
 * outcome.
 */
package com.model.json;

import android.util.Log;

import com.greendao.dbmodel.DaoSession;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.LessonActivityDao;
import com.greendao.dbmodel.WarmUpActivity;
import com.utils.UtilSQLHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonActivityJSON {
    public static final String TAG = "LessonActivityJSON";
    public static final String DEFAULT_EXPORT_NAME = "Lesson Activity Out";
    public static final String DEFAULT_IMPORT_NAME = "Lesson Activity In";
    /**
     * These key names make up the exported file format; renaming them stops files exported earlier
     * from being read.
     */
    private static String orderKey = "order";
    private static String warmUpActivityKey = "warmUpActivity";

    public static LessonActivity parseJSON(JSONObject JSONLessonActivity) {
        LessonActivity la = null;
        // A missing order becomes -1.
        int order = JSONLessonActivity.optInt(orderKey, -1);

        // warmUpActivity
        WarmUpActivity activity = null;
        JSONObject JSONActivity = JSONLessonActivity.optJSONObject(warmUpActivityKey);
        if (JSONActivity != null) {
            activity = WarmUpActivityJSON.parseJSON(JSONActivity);
        }
        // Without a parseable nested activity nothing is stored and null is returned, which
        // LessonJSON.parseJSON skips.
        if (activity == null) {
            return la;
        }

        la = new LessonActivity();
        la.setOrder(order);
        // Only the parsed activity's id is kept on the record.
        la.setWarmUpActivityID(activity.getId());
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        LessonActivityDao lessonActivityDao = daoSession.getLessonActivityDao();
        // The row is persisted now, before any lesson id is known; LessonJSON.parseJSON sets that
        // id afterwards and calls update().
        lessonActivityDao.insertOrReplace(la);
        return la;

    }

    public static JSONObject toJSON(LessonActivity lessonActivity) {
        JSONObject JSONLessonActivity = null;

        if (lessonActivity == null) {
            Log.i(TAG, "lessonActivity object null");
            return JSONLessonActivity;
        }

        JSONLessonActivity = new JSONObject();
        try {
            // order is always written, but the activity is nested only when present, so parseJSON
            // on the output of a record without one returns null.
            JSONUtil.putJSONPair(JSONLessonActivity, orderKey, lessonActivity.getOrder());

            WarmUpActivity activity = lessonActivity.getWarmUpActivity();
            if (activity != null) {
                JSONObject JSONActivity = WarmUpActivityJSON.toJSON(activity);
                if (JSONActivity != null) {
                    JSONLessonActivity.put(warmUpActivityKey, JSONActivity);
                }
            }

        } catch (JSONException e) {
            Log.i(TAG, "Fail to put LessonActivity JSON pair");
            JSONLessonActivity = null;
        }

        return JSONLessonActivity;
    }

    /**
     * Serializes the first stored record and throws the string away; nothing happens when the
     * table is empty.
     */
    public static void testWriteJSON() {
        List<LessonActivity> lessonActivities = LessonActivity.getAll();
        if (lessonActivities.size() > 0) {
            toJSON(lessonActivities.get(0)).toString();
        }
    }

    /**
     * Wraps an empty object in a container and reads it back, so parseJSON finds no warmUpActivity
     * and the log reports null.
     */
    public static void testParseJSON() {

        JSONObject container = new JSONObject();
        JSONObject JSONLessonActivity = new JSONObject();

        try {
            String key = "LessonActivity";
            container.put(key, JSONLessonActivity);
            JSONLessonActivity = container.getJSONObject(key);
        } catch (JSONException jex) {
            Log.i(TAG, "Fail to put json LessonActivity ");
        }
        Log.i(TAG, "JSONLessonActivity.toString() after getting: " + JSONLessonActivity.toString());

        LessonActivity lessonActivity = parseJSON(JSONLessonActivity);
        if (lessonActivity != null) {
            Log.i(TAG, "lessonActivity is still created");
        } else {
            Log.i(TAG, "lessonActivity is null");
        }

    }
}
