/*
 * Runs the launch screen that chooses between the HotShot and Cardio modes and opens the chosen
 * area. onCreate first prepares the purchase manager and derives which purchases count. It then
 * seeds or migrates the activity data, reads the launch extras and starts the location service.
 * Finally it picks a splash controller from the requested app id. setupSplashScreen waits until
 * the view has a size, then hands it the controller's backgrounds, button rects, titles and
 * listeners, and taps come back through onClick, which routes by controller type. A location
 * callback can swap in the Cardio chooser, and buttons either return a result to the calling
 * activity or start MainActivity.
 */
package com.evneto.tahotshot;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.greendao.dbmodel.WarmUpActivity;
import com.model.FileUtil;
import com.model.location.LocationHandler;
import com.model.location.LocationService;
import com.utils.AppSwitchUtils;
import com.utils.Converter;
import com.utils.IPurchaseManager;
import com.utils.PurchaseManager;
import com.utils.Utilities;
import com.privotra.support.ZLogger;
import com.privotra.support.view.ZSplashScreenView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements IPurchaseManager so the purchase manager can call finishPurchase once a purchase flow
 * completes.
 */
public class SplashScreenActivity extends Activity implements IPurchaseManager {
    public static final String HAS_IMPORTED_DATA = "HAS_IMPORTED_DATA";
    public static final String HAS_CHECKED_FOR_PURCHASED = "HAS_CHECKED_FOR_PURCHASED";
    public static final String EXTRA_BUTTON_ID = "EXTRA_BUTTON_ID";
    public static final String EXTRA_APP_SWITCHED = "EXTRA_APP_SWITCHED";
    public static final String EXTRA_HAS_UNDERACTIVITY = "EXTRA_HAS_UNDERACTIVITY";
    /**
     * The layout resource id doubles as a request code; the same value is passed to finishActivity
     * in onToggleAppClicked.
     */
    public static final int REQUEST_SPLASH_SCREEN = R.layout.activity_splash_screen;

    /**
     * These values match the indexes the splash view reports for its buttons; index 4 is handled
     * separately as a return to the chooser splash.
     */
    public static final int BUTTON_ID_ACTIVITIES = 0;
    public static final int BUTTON_ID_SCHEDULE = 1;
    public static final int BUTTON_ID_SETTINGS = 2;
    public static final int BUTTON_ID_HELP = 3;

    public static final String EXTRA_APP_ID = "EXTRA_APP_ID";
    private PurchaseManager purchaseManager;
    private String currentSKU;
    /**
     * When true, setCardioPurchase records the Cardio purchase locally before checking it.
     */
    private boolean isTestingPurchase = false;

    private ZSplashScreenView splashScreenView;
    private SplashController controller;

    private LocationService locationService;

    private boolean hasUnderActivity;
    private boolean isAppSwitched;
    /**
     * Stays -1 when the intent carries no EXTRA_APP_ID; 0 selects HotShot and 1 selects Cardio.
     * The location callback only swaps the splash while it is still -1.
     */
    private int appID;

    /**
     * Becomes true from an owned Cardio purchase or a matching location country, and then decides
     * between DefaultCardioSplash and DefaultSplash.
     */
    private boolean isShowingCardio;

    private void setCardioPurchase() {
        if (isTestingPurchase) {
            purchaseManager.savePurchase(PurchaseManager.CARDIO_SKU);
        }

        isShowingCardio = purchaseManager.hasPurchased(PurchaseManager.CARDIO_SKU);
    }

