package com.privotra.support;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;

/**
 * View helpers: file paths of picked media, and photos turned upright from their EXIF
 * orientation.
 */
public class ZUIUtils {

    /** The file path of a file Uri, or the MediaStore DATA column of a content Uri. */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Degrees a photo must turn to stand upright; 0 when it has no EXIF orientation. */
    public static int getOrientationDegree(String imagePath) {
        if (imagePath == null || imagePath.isEmpty()) {
            return 0;
        }
        try {
            switch (new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static void setImageViewRotation(ImageView imageView, int degrees) {
        imageView.setRotation(degrees);
    }

    public static void setListViewImageRotation(ImageView imageView, int degrees) {
        imageView.setRotation(degrees);
    }
}
