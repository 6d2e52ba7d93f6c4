/*
 * Converts Lesson objects to and from rows of the LESSON table for greenDAO's AbstractDao, keeping
 * one fixed column order across Properties, createTable, bindValues and both readEntity methods.
 * SQLite assigns _id on insert when the id is null, and updateKeyAfterInsert copies it back.
 * _queryTermPlan_Lessons builds one shared query filtered on TERM_PLAN_ID and sorted by _id the
 * first time it is called; each later call runs a per-thread copy with the caller's id and returns
 * the results in a fresh ArrayList.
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

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "LESSON".
*/
public class LessonDao extends AbstractDao<Lesson, Long> {

    public static final String TABLENAME = "LESSON";

    /**
     * Properties of entity Lesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * PlayIndex is an Integer stored in an INTEGER column: bindValues widens it with bindLong
         * and the readers narrow it back with getInt.
         */
        public final static Property PlayIndex = new Property(2, Integer.class, "playIndex", false, "PLAY_INDEX");
        public final static Property PrimarySkill = new Property(3, String.class, "primarySkill", false, "PRIMARY_SKILL");
        public final static Property PrimaryTactics = new Property(4, String.class, "primaryTactics", false, "PRIMARY_TACTICS");
        public final static Property SecondarySkill = new Property(5, String.class, "secondarySkill", false, "SECONDARY_SKILL");
        public final static Property SecondaryTactics = new Property(6, String.class, "secondaryTactics", false, "SECONDARY_TACTICS");
        public final static Property TermPlanID = new Property(7, Long.class, "termPlanID", false, "TERM_PLAN_ID");
    };

    private DaoSession daoSession;

    /**
     * Built once under synchronized (this) in _queryTermPlan_Lessons and reused afterwards,
     * including its sort order.
     */
    private Query<Lesson> termPlan_LessonsQuery;

    public LessonDao(DaoConfig config) {
        super(config);
    }
    
    public LessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because the cursor reads columns by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PLAY_INDEX\" INTEGER," + // 2: playIndex
                "\"PRIMARY_SKILL\" TEXT," + // 3: primarySkill
                "\"PRIMARY_TACTICS\" TEXT," + // 4: primaryTactics
                "\"SECONDARY_SKILL\" TEXT," + // 5: secondarySkill
                "\"SECONDARY_TACTICS\" TEXT," + // 6: secondaryTactics
                "\"TERM_PLAN_ID\" INTEGER);"); // 7: termPlanID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Lesson entity) {
        // Without clearing, a null field skipped below would keep whatever a reused statement held
        // from the previous lesson.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer playIndex = entity.getPlayIndex();
        if (playIndex != null) {
            stmt.bindLong(3, playIndex);
        }
 
        String primarySkill = entity.getPrimarySkill();
        if (primarySkill != null) {
            stmt.bindString(4, primarySkill);
        }
 
        String primaryTactics = entity.getPrimaryTactics();
        if (primaryTactics != null) {
            stmt.bindString(5, primaryTactics);
        }
 
        String secondarySkill = entity.getSecondarySkill();
        if (secondarySkill != null) {
            stmt.bindString(6, secondarySkill);
        }
 
        String secondaryTactics = entity.getSecondaryTactics();
        if (secondaryTactics != null) {
            stmt.bindString(7, secondaryTactics);
        }
 
        Long termPlanID = entity.getTermPlanID();
        if (termPlanID != null) {
            stmt.bindLong(8, termPlanID);
        }
    }

    @Override
    protected void attachEntity(Lesson entity) {
        super.attachEntity(entity);
        // Passes the stored session, null when the one-argument constructor was used, to the
        // entity after the base class attaches it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Lesson readEntity(Cursor cursor, int offset) {
        // With offset 0, playIndex comes from column 2 and termPlanID from column 7; NULL columns
        // become null, not 0.
        Lesson entity = new Lesson( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // playIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // primarySkill
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // primaryTactics
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // secondarySkill
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // secondaryTactics
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // termPlanID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Lesson entity, int offset) {
        // Refreshes an existing instance in place, overwriting all eight fields from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPrimarySkill(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrimaryTactics(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSecondarySkill(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSecondaryTactics(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTermPlanID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Lesson entity, long rowId) {
        // Storing SQLite's rowid makes the id match the new row, and that id is what the lessons
        // query sorts on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Lesson entity) {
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
    
    /** Internal query to resolve the "lessons" to-many relationship of TermPlan. */
    public List<Lesson> _queryTermPlan_Lessons(Long termPlanID) {
        synchronized (this) {
            // Only the first caller builds the query; later callers skip straight to the
            // per-thread copy.
            if (termPlan_LessonsQuery == null) {
                QueryBuilder<Lesson> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, which each call fills with its own
                // termPlanID.
                queryBuilder.where(Properties.TermPlanID.eq(null));
                // Creation order: lessons are matched to event dates by position.
                queryBuilder.orderAsc(Properties.Id);
                // The sort is built into the cached query, so every call returns lessons in
                // ascending _id order.
                termPlan_LessonsQuery = queryBuilder.build();
            }
        }
        // A per-thread instance lets concurrent callers set parameter 0 without interfering with
        // each other.
        Query<Lesson> query = termPlan_LessonsQuery.forCurrentThread();
        query.setParameter(0, termPlanID);
        // A modifiable list even when empty: the builder adds lessons to it in place.
        return new ArrayList<>(query.list());
    }

}
