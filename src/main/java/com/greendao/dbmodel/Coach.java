/*
 * Holds one coach row's fields, with static queries and instance writes that each get the
 * DaoSession from UtilSQLHelper and use its CoachDao. getAll sorts by first name, and the finders
 * return one match or null. Both insert overloads go through insertOrReplace. save chooses insert
 * or update by whether the id is null.
 */
package com.greendao.dbmodel;

import com.utils.ModelCreation;
import com.utils.UtilSQLHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Coach row, kept like Student: the static helpers and the instance persistence methods all go
 * through the shared DaoSession from UtilSQLHelper.
 */
public class Coach {

    /**
     * The primary key stays null until the row is inserted; CoachDao then sets it to the new row
     * id.
     */
    private Long id;
    private String coachID;
    private String UUID;
    private String firstName;
    private String surname;
    private String email;
    private String mobile;
    private String venueName;

    public Coach() {
    }

    public Coach(Long id) {
        this.id = id;
    }

    /**
     * The arguments come in the same order as the columns that CoachDao.readEntity reads.
     */
    public Coach(Long id, String coachID, String UUID, String firstName, String surname, String email, String mobile, String venueName) {
        this.id = id;
        this.coachID = coachID;
        this.UUID = UUID;
        this.firstName = firstName;
        this.surname = surname;
        this.email = email;
        this.mobile = mobile;
        this.venueName = venueName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCoachID() {
        return coachID;
    }

    public void setCoachID(String coachID) {
        this.coachID = coachID;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getFullName() {
        // Null parts become empty strings: with only "Ann" the result is "Ann " with a trailing
        // space, and with neither name it is a single space.
        return String.format("%s %s", firstName != null ? firstName : "", surname != null ? surname : "");
    }

    public String toString() {
        return getFullName();
    }

    public static List<Coach> getAll() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        CoachDao coachDao = daoSession.getCoachDao();
        QueryBuilder<Coach> qb = coachDao.queryBuilder();
        // Rows are sorted by FIRST_NAME ascending in SQL.
        return qb.orderAsc(CoachDao.Properties.FirstName).list();
    }

    /** A null id, or one with no row, gives null. */
    public static Coach findByID(Long id) {
        // This check returns early, so no query is run for a null id.
        if (id == null) {
            return null;
        }
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        CoachDao coachDao = daoSession.getCoachDao();
        QueryBuilder<Coach> qb = coachDao.queryBuilder();
        // Because id is the primary key, at most one row can match, and unique() gives null when
        // none does.
        return qb.where(CoachDao.Properties.Id.eq(id)).unique();
    }

    public static Coach findByUUID(String UUID) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        CoachDao coachDao = daoSession.getCoachDao();
        QueryBuilder<Coach> qb = coachDao.queryBuilder();
        // Returns null when no row has this UUID; unique() throws if several rows match, since the
        // column is not declared unique.
        return qb.where(CoachDao.Properties.UUID.eq(UUID)).unique();
    }

    public static long insert(Coach coach) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        // insertOrReplace replaces any row with the same _id. With a null id it makes a new row
        // and writes the new id back onto the coach. It returns the row id.
        return daoSession.getCoachDao().insertOrReplace(coach);
    }

    public static Coach insert(String firstName) {
        // ModelCreation builds the coach, and the insert on the next line then writes it and sets
        // its id.
        Coach coach = ModelCreation.createNewCoach(firstName);
        insert(coach);
        return coach;
    }

    public void update() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        // Overwrites every column of the row whose _id equals this coach's id.
        daoSession.getCoachDao().update(this);
    }

    public void delete() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        // The row is chosen by this coach's id.
        daoSession.getCoachDao().delete(this);
    }

    public void save() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        CoachDao dao = daoSession.getCoachDao();
        // A null id means not yet inserted; otherwise the existing row with this id is updated.
        if (id == null) {
            dao.insert(this);
        }
        else {
            dao.update(this);
        }
    }
}
