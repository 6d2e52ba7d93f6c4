package com.privotra.support;

import android.util.Log;

/**
 * Debug log of the support library.
 */
public class ZLogger {
    private static final String TAG = "ZLogger";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
