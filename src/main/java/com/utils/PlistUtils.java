/*
 * Reads plist files from the app's assets folder as text and parses them with xmlwise into lists.
 * readPlistFile copies the asset line by line into a StringBuffer, and each loadArrayFromPlist
 * overload parses that text. One overload uses the context from ZApplication, the other a context
 * the caller gives. Failures print a stack trace and give null.
 */
package com.utils;

import android.content.Context;

import com.privotra.support.ZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import xmlwise.Plist;
import xmlwise.XmlParseException;

@SuppressWarnings("unchecked")
public class PlistUtils {
    private static StringBuffer readPlistFile(String plistFileName) {
        return readPlistFile(ZApplication.getAppContext(),plistFileName);
    }

    public static StringBuffer readPlistFile(Context context, String plistFileName) {
        StringBuffer strBuffer;
        Scanner aScanner = null;
        try {
            // An asset that is missing or can't be opened prints the trace and returns null, which
            // both loaders pass straight back.
            aScanner = new Scanner(context.getAssets().open(plistFileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        strBuffer = new StringBuffer();
        while (aScanner.hasNext()) {
            String s = aScanner.nextLine();
            // A newline is appended after every line, so the buffer ends with one even when the
            // file does not.
            strBuffer.append(s).append('\n');
        }

        if (aScanner != null) {
            aScanner.close();
        }

        return strBuffer;
    }

    /**
     * Returns null when the asset can't be opened or the XML can't be parsed. The plist's root
     * element must be an array.
     */
    public static List loadArrayFromPlist(String plistFileName) {
        StringBuffer strBuffer;
        List list = null;

        strBuffer = readPlistFile(plistFileName);
        if (strBuffer == null) return null;
        try {
            // If parsing fails, list stays null and null is returned.
            list = (List) Plist.objectFromXml(strBuffer.toString());
        } catch (XmlParseException e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List loadArrayFromPlist(Context context, String plistFileName) {
        StringBuffer strBuffer;
        ArrayList list = null;

        strBuffer = readPlistFile(context, plistFileName);
        if (strBuffer == null) return null;
        try {
            list = (ArrayList)Plist.objectFromXml(strBuffer.toString());
        } catch (XmlParseException e) {
            e.printStackTrace();
        }

        return list;
    }
}
