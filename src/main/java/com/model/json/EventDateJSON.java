/*
 * Converts an EventDate, a single session with a start and end time, to JSON and back. Export
 * writes both times, nests the coach through CoachJSON, and nests each linked student through
 * StudentJSON. Import parses the times, finds or creates the coach, inserts a new EventDate row,
 * and then links each parsed student to that row through EventDateStudents. EventJSON calls both
 * directions for each date of an event, and after import it sets the event link itself.
 */
package com.model.json;

import android.util.Log;

import com.greendao.dbmodel.Coach;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.EventDateStudents;
import com.greendao.dbmodel.Student;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide functionality of importing and exporting
 * EventDate object from and to JSON
 */

public class EventDateJSON {
    private static final String TAG = "EventDateJSON";
    public static final String DEFAULT_IMPORT_NAME = "EventDate In";
    public static final String DEFAULT_EXPORT_NAME = "EventDate Out";

    /**
     * Convert an EventDate object into JSON
     *
     * @param eventDate EventDate object
     * @return JSON format of the EventDate object
     */
    public static JSONObject toJSON(EventDate eventDate) {
        // This stays null for a null input or when any put fails, so callers must check for null
        // before nesting the result.
        JSONObject JSONEventDate = null;

        if (eventDate == null) {
            Log.i(TAG, "EventDate object null");
        } else {
            JSONEventDate = new JSONObject();

            try {
                JSONUtil.putJSONPair(JSONEventDate, KEY_START_TIME, eventDate.getStartTime());
                JSONUtil.putJSONPair(JSONEventDate, KEY_END_TIME, eventDate.getEndTime());

                // Coach of EventDate
                Coach foundCoach = eventDate.getCoach();
                JSONObject JSONCoach = null;
                // The coach key is left out entirely when the date has no coach or CoachJSON
                // returns null, instead of writing a null value.
                if (foundCoach != null) {
                    JSONCoach = CoachJSON.toJSON(foundCoach);
                    if (JSONCoach != null) {
                        JSONEventDate.put(KEY_COACH, JSONCoach);
                    }
                }

                // Students of EventDate
                List<Student> associateStudents = EventDateStudents.getAssociateStudents(eventDate.getId());
                // Students are read from the join table by the date's database id, so only a
                // stored date exports its students; an empty list, or one where every conversion
                // fails, leaves the students key absent.
                if (associateStudents.size() > 0) {
                    JSONArray studentsJSONArray = new JSONArray();
                    for (Student student : associateStudents) {
                        JSONObject studentJson = StudentJSON.toJSON(student);
                        if (studentJson != null) {
                            studentsJSONArray.put(studentJson);
                        }
                    }
                    if (studentsJSONArray.length() > 0) {
                        JSONEventDate.put(KEY_STUDENT, studentsJSONArray);
                    }
                }

            } catch (JSONException e) {
                Log.i(TAG, "Fail to put EventDate JSON pair");
                // Any JSONException throws away the partly filled object instead of returning an
                // incomplete date.
                JSONEventDate = null;
            }
        }

        return JSONEventDate;
    }

    /**
     * Read a EventDate object from JSON and store it
     * into database
     *
     * @param jsonEventDate JSON format of the EventDate object
     * @return EventDate object
     */
    public static EventDate parseJSON(JSONObject jsonEventDate) {
        EventDate eventDate = null;
        String startTimeString = jsonEventDate.optString(KEY_START_TIME);
        String endTimeString = jsonEventDate.optString(KEY_END_TIME);
        // Both times are required; a missing or empty value returns null before anything is
        // written to the database.
        if (startTimeString.isEmpty() || endTimeString.isEmpty()) {
            Log.d("JsonImport", "EMPTY TIME - Start: " + startTimeString + " - " + "End: " + endTimeString );
            return null;
        }

        Date startTime, endTime;
        // The pattern matches the layout of java.util.Date.toString, and Locale.US fixes English
        // day and month names so parsing does not depend on the device locale; a string in another
        // layout raises ParseException and the whole date is skipped.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        try {
            startTime = sdf.parse(startTimeString);
            endTime = sdf.parse(endTimeString);
        } catch (ParseException p) {
            Log.d("JsonImport", "Time parsing exception");
            return null;
        }

        Coach coach = null;
        JSONObject jsonCoach = jsonEventDate.optJSONObject(KEY_COACH);
        if (jsonCoach != null) {
            // The coach is resolved before the insert because the date stores only the coach's
            // database id; CoachJSON reuses a stored coach with the same UUID or inserts a new
            // one.
            coach = CoachJSON.parseJSON(jsonCoach);
        }
        eventDate = new EventDate();
        eventDate.setStartTime(startTime);
        eventDate.setEndTime(endTime);

        if (coach != null) {
            eventDate.setCoachID(coach.getId());
        }
        // No duplicate check is made here, so each import inserts a fresh row; the insert must
        // come before the student links, which need this id.
        long eventDateID = EventDate.insert(eventDate);
        eventDate.setId(eventDateID);
        JSONArray jsonStudents = jsonEventDate.optJSONArray(KEY_STUDENT);
        if (jsonStudents != null && jsonStudents.length() > 0) {
            for (int index = 0; index < jsonStudents.length(); index++) {
                JSONObject jsonStudent = jsonStudents.optJSONObject(index);
                // Entries that are not objects, and students StudentJSON cannot parse, are skipped
                // without stopping the loop.
                if (jsonStudent != null) {
                    Student student = StudentJSON.parseJSON(jsonStudent);
                    if (student != null) {
                        EventDateStudents.insert(eventDate.getId(), student.getId());
                    }
                }
            }
        }
        Log.d("JsonImport", "EventDate imported: " + eventDate.getId());
        return eventDate;
    }

    /**
     * TEST METHOD
     * Test writing EventDate object into JSON
     */
    public static void testWriteJSONEventDate() {
        List<EventDate> eventDates = EventDate.getAll();
        if (eventDates.size() > 0) {
            EventDate eventdate = eventDates.get(11);
            JSONObject JSONEventDate = toJSON(eventdate);
            String eventString = JSONEventDate.toString();
        }
    }

    /**
     * Key names shared by export and import; renaming one stops files written under the old name
     * from being read.
     */
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_END_TIME = "endTime";
    private static final String KEY_COACH = "coach";
    private static final String KEY_STUDENT = "students";
}
