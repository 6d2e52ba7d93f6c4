/*
 * Exports an Event as one nested JSON object holding its coach, students, term plan and dated
 * sessions, and imports such an object back into the database. Export hands each nested part to
 * CoachJSON, StudentJSON, TermPlanJSON or EventDateJSON and leaves out any part that is absent.
 * Import first looks the event up by UUID and returns the stored one unchanged if found. Otherwise
 * it resolves the coach and term plan, inserts the event, and copies activity images from the
 * unpacked folder. It then imports dates and students and links them to the new event id.
 */
package com.model.json;

import android.net.Uri;
import android.util.Log;

import com.greendao.dbmodel.Coach;
import com.greendao.dbmodel.DaoSession;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDao;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.EventStudents;
import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.Student;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.model.FileUtil;
import com.utils.UtilSQLHelper;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide functionality of importing and exporting
 * Event object from and to JSON
 */

public class EventJSON {
    private static final String TAG = "JsonImport";
    public static final String DEFAULT_EXPORT_NAME = "Event Out";
    /**
     * Because this field is static, one name is shared by the whole process; it is read and
     * written through the accessors at the end of the class.
     */
    private static String outputJsonName;

    /**
     * Convert an Event object into JSON
     *
     * @param event Event object
     * @return JSON format of the Event object
     */
    public static JSONObject toJSON(Event event) {
        // This is null for a null event or after any JSONException, and callers that nest or write
        // the result must handle that.
        JSONObject JSONEvent = null;

        if (event == null) {
            Log.i(TAG, "Event object null");
        } else {
            JSONEvent = new JSONObject();

            try {
                JSONUtil.putJSONPair(JSONEvent, UUIDKey, event.getUUID());

                JSONUtil.putJSONPair(JSONEvent, nameKey, event.getName());
                JSONUtil.putJSONPair(JSONEvent, locationKey, event.getLocation());
                JSONUtil.putJSONPair(JSONEvent, noteKey, event.getNote());

                // Coach of Event
                Coach foundCoach = event.getCoach();
                JSONObject JSONCoach = null;
                // Each nested part is added only when it is present and converts, so readers must
                // treat the coach, students, termPlan and eventDates keys as optional.
                if (foundCoach != null) {
                    JSONCoach = CoachJSON.toJSON(foundCoach);
                    if (JSONCoach != null) {
                        JSONEvent.put(coachKey, JSONCoach);
                    }
                }

                // Students of Event
                List<Student> associateStudents = EventStudents.getAssociateStudents(event.getId());
                if (associateStudents.size() > 0) {
                    JSONArray studentsJSONArray = new JSONArray();
                    for (Student student : associateStudents) {
                        JSONObject studentJson = StudentJSON.toJSON(student);
                        if (studentJson != null) {
                            studentsJSONArray.put(studentJson);
                        }
                    }
                    if (studentsJSONArray.length() > 0) {
                        JSONEvent.put(studentsKey, studentsJSONArray);
                    }
                }

                // Term Plan of Event
                TermPlan foundTermPlan = event.getTermPlan();
                JSONObject JSONTermPlan = null;
                if (foundTermPlan != null) {
                    JSONTermPlan = TermPlanJSON.toJSON(foundTermPlan);
                    if (JSONTermPlan != null) {
                        JSONEvent.put(termPlanKey, JSONTermPlan);
                    }
                }

                // EventDates of Event
                List<EventDate> eventDates = event.getEventDates();
                // Each date is exported through EventDateJSON, which carries its own coach and
                // students; dates that fail to convert are dropped, and the key is left out if
                // none remain.
                if (eventDates.size() > 0) {
                    JSONArray eventDatesJSONArray = new JSONArray();
                    for (EventDate eventDate : eventDates) {
                        JSONObject eventDateJson = EventDateJSON.toJSON(eventDate);
                        if (eventDateJson != null) {
                            eventDatesJSONArray.put(eventDateJson);
                        }
                    }
                    if (eventDatesJSONArray.length() > 0) {
                        JSONEvent.put(eventDatesKey, eventDatesJSONArray);
                    }
                }

                Log.d("JsonExport", "JSONEvent: " + JSONEvent);

            } catch (JSONException e) {
                Log.i(TAG, "Fail to put Event JSON pair");
                // One failed put discards the whole event instead of returning a partial tree.
                JSONEvent = null;
            }
        }

        return JSONEvent;
    }

    /**
     * On the export side this walks every lesson of the term plan in activity order and passes
     * each warm-up activity, with the output path, to FileUtil.copyActivityImageToZip; the term
     * plan must be non-null, since its lessons are read directly.
     */
    public static void prepareActivityImagesToZip(TermPlan termPlan, String outputPath) {
        List<Lesson> lessons = termPlan.getLessons();
        for (Lesson lesson : lessons) {
            List<LessonActivity> lessonActivities = lesson.getOrderedLessonActivities();
            for (LessonActivity lessonActivity : lessonActivities) {
                WarmUpActivity warmUpActivity = lessonActivity.getWarmUpActivity();
                FileUtil.copyActivityImageToZip(warmUpActivity, outputPath);
            }
        }
    }

