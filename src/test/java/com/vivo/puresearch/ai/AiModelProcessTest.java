/*
 * Runs the :aiModel start against a local HttpServer that plays the plug-in server. After start,
 * the plug-in with id 10300 must be at version 1053. A check.update broadcast offering 1054 with
 * the right hash stores 1054 but leaves the running plug-in at 1053. An offer of the running
 * version is never downloaded, and a package whose hash does not match is reported to the tracker
 * and not stored. The @Before resets static singletons by reflection, installs a used browser
 * signed with the update's certificate, reports Wi-Fi, and saves the server's address as the
 * hot-word server. offeredVersion and offeredSha256 steer the server's answer, and two counters
 * record its requests.
 */
package com.vivo.puresearch.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import aimodel.AiModelSdkManager;
import app.download.DownloadHelper;
import app.log.PluginManager;
import browser.plugin.PluginLoader;
import plugin.loader.PluginConfig;
import plugin.store.Plugin;

import com.sun.net.httpserver.HttpServer;
import com.vivo.puresearch.client.ProcessStarter;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.FileDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The :aiModel process: the AI model plug-in loads from the app's assets, and a check.update
 * broadcast fetches a newer version from the plug-in server (a local server here).
 */
@RunWith(RobolectricTestRunner.class)
public class AiModelProcessTest {

    private HttpServer server;
    /** The version the plug-in server offers (0: none) and the hash it gives (null: the package's). */
    private volatile int offeredVersion;
    /**
     * volatile because server threads read these fields while the test thread writes them.
     */
    private volatile String offeredSha256;
    /**
     * queries counts update.do requests and downloads counts plugin.apk fetches; both are atomic
     * because the server's threads increment them.
     */
    private final AtomicInteger queries = new AtomicInteger();
    private final AtomicInteger downloads = new AtomicInteger();

    /** The newer plug-in the build signs with the same key as the bundled one, beside resources.ap_. */
    private static File updateApk() throws Exception {
        // Reads the unit-test config the Android Gradle plugin writes; its android_resource_apk
        // entry is the path of resources.ap_.
        Properties config = new Properties();
        try (InputStream in = AiModelProcessTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The update APK lies in a "plugin" folder next to that resources file.
        return new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "plugin/pluginvivoAIModelSdk_1054_10300.apk");
    }

    /**
     * Sets a declared field of type through reflection; pass null as target for a static field.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Before
    public void startAiModelProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh :aiModel process: no plug-in manager, loader, SDK or download library from an earlier test
        set(null, PluginConfig.class, "instance", null);
        set(null, PluginManager.class, "instance", null);
        set(PluginLoader.getInstance(), PluginLoader.class, "application", null);
        set(AiModelSdkManager.getInstance(), AiModelSdkManager.class, "iAiSdk", null);
        set(AiModelSdkManager.getInstance(), AiModelSdkManager.class, "init", false);
        set(null, DownloadHelper.class, "initialized", false);

        // the browser has been used; it is signed by the plug-in's maker; the phone is on Wi-Fi
        app.getSharedPreferences("light_load_data", 0).edit().putBoolean("has_used_browser", true).commit();
        File update = updateApk();
        Certificate cert;
        try (JarFile jar = new JarFile(update)) {
            JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(manifest)) {
                // JarEntry.getCertificates() returns certificates only after the entry's data has
                // been read to the end, so the bytes are read and discarded first.
                in.readAllBytes();
            }
            // Takes the first signer's certificate of the update package.
            cert = manifest.getCertificates()[0];
        }
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.vivo.browser";
        // The fake browser is signed with that same certificate.
        browser.signatures = new Signature[]{new Signature(cert.getEncoded())};
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = "com.vivo.browser";
        browser.applicationInfo.metaData = new Bundle();
        shadowOf(app.getPackageManager()).installPackage(browser);
        // The active network is a connected Wi-Fi network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // the plug-in server answers the update query and serves the package
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Built from the actual port picked at start, so the download URL in the answer points
        // back at this server.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Computed once from the real package; it is offered unless offeredSha256 overrides it.
        String sha256 = FileDigest.computeFileHash(update, "SHA-256");
        server.createContext("/client/sdk/update.do", exchange -> {
            // The request body is read fully before answering.
            exchange.getRequestBody().readAllBytes();
            queries.incrementAndGet();
            // With offeredVersion 0 the data is {}, so nothing is offered. With 1054, one entry
            // for sdkId 10300 offers version 1053 to 1054, with a download URL of base +
            // "/plugin.apk" and the chosen hash.
            String data = offeredVersion != 0 ? "{\"10300\":[{\"sdkId\":10300,\"sdkOldVersion\":1053,\"sdkUpdateVersion\":" + offeredVersion
                    + ",\"downloadUrl\":\"" + base + "/plugin.apk\",\"sha256\":\"" + (offeredSha256 != null ? offeredSha256 : sha256) + "\",\"fullUpgradePackage\":true,"
                    + "\"supportMobileNetwork\":true,\"featureValue\":3}]}" : "{}";
            // Wraps data in an object with code "0".
            byte[] body = ("{\"code\":\"0\",\"data\":" + data + "}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/plugin.apk", exchange -> {
            downloads.incrementAndGet();
            // Re-reads the file on each request and serves it whole with its exact length.
            byte[] body = Files.readAllBytes(update.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Saves the local server's base URL as the hot-word server setting.
        BrowserDataPersistHelper.getInstance().saveHotWordServer(base);
    }

    @After
    public void stopServer() {
        // Frees the port after each test, including one whose assertions failed.
        server.stop(0);
    }

    /**
     * Returns the entry at index 0 of all stored plug-ins, which these checks read as the newest
     * one.
     */
    private static Plugin newestStored() {
        return PluginConfig.getInstance().loadAllPlugins().get(0);
    }

