/*
 * Holds one student's personal and parent contact details and carries its own persistence helpers.
 * Each helper fetches the DAO session from UtilSQLHelper and then queries, inserts, updates or
 * deletes through the student DAO. A student counts as new while its id is null: save inserts it
 * then and updates the existing row after that. The linked coach is looked up by coachID on demand
 * and cached in the object, and equality and hashing follow the id alone.
 */
package com.greendao.dbmodel;

import com.utils.ModelCreation;
import com.utils.UtilSQLHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class Student {

    private Long id;
    private String UUID;
    private String firstName;
    private String lastName;
    private String gender;
    private java.util.Date dateOfBirth;
    private String nameEvent;
    private String parentFirstName;
    private String parentLastName;
    private String parentEmail;
    private String parentMobile;
    private String postcode;
    private String stage;
    private Integer tShirt;
    private Long coachID;
    
    /**
     * Cache for getCoach. setCoachID does not clear it, so getCoach compares ids to notice the
     * change.
     */
    private Coach _coach;

    /**
     * A new student gets a fresh random UUID, so it has an identifier before it is ever saved.
     */
    public Student() {
    	this.UUID = java.util.UUID.randomUUID().toString();
    }

    /**
     * Unlike the no-argument constructor, this leaves UUID null.
     */
    public Student(Long id) {
        this.id = id;
    }

    /**
     * Every field, UUID included, takes the value passed in and nothing is generated, so this
     * suits rebuilding a student from stored values.
     */
    public Student(Long id, String UUID, String firstName, String lastName, String gender, java.util.Date dateOfBirth, String nameEvent, String parentFirstName, String parentLastName, String parentEmail, String parentMobile, String postcode, String stage, Integer tShirt, Long coachID) {
        this.id = id;
        this.UUID = UUID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.nameEvent = nameEvent;
        this.parentFirstName = parentFirstName;
        this.parentLastName = parentLastName;
        this.parentEmail = parentEmail;
        this.parentMobile = parentMobile;
        this.postcode = postcode;
        this.stage = stage;
        this.tShirt = tShirt;
        this.coachID = coachID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUUID() { return UUID; }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public java.util.Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(java.util.Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getNameEvent() {
        return nameEvent;
    }

    public void setNameEvent(String nameEvent) {
        this.nameEvent = nameEvent;
    }

    public String getParentFirstName() {
        return parentFirstName;
    }

    public void setParentFirstName(String parentFirstName) {
        this.parentFirstName = parentFirstName;
    }

    public String getParentLastName() {
        return parentLastName;
    }

    public void setParentLastName(String parentLastName) {
        this.parentLastName = parentLastName;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public Integer getTShirt() {
        return tShirt;
    }

    public void setTShirt(Integer tShirt) {
        this.tShirt = tShirt;
    }

    public Long getCoachID() {
        return coachID;
    }

    public void setCoachID(Long coachID) {
        this.coachID = coachID;
    }

    @Override
    public boolean equals(Object o){
        // Equality uses the id alone, so two objects for the same row are equal even if their
        // other fields differ. A student not yet inserted equals only itself.
        return o == this || o instanceof Student && this.getId() != null && this.getId().equals(((Student) o).getId());
    }

    @Override
    public int hashCode() {
        // Matches equals: students with the same id hash alike, and every unsaved student hashes
        // to 0.
        return id == null ? 0 : id.hashCode();
    }
    
    public String getFullName() {
    	// Missing names become empty strings. A student with only the first name "Ann" gives "Ann
    	// " with a trailing space, and one with no names gives a single space.
    	return String.format("%s %s", firstName != null ? firstName : "", lastName != null ? lastName : "");
    }
    
    public String toString() {
    	return getFullName();
    }

    public static List<Student> getAll() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        StudentDao studentDao = daoSession.getStudentDao();
        QueryBuilder<Student> qb = studentDao.queryBuilder();
        // Sorted by first name in ascending order; an empty table gives an empty list.
        return qb.orderAsc(StudentDao.Properties.FirstName).list();
    }

    public static Student findByID(long id) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        StudentDao studentDao = daoSession.getStudentDao();
        QueryBuilder<Student> qb = studentDao.queryBuilder();
        // unique returns null when no row has this id.
        return qb.where(StudentDao.Properties.Id.eq(id)).unique();
    }

    public static Student findByUUID(String UUID) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        StudentDao studentDao = daoSession.getStudentDao();
        QueryBuilder<Student> qb = studentDao.queryBuilder();
        // Same as findByID but keyed on UUID, so it also returns null when nothing matches.
        return qb.where(StudentDao.Properties.UUID.eq(UUID)).unique();
    }
    
    public Coach getCoach() {
    	// Compares the cached coach's id with coachID. After setCoachID(7), a cached coach with id
    	// 3 is replaced by a fresh lookup of coach 7.
    	if (_coach == null || !_coach.getId().equals(coachID)) {
    		// The coach is cached after the first non-null lookup, until setCoachID names another.
    		_coach = Coach.findByID(coachID);
    	}
    	return _coach;
    }

    public void update() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        StudentDao studentDao = daoSession.getStudentDao();
        // Writes the current field values to the row with this student's id, so the student must
        // already be stored.
        studentDao.update(this);
    }

    /**
     * Sets these seven fields and writes them in one update. Gender, date of birth, postcode,
     * T-shirt and coach stay as they are.
     */
    public void updateStudent(String firstName, String lastName, String stage, String parentFirstName, String parentLastName, String parentEmail, String parentMobile) {
        this.setFirstName(firstName);
        this.setLastName(lastName);
        this.setStage(stage);
        this.setParentFirstName(parentFirstName);
        this.setParentLastName(parentLastName);
        this.setParentEmail(parentEmail);
        this.setParentMobile(parentMobile);
        this.update();
    }

    public static Student insertStudent(String firstName, String lastName) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        StudentDao studentDao = daoSession.getStudentDao();
        // The new student comes from ModelCreation. insertOrReplace then overwrites any row that
        // already has the same key instead of failing.
        Student student = ModelCreation.createNewStudent(firstName, lastName);

        studentDao.insertOrReplace(student);
        return student;
    }

    public void delete() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        StudentDao studentDao = daoSession.getStudentDao();
        // Removes the row by this student's key, while the object itself keeps its fields.
        studentDao.delete(this);
    }

    public void save() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        StudentDao dao = daoSession.getStudentDao();
        // A null id marks a student that was never inserted, so the first save inserts and later
        // saves update.
        if (id == null) {
            dao.insert(this);
        }
        else {
            dao.update(this);
        }
    }
}
