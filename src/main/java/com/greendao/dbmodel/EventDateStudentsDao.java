/*
 * Converts EventDateStudents objects, each pairing an EVENT_DATE_ID with a STUDENT_ID under its
 * own _id, to and from rows of the EVENT_DATE_STUDENTS table for greenDAO's AbstractDao. Column
 * ordinals 0 to 2 tie Properties, the CREATE TABLE string, bindValues (statement index ordinal +
 * 1) and the cursor reads (offset + ordinal) together. The base class calls updateKeyAfterInsert
 * with the new rowid after an insert and attachEntity when an entity joins the session.
 */
package com.greendao.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EVENT_DATE_STUDENTS".
*/
public class EventDateStudentsDao extends AbstractDao<EventDateStudents, Long> {

    public static final String TABLENAME = "EVENT_DATE_STUDENTS";

    /**
     * Properties of entity EventDateStudents.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventDateID = new Property(1, Long.class, "eventDateID", false, "EVENT_DATE_ID");
        public final static Property StudentID = new Property(2, Long.class, "studentID", false, "STUDENT_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on.
     */
    private DaoSession daoSession;

    public EventDateStudentsDao(DaoConfig config) {
        super(config);
    }
    
    public EventDateStudentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_DATE_STUDENTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_DATE_ID\" INTEGER," + // 1: eventDateID
                "\"STUDENT_ID\" INTEGER);"); // 2: studentID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_DATE_STUDENTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventDateStudents entity) {
        // Resets every slot first, because null fields below are left unbound and would otherwise
        // keep values from the previous entity bound on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Both link columns are plain INTEGER with no foreign-key clause in createTable, so SQLite
        // does not check that the referenced event date or student exists.
        Long eventDateID = entity.getEventDateID();
        if (eventDateID != null) {
            stmt.bindLong(2, eventDateID);
        }
 
        Long studentID = entity.getStudentID();
        if (studentID != null) {
            stmt.bindLong(3, studentID);
        }
    }

    @Override
    protected void attachEntity(EventDateStudents entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventDateStudents readEntity(Cursor cursor, int offset) {
        // With offset 0, eventDateID comes from column 1 and studentID from column 2; a NULL in
        // either becomes null, not 0.
        EventDateStudents entity = new EventDateStudents( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventDateID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // studentID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventDateStudents entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventDateID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStudentID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventDateStudents entity, long rowId) {
        // The rowid came from SQLite's insert; storing it makes this entity's key match the row it
        // created.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventDateStudents entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
