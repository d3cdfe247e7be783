package com.vivo.puresearch.client.hotword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.puresearch.originos.provider.LauncherHost;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 2: at the browser's first use the app fetches the hot words and the config from the server
 * stand-in and stores them; the next request carries the stored data version.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWordFetchTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Test
    public void fetchesAndStoresWordsAndConfig() throws Exception {
        host.withBrowser().withServer();
        int id = host.addSearchWidgetShowingWords();
        // The first use's later requests fall due: the config's, and the words' again (within the
        // request gap, so not sent).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        SharedPreferences prefs = host.context.getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        assertTrue(host.waitFor(5, id, () -> prefs.getLong("first_access_time", -1) == 1765756800000L));
        assertFalse(received("/pendant/hotWord/configs.do").isEmpty());
        assertEquals(1, received("/pendant/hotWord/news.do").size());
        assertTrue(received("/pendant/hotWord/news.do").get(0).contains("\"dataVersion\":\"0\""));
        assertEquals("20261215-1 5", stored());

        // The browser's hot-word switch, on, asks for fresh words: the stored version goes with
        // the request, the server answers "unchanged" and the stored words are kept.
        host.fromBrowser(new Intent("com.vivo.browser.hotwords.switch").putExtra("hotwords_switch", 1)
                .putExtra("hotwords_force_request", true));
        assertTrue(host.waitFor(5, id, () -> received("/pendant/hotWord/news.do").size() == 2));
        assertTrue(received("/pendant/hotWord/news.do").get(1).contains("\"dataVersion\":\"20261215-1\""));
        host.waitFor(1, id, () -> false);
        assertEquals("20261215-1 5", stored());
    }

    /** The requests the server stand-in received on a path. */
    private List<String> received(String path) {
        List<String> found = new ArrayList<>();
        for (String request : host.server.getReceived()) {
            if (request.substring(0, request.indexOf(' ')).endsWith(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The data version and word count of the app's stored words, one row expected. */
    private String stored() throws Exception {
        try (Cursor c = host.context.getContentResolver().query(Uri.parse("content://com.vivo.puresearch.pendant/hotwords"),
                null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            String raw = c.getString(c.getColumnIndexOrThrow("rawdata"));
            return c.getString(c.getColumnIndexOrThrow("dataver")) + " "
                    + new JSONObject(raw).getJSONObject("data").getJSONArray("hotWordList").length();
        }
    }
}
