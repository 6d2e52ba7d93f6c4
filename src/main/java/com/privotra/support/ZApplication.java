package com.privotra.support;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest. It keeps the application context, so model code
 * without a Context of its own can reach resources, assets and the database.
 */
public class ZApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
