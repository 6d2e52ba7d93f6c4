/*
 * Maps Venue objects to the four-column VENUE table through greenDAO's AbstractDao, keyed by the
 * Long _id. One column order is shared by Properties, createTable, bindValues (where the slot is
 * the ordinal plus one) and both readEntity methods, so a changed field must change in all of
 * them. Unlike the DAOs for TermPlan and WarmUpActivity, it keeps no session and passes none to
 * entities.
 */
package com.greendao.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "VENUE".
*/
public class VenueDao extends AbstractDao<Venue, Long> {

    public static final String TABLENAME = "VENUE";

    /**
     * Properties of entity Venue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id, ordinal 0, is the primary key on _id. For example, Suburb is ordinal 3, read at
         * offset + 3 and bound to slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property StreetName = new Property(2, String.class, "streetName", false, "STREET_NAME");
        public final static Property Suburb = new Property(3, String.class, "suburb", false, "SUBURB");
    };

    public VenueDao(DaoConfig config) {
        super(config);
    }
    
    public VenueDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; this DAO stores no reference and attaches
        // nothing to entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid, so a NULL id on insert gets a new number; the
        // text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VENUE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"STREET_NAME\" TEXT," + // 2: streetName
                "\"SUBURB\" TEXT);"); // 3: suburb
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VENUE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Venue entity) {
        // Resets every slot to NULL so null fields are stored as NULL rather than as the previous
        // entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String streetName = entity.getStreetName();
        if (streetName != null) {
            stmt.bindString(3, streetName);
        }
 
        String suburb = entity.getSuburb();
        if (suburb != null) {
            stmt.bindString(4, suburb);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row; a NULL _id yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Venue readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field, read in the same order the table was created.
        Venue entity = new Venue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // streetName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // suburb
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Venue entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStreetName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSuburb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Venue entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so a Venue inserted with a null
        // id afterwards reports its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Venue entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits refilling an existing Venue through the three-argument
        // readEntity.
        return true;
    }

}
