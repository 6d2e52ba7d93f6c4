/*
 * Maps LessonActivity objects to rows of the LESSON_ACTIVITY table for greenDAO. Static methods
 * create and drop the table. bindValues writes an entity's four fields into an insert or update
 * statement, and the readKey and readEntity methods read them back from a cursor in the same
 * column order. After an insert, the new row id is copied into the entity so later updates and
 * deletes find the row. Two lazily built queries list the rows that point at a given lesson or
 * warm-up activity.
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
 * Data Access Object for table LESSON_ACTIVITY.
*/
public class LessonActivityDao extends AbstractDao<LessonActivity, Long> {

    public static final String TABLENAME = "LESSON_ACTIVITY";

    /**
     * Properties of entity LessonActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each property's ordinal is its column position in the table and the cursor, and its bind
         * index in bindValues is that ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column is named ORDER, an SQL keyword, which is why the table SQL below quotes every
         * column name.
         */
        public final static Property Order = new Property(1, Integer.class, "order", false, "ORDER");
        public final static Property LessonID = new Property(2, Long.class, "lessonID", false, "LESSON_ID");
        public final static Property WarmUpActivityID = new Property(3, Long.class, "warmUpActivityID", false, "WARM_UP_ACTIVITY_ID");
    };

    /**
     * Built on first use by the matching query method below and reused after that; it is only
     * assigned while holding the DAO's own lock.
     */
    private Query<LessonActivity> lesson_LessonActivitiesQuery;
    private Query<LessonActivity> warmUpActivity_LessonActivitiesQuery;

    public LessonActivityDao(DaoConfig config) {
        super(config);
    }
    
    public LessonActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals, the bind indexes in bindValues
        // and the offsets read in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON_ACTIVITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER\" INTEGER," + // 1: order
                "\"LESSON_ID\" INTEGER," + // 2: lessonID
                "\"WARM_UP_ACTIVITY_ID\" INTEGER);"); // 3: warmUpActivityID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON_ACTIVITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LessonActivity entity) {
        // Clearing first means any field skipped below for being null stays unbound and is stored
        // as NULL. For a null id SQLite then picks the row id itself, since _id is an INTEGER
        // PRIMARY KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(2, order);
        }
 
        Long lessonID = entity.getLessonID();
        if (lessonID != null) {
            stmt.bindLong(3, lessonID);
        }
 
        Long warmUpActivityID = entity.getWarmUpActivityID();
        if (warmUpActivityID != null) {
            stmt.bindLong(4, warmUpActivityID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero when the row
        // is joined with other tables; the first column of that block is the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LessonActivity readEntity(Cursor cursor, int offset) {
        LessonActivity entity = new LessonActivity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // order
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lessonID
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // warmUpActivityID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LessonActivity entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrder(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLessonID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setWarmUpActivityID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LessonActivity entity, long rowId) {
        // Receives the row id SQLite assigned, so an entity inserted with a null id ends up
        // holding its real key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LessonActivity entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query for the lesson activities with the given lesson id. */
    public List<LessonActivity> _queryLesson_LessonActivities(Long lessonID) {
        synchronized (this) {
            // The query is built only once, with a null placeholder for the lesson id. Doing this
            // under the lock keeps two threads from each building one.
            if (lesson_LessonActivitiesQuery == null) {
                QueryBuilder<LessonActivity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LessonID.eq(null));
                lesson_LessonActivitiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb other threads using the shared query. For example, passing lessonID 5 lists
        // every row whose LESSON_ID is 5.
        Query<LessonActivity> query = lesson_LessonActivitiesQuery.forCurrentThread();
        query.setParameter(0, lessonID);
        return query.list();
    }

    /** Internal query for the lesson activities with the given warm-up activity id. */
    public List<LessonActivity> _queryWarmUpActivity_LessonActivities(Long warmUpActivityID) {
        synchronized (this) {
            // Same lazy build as the lesson query, with the warm-up activity id as its one
            // parameter.
            if (warmUpActivity_LessonActivitiesQuery == null) {
                QueryBuilder<LessonActivity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.WarmUpActivityID.eq(null));
                warmUpActivity_LessonActivitiesQuery = queryBuilder.build();
            }
        }
        Query<LessonActivity> query = warmUpActivity_LessonActivitiesQuery.forCurrentThread();
        query.setParameter(0, warmUpActivityID);
        return query.list();
    }

}
