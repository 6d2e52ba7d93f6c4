/*
 * Drives SplashScreenActivity through its splash view with Robolectric, reading each screen as the
 * number of child views under R.id.splash_view. areas and tap both idle the main looper, so posted
 * work lands before anything is counted or clicked. locateIn gives the device a network fix and
 * sets the static country that the CountryGeocoder shadow returns. The splash activity's own
 * location lookup then picks the screen shown. The tests cover content seeding, the chooser and
 * menu, purchase gating of the cardio choice, a rotation, and a tactics rename dialog.
 */
package com.evneto.tahotshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.greendao.dbmodel.WarmUpActivity;
import com.model.location.LocationService;
import com.utils.AppSwitchUtils;
import com.utils.Converter;
import com.utils.PurchaseManager;
import com.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles one second of main-looper time before counting, so delayed posts that add or remove
     * areas have run. Only direct children are counted.
     */
    static int areas(SplashScreenActivity splash) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ((ViewGroup) splash.findViewById(R.id.splash_view)).getChildCount();
    }

    static void tap(SplashScreenActivity splash, int area) {
        // The count is thrown away. The call is there for its idle, so the child at the given
        // index exists before it is clicked.
        areas(splash);
        ((ViewGroup) splash.findViewById(R.id.splash_view)).getChildAt(area).performClick();
        // Lets the click's posted effects finish before the caller asserts on the new screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The device's last known place, from the network (GPS has no fix yet), is in the given country. */
    private void locateIn(String country) {
        // Grants the permission so the activity's fine-location check passes under Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The -33.87 latitude set here is read back in the Australia test. The geocoder shadow
        // ignores the coordinates and answers with the country field.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(-33.87);
        location.setLongitude(151.21);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        CountryGeocoder.country = country;
    }

    /** The device's geocoder, naming the country given by the test. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        /**
         * Static because Robolectric creates shadow instances itself, so a test can only hand one
         * a value through shared state. locateIn must set it before the activity starts.
         */
        static String country;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName(country);
            return Collections.singletonList(address);
        }
    }

    @Test
    public void startSeedsBothAppsAndChooserLeadsToHotShotMenuAndBack() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // With no location set up, the splash shows one area. Starting it seeds 12 activities for
        // index 0 and 7 for index 1.
        assertEquals(1, areas(splash));
        assertEquals(12, WarmUpActivity.getAllActivities(0).size());
        assertEquals(7, WarmUpActivity.getAllActivities(1).size());

        tap(splash, 0);
        // Tapping the single area opens a five-area menu and switches the app to TA HotShot. Area
        // 4, the last one, returns to the one-area chooser.
        assertEquals(5, areas(splash));
        assertTrue(AppSwitchUtils.isTAHotShot(app));

        tap(splash, 4);
        assertEquals(1, areas(splash));
    }

    @Test
    @Config(shadows = CountryGeocoder.class)
    public void australiaOffersCardioWhichStaysClosedUntilBought() throws Exception {
        locateIn("Australia");
        ActivityController<SplashScreenActivity> started = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = started.get();
        // Polls for up to 20 seconds until the second area appears, because the country answer
        // arrives after the activity has started.
        Wait.until(() -> areas(splash) == 2);
        assertEquals(-33.87, LocationService.getLocationManager().location.getLatitude(), 0.001);

        // Cardio is not yet bought, so tapping it leaves both areas and keeps the app in TA
        // HotShot mode.
        tap(splash, 1);
        assertEquals(2, areas(splash));
        assertTrue(AppSwitchUtils.isTAHotShot(app));

        // Records the cardio SKU as bought; after that the same tap opens the menu in cardio mode.
        new PurchaseManager(splash, null).savePurchase(PurchaseManager.CARDIO_SKU);
        tap(splash, 1);
        assertEquals(5, areas(splash));
        assertTrue(AppSwitchUtils.isCardio(app));
        tap(splash, 0);
        // Builds MainActivity from the intent the menu started, so its theme reflects the app mode
        // that was switched. colorPrimary must resolve to the cardio colour.
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TypedValue colour = new TypedValue();
        mainActivity.getTheme().resolveAttribute(R.attr.colorPrimary, colour, true);
        assertEquals(app.getResources().getColor(R.color.cardio_content_color), colour.data);

        // After destroy, no network location requests may remain registered.
        started.destroy();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void cardioStartedWithoutThePurchaseSurvivesARotation() {
        // EXTRA_APP_ID 1 asks for cardio without a purchase. After the rotation recreates the
        // activity, the app must still be in TA HotShot mode.
        Intent cardio = new Intent(app, SplashScreenActivity.class).putExtra(SplashScreenActivity.EXTRA_APP_ID, 1);
        ActivityController<SplashScreenActivity> started = Robolectric.buildActivity(SplashScreenActivity.class, cardio).setup();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        started.configurationChange(landscape);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppSwitchUtils.isTAHotShot(app));
    }

    @Test
    @Config(shadows = CountryGeocoder.class)
    public void otherCountriesShowTheHotShotChooser() throws Exception {
        locateIn("Germany");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A fixed two-second idle is used here instead of Wait.until, because the expected outcome
        // is no change from one area.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, areas(splash));
    }

    @Test
    public void tacticsUpdateIsShownOnceOnOlderContent() {
        Converter.parseActivities(0);
        WarmUpActivity activity = WarmUpActivity.getAllActivities(0).get(0);
        // Gives the first index-0 activity an older tactics name before the splash starts.
        activity.setPrimaryTactics("Net play");
        activity.update();

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog states the rename as "old TO new". The stored value is replaced, and
        // UpdateTacticsKey is set to true.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Net play TO Transition and net play"));
        assertEquals("Transition and net play", WarmUpActivity.findByID(activity.getId()).getPrimaryTactics());
        assertTrue(Utilities.getSharedPreferences(app).getBoolean("UpdateTacticsKey", false));
    }
}
