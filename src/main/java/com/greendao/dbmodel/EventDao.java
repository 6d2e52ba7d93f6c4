/*
 * Converts Event objects to and from rows of the EVENT table for greenDAO's AbstractDao, which
 * calls these methods during inserts, loads, refreshes and updates. Each column has a fixed
 * ordinal that Properties, the CREATE TABLE string, bindValues and both readEntity methods all
 * rely on, so a column change must touch all of them together. After an insert the base class
 * passes SQLite's new rowid to updateKeyAfterInsert. _queryTermPlan_Events builds one shared query
 * filtered on TERM_PLAN_ID the first time it runs, then runs a per-thread copy with the caller's
 * id.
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

import java.util.List;

/** 
 * DAO for table "EVENT".
*/
public class EventDao extends AbstractDao<Event, Long> {

    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor offset, so TermPlanID at 6 is read from offset + 6 and bound
         * at statement index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UUID = new Property(1, String.class, "UUID", false, "UUID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Location = new Property(3, String.class, "location", false, "LOCATION");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
        public final static Property CoachID = new Property(5, Long.class, "coachID", false, "COACH_ID");
        public final static Property TermPlanID = new Property(6, Long.class, "termPlanID", false, "TERM_PLAN_ID");
    };

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays null
     * and attachEntity hands null to every entity.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then reused for every call; the null check and assignment happen
     * inside synchronized (this).
     */
    private Query<Event> termPlan_EventsQuery;

    public EventDao(DaoConfig config) {
        super(config);
    }
    
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UUID\" TEXT," + // 1: UUID
                "\"NAME\" TEXT," + // 2: name
                "\"LOCATION\" TEXT," + // 3: location
                "\"NOTE\" TEXT," + // 4: note
                "\"COACH_ID\" INTEGER," + // 5: coachID
                "\"TERM_PLAN_ID\" INTEGER);"); // 6: termPlanID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Event entity) {
        // The statement may be reused, and null fields are skipped below; without clearing, a
        // skipped slot would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so on insert SQLite assigns the next rowid to this INTEGER
        // PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(2, UUID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(4, location);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
 
        Long coachID = entity.getCoachID();
        if (coachID != null) {
            stmt.bindLong(6, coachID);
        }
 
        Long termPlanID = entity.getTermPlanID();
        if (termPlanID != null) {
            stmt.bindLong(7, termPlanID);
        }
    }

    @Override
    protected void attachEntity(Event entity) {
        super.attachEntity(entity);
        // Runs after the base attach so that each Event passing through this DAO carries the DAO's
        // session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Argument order follows the column ordinals; with offset 2, name comes from cursor column
        // 4 and termPlanID from column 8, and a NULL column becomes null rather than 0.
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UUID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // location
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // coachID
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // termPlanID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoachID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTermPlanID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Event entity, long rowId) {
        // Copying the rowid onto the entity lets later updates and deletes find the row through
        // getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Event entity) {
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
    
    /** Internal query to resolve the "events" to-many relationship of TermPlan. */
    public List<Event> _queryTermPlan_Events(Long termPlanID) {
        synchronized (this) {
            if (termPlan_EventsQuery == null) {
                QueryBuilder<Event> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; setParameter below replaces it with the
                // caller's termPlanID on each call.
                queryBuilder.where(Properties.TermPlanID.eq(null));
                termPlan_EventsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so setting the parameter cannot clash with
        // another thread running the same lookup.
        Query<Event> query = termPlan_EventsQuery.forCurrentThread();
        query.setParameter(0, termPlanID);
        return query.list();
    }

}
