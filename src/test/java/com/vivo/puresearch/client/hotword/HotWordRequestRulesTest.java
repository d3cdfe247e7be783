package com.vivo.puresearch.client.hotword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.vivo.puresearch.R;
import com.vivo.puresearch.originos.provider.LauncherHost;

import app.config.HotWordReportItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The rules the hot-word fetch rests on: the 5-minute gap between requests, and a failed reply
 * (an error code, a body that is no JSON) keeps the stored words and hands the taken exposure
 * words back to the report table.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWordRequestRulesTest {
    @Rule
    public final LauncherHost host = new LauncherHost();
    private HttpServer broken;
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

    /** The app's hot-word server setting points at a server that answers every request with body. */
    private void serverAnswers(String body) throws Exception {
        broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        broken.start();
        host.context.getSharedPreferences("browser_data", 0).edit()
                .putString("hot_word_server", "http://127.0.0.1:" + broken.getAddress().getPort()).commit();
    }

    private void failedReplyKeepsWords(String body) throws Exception {
        assertEquals("20261215-1", offMain(() -> HotWordDataHelper.requestHotWordsSync(true)).dataVersion);
        HotWordReportItem shown = new HotWordReportItem();
        shown.setId("1");
        shown.setName("Weekend weather forecast");
        shown.setTime(1L);
        shown.setExtra("{}");
        HotWordReportDbHelper.insertReportWords(Collections.singletonList(shown), "1");

        serverAnswers(body);
        assertNull(offMain(() -> HotWordDataHelper.requestHotWordsSync(true)));
        assertEquals("20261215-1", HotWordDataHelper.getLatestHotWordResponse().dataVersion);
        assertTrue(host.waitFor(3, id, () -> HotWordReportDbHelper.queryReportWords("1").size() == 1));
    }

    @Test
    public void errorCodeKeepsStoredWordsAndRequeuesReport() throws Exception {
        failedReplyKeepsWords("{\"code\":20001,\"reportCode\":1}");
    }

    @Test
    public void malformedReplyKeepsStoredWordsAndRequeuesReport() throws Exception {
        failedReplyKeepsWords("<html>busy</html>");
    }

    /** The request blocks, so it runs off the main thread as the app runs it. */
    private static HotWordDataHelper.HotWordResponse offMain(Callable<HotWordDataHelper.HotWordResponse> task) throws Exception {
        FutureTask<HotWordDataHelper.HotWordResponse> f = new FutureTask<>(task);
        new Thread(f).start();
        return f.get(30, TimeUnit.SECONDS);
    }
}
