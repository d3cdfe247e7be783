/*
 * Each call takes the table from the URI's last path segment, which must be city, day or alert,
 * and hands its arguments unchanged to SQLite.
 */
package com.vivo.weather;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the weather app's provider content://com.vivo.weather.provider (another app). It
 * keeps what the weather app writes, in memory, in three tables: "city" (area_id, city, local:
 * "local" marks the located city), "day" (one row a forecast day: area_id, city, date as
 * yyyyMMdd, high, low, icon) and "alert" (area_id, city, type, level, content).
 */
public class WeatherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.vivo.weather.provider";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name makes SQLiteOpenHelper open an in-memory database, so all rows are
        // lost when the provider's process ends.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, local TEXT)");
                db.execSQL("CREATE TABLE day (_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, date TEXT,"
                        + " high TEXT, low TEXT, icon INTEGER)");
                db.execSQL("CREATE TABLE alert (_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, type TEXT,"
                        + " level TEXT, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!"city".equals(table) && !"day".equals(table) && !"alert".equals(table)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return table;
    }
}
