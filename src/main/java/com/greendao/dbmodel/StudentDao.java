/*
 * Converts Student objects to and from the 15-column STUDENT table for greenDAO's AbstractDao.
 * Each column's ordinal is shared by Properties, the CREATE TABLE string, bindValues (statement
 * index ordinal + 1) and both readEntity methods (cursor offset + ordinal), so a column change
 * must touch all of them. dateOfBirth is stored as epoch milliseconds in an INTEGER column and
 * tShirt as an INTEGER. After an insert, updateKeyAfterInsert copies SQLite's rowid into the
 * entity.
 */
package com.greendao.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STUDENT".
*/
public class StudentDao extends AbstractDao<Student, Long> {

    public static final String TABLENAME = "STUDENT";

    /**
     * Properties of entity Student.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The _id column name is the one Android's cursor adapters look for as a row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UUID = new Property(1, String.class, "UUID", false, "UUID");
        public final static Property FirstName = new Property(2, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(3, String.class, "lastName", false, "LAST_NAME");
        public final static Property Gender = new Property(4, String.class, "gender", false, "GENDER");
        /**
         * A java.util.Date property held in an INTEGER column; bindValues and the readers convert
         * through epoch milliseconds.
         */
        public final static Property DateOfBirth = new Property(5, java.util.Date.class, "dateOfBirth", false, "DATE_OF_BIRTH");
        public final static Property NameEvent = new Property(6, String.class, "nameEvent", false, "NAME_EVENT");
        public final static Property ParentFirstName = new Property(7, String.class, "parentFirstName", false, "PARENT_FIRST_NAME");
        public final static Property ParentLastName = new Property(8, String.class, "parentLastName", false, "PARENT_LAST_NAME");
        public final static Property ParentEmail = new Property(9, String.class, "parentEmail", false, "PARENT_EMAIL");
        public final static Property ParentMobile = new Property(10, String.class, "parentMobile", false, "PARENT_MOBILE");
        public final static Property Postcode = new Property(11, String.class, "postcode", false, "POSTCODE");
        public final static Property Stage = new Property(12, String.class, "stage", false, "STAGE");
        /**
         * Integer field bound with bindLong and read with getInt, so values must fit in an int to
         * round-trip.
         */
        public final static Property TShirt = new Property(13, Integer.class, "tShirt", false, "T_SHIRT");
        public final static Property CoachID = new Property(14, Long.class, "coachID", false, "COACH_ID");
    };

    public StudentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class; this DAO keeps no field for it and does not
     * override attachEntity.
     */
    public StudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions here must match the Property ordinals, since readEntity reads by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UUID\" TEXT," + // 1: UUID
                "\"FIRST_NAME\" TEXT," + // 2: firstName
                "\"LAST_NAME\" TEXT," + // 3: lastName
                "\"GENDER\" TEXT," + // 4: gender
                "\"DATE_OF_BIRTH\" INTEGER," + // 5: dateOfBirth
                "\"NAME_EVENT\" TEXT," + // 6: nameEvent
                "\"PARENT_FIRST_NAME\" TEXT," + // 7: parentFirstName
                "\"PARENT_LAST_NAME\" TEXT," + // 8: parentLastName
                "\"PARENT_EMAIL\" TEXT," + // 9: parentEmail
                "\"PARENT_MOBILE\" TEXT," + // 10: parentMobile
                "\"POSTCODE\" TEXT," + // 11: postcode
                "\"STAGE\" TEXT," + // 12: stage
                "\"T_SHIRT\" INTEGER," + // 13: tShirt
                "\"COACH_ID\" INTEGER);"); // 14: coachID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Student entity) {
        // Clearing first makes every null field skipped below end up NULL instead of reusing a
        // value bound for the previous student.
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so SQLite picks a new rowid for this INTEGER PRIMARY KEY
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(2, UUID);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }
 
        // getTime gives milliseconds since the epoch, so a Date with getTime() 86400000 is stored
        // as 86400000; no time zone is kept.
        java.util.Date dateOfBirth = entity.getDateOfBirth();
        if (dateOfBirth != null) {
            stmt.bindLong(6, dateOfBirth.getTime());
        }
 
        String nameEvent = entity.getNameEvent();
        if (nameEvent != null) {
            stmt.bindString(7, nameEvent);
        }
 
        String parentFirstName = entity.getParentFirstName();
        if (parentFirstName != null) {
            stmt.bindString(8, parentFirstName);
        }
 
        String parentLastName = entity.getParentLastName();
        if (parentLastName != null) {
            stmt.bindString(9, parentLastName);
        }
 
        String parentEmail = entity.getParentEmail();
        if (parentEmail != null) {
            stmt.bindString(10, parentEmail);
        }
 
        String parentMobile = entity.getParentMobile();
        if (parentMobile != null) {
            stmt.bindString(11, parentMobile);
        }
 
        String postcode = entity.getPostcode();
        if (postcode != null) {
            stmt.bindString(12, postcode);
        }
 
        String stage = entity.getStage();
        if (stage != null) {
            stmt.bindString(13, stage);
        }
 
        // Slot 14 matches ordinal 13; tShirt is widened from int to long for binding.
        Integer tShirt = entity.getTShirt();
        if (tShirt != null) {
            stmt.bindLong(14, tShirt);
        }
 
        Long coachID = entity.getCoachID();
        if (coachID != null) {
            stmt.bindLong(15, coachID);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column at offset; a NULL gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Student readEntity(Cursor cursor, int offset) {
        // Arguments follow the column ordinals; with offset 0, the stored 86400000 in column 5
        // becomes new Date(86400000), the same instant that was saved.
        Student entity = new Student( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UUID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // dateOfBirth
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nameEvent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parentFirstName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // parentLastName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // parentEmail
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // parentMobile
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // postcode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // stage
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // tShirt
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // coachID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Student entity, int offset) {
        // Overwrites all 15 fields of an existing instance, setting null wherever the row holds
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Rebuilds the Date from the stored milliseconds, giving an equal instant to the one
        // bindValues wrote.
        entity.setDateOfBirth(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setNameEvent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParentFirstName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParentLastName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setParentEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setParentMobile(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPostcode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTShirt(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCoachID(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Student entity, long rowId) {
        // Copies SQLite's rowid onto the entity so getKey returns the id of the row just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Student entity) {
        // A null entity yields a null key instead of an exception.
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
