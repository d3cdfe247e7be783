/*
 * Checks how the app answers the browser's health-code scan click in two setups: an installed
 * health code package that only takes an activity start, and one whose manifest metadata declares
 * a launch service. installHealthCode registers the fake package with Robolectric's package
 * manager, and scanClick sends the browser broadcast through LauncherHost. Each test then polls
 * for about two seconds, because the reply arrives later, either as a started activity or as a
 * message on the main looper. In the launch-service case a Messenger is bound in place of the
 * service, so the message the app sends can be read back.
 */
package com.vivo.puresearch.client.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HealthCodeManagerTest {

    /**
     * Registers a package with the given version code; the launchService flag is written to the
     * metadata key that the second test turns on to get the service path.
     */
    private static void installHealthCode(Application app, int versionCode, boolean launchService) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.healthcode";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.vivo.healthcode";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("com.vivo.healthcode.launch_service_support", launchService);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The browser's broadcast, to the browser receiver that the app start registers. */
    private static void scanClick() {
        // Each call builds its own LauncherHost only to deliver the intent; this class declares no
        // LauncherHost rule.
        new LauncherHost().fromBrowser(new Intent("com.vivo.browser.action.health.code.scan.click"));
    }

    /** The browser's health-code click opens the health code app's entry page. */
    @Test
    public void scanClickOpensHealthCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installHealthCode(app, 2020, false);
        scanClick();
        Intent started = null;
        // Polls up to 100 times at 20 ms, about two seconds in all, so a start made after
        // scanClick returns is still seen.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        // The expected start uses the entry action, is aimed at the health code package, and names
        // the browser as its source.
        assertEquals("com.vivo.healthcode.enter", started.getAction());
        assertEquals("com.vivo.healthcode", started.getPackage());
        assertEquals("com.vivo.browser", started.getStringExtra("source"));
    }

    /** An app that declares its launch service gets the launch message through the service instead. */
    @Test
    public void launchServiceTakesPrecedence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installHealthCode(app, 2020, true);
        // as on a device, unbinding does not call the connection's onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<>();
        // The handler runs on the main looper, so messages are only handled when that looper is
        // idled below; Message.obtain copies each one because the looper recycles the original
        // after handleMessage returns.
        Messenger launchService = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        });
        // The bind intent must match the action, package and class the app binds with, so that
        // Robolectric hands back the Messenger's binder for that bind.
        Intent bind = new Intent("com.vivo.healthcode.launch.bind").setPackage("com.vivo.healthcode")
                .setClassName("com.vivo.healthcode", "com.vivo.healthcode.service.LaunchService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.vivo.healthcode", "com.vivo.healthcode.service.LaunchService"), launchService.getBinder());
        scanClick();
        Message message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            // Each round idles the main looper so the handler can run, then waits up to 20 ms for
            // its copy of the message.
            shadowOf(Looper.getMainLooper()).idle();
            message = received.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(message);
        // The test fixes the message code at 2, and expects the source in the message's Bundle
        // data rather than as an intent extra.
        assertEquals(2, message.what);
        assertEquals("com.vivo.browser", message.getData().getString("source"));
    }
}
