package com.evneto.tahotshot.youtube;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Connects the YouTube account that the user chose (kept in the default preferences under
 * "accountName") for an upload, and tells its callbacks once it is connected.
 */
public class UploadController {
    public static final String ACCOUNT_KEY = "accountName";

    public interface Callbacks {
        void onConnected(String connectedAccountName);
    }

    private final Context context;
    private final Callbacks callbacks;
    private final Activity activity;

    public UploadController(Context context, Callbacks callbacks, Activity activity) {
        this.context = context;
        this.callbacks = callbacks;
        this.activity = activity;
    }

    /** Reports the chosen account, on the main thread; without one nothing is connected. */
    public void connect() {
        final String accountName = PreferenceManager.getDefaultSharedPreferences(context).getString(ACCOUNT_KEY, null);
        if (accountName != null) {
            activity.runOnUiThread(() -> callbacks.onConnected(accountName));
        }
    }
}
