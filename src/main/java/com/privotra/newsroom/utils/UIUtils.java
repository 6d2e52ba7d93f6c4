package com.privotra.newsroom.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

/**
 * The news room's dialogs and orientation lock.
 */
public class UIUtils {

    /** Keeps the screen in its current orientation, during a request for instance. */
    public static void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void showAlertDialog(Context context, String message) {
        showDialog(context, "", message, "OK", null, null, null);
    }

    /** "Yes" runs the listener, "No" only closes. */
    public static void showConfirmDialog(Context context, String title, String message, View.OnClickListener onConfirm) {
        showDialog(context, title, message, "Yes", onConfirm, "No", null);
    }

    /** "OK" runs the listener. */
    public static void showWarningDialog(Context context, String title, String message, View.OnClickListener onOk) {
        showDialog(context, title, message, "OK", onOk, null, null);
    }

    /**
     * Shows a dialog whose buttons close it and then run their listener, if any; a null negative
     * label leaves that button out.
     */
    public static void showDialog(Context context, String title, String message,
                                  String positiveLabel, final View.OnClickListener onPositive,
                                  String negativeLabel, final View.OnClickListener onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(positiveLabel, null);
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, null);
        }
        final AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (onPositive != null) {
                onPositive.onClick(v);
            }
        });
        if (negativeLabel != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                dialog.dismiss();
                if (onNegative != null) {
                    onNegative.onClick(v);
                }
            });
        }
    }
}
