package com.privotra.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Image measures and loading.
 */
public class ZImageUtils {
    /** Positions given as a ratio (0 to 1) of an image: a percent is RATIO times the ratio. */
    public static final float RATIO = 100f;

    /** The picture at a Uri (android.resource, content or file) or a file path; null when none. */
    public static Drawable getDrawable(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return Drawable.createFromPath(path);
        }
        try {
            return Drawable.createFromStream(context.getContentResolver().openInputStream(uri), path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
