package com.android.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Stand-in for the device's contacts provider (content://com.android.contacts, another app). It
 * keeps the phone entries it is given at Phone.CONTENT_URI (contact_id, display_name, data1 the
 * number), in memory, and answers queries on them.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, " + Phone.CONTACT_ID + " TEXT, "
                        + Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every URI reads the one phones table here, whereas the platform's contacts provider
        // picks its table and rules by URI.
        return helper.getReadableDatabase().query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(helper.getWritableDatabase().insert("phones", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("phones", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("phones", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, whereas the platform's contacts provider returns the MIME type
        // of the URI's kind of data.
        return null;
    }
}
