package com.privotra.support;

import android.content.Context;

import com.utils.PlistUtils;

import java.util.List;
import java.util.Map;

import xmlwise.Plist;
import xmlwise.XmlParseException;

/**
 * Reads plist assets.
 */
public class ZPlists {

    /** The root dictionary of a plist asset, or null when it can't be read. */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> loadMap(Context context, String assetName) {
        StringBuffer text = PlistUtils.readPlistFile(context, assetName);
        try {
            return text == null ? null : (Map<K, V>) Plist.objectFromXml(text.toString());
        } catch (XmlParseException e) {
            return null;
        }
    }

    /**
     * The button rectangles of a splash plist: its root dictionary holds "portrait" and
     * "landscape" arrays of dictionaries with x, y, width and height, each multiplied by scale to
     * give a percent of the view.
     */
    @SuppressWarnings("unchecked")
    public static ZPercentButtonPosition[] getButtonRects(Context context, String assetName, float scale, boolean portrait) {
        Map<String, List<Map<String, Number>>> plist = loadMap(context, assetName);
        List<Map<String, Number>> rects = plist.get(portrait ? "portrait" : "landscape");
        ZPercentButtonPosition[] positions = new ZPercentButtonPosition[rects.size()];
        for (int i = 0; i < positions.length; i++) {
            Map<String, Number> rect = rects.get(i);
            positions[i] = new ZPercentButtonPosition(rect.get("x").floatValue() * scale, rect.get("y").floatValue() * scale,
                    rect.get("width").floatValue() * scale, rect.get("height").floatValue() * scale);
        }
        return positions;
    }
}
