/*
 * Entry point to the schema. Static helpers create or drop the tables of all eleven DAOs.
 * OpenHelper creates them the first time a database is created, and DevOpenHelper drops and
 * rebuilds them when the version changes. The constructor registers each DAO class, so every
 * session from newSession shares this database and these configs.
 */
package com.greendao.dbmodel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; raising it
     * makes onUpgrade run.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is passed through to each table's CREATE statement.
        EventDao.createTable(db, ifNotExists);
        EventDateDao.createTable(db, ifNotExists);
        TermPlanDao.createTable(db, ifNotExists);
        LessonDao.createTable(db, ifNotExists);
        LessonActivityDao.createTable(db, ifNotExists);
        WarmUpActivityDao.createTable(db, ifNotExists);
        CoachDao.createTable(db, ifNotExists);
        StudentDao.createTable(db, ifNotExists);
        VenueDao.createTable(db, ifNotExists);
        EventStudentsDao.createTable(db, ifNotExists);
        EventDateStudentsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        EventDao.dropTable(db, ifExists);
        EventDateDao.dropTable(db, ifExists);
        TermPlanDao.dropTable(db, ifExists);
        LessonDao.dropTable(db, ifExists);
        LessonActivityDao.dropTable(db, ifExists);
        WarmUpActivityDao.dropTable(db, ifExists);
        CoachDao.dropTable(db, ifExists);
        StudentDao.dropTable(db, ifExists);
        VenueDao.dropTable(db, ifExists);
        EventStudentsDao.dropTable(db, ifExists);
        EventDateStudentsDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because SQLiteOpenHelper's onUpgrade is not implemented here; each subclass
     * decides how to upgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Uses plain CREATE, because a newly created database has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // On any version change every table's rows are lost; IF EXISTS keeps the drop from
            // failing on a table that is missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // registerDaoClass adds a DaoConfig per DAO to daoConfigMap; a session gets a DAO only for
        // the classes registered here.
        super(db, SCHEMA_VERSION);
        registerDaoClass(EventDao.class);
        registerDaoClass(EventDateDao.class);
        registerDaoClass(TermPlanDao.class);
        registerDaoClass(LessonDao.class);
        registerDaoClass(LessonActivityDao.class);
        registerDaoClass(WarmUpActivityDao.class);
        registerDaoClass(CoachDao.class);
        registerDaoClass(StudentDao.class);
        registerDaoClass(VenueDao.class);
        registerDaoClass(EventStudentsDao.class);
        registerDaoClass(EventDateStudentsDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice within one session returns
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
