package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.vivo.puresearch.client.utils.PureSearchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Once the system reports the day's mobile data used up, requests stop while the app is in the
 * background and off Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUsageGuardTest {

    @Test
    public void requestsStopAfterTheDaysDataIsUsedUp() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/configs.do";
            PureSearchContext.setHasUsedBrowser(true);
            assertEquals("{\"code\":0}", HttpUtil.requestSimpleData(url, new HashMap<>(), true));

            Context context = RuntimeEnvironment.getApplication();
            context.sendBroadcast(new Intent("com.iqoo.secure.action.DATA_USAGE_EXCESS")
                    .setPackage(context.getPackageName()).putExtra("type", 1));
            ShadowLooper.idleMainLooper();

            assertNull(HttpUtil.requestSimpleData(url, new HashMap<>(), true));
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