    /**
     * Read a Event object from JSON and store it
     * into database
     *
     * @param eventJson JSON format of the Event object
     * @return Event object
     */
    public static Event parseJSON(JSONObject eventJson, String folder) {
        // Import does no merging: a UUID already in the database returns that stored event, and
        // the JSON's coach, plan, dates and students are ignored.
        Event event = null;
        Log.d("JsonImport", "EventJSON - Start Parsing Event JSON");
        String uuid = eventJson.optString(UUIDKey);
        // An empty or missing UUID returns null, so nothing is written for such an object.
        if (uuid.isEmpty()) {
            Log.d("JsonImport", "EventJSON - UUID is EMPTY");
            return null;
        } else {
            Log.d("JsonImport", "EventJSON - UUID: " + uuid);
            event = Event.findByUUID(uuid);
            if (event != null) {
                Log.d("JsonImport", "EventJSON - Event found in DATABASE");
                return event;
            }
            Log.d("JsonImport", "EventJSON - Start importing new Event");
        }
        // Get all attributes' values from JSON object
        String location = eventJson.optString(locationKey);
        String name = eventJson.optString(nameKey);
        String note = eventJson.optString(noteKey);
        Log.d("JsonImport", "EventJSON - Event Name: " + name);
        // Coach of this Event
        Coach foundCoach = null;
        // The coach and term plan are resolved before the event is built because the event stores
        // only their database ids; CoachJSON reuses a stored coach by UUID or inserts one.
        JSONObject jsonCoach = eventJson.optJSONObject(coachKey);
        if (jsonCoach != null) {
            Log.d("JsonImport", "EventJSON - Parse Coach JSON");
            foundCoach = CoachJSON.parseJSON(jsonCoach);
        }

        // Term Plan of this Event
        TermPlan foundTermPlan = null;
        JSONObject jsonTermPlan = eventJson.optJSONObject(termPlanKey);
        if (jsonTermPlan != null) {
            Log.d("JsonImport", "EventJSON - Parse Term Plan JSON");
            foundTermPlan = TermPlanJSON.parseJSON(jsonTermPlan);
        }

        Log.d("JsonImport", "EventJSON - Create new Event object");
        event = new Event();
        event.setUUID(uuid);
        event.setLocation(location);
        event.setName(name);
        event.setNote(note);
        if (foundCoach != null) {
            Log.d("JsonImport", "EventJSON - SET Coach: " + foundCoach.getId());
            event.setCoachID(foundCoach.getId());
        }
        if (foundTermPlan != null) {
            Log.d("JsonImport", "EventJSON - SET Term Plan: " + foundTermPlan.getId());
            event.setTermPlanID(foundTermPlan.getId());
        }

        // The event must be inserted before its dates and students, because both are linked
        // through this id.
        long eventID = Event.insert(event);
        event.setId(eventID);
        Log.d("JsonImport", "EventJSON - Insert Event to DATABASE - ID: " + event.getId());
        // Images are copied after the term plan is stored so its warm-up activities can be
        // repointed at the copies; a null plan is accepted and skipped.
        copyActivityImagesFromZip(foundTermPlan, folder);

        // Event Dates of this Event
        JSONArray jsonEventDates = eventJson.optJSONArray(eventDatesKey);
        Log.d("JsonImport", "Event Date Array JSON: " + jsonEventDates);
        if (jsonEventDates != null && jsonEventDates.length() > 0) {
            Log.d("JsonImport", "Event Date Array JSON - Length: " + jsonEventDates.length());
            for (int index = 0; index < jsonEventDates.length(); index++) {
                JSONObject jsonEventDate = jsonEventDates.optJSONObject(index);
                Log.d("JsonImport", "Event Date JSON Object: " + jsonEventDate);
                if (jsonEventDate != null) {
                    // EventDateJSON inserts the date without an event link, so the link is set
                    // here and saved with a second write through update.
                    EventDate eventDate = EventDateJSON.parseJSON(jsonEventDate);
                    Log.d("JsonImport", "Event Date: " + eventDate);
                    if (eventDate != null) {
                        eventDate.setEventID(event.getId());
                        eventDate.update();
                        Log.d("JsonImport", "Event Date ID: " + eventDate.getId());
                    }
                }
            }
        }

        // Student of this event
        JSONArray jsonStudents = eventJson.optJSONArray(studentsKey);
        if (jsonStudents != null && jsonStudents.length() > 0) {
            for (int index = 0; index < jsonStudents.length(); index++) {
                JSONObject jsonStudent = jsonStudents.optJSONObject(index);
                if (jsonStudent != null) {
                    // Each parsed student is linked to the new event with a join row; entries that
                    // are not objects, or that fail to parse, are skipped.
                    Student student = StudentJSON.parseJSON(jsonStudent);
                    if (student != null) {
                        EventStudents.insert(event.getId(), student.getId());
                    }
                }
            }
        }
        Log.d("JsonImport", "EventJSON - DONE importing JSON");
        // Reloads the event by id so the caller gets the stored record after its dates and
        // students were attached, not the instance built above.
        event = Event.findByID(event.getId());
        return event;
    }

