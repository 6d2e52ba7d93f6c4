package com.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.greendao.dbmodel.DaoMaster;
import com.greendao.dbmodel.DaoSession;
import com.privotra.support.ZApplication;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Holds the one DaoSession of the app's database. It has no identity scope, so every find reads a
 * fresh entity from the database, as the model code expects.
 */
public class UtilSQLHelper {
    private static final String DATABASE_NAME = "tahotshot-db";

    private static DaoSession daoSession;
    private static Context sessionContext;

    public static synchronized DaoSession getDaoSession() {
        Context context = ZApplication.getAppContext();
        // A new application context (a new process or application) opens the database again.
        if (daoSession == null || sessionContext != context) {
            SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null).getWritableDatabase();
            daoSession = new DaoMaster(db).newSession(IdentityScopeType.None);
            sessionContext = context;
        }
        return daoSession;
    }
}
