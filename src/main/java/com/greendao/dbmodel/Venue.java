/*
 * Holds one venue's name and address and stores itself through the venue DAO taken from
 * UtilSQLHelper's session. The list and lookup methods query the table, insert builds a venue
 * through ModelCreation, and save chooses insert or update by whether the id is set. Equality and
 * hashing follow the id alone, so an unsaved venue equals only itself.
 */
package com.greendao.dbmodel;

import com.utils.ModelCreation;
import com.utils.UtilSQLHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class Venue {

    private Long id;
    private String name;
    private String streetName;
    private String suburb;

    public Venue() {
    }

    public Venue(Long id) {
        this.id = id;
    }

    public Venue(Long id, String name, String streetName, String suburb) {
        this.id = id;
        this.name = name;
        this.streetName = streetName;
        this.suburb = suburb;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    @Override
    public boolean equals(Object o){
        return o == this || o instanceof Venue && this.getId() != null && this.getId().equals(((Venue) o).getId());
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public static List<Venue> getAll() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        VenueDao venueDao = daoSession.getVenueDao();
        QueryBuilder<Venue> qb = venueDao.queryBuilder();
        // Sorted by name in ascending order.
        return qb.orderAsc(VenueDao.Properties.Name).list();
    }

    public static Venue findByID(long id) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        VenueDao venueDao = daoSession.getVenueDao();
        QueryBuilder<Venue> qb = venueDao.queryBuilder();
        // Returns null when no venue has this id.
        return qb.where(VenueDao.Properties.Id.eq(id)).unique();
    }

    public static Venue insert(String name) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        VenueDao venueDao = daoSession.getVenueDao();
        Venue venue = ModelCreation.createNewVenue(name);
        // insertOrReplace overwrites a row with the same key rather than failing on it.
        venueDao.insertOrReplace(venue);

        return venue;
    }

    public void update() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        VenueDao venueDao = daoSession.getVenueDao();
        venueDao.update(this);
    }

    /**
     * The arguments come in the order name, suburb, street name, which differs from the
     * constructor's order of name, street name, suburb.
     */
    public void updateVenue(String name, String suburb, String streetName) {
        this.setName(name);
        this.setSuburb(suburb);
        this.setStreetName(streetName);
        this.update();
    }

    public void delete() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        VenueDao venueDao = daoSession.getVenueDao();
        venueDao.delete(this);
    }

    public String toString() {
    	// Printed as street name, name, suburb, and a null field prints as "null".
    	return String.format("%s, %s, %s", getStreetName(), getName(), getSuburb());
    }

    public void save() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        VenueDao dao = daoSession.getVenueDao();
        // A null id means the venue was never inserted, so the first save inserts and later saves
        // update.
        if (id == null) {
            dao.insert(this);
        }
        else {
            dao.update(this);
        }
    }
}
