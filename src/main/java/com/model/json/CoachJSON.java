package com.model.json;

import android.util.Log;

import com.greendao.dbmodel.Coach;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide functionality of importing and exporting
 * Coach object from and to JSON
 */

public class CoachJSON {
    public static final String TAG = "CoachJSON";
    public static final String DEFAULT_IMPORT_NAME = "Coach In";
    public static final String DEFAULT_EXPORT_NAME = "Coach Out";

    /**
     * Convert a Coach object into JSON
     *
     * @param coach Coach object
     * @return JSON format of the Coach object
     */
    public static JSONObject toJSON(Coach coach) {
        JSONObject JSONCoach = null;

        if (coach == null) {
            Log.i(TAG, "Coach object null");
        } else {
            JSONCoach = new JSONObject();

            try {
                JSONUtil.putJSONPair(JSONCoach, coachIDKey, coach.getCoachID());
                JSONUtil.putJSONPair(JSONCoach, UUIDKey, coach.getUUID());

                JSONUtil.putJSONPair(JSONCoach, firstNameKey, coach.getFirstName());
                JSONUtil.putJSONPair(JSONCoach, surnameKey, coach.getSurname());
                JSONUtil.putJSONPair(JSONCoach, emailKey, coach.getEmail());
                JSONUtil.putJSONPair(JSONCoach, mobileKey, coach.getMobile());

                JSONUtil.putJSONPair(JSONCoach, venueNameKey, coach.getVenueName());

            } catch (JSONException e) {
                Log.i(TAG, "Fail to put Coach JSON pair");
                JSONCoach = null;
            }
        }

        return JSONCoach;
    }


    /**
     * Read a Coach object from JSON and store it
     * into database
     *
     * @param JSONCoach JSON format of the Coach object
     * @return Coach object
     */
    public static Coach parseJSON(JSONObject JSONCoach) {
        Coach toBeAddedCoach = null;

        String UUID = JSONCoach.optString(UUIDKey);

        // Find if the imported Coach record exists in database
        if (UUID.isEmpty()) {
            return null;
        } else {
            Coach checkCoach = Coach.findByUUID(UUID);
            if (checkCoach != null) {   // Coach is already in the database
                toBeAddedCoach = checkCoach;
                Log.i(TAG, "Coach found by UUID");
            }
        }

        if (toBeAddedCoach == null) {
            // Get all attributes' values from JSON object
            String coachID = JSONCoach.optString(coachIDKey);
            String firstName = JSONCoach.optString(firstNameKey);
            String surname = JSONCoach.optString(surnameKey);
            String email = JSONCoach.optString(emailKey);
            String mobile = JSONCoach.optString(mobileKey);
            String venueName = JSONCoach.optString(venueNameKey);

            toBeAddedCoach = new Coach();
            toBeAddedCoach.setCoachID(coachID);
            toBeAddedCoach.setUUID(UUID);
            toBeAddedCoach.setFirstName(firstName);
            toBeAddedCoach.setSurname(surname);
            toBeAddedCoach.setEmail(email);
            toBeAddedCoach.setMobile(mobile);
            toBeAddedCoach.setVenueName(venueName);

            // Add to the database
            long id = Coach.insert(toBeAddedCoach);
            toBeAddedCoach.setId(id);

            Log.i(TAG, "Coach imported");
        }

        return toBeAddedCoach;
    }

    /**
     * TEST METHOD
     * Test writing Coach object into JSON
     */

    public static void testWriteJSONCoach() {
        List<Coach> exampleCoachList = Coach.getAll();
        if (exampleCoachList.size() > 0) {
        }
    }

    /**
     * TEST METHOD
     * Test creating Coach object from JSON
     */

    public static void testParseJSONCoach() {
        JSONObject JSONCoach = new JSONObject();
        Coach coach = parseJSON(JSONCoach);
        if (coach != null) {
            Log.i(TAG, "Coach is still created");
        } else {
            Log.i(TAG, "Coach is null");
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // Bundling JSON keys of Coach
    private static String coachIDKey = "coachID";
    private static String UUIDKey = "UUID";

    private static String firstNameKey = "firstName";
    private static String surnameKey = "surname";
    private static String emailKey = "email";
    private static String mobileKey = "mobile";

    private static String venueNameKey = "venueName";
}
