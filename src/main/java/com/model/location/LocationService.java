package com.model.location;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * location service must call initLocationService() before we can get coordinates
 * 
 */
public class LocationService implements LocationListener
{
	public static final int MY_PERMISSION_REQUEST_LOCATION = 1000;

	// Only one instance of this class
	private static LocationService instance = null;
	// Location
	public Location location;
	// To get location information
	public double latitude, longitude;
	// flag for network status
	boolean isNetworkEnabled = false;
	// flag for GPS status
	boolean isGPSEnabled = false;

	// flag for locationService status (se when location service is not
	// available)
	boolean locationServiceAvailable = false;

	// Declaring a Location Manager
	private LocationManager locationManager;

	/**
	 * Set if use network to retrieve location
	 */
	private static final boolean forceNetwork = false;

	/**
	 * The minimum distance to change Updates in meters
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

	/**
	 * The minimum time between updates in milliseconds
	 */
	private static final long MIN_TIME_BW_UPDATES = 0;

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static LocationService getLocationManager()
	{

		if (instance == null)
		{
			instance = new LocationService();
		}
		return instance;
	}

	private LocationService()
	{
		super();
		Log.d("LocationService", "LocationService created");

	}

	/**
	 * On API 23+, if neither fine nor coarse location is granted, this requests both with
	 * MY_PERMISSION_REQUEST_LOCATION and returns without registering anything. Providers are
	 * registered only by a later call made once a permission is held.
	 */
	@TargetApi(23)
	public void initLocationService(final Context context, Activity activity, final LocationHandler handler)
	{
			// Check for permissions
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// Either permission on its own is enough to go on; the request is made only when
				// both are missing.
				if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
						&& (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
				{
					ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
							MY_PERMISSION_REQUEST_LOCATION);
					return;
				}
			}
			try
			{
				// Coordinates are reset on every call, so they read 0 until a cached fix is found
				// below.
				this.longitude = 0;
				this.latitude = 0;
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

				// getting GPS status
				isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

				// getting network status
				isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

				// Available means at least one of the network or GPS providers is enabled.
				if (!isNetworkEnabled && !isGPSEnabled)
				{
					// no network provider is enabled
					this.locationServiceAvailable = false;
					// NO GPS NO NET
				}
				else
				{
					this.locationServiceAvailable = true;
				}
				if (isNetworkEnabled)
				{
					// A time and distance of 0 ask for every update the provider delivers.
					// onLocationChanged ignores them, so location here comes only from
					// getLastKnownLocation. The caller removes this listener when it is done.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					
					if (locationManager != null)
					{
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

						// no cached fix yet: skip the lookup so the GPS provider is still registered
						if (location != null)
							updateCoordinates(context, handler);
						
					}
				}
				// if GPS Enabled get lat/long using GPS Services
				if (isGPSEnabled && !forceNetwork)
				{
					
					// GPS is registered after network, so when both are enabled a GPS cached fix
					// replaces the network one in location.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					
					if (locationManager != null)
					{
						// no cached GPS fix: the network fix, if any, stays
						Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (gpsLocation != null)
						{
							location = gpsLocation;
							updateCoordinates(context, handler);
						}
					}
				}
			}
			catch (Exception ex)
			{
				// Any exception is only logged, and handler is not called for the steps that had
				// not run yet.
				Log.d("LocationService", "Error creating location service: " + ex.getMessage());
			}
		
	}

	@Override
	public void onLocationChanged(Location location)
	{
		//do nothing
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle)
	{
		
	}

	@Override
	public void onProviderDisabled(String s)
	{
	}

	@Override
	public void onProviderEnabled(String s)
	{
	}
	
	/**
	 * Reads location, so it must be non-null. Latitude and longitude are copied at once. The
	 * country lookup runs in the background, and handler is then called on the main thread with
	 * the country name. The name is "" when there is no match or the geocoder throws IOException.
	 */
	private void updateCoordinates(final Context context, final LocationHandler handler){
		longitude = location.getLongitude();
		latitude = location.getLatitude();

		final Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
		AsyncTask<Location, Void, String> task = new AsyncTask<Location, Void, String>() {
		    @Override
		    protected String doInBackground(Location... params) {
		        List<Address> matches = null;
		        Location loc = params[0];
		        String country = "";
		        try {
		            matches = geoCoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
		            if(matches.size()>0)
		            	country = matches.get(0).getCountryName();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        return country;
		    };
		    @Override
		    protected void onPostExecute(String address) {
		        super.onPostExecute(address);
		        // Passes the location field as it is when the task finishes, which a later
		        // initLocationService call may have replaced.
		        handler.updateCoordinates(location, address);
		    }       
		};
		task.execute(location);
		
	}
}
