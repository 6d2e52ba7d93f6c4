/*
 * Converts EventStudents objects, each linking an EVENT_ID to a STUDENT_ID, to and from rows of
 * the EVENT_STUDENTS table for greenDAO's AbstractDao. bindValues writes fields at statement index
 * ordinal + 1 and both readEntity methods read them at cursor offset + ordinal, matching the
 * column order in createTable. After an insert, updateKeyAfterInsert stores SQLite's rowid as the
 * entity's id.
 */
package com.greendao.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EVENT_STUDENTS".
*/
public class EventStudentsDao extends AbstractDao<EventStudents, Long> {

    public static final String TABLENAME = "EVENT_STUDENTS";

    /**
     * Properties of entity EventStudents.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventID = new Property(1, Long.class, "eventID", false, "EVENT_ID");
        public final static Property StudentID = new Property(2, Long.class, "studentID", false, "STUDENT_ID");
    };

    /**
     * Only the two-argument constructor assigns it; attachEntity hands whatever it holds, possibly
     * null, to each entity.
     */
    private DaoSession daoSession;

    public EventStudentsDao(DaoConfig config) {
        super(config);
    }
    
    public EventStudentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no UNIQUE constraint on the EVENT_ID and STUDENT_ID pair, so the same
        // event and student can be linked by several rows with different _id values.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_STUDENTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventID
                "\"STUDENT_ID\" INTEGER);"); // 2: studentID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_STUDENTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventStudents entity) {
        // Null fields are skipped below, so clearing is what makes them NULL rather than leftovers
        // from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Slot 2 matches ordinal 1 of EventID, since statement slots count from 1 while ordinals
        // count from 0.
        Long eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindLong(2, eventID);
        }
 
        Long studentID = entity.getStudentID();
        if (studentID != null) {
            stmt.bindLong(3, studentID);
        }
    }

    @Override
    protected void attachEntity(EventStudents entity) {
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
    public EventStudents readEntity(Cursor cursor, int offset) {
        // Reads start at offset, the first column of this entity within the cursor row, so joined
        // queries can place it anywhere.
        EventStudents entity = new EventStudents( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // studentID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventStudents entity, int offset) {
        // Overwrites all three fields of an existing instance, setting null where the row holds
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStudentID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventStudents entity, long rowId) {
        // SQLite's rowid for the new row becomes the entity id, which getKey then reports.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventStudents entity) {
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
