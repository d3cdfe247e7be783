package com.vivo.puresearch.client.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import aimodel.AiModelSdkManager;
import app.database.ProviderUris;
import app.download.DownloadHelper;
import app.log.PluginManager;
import app.log2.LogReadHelper;
import app.task.AiModelTask;
import browser.plugin.PluginLoader;
import plugin.loader.PluginConfig;

import com.sun.net.httpserver.HttpServer;

import com.vivo.easytransfer.service.EasyTransferService;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.easytransfer.PendantTransferService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The rules the services' jobs rest on: what the provider answers to what it does not know, the
 * log reader's window, and what a phone-clone restore refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private final BrowserDataPersistHelper data = BrowserDataPersistHelper.getInstance();

    /** A table the provider does not know gives no cursor, no row and no change. */
    @Test
    public void providerIgnoresAnUnknownTable() {
        Uri unknown = Uri.parse("content://com.vivo.puresearch.pendant/no_such_table");
        ContentValues values = new ContentValues();
        values.put("key", "k");
        assertNull(resolver.query(unknown, null, null, null, null));
        assertNull(resolver.insert(unknown, values));
        assertEquals(0, resolver.update(unknown, values, null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
        assertEquals(0, resolver.bulkInsert(unknown, new ContentValues[]{values}));
    }

    /** A call without its arguments changes nothing that is stored. */
    @Test
    public void providerCallWithoutArgumentsKeepsTheStoredValues() {
        Uri authority = Uri.parse("content://com.vivo.puresearch.pendant");
        data.saveInt("key_desk_show_mt_word_switch", 1);
        data.saveString("pendant_engine_label_list", "[\"baidu\"]");
        assertNull(resolver.call(authority, "method_user_change_hot_word_switch", null, null));
        assertNull(resolver.call(authority, "method_browser_send_show_mt_change", null, new Bundle()));
        assertNull(resolver.call(authority, "method_browser_send_all_engine_change", null, new Bundle()));
        assertEquals(1, data.getInt2("key_desk_show_mt_word_switch", -1));
        assertEquals("[\"baidu\"]", data.getString2("pendant_engine_label_list", ""));
    }

    /** A batch with a bad row is kept whole or not at all. */
    @Test
    public void providerBatchWithABadRowLeavesNoRows() {
        ContentValues good = new ContentValues();
        good.put("sdk_id", "batch-rule");
        good.put("info", "{}");
        ContentValues bad = new ContentValues(good);
        bad.put("no_such_column", 1);
        resolver.bulkInsert(ProviderUris.aiUserInfoUri, new ContentValues[]{good, bad});
        try (Cursor cursor = resolver.query(ProviderUris.aiUserInfoUri, null, "sdk_id = ?", new String[]{"batch-rule"}, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /**
     * The log reader leaves out an old widget error of this app, a recent widget error of another
     * app and a recent line of this app that is no widget error: after its three reads, no report.
     */
    @Test
    public void logReaderReportsNothingOutsideItsWindow() throws Exception {
        Field reader = LogReadHelper.class.getDeclaredField("logReaderTask");
        reader.setAccessible(true);
        reader.set(null, null);
        Field reads = LogReadHelper.class.getDeclaredField("errorCount");
        reads.setAccessible(true);
        data.saveBoolean("has_used_browser_before", true);
        PureSearchContext.refreshState();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        String now = format.format(new Date());
        String old = format.format(new Date(System.currentTimeMillis() - 10 * 60 * 1000));
        String widget = " W AppWidgetHostView: Error inflating AppWidget ComponentInfo{";
        Files.write(Paths.get(System.getenv("LOGCAT_BUFFER")), (old + "  1200  1200" + widget
                + "com.vivo.puresearch/com.vivo.puresearch.AppWidgetProviderPureSearch}: android.view.InflateException\n"
                + now + "  1200  1200" + widget + "com.other.app/com.other.app.Widget}: android.view.InflateException\n"
                + now + "  1300  1300 W ActivityManager: Exception in com.vivo.puresearch\n").getBytes(StandardCharsets.UTF_8));

        context.sendBroadcast(new Intent("com.vivo.puresearch.system.error.log.reader").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && (int) reads.get(null) < 2; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals(2, reads.get(null));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoTracker")) {
            assertFalse(item.msg.contains("catchFrameworkError"));
        }
    }

    /**
     * A restore takes only data of this transfer level (1) that it can read; what the old phone
     * never set (the hot-word permission) leaves the new phone's value alone.
     */
    @Test
    public void restoreRefusesOtherLevelsAndUnreadableData() throws Exception {
        EasyTransferService.TransferBinder clone = (EasyTransferService.TransferBinder)
                Robolectric.setupService(PendantTransferService.class).onBind(new Intent());
        context.getSharedPreferences("browser_data", 0).edit().remove("is_allow_hotwords").commit();
        data.saveInt("key_pendant_home_style", 2);
        byte[] backup = clone.backup();

        data.saveInt("key_pendant_home_style", 1);
        data.saveInt("is_allow_hotwords", 0);
        assertTrue(clone.setInfo(4096, "{\"transferLevel\":2}"));
        assertTrue(clone.restore(backup));
        assertTrue(clone.restore("not json".getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, data.getInt2("key_pendant_home_style", -1));

        assertTrue(clone.setInfo(4096, "{\"transferLevel\":1}"));
        assertTrue(clone.restore(backup));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, data.getInt2("key_pendant_home_style", -1));
        assertEquals(0, data.getInt2("is_allow_hotwords", -1));
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static boolean trackerSaw(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoTracker")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In the :aiModel process the plug-in update takes neither the version it runs (1053) when
     * the server offers it, nor a newer package whose hash is not the one the server gave.
     */
    @Test
    public void pluginUpdateRefusesTheSameVersionAndACorruptPackage() throws Exception {
        set(null, PluginConfig.class, "instance", null);
        set(null, PluginManager.class, "instance", null);
        set(PluginLoader.getInstance(), PluginLoader.class, "application", null);
        set(AiModelSdkManager.getInstance(), AiModelSdkManager.class, "iAiSdk", null);
        set(AiModelSdkManager.getInstance(), AiModelSdkManager.class, "init", false);
        set(null, DownloadHelper.class, "initialized", false);
        context.getSharedPreferences("light_load_data", 0).edit().putBoolean("has_used_browser", true).commit();
        // the browser is signed by the plug-in's maker (the key the build signs the plug-ins with)
        Properties config = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        Certificate cert;
        try (JarFile jar = new JarFile(new File(new File(config.getProperty("android_resource_apk")).getParentFile(),
                "plugin/pluginvivoAIModelSdk_1054_10300.apk"))) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(manifest)) {
                in.readAllBytes();
            }
            cert = manifest.getCertificates()[0];
        }
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.vivo.browser";
        browser.signatures = new Signature[]{new Signature(cert.getEncoded())};
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = "com.vivo.browser";
        browser.applicationInfo.metaData = new Bundle();
        shadowOf(context.getPackageManager()).installPackage(browser);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AtomicInteger offered = new AtomicInteger(1053);
        AtomicInteger queries = new AtomicInteger();
        AtomicInteger downloads = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/client/sdk/update.do", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = ("{\"code\":\"0\",\"data\":{\"10300\":[{\"sdkId\":10300,\"sdkOldVersion\":1053,\"sdkUpdateVersion\":"
                    + offered.get() + ",\"downloadUrl\":\"" + base + "/plugin.apk\",\"sha256\":\"" + "0".repeat(64) + "\","
                    + "\"fullUpgradePackage\":true,\"supportMobileNetwork\":true,\"featureValue\":3}]}}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            queries.incrementAndGet();
        });
        server.createContext("/plugin.apk", exchange -> {
            downloads.incrementAndGet();
            byte[] body = "corrupt".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            data.saveHotWordServer(base);
            new AiModelTask(RuntimeEnvironment.getApplication()).onCreate();
            for (int i = 0; i < 200 && queries.get() == 0; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(500);
            assertEquals(0, downloads.get());

            offered.set(1054);
            context.sendBroadcast(new Intent("com.vivo.puresearch.check.update").setPackage(context.getPackageName())
                    .putExtra("key_plugin_update_type", 0).putExtra("key_plugin_version", 1054));
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 200 && !trackerSaw("sha256 check failed"); i++) {
                Thread.sleep(50);
            }
            assertEquals(1, downloads.get());
            assertTrue(trackerSaw("sha256 check failed"));
            assertEquals(1053, PluginConfig.getInstance().loadAllPlugins().get(0).getVersion());
        } finally {
            server.stop(0);
        }
    }
}
