/*
 * Maps WarmUpActivity objects to the 23-column WARM_UP_ACTIVITY SQLite table through greenDAO's
 * AbstractDao, keyed by the Long _id column. One column order runs through Properties,
 * createTable, bindValues and both readEntity methods: ordinal n is cursor offset + n and bind
 * slot n + 1, so a field that is added or moved must change in all four. Writes bind the entity's
 * fields, the new rowid is written back after insert, and reads either build a new entity or
 * overwrite an existing one. When the DAO holds a session, it passes that session to each entity
 * it attaches.
 */
package com.greendao.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WARM_UP_ACTIVITY".
*/
public class WarmUpActivityDao extends AbstractDao<WarmUpActivity, Long> {

    public static final String TABLENAME = "WARM_UP_ACTIVITY";

    /**
     * Properties of entity WarmUpActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (the true argument) and maps to _id
         * rather than to an upper-case column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * activityID is an Integer column separate from the _id key; nothing in this DAO ties the
         * two together.
         */
        public final static Property ActivityID = new Property(1, Integer.class, "activityID", false, "ACTIVITY_ID");
        public final static Property ActivityType = new Property(2, String.class, "activityType", false, "ACTIVITY_TYPE");
        public final static Property ApplicationId = new Property(3, Integer.class, "applicationId", false, "APPLICATION_ID");
        public final static Property Color = new Property(4, String.class, "color", false, "COLOR");
        public final static Property UUID = new Property(5, String.class, "UUID", false, "UUID");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property ActivityDescription = new Property(7, String.class, "activityDescription", false, "ACTIVITY_DESCRIPTION");
        public final static Property Author = new Property(8, String.class, "author", false, "AUTHOR");
        public final static Property Equipment = new Property(9, String.class, "equipment", false, "EQUIPMENT");
        public final static Property FocusQuestions = new Property(10, String.class, "focusQuestions", false, "FOCUS_QUESTIONS");
        /**
         * IS_DEFAULT, IS_DRAFT and IS_FAVORITE hold 1, 0 or NULL in INTEGER columns and come back
         * as true, false or null.
         */
        public final static Property IsDefault = new Property(11, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property IsDraft = new Property(12, Boolean.class, "isDraft", false, "IS_DRAFT");
        public final static Property IsFavorite = new Property(13, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property PrimarySkill = new Property(14, String.class, "primarySkill", false, "PRIMARY_SKILL");
        public final static Property PrimaryTactics = new Property(15, String.class, "primaryTactics", false, "PRIMARY_TACTICS");
        public final static Property SecondarySkill = new Property(16, String.class, "secondarySkill", false, "SECONDARY_SKILL");
        public final static Property SecondaryTactics = new Property(17, String.class, "secondaryTactics", false, "SECONDARY_TACTICS");
        public final static Property TeachingPoints = new Property(18, String.class, "teachingPoints", false, "TEACHING_POINTS");
        public final static Property Variations = new Property(19, String.class, "variations", false, "VARIATIONS");
        /**
         * The three path columns are stored and returned as plain text; this DAO does not check
         * them.
         */
        public final static Property ImagePath = new Property(20, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property VideoPath = new Property(21, String.class, "videoPath", false, "VIDEO_PATH");
        /**
         * VideoThumbnailPath, ordinal 22, is the last column, read at offset + 22 and bound to
         * slot 23; a new field would take ordinal 23.
         */
        public final static Property VideoThumbnailPath = new Property(22, String.class, "videoThumbnailPath", false, "VIDEO_THUMBNAIL_PATH");
    };

    /**
     * Null unless the two-argument constructor set it; attachEntity passes whatever it holds to
     * every entity it attaches.
     */
    private DaoSession daoSession;

    public WarmUpActivityDao(DaoConfig config) {
        super(config);
    }
    
    public WarmUpActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a repeated call with true is harmless, while
        // a call with false fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted with NULL there gets a
        // new number. No other column has a constraint, so every field may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WARM_UP_ACTIVITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACTIVITY_ID\" INTEGER," + // 1: activityID
                "\"ACTIVITY_TYPE\" TEXT," + // 2: activityType
                "\"APPLICATION_ID\" INTEGER," + // 3: applicationId
                "\"COLOR\" TEXT," + // 4: color
                "\"UUID\" TEXT," + // 5: UUID
                "\"NAME\" TEXT," + // 6: name
                "\"ACTIVITY_DESCRIPTION\" TEXT," + // 7: activityDescription
                "\"AUTHOR\" TEXT," + // 8: author
                "\"EQUIPMENT\" TEXT," + // 9: equipment
                "\"FOCUS_QUESTIONS\" TEXT," + // 10: focusQuestions
                "\"IS_DEFAULT\" INTEGER," + // 11: isDefault
                "\"IS_DRAFT\" INTEGER," + // 12: isDraft
                "\"IS_FAVORITE\" INTEGER," + // 13: isFavorite
                "\"PRIMARY_SKILL\" TEXT," + // 14: primarySkill
                "\"PRIMARY_TACTICS\" TEXT," + // 15: primaryTactics
                "\"SECONDARY_SKILL\" TEXT," + // 16: secondarySkill
                "\"SECONDARY_TACTICS\" TEXT," + // 17: secondaryTactics
                "\"TEACHING_POINTS\" TEXT," + // 18: teachingPoints
                "\"VARIATIONS\" TEXT," + // 19: variations
                "\"IMAGE_PATH\" TEXT," + // 20: imagePath
                "\"VIDEO_PATH\" TEXT," + // 21: videoPath
                "\"VIDEO_THUMBNAIL_PATH\" TEXT);"); // 22: videoThumbnailPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists decides whether dropping a missing table is skipped quietly or raises an SQLite
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WARM_UP_ACTIVITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WarmUpActivity entity) {
        // Compiled statements keep their bindings between executions; clearing them first means
        // each field skipped below as null is stored as NULL instead of the value from the entity
        // bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based, one above the Properties ordinal: id, ordinal 0, goes to slot 1.
            stmt.bindLong(1, id);
        }
 