    /** Start, load from assets, then the update check downloads, checks and stores version 1054. */
    @Test
    public void pluginLoadsFromAssetsAndUpdatesOnCheckUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessStarter.start("com.vivo.puresearch:aiModel");
        // Before any update, the running plug-in is version 1053.
        assertEquals(1053, PluginManager.getInstance().findPluginById(10300).getVersion());
        assertTrue(AiModelSdkManager.getInstance().isReady());

        // the start's own update check finds nothing new
        for (int i = 0; i < 200 && queries.get() == 0; i++) {
            Thread.sleep(50);
        }
        // The loop above waits up to 200 × 50 ms = 10 s for the start's own query, answered {}
        // while offeredVersion is 0. Only after that is the newer version offered, so only the
        // broadcast's check can see it.
        offeredVersion = 1054;
        // Sent to the app's own package with update type 0 and the wanted version 1054.
        app.sendBroadcast(new Intent("com.vivo.puresearch.check.update").setPackage(app.getPackageName())
                .putExtra("key_plugin_update_type", 0).putExtra("key_plugin_version", 1054));
        // Delivers the broadcast on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The download and store run off the test thread, so this polls up to 10 s for the stored
        // version to reach 1054.
        for (int i = 0; i < 200 && newestStored().getVersion() != 1054; i++) {
            Thread.sleep(50);
        }
        // The store moves to 1054 while the line below shows the loaded plug-in still at 1053.
        assertEquals(1054, newestStored().getVersion());
        // the running process keeps 1053 until it starts again
        assertEquals(1053, PluginManager.getInstance().findPluginById(10300).getVersion());
    }

    /**
     * The plug-in update takes neither the version it runs (1053) when the server offers it, nor a
     * newer package whose hash is not the one the server gave.
     */
    @Test
    public void pluginUpdateRefusesTheSameVersionAndACorruptPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before start, so the start's own query already offers the running version.
        offeredVersion = 1053;
        ProcessStarter.start("com.vivo.puresearch:aiModel");
        for (int i = 0; i < 200 && queries.get() == 0; i++) {
            Thread.sleep(50);
        }
        // Gives an extra 500 ms after the query for any download that would follow it.
        Thread.sleep(500);
        assertEquals(0, downloads.get());

        offeredVersion = 1054;
        // A hash of the right length that the test expects not to match the package's computed
        // hash.
        offeredSha256 = "0".repeat(64);
        app.sendBroadcast(new Intent("com.vivo.puresearch.check.update").setPackage(app.getPackageName())
                .putExtra("key_plugin_update_type", 0).putExtra("key_plugin_version", 1054));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 10 s for the tracker line that reports the hash check failing.
        for (int i = 0; i < 200 && !trackerSaw("sha256 check failed"); i++) {
            Thread.sleep(50);
        }
        // Exactly one fetch: the package was downloaded, then refused on its hash.
        assertEquals(1, downloads.get());
        assertTrue(trackerSaw("sha256 check failed"));
        // The store keeps 1053 after the refused package.
        assertEquals(1053, newestStored().getVersion());
    }

    /**
     * True when any "VivoTracker" log message contains text; false when none does or there are no
     * such logs.
     */
    private static boolean trackerSaw(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoTracker")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
