package com.model;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.greendao.dbmodel.WarmUpActivity;
import com.privotra.support.ZApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on shared storage: PDFs at the top, exports (events and activities staged in
 * their own folders, zips beside them), imports, and the media of user activities in the app's
 * own files.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String APP_FOLDER = "TAHotShot";

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_FOLDER;
    }

    public static String getExportDirInSD() {
        return getSdCardPath() + "/Export";
    }

    public static String getExportEventDir() {
        return getExportDirInSD() + "/Events";
    }

    public static String getExportActivityDir() {
        return getExportDirInSD() + "/Activities";
    }

    public static String getImportEventDir() {
        return getSdCardPath() + "/Import";
    }

    public static String getActivityImageDir() {
        return ZApplication.getAppContext().getFilesDir().getAbsolutePath() + "/ActivityImages";
    }

    /** Creates the app's folders. */
    public static void prepare() {
        createDir(new File(getExportEventDir()));
        createDir(new File(getExportActivityDir()));
        createDir(new File(getImportEventDir()));
        createDir(new File(getActivityImageDir()));
    }

    public static void createDir(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            Log.i(TAG, "Cannot create " + dir);
        }
    }

    /**
     * The file a capture is written to: the given path when there is one, else a new file in the
     * app's folder.
     */
    public static Uri getContentURI(String path, boolean isVideo) {
        if (path == null || path.isEmpty()) {
            createDir(new File(getSdCardPath()));
            path = String.format("%s/%s_%d.%s", getSdCardPath(), isVideo ? "video" : "image",
                    System.currentTimeMillis(), isVideo ? "mp4" : "jpg");
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * Copies the image of a user activity into the folder, under its file name. Bundled images
     * (default activities) and activities without an image are skipped.
     */
    public static void copyActivityImageToZip(WarmUpActivity activity, String folder) {
        if (activity == null || activity.getIsDefault() || activity.getImagePath() == null
                || activity.getImagePath().trim().isEmpty()) {
            return;
        }
        Uri uri = Uri.parse(activity.getImagePath());
        File image = new File(uri.getPath());
        if (image.exists()) {
            copyFiles(image, new File(folder, image.getName()));
        }
    }

    public static boolean copyFiles(File from, File to) {
        try {
            return copyToFile(new FileInputStream(from), to);
        } catch (IOException e) {
            Log.i(TAG, "Cannot read " + from);
            return false;
        }
    }

    /** Writes the stream into the file, then closes the stream. */
    public static boolean copyToFile(InputStream in, File to) {
        createDir(to.getParentFile());
        try {
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            Log.i(TAG, "Cannot write " + to);
            return false;
        }
    }

    /** Renames the file within its folder, keeping its extension when asked to. */
    public static boolean renameFile(File file, String newName, boolean keepExtension) {
        String name = file.getName();
        if (keepExtension && name.lastIndexOf('.') > 0) {
            newName += name.substring(name.lastIndexOf('.'));
        }
        return file.renameTo(new File(file.getParentFile(), newName));
    }
}
