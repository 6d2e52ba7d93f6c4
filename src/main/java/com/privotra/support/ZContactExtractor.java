package com.privotra.support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Reads a contact's details from the contacts provider, starting from a phone number row picked
 * from ContactsContract.CommonDataKinds.Phone.CONTENT_URI.
 */
public class ZContactExtractor {

    /** The id of the contact that owns the picked phone row. */
    public static String getContactId(Context context, Uri pickedPhone) {
        return first(context, pickedPhone, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, null, null);
    }

    public static String getDisplayName(Context context, String contactId) {
        return first(context, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts._ID + " = ?", contactId);
    }

    public static String getEmail(Context context, String contactId) {
        return first(context, ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", contactId);
    }

    public static String getPhoneNumber(Context context, String contactId) {
        return first(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", contactId);
    }

    /** The column of the first row found, or null. */
    private static String first(Context context, Uri uri, String column, String selection, String argument) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
                argument != null ? new String[]{argument} : null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
