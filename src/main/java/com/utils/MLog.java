/*
 * Sends debug-priority messages to the Android log under one fixed tag.
 */
package com.utils;

import android.util.Log;

public class MLog {
	public static final boolean DEBUG_MODE = true;
	public static final boolean LOGGER_MODE = false;
	
	public static void d(String msg) {
		Log.println(Log.DEBUG, "ROBIN", msg);
	}
}
