/*
 * Opens file streams. getOutputStream always starts from an empty file under
 * FileUtil.getSdCardPath(), deleting any existing one first. getInputStream opens an absolute path
 * and can create an empty file first. Both log and return null when the file cannot be opened or
 * created, so callers must check for null.
 */
package com.model;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamGetter {

	public static final String TAG = "StreamGetter";

	public static OutputStream getOutputStream(final String filename) {
		OutputStream outputStream = null;
		try {
			// The name is relative to the SD card path, the same path
			// PDFTermPlanRenderer.getOutputUri rebuilds.
			File file = new File(String.format("%s/%s", FileUtil.getSdCardPath(), filename));
			if (file.exists()) {
				file.delete(); // delete anyway
			}
			file.createNewFile();
			outputStream = new FileOutputStream(file);
		} catch (IOException e) {
			Log.i(TAG, "Cannot get OutputStream");
		}

		return outputStream;
	}

	public static InputStream getInputStream(final String filepath, boolean isCreateIfNotExist) {
		InputStream inputStream = null;
		try {
			Log.d("HUNG", "Path from Input Stream: " + filepath);
			File file = new File(filepath);
			if (file.exists()) {
				inputStream = new FileInputStream(file);
			} else {
				if (isCreateIfNotExist) {
					file.createNewFile();
					inputStream = new FileInputStream(file);
				} else { // do not create file is specified by isCreate==false
					Log.i("HUNG", "File does not exist");
				}
			}
		} catch (IOException e) {
			Log.i("HUNG", "Error getting InputStream");
		}

		return inputStream;
	}
}
