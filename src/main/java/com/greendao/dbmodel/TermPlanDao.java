/*
 * Maps TermPlan objects to rows of the TERM_PLAN SQLite table through greenDAO's AbstractDao,
 * keyed by the Long in the _id column. The Properties ordinals, the column order in createTable,
 * the 1-based slots in bindValues and the cursor offsets in both readEntity methods all follow one
 * twelve-column order, so adding, removing or moving a field means changing all four together.
 * Writes go through bindValues, a new row's id comes back through updateKeyAfterInsert, and reads
 * either build or refill entities from a cursor. When built with a session, the DAO hands that
 * session to each entity it attaches.
 */
package com.greendao.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TERM_PLAN".
*/
public class TermPlanDao extends AbstractDao<TermPlan, Long> {

    public static final String TABLENAME = "TERM_PLAN";

    /**
     * Properties of entity TermPlan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only key (the true flag) and maps id to the _id column. Each ordinal is
         * both the column's position in createTable and its cursor offset, while bindValues uses
         * ordinal plus one; for example, Name is ordinal 4, read at offset + 4 and bound to slot
         * 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TermPlanID = new Property(1, String.class, "termPlanID", false, "TERM_PLAN_ID");
        public final static Property ApplicationId = new Property(2, Integer.class, "applicationId", false, "APPLICATION_ID");
        public final static Property UUID = new Property(3, String.class, "UUID", false, "UUID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Color = new Property(5, String.class, "color", false, "COLOR");
        public final static Property Author = new Property(6, String.class, "author", false, "AUTHOR");
        /**
         * The three Boolean properties are stored in INTEGER columns as 1, 0 or NULL.
         */
        public final static Property IsDefault = new Property(7, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property IsDraft = new Property(8, Boolean.class, "isDraft", false, "IS_DRAFT");
        public final static Property IsFavorite = new Property(9, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property Overview = new Property(10, String.class, "overview", false, "OVERVIEW");
        public final static Property TimeLength = new Property(11, Integer.class, "timeLength", false, "TIME_LENGTH");
    };

    /**
     * Session handed to each attached entity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public TermPlanDao(DaoConfig config) {
        super(config);
    }
    
    public TermPlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call does nothing instead of failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid, so inserting a NULL id lets SQLite assign the
        // next number; every other column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TERM_PLAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TERM_PLAN_ID\" TEXT," + // 1: termPlanID
                "\"APPLICATION_ID\" INTEGER," + // 2: applicationId
                "\"UUID\" TEXT," + // 3: UUID
                "\"NAME\" TEXT," + // 4: name
                "\"COLOR\" TEXT," + // 5: color
                "\"AUTHOR\" TEXT," + // 6: author
                "\"IS_DEFAULT\" INTEGER," + // 7: isDefault
                "\"IS_DRAFT\" INTEGER," + // 8: isDraft
                "\"IS_FAVORITE\" INTEGER," + // 9: isFavorite
                "\"OVERVIEW\" TEXT," + // 10: overview
                "\"TIME_LENGTH\" INTEGER);"); // 11: timeLength
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TERM_PLAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TermPlan entity) {
        // The statement may be reused across entities; clearing first resets every slot to NULL,
        // so a field that is null here is written as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, which on insert lets SQLite pick the row id.
            stmt.bindLong(1, id);
        }
 
        String termPlanID = entity.getTermPlanID();
        if (termPlanID != null) {
            stmt.bindString(2, termPlanID);
        }
 
        Integer applicationId = entity.getApplicationId();
        if (applicationId != null) {
            // Integer values are widened to long for binding; reads narrow them back with getInt.
            stmt.bindLong(3, applicationId);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(4, UUID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(6, color);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(7, author);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            // True binds 1 and false binds 0; a null Boolean leaves the slot NULL, so the column
            // keeps three states.
            stmt.bindLong(8, isDefault ? 1L: 0L);
        }
 
        Boolean isDraft = entity.getIsDraft();
        if (isDraft != null) {
            stmt.bindLong(9, isDraft ? 1L: 0L);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(10, isFavorite ? 1L: 0L);
        }
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(11, overview);
        }
 
        Integer timeLength = entity.getTimeLength();
        if (timeLength != null) {
            stmt.bindLong(12, timeLength);
        }
    }

    /**
     * Runs the base class's attach step first, then gives the entity the session held in
     * daoSession.
     */
    @Override
    protected void attachEntity(TermPlan entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; the key is the first of
        // them, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TermPlan readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the twelve columns in table order, turning each SQL NULL into
        // null; a Boolean column reads true for any non-zero value, so a stored 2 also reads true.
        TermPlan entity = new TermPlan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // termPlanID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // applicationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UUID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // color
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // author
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isDefault
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isDraft
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isFavorite
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // overview
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // timeLength
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TermPlan entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor path, overwriting
        // every field, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTermPlanID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApplicationId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUUID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsDefault(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsDraft(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsFavorite(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setOverview(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimeLength(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TermPlan entity, long rowId) {
        // rowId is the rowid SQLite assigned on insert, which is also _id; for example, an insert
        // that got rowId 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TermPlan entity) {
        // A null entity gives a null key, as does an entity not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks the entity as updateable, which permits refilling an existing
        // instance through the three-argument readEntity.
        return true;
    }

}
