/*
 * Converts Student records to JSON and back, using the UUID field as the identity across export
 * and import. Export writes each non-empty field through JSONUtil.putJSONPair, with the birth date
 * formatted as yyyy-MM-dd, the same pattern import parses. Import returns an existing student with
 * the same UUID unchanged; otherwise it builds, stores and returns a new one.
 */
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

public class StudentJSON {

    public static final String DEFAULT_IMPORT_NAME = "Student In";
    public static final String DEFAULT_EXPORT_NAME = "Student Out";
    private static final String TAG = "StudentJSON";
    /**
     * The UUID value is the import key: parseJSON rejects objects without it and reuses any stored
     * student that has it.
     */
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

    public static JSONObject toJSON(Student student) {
        JSONObject JSONStudent = null;

        if (student == null) {
            Log.i(TAG, "Student object null");
            return JSONStudent;
        }

        JSONStudent = new JSONObject();
        try {
            JSONUtil.putJSONPair(JSONStudent, UUIDKey, student.getUUID());
            JSONUtil.putJSONPair(JSONStudent, firstNameKey, student.getFirstName());
            JSONUtil.putJSONPair(JSONStudent, lastNameKey, student.getLastName());
            // Formatted here so putJSONPair stores a plain yyyy-MM-dd string through its String
            // branch instead of Date.toString(); yyyy-MM-dd is the pattern parseJSON reads back.
            JSONUtil.putJSONPair(JSONStudent, dateOfBirthKey, student.getDateOfBirth() == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(student.getDateOfBirth()));
            JSONUtil.putJSONPair(JSONStudent, genderKey, student.getGender());
            JSONUtil.putJSONPair(JSONStudent, nameEventKey, student.getNameEvent());
            JSONUtil.putJSONPair(JSONStudent, parentEmailKey, student.getParentEmail());
            JSONUtil.putJSONPair(JSONStudent, parentFirstNameKey, student.getParentFirstName());
            JSONUtil.putJSONPair(JSONStudent, parentLastNameKey, student.getParentLastName());
            JSONUtil.putJSONPair(JSONStudent, parentMobileKey, student.getParentMobile());
            JSONUtil.putJSONPair(JSONStudent, postcodeKey, student.getPostcode());
            JSONUtil.putJSONPair(JSONStudent, stageKey, student.getStage());
            JSONUtil.putJSONPair(JSONStudent, tShirtKey, student.getTShirt());

        } catch (JSONException e) {
            Log.i(TAG, "Fail to put Student JSON pair");
            JSONStudent = null;
        }

        return JSONStudent;
    }

    /**
     * Serializes the first stored student and throws the string away; nothing happens when there
     * are none.
     */
    public static void testWriteJSONStudent() {
        List<Student> students = Student.getAll();
        if (students.size() > 0) {
            toJSON(students.get(0)).toString();
        }
    }

    public static Student parseJSON(JSONObject JSONStudent) {

        Student student = null;
        String UUID = JSONStudent.optString(UUIDKey);
        // A missing or empty UUID yields null, and nothing is stored.
        if (UUID.equals("")) {
            return student;
        }

        // An existing student wins: the JSON's fields are ignored and no row is written, so
        // importing the same student twice adds no second row.
        student = Student.findByUUID(UUID);
        if (student != null) {
            return student;
        }
        /**
         * Parsing fields
         */
        //dateofbirth
        Date dateOfBirth = null;
        String dateOfBirthString = JSONStudent.optString(dateOfBirthKey);
        // An unparseable date is logged and left unset instead of stopping the import.
        if (!dateOfBirthString.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            try {
                dateOfBirth = sdf.parse(dateOfBirthString);
            } catch (ParseException e) {
                Log.i(TAG, "dateOfBirth --> parse exception");
            }
        }


        String firstName = JSONStudent.optString(firstNameKey);
        String lastName = JSONStudent.optString(lastNameKey);
        String gender = JSONStudent.optString(genderKey);
        String nameEvent = JSONStudent.optString(nameEventKey);
        String parentEmail = JSONStudent.optString(parentEmailKey);
        String parentFirstName = JSONStudent.optString(parentFirstNameKey);
        String parentLastName = JSONStudent.optString(parentLastNameKey);
        String parentMobile = JSONStudent.optString(parentMobileKey);
        String postcode = JSONStudent.optString(postcodeKey);
        String stage = JSONStudent.optString(stageKey);
        // A missing tShirt becomes -1, and missing string fields become "" through optString.
        int tShirt = JSONStudent.optInt(tShirtKey, -1);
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
        // Reached only for a UUID with no stored match, so this inserts a new row for that UUID.
        studentDao.insertOrReplace(student);
        return student;

    }


}
