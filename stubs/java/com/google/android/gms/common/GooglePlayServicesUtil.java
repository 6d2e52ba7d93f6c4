/*
 * Stand-in for Google Play services' GooglePlayServicesUtil, which can't run here: it reports the
 * services as available, so the app goes on to the account picker and the upload.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private static final int SUCCESS = 0;

    public static int isGooglePlayServicesAvailable(Context context) {
        return SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode != SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
