/*
 * Checks three guard rules of the core under Robolectric by their visible effects. An unpermitted
 * browser settings broadcast must leave the stored privacy mode at its default. Error broadcasts
 * are counted in the "VivoTracker" log to show the per-tag cap. HttpUtil calls against a local JDK
 * HttpServer must return null. The TaskExecutor worker looper is idled before broadcasting, as in
 * MainTaskTest, so that the start's receivers are registered.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.network.HttpUtil;
import app.task2.TaskExecutor;

import com.sun.net.httpserver.HttpServer;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashMap;

/**
 * The rules the core's jobs rest on: which browser broadcasts are heard, which error reports are
 * dropped, and which server answers give no data.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts the "VivoTracker" log items whose message contains every given part. With no parts,
     * every item counts because all stays true. For ("00949|006", "tag=carousel"), a line with
     * that event id but "tag=AI_BindService" is not counted.
     */
    private static int trackerEvents(String... parts) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoTracker")) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            count += all ? 1 : 0;
        }
        return count;
    }

    /** A browser broadcast from a sender without the browser's permission is not heard. */
    @Test
    public void browserBroadcastNeedsTheBrowsersPermission() {
        // Runs the start work queued on the worker, which registers the receivers, before sending.
        // Without this, no receiver would exist and the assertion below would hold for the wrong
        // reason.
        shadowOf(TaskExecutor.getInstance().getLooper()).idle();
        // Unlike EventDispatcherTest, no FORCE_STOP_PACKAGES permission is granted here, so the
        // sender lacks what the receiver asks for.
        app.sendBroadcast(new Intent("com.vivo.browser.common.setting")
                .putExtra("hasUsedBrowserBefore", true).putExtra("is_privacy_mode", 1));
        // Broadcast delivery runs on the main looper; idling it lets any onReceive run before the
        // check.
        ShadowLooper.idleMainLooper();
        // 0 is the default passed to getInt, so 1 would mean the extra was stored.
        assertEquals(0, BrowserDataPersistHelper.getInstance().getInt("is_privacy_mode", 0));
    }

    /** The launcher's AI bind-service errors reach analytics six times a process; other errors still do. */
    @Test
    public void aiBindServiceErrorsAreCappedPerProcess() throws Exception {
        // The cap counter is static, so it is reset to zero through reflection; earlier broadcasts
        // in the same process would otherwise use up part of the six.
        Field count = ReportHandleHelper.class.getDeclaredField("errorRetryCount");
        count.setAccessible(true);
        count.set(null, 0);
        // Eight sends against an expected count of six, so two must be dropped.
        for (int i = 0; i < 8; i++) {
            error("AI_BindService");
        }
        // Sent after the cap is reached, to show that errors with other tags still pass.
        error("carousel");
        ShadowLooper.idleMainLooper();
        // Main looper first to deliver the broadcasts, then the worker, so that work queued on
        // either during delivery has run before counting.
        shadowOf(TaskExecutor.getInstance().getLooper()).idle();
        // 8 sent, 6 reported.
        assertEquals(6, trackerEvents("00949|006", "tag=AI_BindService"));
        assertEquals(1, trackerEvents("00949|006", "tag=carousel"));
    }

    /**
     * Sends the error broadcast to the app's own package, carrying the event id, tag and message
     * as extras.
     */
    private void error(String tag) {
        app.sendBroadcast(new Intent("com.vivo.puresearch.monitor.puresearch.all.data").setPackage(app.getPackageName())
                .putExtra("event_id", "00949|006").putExtra("tag", tag).putExtra("error_msg", "bind failed"));
    }

    /** A server error and a body over 5 MiB give the caller no data. */
    @Test
    public void serverErrorAndOversizedBodyGiveNoData() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/error", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.createContext("/large", exchange -> {
            // 5 × 1024 × 1024 + 1 = 5,242,881 bytes, one byte over 5 MiB.
            byte[] body = new byte[5 * 1024 * 1024 + 1];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (Exception closedByTheApp) {
                // the app stops reading after the length
            }
        });
        server.start();
        try {
            PureSearchContext.setHasUsedBrowser(true);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // null is what the caller gets for no data, both for the 500 answer here and for the
            // oversized body below.
            assertNull(HttpUtil.requestSimpleData(base + "/error", new HashMap<>(), true));
            assertNull(HttpUtil.requestSimpleData(base + "/large", new HashMap<>(), true));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
