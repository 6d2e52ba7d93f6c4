/*
 * Gathers helpers used across screens: one shared preferences file, cached asset typefaces,
 * keyboard control, screen and orientation queries, date and string helpers, and the storage
 * permission check. Device queries delegate to GeneralViewUtils or to system services. The font
 * map is the only mutable state and lives as long as the process.
 */
package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers shared by the screens.
 */
public class Utilities {
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_FOR_ACCOUNTS = 124;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 125;
    private static final String PREFERENCES_NAME = "tahotshot_preferences";

    /**
     * Keyed by asset path rather than resource id, so two ids naming the same path share one
     * Typeface.
     */
    private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

    public static SharedPreferences getSharedPreferences(Context context) {
        // One fixed file in MODE_PRIVATE. AppSwitchUtils and PurchaseManager read and write their
        // keys through this same file.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The string resource holds the font's path in the assets; each font is loaded once. */
    public static Typeface getFontFromAsset(Context context, int fontPathResId) {
        String path = context.getString(fontPathResId);
        Typeface font = fonts.get(path);
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), path);
            fonts.put(path, font);
        }
        return font;
    }

    /** Each run of "#" (the stored list delimiter) becomes one line break; null stays null. */
    public static String replaceHashByNewLine(String text) {
        // The regex collapses each run: "a##b#c" gives "a\nb\nc".
        return text == null ? null : text.replaceAll("#+", "\n");
    }

    public static boolean isTablet(Context context) {
        return GeneralViewUtils.isTablet(context);
    }

    public static boolean isPortrait(Activity activity) {
        return GeneralViewUtils.isPortrait(activity);
    }

    /** Columns of the activity and lesson grids. */
    public static int getColumnNumber(Context context) {
        return isTablet(context) ? 5 : 3;
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static void lockOrientation(Activity activity) {
        GeneralViewUtils.lockOrientation(activity);
    }

    public static void unlockOrientation(Activity activity) {
        GeneralViewUtils.unlockOrientation(activity);
    }

    public static void hideKeyBoard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With nothing focused there is no window token, so the call does nothing.
        if (focused != null) {
            hideKeyBoard(activity, focused.getWindowToken());
        }
    }

    public static void showKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles: if the keyboard is already up, the call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** True when the date falls on today. */
    public static boolean compareWithCurrentCalendar(Calendar calendar) {
        // Compares year and day of year in the default time zone and ignores the time of day.
        // 00:05 and 23:55 of today both give true.
        Calendar today = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    public static String capitalizeFirstChar(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first char is upper-cased, in the default locale, and the rest is kept: "iPad"
        // gives "IPad".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /** Capitalises the first letter of every word: "red ball" gives "Red Ball". */
    public static String capitalizeString(String text) {
        StringBuilder result = new StringBuilder();
        // Limit -1 keeps empty pieces, so double and trailing spaces survive: "a  b " gives "A  B
        // ". text must not be null.
        for (String word : text.split(" ", -1)) {
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(capitalizeFirstChar(word));
        }
        return result.toString();
    }

    public static boolean cameraInstalled(Context context) {
        // True for any camera, whether front, back or external.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** True when storage may be written; otherwise the permission is asked for and false returned. */
    public static boolean checkStoragePermission(Activity activity) {
        // Only write permission is checked, though the request also asks for read. The answer
        // arrives later in the activity's onRequestPermissionsResult under code 125.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE_PERMISSION);
        return false;
    }
}
