package com.vivo.puresearch.client.hotword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job 2: hot words and the config are fetched from the server stand-in and stored. */
@RunWith(RobolectricTestRunner.class)
public class HotWordFetchTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Before
    public void setUp() throws Exception {
        host.withBrowser().withServer();
        host.add("com.vivo.puresearch.AppWidgetProviderPureSearch", com.vivo.puresearch.R.layout.widget_root_layout_pure_search);
        host.browserUsed();
    }

    @Test
    public void fetchesAndStoresWordsAndConfig() throws Exception {
        String helper = "com.vivo.puresearch.client.hotword.HotWordDataHelper";
        Object response = offMain(() -> LauncherHost.call(helper, false, "requestHotWordsSync", true));
        assertNotNull(response);
        assertEquals("20261215-1", field(response, "dataVersion"));
        assertEquals(5, ((java.util.List<?>) field(response, "hotWords")).size());
        assertTrue(host.server.getReceived().get(0).contains("\"dataVersion\":\"0\""));

        // The stored version goes with the next request; the server answers "unchanged" and the
        // stored words are kept.
        Object again = offMain(() -> LauncherHost.call(helper, false, "requestHotWordsSync", true));
        assertTrue(host.server.getReceived().get(1).contains("\"dataVersion\":\"20261215-1\""));
        assertEquals(true, field(again, "sameDataVersion"));
        assertEquals("20261215-1", field(again, "dataVersion"));

        offMain(() -> LauncherHost.call(helper, false, "requestHotwordsConfig"));
        SharedPreferences prefs = host.context.getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        assertTrue(host.server.getReceived().get(2).startsWith("/pendant/hotWord/configs.do"));
        assertEquals(1765756800000L, prefs.getLong("first_access_time", -1));
    }

    /** The request blocks, so it runs off the main thread as the app runs it. */
    private static Object offMain(java.util.concurrent.Callable<Object> task) throws Exception {
        java.util.concurrent.FutureTask<Object> f = new java.util.concurrent.FutureTask<>(task);
        new Thread(f).start();
        return f.get(30, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getField(name);
        return f.get(o);
    }
}
