package com.model.json;

import android.util.Log;

import com.greendao.dbmodel.DaoSession;
import com.greendao.dbmodel.Student;
import com.greendao.dbmodel.StudentDao;
import com.utils.UtilSQLHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between a Student and JSON keyed by the student's UUID.
 */
public class StudentJSON {

    public static final String DEFAULT_IMPORT_NAME = "Student In";
    public static final String DEFAULT_EXPORT_NAME = "Student Out";
    private static final String TAG = "StudentJSON";
    private static String UUIDKey = "UUID";
    private static String firstNameKey = "firstName";
    private static String lastNameKey = "lastName";
    private static String genderKey = "gender";
    private static String dateOfBirthKey = "dateOfBirth";
    private static String nameEventKey = "nameEvent";
    private static String parentFirstNameKey = "parentFirstName";
    private static String parentLastNameKey = "parentLastName";
    private static String parentEmailKey = "parentEmail";
    private static String parentMobileKey = "parentMobile";
    private static String postcodeKey = "postcode";
    private static String stageKey = "stage";
    private static String tShirtKey = "tShirt";

    /**
     * Returns null for a null student or on JSONException. Null and empty fields are left out.
     */
    public static JSONObject toJSON(Student student) {
        JSONObject JSONObject = null;

        if (student == null) {
            Log.i(TAG, "Student object null");
            return JSONObject;
        }

        JSONObject = new JSONObject();
        try {
            JSONUtil.putJSONPair(JSONObject, UUIDKey, student.getUUID());
            JSONUtil.putJSONPair(JSONObject, firstNameKey, student.getFirstName());
            JSONUtil.putJSONPair(JSONObject, lastNameKey, student.getLastName());
            JSONUtil.putJSONPair(JSONObject, dateOfBirthKey, student.getDateOfBirth() == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(student.getDateOfBirth()));
            JSONUtil.putJSONPair(JSONObject, genderKey, student.getGender());
            JSONUtil.putJSONPair(JSONObject, nameEventKey, student.getNameEvent());
            JSONUtil.putJSONPair(JSONObject, parentEmailKey, student.getParentEmail());
            JSONUtil.putJSONPair(JSONObject, parentFirstNameKey, student.getParentFirstName());
            JSONUtil.putJSONPair(JSONObject, parentLastNameKey, student.getParentLastName());
            JSONUtil.putJSONPair(JSONObject, parentMobileKey, student.getParentMobile());
            JSONUtil.putJSONPair(JSONObject, postcodeKey, student.getPostcode());
            JSONUtil.putJSONPair(JSONObject, stageKey, student.getStage());
            JSONUtil.putJSONPair(JSONObject, tShirtKey, student.getTShirt());

        } catch (JSONException e) {
            Log.i(TAG, "Fail to put Student JSON pair");
            JSONObject = null;
        }

        return JSONObject;
    }

    public static void testWriteJSONStudent() {
        List<Student> students = Student.getAll();
        if (students.size() > 0) {
            toJSON(students.get(0)).toString();
        }
    }

    /**
     * Returns null when the UUID is missing or empty. If a student with that UUID already exists,
     * it is returned unchanged, so importing the same file twice neither duplicates nor overwrites
     * it.
     */
    public static Student parseJSON(JSONObject JSONObject) {

        Student student = null;
        String UUID = JSONObject.optString(UUIDKey);
        if (UUID.equals("")) {
            return student;
        }

        student = Student.findByUUID(UUID);
        if (student != null) {
            return student;
        }
        /**
         * Parsing fields
         */
        //dateofbirth
        Date dateOfBirth = null;
        // Expects text such as "2010-03-15". A parse failure leaves the date unset rather than
        // aborting the import. SimpleDateFormat is lenient by default, so "2010-13-01" rolls over
        // to 1 January 2011. Parsing uses the device's default time zone.
        String dateOfBirthString = JSONObject.optString(dateOfBirthKey);
        if (!dateOfBirthString.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                dateOfBirth = sdf.parse(dateOfBirthString);
            } catch (ParseException e) {
                Log.i(TAG, "dateOfBirth --> parse exception");
            }
        }


        String firstName = JSONObject.optString(firstNameKey);
        String lastName = JSONObject.optString(lastNameKey);
        String gender = JSONObject.optString(genderKey);
        String nameEvent = JSONObject.optString(nameEventKey);
        String parentEmail = JSONObject.optString(parentEmailKey);
        String parentFirstName = JSONObject.optString(parentFirstNameKey);
        String parentLastName = JSONObject.optString(parentLastNameKey);
        String parentMobile = JSONObject.optString(parentMobileKey);
        String postcode = JSONObject.optString(postcodeKey);
        String stage = JSONObject.optString(stageKey);
        // -1 when the key is missing or not a number.
        int tShirt = JSONObject.optInt(tShirtKey, -1);
        student = new Student();
        student.setUUID(UUID);
        if (dateOfBirth != null) {
            student.setDateOfBirth(dateOfBirth);
        }
        student.setFirstName(firstName);
        student.setLastName(lastName);
        student.setGender(gender);
        student.setNameEvent(nameEvent);
        student.setParentEmail(parentEmail);
        student.setParentFirstName(parentFirstName);
        student.setParentLastName(parentLastName);
        student.setParentMobile(parentMobile);
        student.setPostcode(postcode);
        student.setStage(stage);
        student.setTShirt(tShirt);
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        StudentDao studentDao = daoSession.getStudentDao();
        // Inserts a fresh row. Only students not found by UUID reach this point.
        studentDao.insertOrReplace(student);
        return student;

    }


}
