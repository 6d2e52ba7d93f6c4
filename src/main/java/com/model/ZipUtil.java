package com.model;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips and unzips files under absolute paths. Failures are logged, not thrown.
 */
public class ZipUtil {

	public static final int BUFFER = 2048;
	public static final String TAG = "HUNG";

	/**
	 * Zip an array of files into a .zip file.
	 *
	 * @param files the array of File to be compressed
	 * @param pathToZipFile the path of the created zip file.
	 * @return true if the file is created successfully
	 */
	public static boolean zipIt(File[] files, String pathToZipFile) {
		// Any exception stops the whole archive and returns false. A partly written zip file may
		// be left at pathToZipFile.
		boolean zipSuccess = true;

		try {
			OutputStream fileOutputStream = new FileOutputStream(pathToZipFile);
			ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));

			for (File file : files) {
				String absoluteFilePath = file.getAbsolutePath();

				Log.i(TAG, "Compress - Adding: " + absoluteFilePath);
				byte data[] = new byte[BUFFER];

				InputStream inputStream = new FileInputStream(file);
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, BUFFER);

				// The entry name is the text after the last "/", so the archive is flat. Two files
				// with the same name from different folders would get the same entry name.
				ZipEntry zipEntry = new ZipEntry(absoluteFilePath.substring(absoluteFilePath.lastIndexOf("/") + 1));
				zipOutputStream.putNextEntry(zipEntry);

				int count;
				while ((count = bufferedInputStream.read(data, 0, BUFFER)) != -1) {
					zipOutputStream.write(data, 0, count);
				}
				bufferedInputStream.close();
			}
			// Closing writes the zip central directory; without it the archive cannot be read.
			zipOutputStream.close();

			Log.i(TAG, "Zip successfully - pathToZipFile can be found in ZipUtil : " + pathToZipFile);
		} catch (Exception e) {
			Log.i(TAG, "Cannot zip file");
			zipSuccess = false;
			e.printStackTrace();
		}

		return zipSuccess;
	}

	/**
	 * Zip the folder into a (.zip) file with the absoluted zipDestPath (include the fileName)
	 *
	 * @param unzippedFile a folder with also some files inside
	 * @param zipDestPath the absolute path to the zip file (include the file name)
	 * @return true if zip successfully
	 */
	public static boolean createZip(File unzippedFile, String zipDestPath) {
		boolean isZipFolderSuccess = false;

		// get a list of file need to be zipped
		if(!unzippedFile.exists()) {
			Log.d(TAG, "zipTarget not found");
		} else if (!unzippedFile.isDirectory()) {
			Log.d(TAG, "zipTarget not a directory");
		} else {
			File[] filesToBeZipped = unzippedFile.listFiles();
			// An empty folder returns false and creates no file. Only direct children are passed
			// on, and zipIt opens each one as a file.
			if(filesToBeZipped.length > 0) {
				isZipFolderSuccess = ZipUtil.zipIt(filesToBeZipped, zipDestPath);
			}
		}
		return isZipFolderSuccess;
	}

	/**
	 * Unzip the file with path 'fileIn' into the folder specified by 'outFolder'
	 * @param fileIn the absolute path to the zip file need to be unzipped
	 * @param outFolder the absolute path to the folder contain content of unzipped file
	 */
	public static void unzip(String fileIn, String outFolder) {
		File zipFile = new File(fileIn);
		File outPath = new File(outFolder);
		unzip(zipFile, outPath);
	}

	/**
	 * Unzip the file with path 'fileIn' into the folder specified by 'outFolder'
	 * @param zipFile the zip file need to be unzipped
	 * @param outPath the folder contain content of unzipped file
	 */
	public static void unzip(File zipFile, File outPath) {
		Log.d(TAG, "UNZIP - Path: " + zipFile.getAbsolutePath());
		FileUtil.createDir(outPath);

		try {
			FileInputStream fileInputStream = new FileInputStream(zipFile);
			ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
			ZipEntry zipEntry = null;
			byte data[] = new byte[BUFFER];
			int count;
			// The trailing separator stops a sibling folder that shares the prefix, such as "out2"
			// next to "out", from passing the check below.
			String outCanonicalPath = outPath.getCanonicalPath() + File.separator;
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				File entryFile = new File(outPath, zipEntry.getName());
				// skip entries that would land outside the target folder
				if (!entryFile.getCanonicalPath().startsWith(outCanonicalPath)) {
					continue;
				}
				if (zipEntry.isDirectory()) {
					// this is a folder
					FileUtil.createDir(entryFile);
				} else {
					// this is a file; its folder may have no entry of its own
					FileUtil.createDir(entryFile.getParentFile());
					FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
					count = zipInputStream.read(data);
					while (count != -1) {
						fileOutputStream.write(data, 0, count);
						count = zipInputStream.read(data, 0, count);
					}
					// The entry is closed before the next getNextEntry call.
					zipInputStream.closeEntry();
					fileOutputStream.close();
				}
			}
			zipInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "UNZIP - Done");
	}
}
