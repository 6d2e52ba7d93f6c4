/*
 * Maps EventDate objects to rows of the EVENT_DATE table for greenDAO, whose base class calls
 * these methods when saving and loading. Dates are stored as milliseconds since the epoch in
 * INTEGER columns, and a missing field becomes SQL NULL. The column order in Properties, the bind
 * indexes in bindValues and the cursor offsets in readEntity must all agree. Two cached queries
 * fetch the dates of an event or of a coach.
 */
package com.greendao.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "EVENT_DATE".
*/
public class EventDateDao extends AbstractDao<EventDate, Long> {

    public static final String TABLENAME = "EVENT_DATE";

    /**
     * Properties of entity EventDate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position, used as the cursor offset; the last is the
         * SQL column name. Id maps to _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property EventID = new Property(3, Long.class, "eventID", false, "EVENT_ID");
        public final static Property CoachID = new Property(4, Long.class, "coachID", false, "COACH_ID");
    };

    private Query<EventDate> event_EventDatesQuery;
    private Query<EventDate> coach_EventDatesQuery;

    public EventDateDao(DaoConfig config) {
        super(config);
    }
    
    public EventDateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement adds IF NOT EXISTS, so running it against an
        // existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it in when an
        // insert leaves it null.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_DATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START_TIME\" INTEGER," + // 1: startTime
                "\"END_TIME\" INTEGER," + // 2: endTime
                "\"EVENT_ID\" INTEGER," + // 3: eventID
                "\"COACH_ID\" INTEGER);"); // 4: coachID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_DATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventDate entity) {
        // The statement is reused between rows; clearing first makes every null field bind as NULL
        // instead of keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes are 1-based, one above the column position in Properties.
            stmt.bindLong(1, id);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Stored as epoch milliseconds; readEntity turns the number back into a Date.
            stmt.bindLong(2, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(3, endTime.getTime());
        }
 
        Long eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindLong(4, eventID);
        }
 
        Long coachID = entity.getCoachID();
        if (coachID != null) {
            stmt.bindLong(5, coachID);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so a joined query can read
        // the entity from the middle of a row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventDate readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read, so SQL NULL becomes Java null rather than a number.
        EventDate entity = new EventDate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // startTime
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // eventID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // coachID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventDate entity, int offset) {
        // Overwrites every field of an existing object from the row, including setting fields to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setEventID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCoachID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventDate entity, long rowId) {
        // Writes the new rowid back as the id, which EventDate.insert also stores from the value
        // that insertOrReplace returns.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventDate entity) {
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
    
    /** Internal query to resolve the "eventDates" to-many relationship of Event. */
    public List<EventDate> _queryEvent_EventDates(Long eventID) {
        // The query is built once under the DAO lock, with null as a placeholder for the event id.
        synchronized (this) {
            if (event_EventDatesQuery == null) {
                QueryBuilder<EventDate> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EventID.eq(null));
                event_EventDatesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0, the one
        // placeholder, does not change a query running on another thread.
        Query<EventDate> query = event_EventDatesQuery.forCurrentThread();
        query.setParameter(0, eventID);
        return query.list();
    }

    /** Internal query to resolve the "eventDates" to-many relationship of Coach. */
    public List<EventDate> _queryCoach_EventDates(Long coachID) {
        // Same steps as _queryEvent_EventDates, but the cached query matches COACH_ID.
        synchronized (this) {
            if (coach_EventDatesQuery == null) {
                QueryBuilder<EventDate> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CoachID.eq(null));
                coach_EventDatesQuery = queryBuilder.build();
            }
        }
        Query<EventDate> query = coach_EventDatesQuery.forCurrentThread();
        query.setParameter(0, coachID);
        return query.list();
    }

}