    /**
     * Runs once per install, guarded by HAS_CHECKED_FOR_PURCHASED. If app 0 already has stored
     * activities, the HotShot purchase is recorded. The flag is committed even when the store is
     * empty, so a later run never grants it.
     */
    private void setHotShotPurchase() {
        SharedPreferences prefs = Utilities.getSharedPreferences(this);
        if (prefs.getBoolean(HAS_CHECKED_FOR_PURCHASED, false) == false) {
            if (WarmUpActivity.getAllActivities(0).size() > 0) {
                purchaseManager.savePurchase(PurchaseManager.HOTSHOT_SKU);
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(HAS_CHECKED_FOR_PURCHASED, true);
            editor.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The purchase manager must exist before the two purchase checks that follow, since both
        // call into it.
        setupPurchaseManager();
        setHotShotPurchase();
        setCardioPurchase();

        ZLogger.d("Start On Create");
        setContentView(R.layout.activity_splash_screen);
        FileUtil.prepare();
        splashScreenView = (ZSplashScreenView) findViewById(R.id.splash_view);

        // Data is seeded or migrated before any splash is built, so the chosen area finds its
        // activities.
        updateActivityTermPlanContent();
        hasUnderActivity = getIntent().getBooleanExtra(EXTRA_HAS_UNDERACTIVITY, false);
        isAppSwitched = getIntent().getBooleanExtra(EXTRA_APP_SWITCHED, false);
        appID = getIntent().getIntExtra(EXTRA_APP_ID, -1);

        locationService = LocationService.getLocationManager();
        locationService.initLocationService(this, this, locationHandler);
        Log.d("SplashScreen", "width - height: " + splashScreenView.getWidth() + " " + splashScreenView.getHeight());

        // Any other app id leaves controller null, so no splash is laid out and
        // onConfigurationChanged skips the rebuild.
        if (appID == -1) {
            if (isShowingCardio == false) {
                setupDefaultSplash();
            } else {
                setupDefaultCardioSplash();
            }
        } else if (appID == 0) {
            setupHotShotSplash();
        } else if (appID == 1) {
            setupCardioSplash();
        }

        ZLogger.d("Finish On Create");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lays the splash out again so the view can switch between its portrait and landscape
        // resources, once a controller is set.
        if (controller != null) setupSplashScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the cached fixes are read, so the providers stop with this screen.
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationService);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Activity result", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!purchaseManager.getHelper().handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, so pass it to the default handling
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadInAppPurchase is skipped while the helper is still setting up; onPause clears that
        // flag, so each resume after a pause loads purchases again.
        setupPurchaseManager();

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (purchaseManager != null) {
            purchaseManager.setSettingUpHelper(false);
        }
    }

    /**
     * Creates the manager lazily, so the calls from onCreate and onResume share one instance.
     */
    private void setupPurchaseManager() {
        if (purchaseManager == null) {
            purchaseManager = new PurchaseManager(this, this);
        }

        if (purchaseManager.isSettingUpHelper() == false) {
            purchaseManager.loadInAppPurchase();
        }
    }

    private void setupDefaultSplash() {
        controller = new DefaultSplash(this);
        setupSplashScreen();
    }

    /**
     * Migrates the tactics skills and lists each changed title, for example "Old TO New" for a map
     * entry Old -> New. The list goes into a non-cancelable dialog whose OK button only dismisses
     * it. The flag for updateKey is committed after the dialog is shown, so the migration runs
     * once.
     */
    private void updateTacticsContent(String updateKey) {
        WarmUpActivity.updateTacticsSkills();
        String strMessage = "This update makes the following changes \n";

        SharedPreferences prefs = Utilities.getSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(updateKey, true);

        List<String> list = WarmUpActivity.tacticsChangeArray();
        Map<String, String> map = WarmUpActivity.tacticsChangeMap();

        for (String title : list) {
            String newTitle = map.get(title);
            strMessage = strMessage + "\n" + title + " TO " + newTitle;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        alertDialogBuilder.setMessage(strMessage).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        editor.commit();
    }

    /**
     * Handles three cases for app 0. Existing data without the flag is migrated with a dialog. An
     * empty store is parsed fresh and marked as migrated, since freshly parsed data needs no
     * migration. Otherwise nothing happens.
     */
    private void updateActivityTermPlanContent() {
        final String UpdateTacticsKey = "UpdateTacticsKey";
        SharedPreferences prefs = Utilities.getSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        if (WarmUpActivity.getAllActivities(0).size() > 0 &&
                prefs.getBoolean(UpdateTacticsKey, false) == false) {
            updateTacticsContent(UpdateTacticsKey);
        } else if (WarmUpActivity.getAllActivities(0).size() == 0) {
            Converter.parseActivities(0);
            Converter.parseTermPlans(0);
            editor.putBoolean(UpdateTacticsKey, true);
            editor.commit();
        }

        // App 1 is seeded on its own whenever its store is empty, regardless of app 0.
        if (WarmUpActivity.getAllActivities(1).size() == 0) {
            Converter.parseActivities(1);
            Converter.parseTermPlans(1);
        }
    }

    private void setupDefaultCardioSplash() {
        controller = new DefaultCardioSplash(this);
        setupSplashScreen();
    }

    /**
     * Stores the current app id and theme through AppSwitchUtils before the controller is
     * replaced, so later screens pick up HotShot.
     */
    private void setupHotShotSplash() {
        appID = 0;
        AppSwitchUtils.setCurrentAppId(this, 0);
        AppSwitchUtils.setCurrentAppTheme(this, R.style.HotShotTheme);
        controller = new HotShotSplash(this);
        setupSplashScreen();
    }

    /**
     * Without an owned Cardio purchase this starts the purchase flow instead of showing the
     * splash; finishPurchase later routes back here.
     */
    private void setupCardioSplash() {
        if (purchaseManager.hasPurchased(PurchaseManager.CARDIO_SKU) == false) {
            purchaseCardio();
        } else {
            appID = 1;
            AppSwitchUtils.setCurrentAppId(this, 1);
            AppSwitchUtils.setCurrentAppTheme(this, R.style.CardioTheme);
            controller = new CardioSplash(this);
            setupSplashScreen();
        }
    }

    private void purchaseHotShot() {
        currentSKU = PurchaseManager.HOTSHOT_SKU;
        purchaseManager.loadPurchaseFlow(currentSKU);
    }

    /**
     * currentSKU is kept so finishPurchase knows which splash to show after the flow returns.
     */
    private void purchaseCardio() {
        currentSKU = PurchaseManager.CARDIO_SKU;
        purchaseManager.loadPurchaseFlow(currentSKU);
    }

    /**
     * Every call posts a fresh check 300 ms later, so a 0x0 view keeps being polled. It also runs
     * on each configuration change and each splash switch.
     */
    private void setupSplashScreen() {
        Handler handler = new Handler();
        // Retry until the splash view has been measured
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((splashScreenView.getHeight() == 0) || splashScreenView.getWidth() == 0) {
                    setupSplashScreen();
                } else {
                    // The boolean argument and the 0 are passed straight to
                    // ZSplashScreenView.setUpLayout.
                    splashScreenView.setUpLayout(SplashScreenActivity.this, controller.portraitBackgroundResIds(),
                            controller.landscapeBackgroundResIds(),
                            controller.portraitButtonRects(),
                            controller.landscapeButtonRects(), true,
                            controller.buttonTitles(), 0,
                            controller.buttonListeners(new SplashHandler() {
                                // Every controller listener funnels its index into this one
                                // callback, which routes it through onClick.
                                @Override
                                public void splashCallback(int index) {
                                    SplashScreenActivity.this.onClick(index);
                                }
                            }));
                }
            }
        }, 300);
    }

    /**
     * Routes by the current controller's type; each setup method replaces the controller, so taps
     * after a switch reach the new handler.
     */
    private void onClick(int index) {
        if (controller instanceof DefaultSplash) {
            onClickDefault(index);
        } else if (controller instanceof DefaultCardioSplash) {
            onClickDefaultCardio(index);
        } else if (controller instanceof HotShotSplash) {
            onClickHotShot(index);
        } else if (controller instanceof CardioSplash) {
            onClickCardio(index);
        }
    }

    /**
     * On the HotShot-only chooser, only index 0 acts; it switches to the HotShot splash.
     */
    private void onClickDefault(int index) {
        Log.d("SplashScreen", "default index: " + index);
        switch (index) {
            case 0:
                setupHotShotSplash();
                break;

            default:
                break;
        }
    }

    /**
     * Index 0 opens HotShot and index 1 opens Cardio, which may start the Cardio purchase first.
     */
    private void onClickDefaultCardio(int index) {
        Log.d("SplashScreen", "default cardio index: " + index);
        switch (index) {
            case 0:
                setupHotShotSplash();
                break;

            case 1:
                setupCardioSplash();
                break;

            default:
                break;
        }
    }

    /**
     * Passes the HTML file name under the key "HtmlFileInfo" for PdfViewActivity to load.
     */
    private void openHelpPDF() {
        Intent intent = new Intent(this, PdfViewActivity.class);
        String fileName = "hotshots_help.html";
        intent.putExtra("HtmlFileInfo", fileName);
        startActivity(intent);
    }

    /**
     * When launched for a result (hasUnderActivity), the button id and switch flag are returned to
     * the caller and the screen closes. Otherwise MainActivity is started with the button id, and
     * finish keeps the splash out of the back stack.
     */
    private void openActivity(int buttonID) {
        if (hasUnderActivity) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_BUTTON_ID, buttonID);
            intent.putExtra(EXTRA_APP_SWITCHED, isAppSwitched);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(EXTRA_BUTTON_ID, buttonID);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Indexes 0 to 2 open the main areas and 3 opens help. Index 4 returns to a chooser, choosing
     * the Cardio variant when isShowingCardio is set.
     */
    private void onClickHotShot(int index) {
        Log.d("SplashScreen", "hotshot index: " + index);
        switch (index) {
            case BUTTON_ID_ACTIVITIES:
            case BUTTON_ID_SCHEDULE:
            case BUTTON_ID_SETTINGS: {
                openActivity(index);
                break;
            }

            case BUTTON_ID_HELP: {
                openHelpPDF();
                break;
            }

            case 4: {
                if (isShowingCardio == true) {
                    setupDefaultCardioSplash();
                } else {
                    setupDefaultSplash();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Uses the same index mapping as onClickHotShot.
     */
    private void onClickCardio(int index) {
        switch (index) {
            case BUTTON_ID_ACTIVITIES:
            case BUTTON_ID_SCHEDULE:
            case BUTTON_ID_SETTINGS:
                openActivity(index);
                break;

            case BUTTON_ID_HELP:
                openHelpPDF();
                break;

            case 4:
                if (isShowingCardio == true) {
                    setupDefaultCardioSplash();
                } else {
                    setupDefaultSplash();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Upper-cases the reported country before the lookup, so "nz" becomes "NZ" and matches. A
     * non-matching country leaves isShowingCardio unchanged. The splash is rebuilt only when no
     * app id was requested, so an explicit HotShot or Cardio launch is not replaced.
     */
    private LocationHandler locationHandler = new LocationHandler() {
        @Override
        public void updateCoordinates(Location location, String countryName) {
            Log.d("SplashScreen", "country name: " + countryName + " , location: " + location);
            Set<String> iso_countryNames = new HashSet<String>(Arrays.asList("AUSTRALIA", "AUS", "AU", "NEW ZEALAND", "NZ"));
            if (iso_countryNames.contains(countryName.toUpperCase())) {
                isShowingCardio = true;

                if (appID == -1) {
                    setupDefaultCardioSplash();
                }
            }
        }
    };

    public void onPurchaseModuleClicked(View v) {
    }

    /**
     * Flips the stored app between 0 and 1 along with the matching theme. Under another activity
     * it returns EXTRA_APP_SWITCHED as true to the caller. Otherwise it restarts this activity
     * without animation, and since that intent has no EXTRA_APP_ID, the restart shows a chooser.
     * finish runs in both cases.
     */
    public void onToggleAppClicked(View v) {
        if (AppSwitchUtils.isTAHotShot(this) == true) {
            AppSwitchUtils.setCurrentAppId(this, 1);
            AppSwitchUtils.setCurrentAppTheme(this, R.style.CardioTheme);
        } else {
            AppSwitchUtils.setCurrentAppId(this, 0);
            AppSwitchUtils.setCurrentAppTheme(this, R.style.HotShotTheme);
        }

        if (hasUnderActivity) {
            isAppSwitched = true;
            Intent intent = new Intent();
            int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
            intent.addFlags(flags);
            intent.putExtra(EXTRA_APP_SWITCHED, isAppSwitched);
            setResult(Activity.RESULT_OK, intent);
            finishActivity(R.layout.activity_splash_screen);
        } else {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
            intent.addFlags(flags);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the location request code is handled; once it is granted, the location service is
        // started again with the same handler.
        switch (requestCode) {
            case LocationService.MY_PERMISSION_REQUEST_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationService.initLocationService(this, this, locationHandler);
                }
                return;
            }
        }
    }

    @Override
    public void finishPurchase() {
        // The HotShot SKU leads to the HotShot splash and anything else to Cardio.
        // setupCardioSplash checks the purchase again and restarts the flow if it is still not
        // recorded.
        if (currentSKU == PurchaseManager.HOTSHOT_SKU) {
            setupHotShotSplash();
        } else {
            setupCardioSplash();
        }
    }
}