        Integer activityID = entity.getActivityID();
        if (activityID != null) {
            // Integer values bind through bindLong; widening to long loses nothing, and reading
            // back with getInt returns the same number.
            stmt.bindLong(2, activityID);
        }
 
        String activityType = entity.getActivityType();
        if (activityType != null) {
            stmt.bindString(3, activityType);
        }
 
        Integer applicationId = entity.getApplicationId();
        if (applicationId != null) {
            stmt.bindLong(4, applicationId);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(6, UUID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String activityDescription = entity.getActivityDescription();
        if (activityDescription != null) {
            stmt.bindString(8, activityDescription);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(9, author);
        }
 
        String equipment = entity.getEquipment();
        if (equipment != null) {
            stmt.bindString(10, equipment);
        }
 
        String focusQuestions = entity.getFocusQuestions();
        if (focusQuestions != null) {
            stmt.bindString(11, focusQuestions);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            // True binds 1 and false binds 0; a null Boolean is not bound and stays NULL, so all
            // three states survive a round trip.
            stmt.bindLong(12, isDefault ? 1L: 0L);
        }
 
        Boolean isDraft = entity.getIsDraft();
        if (isDraft != null) {
            stmt.bindLong(13, isDraft ? 1L: 0L);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(14, isFavorite ? 1L: 0L);
        }
 
        String primarySkill = entity.getPrimarySkill();
        if (primarySkill != null) {
            stmt.bindString(15, primarySkill);
        }
 
        String primaryTactics = entity.getPrimaryTactics();
        if (primaryTactics != null) {
            stmt.bindString(16, primaryTactics);
        }
 
        String secondarySkill = entity.getSecondarySkill();
        if (secondarySkill != null) {
            stmt.bindString(17, secondarySkill);
        }
 
        String secondaryTactics = entity.getSecondaryTactics();
        if (secondaryTactics != null) {
            stmt.bindString(18, secondaryTactics);
        }
 
        String teachingPoints = entity.getTeachingPoints();
        if (teachingPoints != null) {
            stmt.bindString(19, teachingPoints);
        }
 
        String variations = entity.getVariations();
        if (variations != null) {
            stmt.bindString(20, variations);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(21, imagePath);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(22, videoPath);
        }
 
        String videoThumbnailPath = entity.getVideoThumbnailPath();
        if (videoThumbnailPath != null) {
            // Slot 23 matches column index 22, the last one in createTable.
            stmt.bindString(23, videoThumbnailPath);
        }
    }

    /**
     * Lets the base class do its own attach step first, then gives the entity this DAO's session
     * through __setDaoSession; with the one-argument constructor, the entity receives null.
     */
    @Override
    protected void attachEntity(WarmUpActivity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, and the key is the first
        // of them; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WarmUpActivity readEntity(Cursor cursor, int offset) {
        // Reads all 23 columns in table order into a new entity. Each NULL becomes null, and
        // Boolean columns use getShort != 0, so any non-zero integer reads as true.
        WarmUpActivity entity = new WarmUpActivity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // activityID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // activityType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // applicationId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // UUID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // activityDescription
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // author
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // equipment
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // focusQuestions
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isDefault
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isDraft
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isFavorite
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // primarySkill
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // primaryTactics
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // secondarySkill
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // secondaryTactics
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // teachingPoints
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // variations
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // imagePath
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // videoPath
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // videoThumbnailPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WarmUpActivity entity, int offset) {
        // Overwrites every field of the given entity from the row, setting null where a column is
        // NULL, so no field value from before the read survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityID(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setActivityType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApplicationId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUUID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActivityDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAuthor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEquipment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFocusQuestions(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Same conversion as the constructor path: a stored 0 gives false, 1 or any other non-zero
        // value gives true, and NULL gives null.
        entity.setIsDefault(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsDraft(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsFavorite(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setPrimarySkill(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPrimaryTactics(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSecondarySkill(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSecondaryTactics(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTeachingPoints(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVariations(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setImagePath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVideoPath(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Only the row's columns are written into the entity; the session set by attachEntity is
        // left as it is.
        entity.setVideoThumbnailPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WarmUpActivity entity, long rowId) {
        // rowId is the rowid SQLite gave the new row, which is also _id; for example, if SQLite
        // assigns 12, getId() and getKey both return 12 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WarmUpActivity entity) {
        // Returns null for a null entity and for one not yet inserted, whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks entities as updateable, which permits refilling an existing
        // instance through the three-argument readEntity.
        return true;
    }

}
