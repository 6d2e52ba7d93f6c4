/*
 * Loads the preset venue list from Venues.csv on first use and keeps it in a static list for later
 * calls. Every CSV line becomes a venue, reading the name from column 2, the street from column 1
 * and the suburb from column 3.
 */
package com.utils;

import android.content.Context;

import com.greendao.dbmodel.Venue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataManager {
	private static final String CSV_VENUES = "Venues.csv";
	private static final int VENUE_KEY_NAME = 2;
	private static final int VENUE_KEY_STREET = 1;
	private static final int VENUE_KEY_SUBURB = 3;
	private static List<Venue> venues;
	
	public static List<Venue> getPresetVenues(Context context) {
		if (venues == null) {
			venues = new ArrayList<Venue>();
			try {
				// On IOException the empty or partly filled list stays cached and is never read
				// again.
				List<String[]> rawData = CSVFile.readAll(context, CSV_VENUES);
				for (String[] line : rawData) {
					Venue venue = ModelCreation.createNewVenue(line[VENUE_KEY_NAME]);
					venue.setSuburb(line[VENUE_KEY_SUBURB]);
					venue.setStreetName(line[VENUE_KEY_STREET]);
					venues.add(venue);
				}
			} catch (IOException e) {
			}
		}
		
		return venues;
	}
}
