package com.model.location;

import android.location.Location;

/**
 * Receives the last known location and the name of its country, "" when it could not be found.
 */
public interface LocationHandler {
    void updateCoordinates(Location location, String countryName);
}
