package com.vivo.puresearch.client.hotword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.vivo.puresearch.R;
import com.vivo.puresearch.originos.provider.LauncherHost;

import app.config.HotWordReportItem;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules the hot-word fetch rests on: the 5-minute gap between requests, and a failed reply
 * (an error code, a body that is no JSON) keeps the stored words and hands the taken exposure
 * words back to the report table.
 */
@RunWith(RobolectricTestRunner.class)
// The failed replies run first: HotWordDataHelper keeps the context of a class's first test in a
// static, so a later test's requests would read the words an earlier one stored.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HotWordRequestRulesTest {
    @Rule
    public final LauncherHost host = new LauncherHost();
    private HttpServer broken;
    private final AtomicInteger answered = new AtomicInteger();
    private volatile String reply;
    private int id;

    @Before
    public void setUp() throws Exception {
        host.withBrowser().withServer();
        id = host.add("com.vivo.puresearch.AppWidgetProviderPureSearch", R.layout.widget_root_layout_pure_search);
        host.browserUsed();
    }

    @After
    public void tearDown() {
        if (broken != null) {
            broken.stop(0);
        }
    }

    /** True when the request went out and its answer was taken (the request time is stored). */
    private boolean requested(boolean immediate) throws InterruptedException {
        SharedPreferences prefs = host.context.getSharedPreferences("browser_data", 0);
        prefs.edit().remove("key_hotword_last_update_time").commit();
        HotWordManager.getInstance().tryToRequestHotWord(immediate, 1);
        boolean done = host.waitFor(3, id, () -> prefs.contains("key_hotword_last_update_time"));
        Thread.sleep(200);
        return done;
    }

    @Test
    public void requestsWithinFiveMinutesAreRefusedUnlessImmediate() throws Exception {
        assertTrue(requested(true));
        assertFalse(requested(false));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        assertTrue(requested(false));
    }

    /** The app's hot-word server setting points at a server that answers the word requests with the reply. */
    private void serverAnswers() throws Exception {
        broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/http2/pendant/hotWord/news.do", exchange -> {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            answered.incrementAndGet();
        });
        broken.start();
        host.context.getSharedPreferences("browser_data", 0).edit()
                .putString("hot_word_server", "http://127.0.0.1:" + broken.getAddress().getPort()).commit();
    }

    /** The browser's hot-word switch, on, asks the app for fresh words at once. */
    private void browserAsksForWords() {
        host.fromBrowser(new Intent("com.vivo.browser.hotwords.switch").putExtra("hotwords_switch", 1)
                .putExtra("hotwords_force_request", true));
    }

    @Test
    public void failedReplyKeepsStoredWordsAndRequeuesReport() throws Exception {
        browserAsksForWords();
        assertTrue(host.waitFor(5, id, () -> HotWordDataHelper.getLatestHotWordResponse() != null));
        assertEquals("20261215-1", HotWordDataHelper.getLatestHotWordResponse().dataVersion);
        HotWordReportItem shown = new HotWordReportItem();
        shown.setId("1");
        shown.setName("Weekend weather forecast");
        shown.setTime(1L);
        shown.setExtra("{}");
        HotWordReportDbHelper.insertReportWords(Collections.singletonList(shown), "1");

        serverAnswers();
        // an error code, then a body that is no JSON
        for (String body : new String[]{"{\"code\":20001,\"reportCode\":1}", "<html>busy</html>"}) {
            reply = body;
            int before = answered.get();
            browserAsksForWords();
            assertTrue(host.waitFor(5, id, () -> answered.get() == before + 1));
            assertTrue(host.waitFor(3, id, () -> HotWordReportDbHelper.queryReportWords("1").size() == 1));
            assertEquals("20261215-1", HotWordDataHelper.getLatestHotWordResponse().dataVersion);
        }
    }
}