    /**
     * Used on import with the unpacked folder. Only warm-up activities that are not default and
     * have a non-blank image path are handled. A found file is copied into
     * FileUtil.getActivityImageDir, and the activity's path is rewritten to the copy and saved. A
     * missing file leaves the old path in place.
     */
    private static void copyActivityImagesFromZip(TermPlan termPlan, String folder) {
        Log.d("JsonImport", "EventJSON - Copy Activity Images");
        // An imported Event may come without a Term Plan
        if (termPlan == null) {
            return;
        }

        List<Lesson> lessons = termPlan.getLessons();
        for (Lesson lesson : lessons) {
            List<LessonActivity> lessonActivities = lesson.getOrderedLessonActivities();
            for (LessonActivity lessonActivity : lessonActivities) {
                WarmUpActivity warmUpActivity = lessonActivity.getWarmUpActivity();
                if (!warmUpActivity.getIsDefault() && warmUpActivity.getImagePath() != null && !warmUpActivity.getImagePath().trim().isEmpty()) {
                    String imagePath = warmUpActivity.getImagePath();
                    Log.d("JsonImport", "EventJSON - Image Path: " + imagePath);
                    Uri uri = Uri.parse(imagePath);
                    if (uri == null) {
                        Log.d("JsonImport", "EventJSON - NULL Uri at: " + imagePath);
                        continue;
                    }
                    String fileName = uri.getLastPathSegment();
                    // Only the file name of the stored path is kept: an imagePath ending in
                    // "images/jump.png" with folder "/tmp/in" looks for "/tmp/in/jump.png".
                    String fromPath = String.format("%s/%s", folder, fileName);
                    File from = new File(fromPath);
                    if (from.isFile()) {
                        // The copy goes to the app's image folder, and the activity points at it.
                        File dest = new File(FileUtil.getActivityImageDir(), from.getName());
                        FileUtil.copyFiles(from, dest);
                        warmUpActivity.setImagePath(dest.getAbsolutePath());
                        warmUpActivity.update();
                    } else {
                        Log.d("JsonImport", "EventJSON - Image not found");
                    }
                } else {
                    Log.d("JsonImport", "EventJSON - EMPTY Path");
                }
            }
        }
    }

    /**
     * TEST METHOD
     * Test reading Event object in JSON format
     */

    public static void testReadJSONEvent() {
        JSONUtil.readJSONFile("Event");
    }

    /**
     * TEST METHOD
     * Test reading Event object in JSON format
     * and then checking the values of this Event
     * in the database
     */

    public static void checkingParsedEvent() {
        // This test deletes any stored event with this UUID, reruns the file import through
        // testReadJSONEvent, then looks the event up again and logs its fields; an
        // IndexOutOfBoundsException from these steps is logged as not found.
        String eventUUID = "SOMETHING FUN";
        Event importedEvent = null;
        try {
            importedEvent = Event.findByUUID(eventUUID);

            DaoSession daoSession = UtilSQLHelper.getDaoSession();
            EventDao eventDao = daoSession.getEventDao();
            eventDao.delete(importedEvent);

            testReadJSONEvent();
            importedEvent = Event.findByUUID(eventUUID);
        } catch (java.lang.IndexOutOfBoundsException e) {
            Log.i(TAG, "Imported Event not found");
        }

        if (importedEvent != null) {
            String truth = "IMPORTED EVENT properties:"
                    + "\nUUID: " + importedEvent.getUUID()
                    + "\nLocation: " + importedEvent.getLocation()
                    + "\nName: " + importedEvent.getName()
                    + "\nNote: " + importedEvent.getNote()
                    + "\nCoachID: " + importedEvent.getCoachID()
                    + "\nTermPlanID: " + importedEvent.getTermPlanID()
                    + "\nNumber of EventDates: " + importedEvent.getEventDates().size()
                    + "\n";
            Log.i(TAG, truth);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // Bundling JSON keys of Event
    private static String UUIDKey = "UUID";
    /**
     * These keys must stay the same for toJSON and parseJSON; the coach and students names equal
     * the keys EventDateJSON uses for its own nested parts.
     */
    private static String nameKey = "name";
    private static String locationKey = "location";
    private static String noteKey = "note";

    private static String coachKey = "coach";
    private static String termPlanKey = "termPlan";
    private static String studentsKey = "students";
    private static String eventDatesKey = "eventDates";

    ////getter & setter
    public static String getOutputJsonName() {
        return outputJsonName;
    }

    public static void setOutputJsonName(String outputJsonName) {
        EventJSON.outputJsonName = outputJsonName;
    }
}
