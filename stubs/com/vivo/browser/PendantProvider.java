package com.vivo.browser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the browser's provider content://com.vivo.browser.pendant (another app). Its call
 * methods keep what they are given: setIncognito stores "key_is_incognito" and isIncognito answers
 * it.
 */
public class PendantProvider extends ContentProvider {
    /**
     * The flag lives only in this provider instance, so it is false again whenever the process
     * restarts.
     */
    private boolean incognito;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("setIncognito".equals(method) && extras != null) {
            incognito = extras.getBoolean("key_is_incognito", false);
        }
        if ("isIncognito".equals(method) || "setIncognito".equals(method)) {
            result.putBoolean("key_is_incognito", incognito);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
