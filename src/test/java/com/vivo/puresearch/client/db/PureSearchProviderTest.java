/*
 * Exercises the main content provider the way the browser uses it. Common settings are inserted,
 * read, changed and removed by their key column. Call methods write to or read from the app's
 * persisted data. Bulk inserts are accepted only by some tables and are stored as one batch that
 * either lands whole or counts as zero. Every check reads back through the same resolver, so it
 * sees what a later caller would see.
 */
package com.vivo.puresearch.client.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.database.ProviderUris;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PureSearchProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the value column of the first matching row, or null when no row has the key;
     * try-with-resources closes the cursor on both paths.
     */
    private String valueOf(String key) {
        try (Cursor cursor = resolver.query(ProviderUris.commonSettingUri, new String[]{"value"}, "key = ?", new String[]{key}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The browser keeps a common setting through the provider: insert, read, change, remove. */
    @Test
    public void browserKeepsACommonSetting() {
        ContentValues values = new ContentValues();
        values.put("key", "key_pendant_home_style");
        values.put("value", "1");
        Uri inserted = resolver.insert(ProviderUris.commonSettingUri, values);
        // The returned Uri names the new row by its key after a '#' fragment, not by a numeric row
        // id.
        assertEquals("content://com.vivo.puresearch.pendant/common_setting/#key_pendant_home_style", String.valueOf(inserted));
        assertEquals("1", valueOf("key_pendant_home_style"));

        values.put("value", "2");
        // Update and, further down, delete each report exactly one row, since the key picks a
        // single setting.
        assertEquals(1, resolver.update(ProviderUris.commonSettingUri, values, "key = ?", new String[]{"key_pendant_home_style"}));
        assertEquals("2", valueOf("key_pendant_home_style"));

        assertEquals(1, resolver.delete(ProviderUris.commonSettingUri, "key = ?", new String[]{"key_pendant_home_style"}));
        // Once the row is deleted, the helper finds no row and gives null.
        assertEquals(null, valueOf("key_pendant_home_style"));
    }

    /** The browser's call methods store what it sends, and the aiModel process reads the privacy state. */
    @Test
    public void callMethodsStoreWhatTheBrowserSends() {
        Bundle extras = new Bundle();
        extras.putString("key_inner_place_creative_id", "creative-7");
        // The call goes to the bare authority Uri with no table path; the method name alone
        // selects what gets stored.
        resolver.call(Uri.parse("content://com.vivo.puresearch.pendant"), "method_notify_inner_place_creative_id", null, extras);
        assertEquals("creative-7", BrowserDataPersistHelper.getInstance().getString("key_inner_place_creative_id", ""));

        // This method accepts null extras; only the presence of the key is checked, not its value.
        Bundle privacy = resolver.call(Uri.parse("content://com.vivo.puresearch.pendant"), "query_privacy", null, null);
        assertNotNull(privacy);
        assertTrue(privacy.containsKey("hasUsedBrowserBefore"));
    }

    /** Batches go only into the four batch tables: rows reach ai_user_info, none reach hotwords. */
    @Test
    public void bulkInsertOnlyIntoBatchTables() {
        ContentValues row = new ContentValues();
        row.put("date", "2026-01-01");
        row.put("time", 1L);
        row.put("sdk_id", "bulk-test");
        row.put("info", "{}");
        // The same row is passed twice and both copies are stored; the distinct sdk_id lets the
        // query count just these rows.
        assertEquals(2, resolver.bulkInsert(ProviderUris.aiUserInfoUri, new ContentValues[]{row, row}));
        try (Cursor cursor = resolver.query(ProviderUris.aiUserInfoUri, null, "sdk_id = ?", new String[]{"bulk-test"}, null)) {
            assertEquals(2, cursor.getCount());
        }
        ContentValues word = new ContentValues();
        word.put("dataver", "bulk-test");
        // hotwords takes no batches, so the count is 0, and the query confirms that no row was
        // written anyway.
        assertEquals(0, resolver.bulkInsert(ProviderUris.hotwordsUri, new ContentValues[]{word}));
        try (Cursor cursor = resolver.query(ProviderUris.hotwordsUri, null, "dataver = ?", new String[]{"bulk-test"}, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /** A batch the table refuses (a column it lacks) is not counted as stored. */
    @Test
    public void bulkInsertCountsNoRowsWhenTheBatchFails() {
        ContentValues row = new ContentValues();
        row.put("sdk_id", "bulk-failed");
        row.put("info", "{}");
        ContentValues newer = new ContentValues(row);
        newer.put("model_version", 2);
        // The second row adds a column the table lacks, and the whole batch, including the valid
        // first row, is reported as 0 stored.
        assertEquals(0, resolver.bulkInsert(ProviderUris.aiUserInfoUri, new ContentValues[]{row, newer}));
    }
}
