package com.utils;

import android.app.Activity;
import android.content.Context;

import com.evneto.tahotshot.R;

/**
 * The current app of the two that share this code: 0 is TA HotShot, 1 is Cardio. The id and the
 * theme chosen with it are kept in the app's preferences.
 */
public class AppSwitchUtils {
    private static final String PREF_CURRENT_APP_ID = "CURRENT_APP_ID";
    private static final String PREF_CURRENT_APP_THEME = "CURRENT_APP_THEME";

    public static void setCurrentAppId(Context context, int appId) {
        Utilities.getSharedPreferences(context).edit().putInt(PREF_CURRENT_APP_ID, appId).commit();
    }

    public static int getCurrentAppId(Context context) {
        return Utilities.getSharedPreferences(context).getInt(PREF_CURRENT_APP_ID, 0);
    }

    public static String getCurrentAppName(Context context) {
        return isCardio(context) ? "Cardio" : "TAHotShot";
    }

    public static void setCurrentAppTheme(Context context, int styleResId) {
        Utilities.getSharedPreferences(context).edit().putInt(PREF_CURRENT_APP_THEME, styleResId).commit();
    }

    /** Call after super.onCreate and before setContentView. */
    public static void setActivityThemeOnCreate(Activity activity) {
        activity.setTheme(Utilities.getSharedPreferences(activity).getInt(PREF_CURRENT_APP_THEME, R.style.HotShotTheme));
    }

    public static boolean isTAHotShot(Context context) {
        return getCurrentAppId(context) == 0;
    }

    public static boolean isCardio(Context context) {
        return getCurrentAppId(context) == 1;
    }
}
