package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.vivo.puresearch.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * With launcher2 below 120000114, the launcher's first search widget brings the app's crash
 * handler: a main-thread crash whose stack passes through the app leaves the main thread handling
 * messages, a crash on another thread reaches the handler before it (the crash collector records
 * it), and the widget leaving the launcher puts that handler back. The main looper runs on its own
 * thread, as on a device, so the handler may go on looping it after the test ends.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WidgetCrashHandlerTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    /** Runs on the main thread and waits for it. */
    private static void onMain(Runnable task) throws Exception {
        FutureTask<Void> done = new FutureTask<>(task, null);
        new Handler(Looper.getMainLooper()).post(done);
        done.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void mainThreadCrashThroughTheAppKeepsItRunningOthersReachThePreviousHandler() throws Exception {
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.evmerel.launcher2";
        launcher.versionCode = 120000113;
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        shadowOf(host.context.getPackageManager()).installPackage(launcher);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        View[] shown = new View[1];
        onMain(() -> {
            int id = host.add("com.vivo.puresearch.AppWidgetProviderPureSearch", R.layout.widget_root_layout_pure_search);
            shown[0] = host.view(id);
            host.attach(id);
        });

        // The runtime hands a main-thread crash to the thread's handler, which passes it on to the
        // default one. The handler does not return, and the main thread goes on with its messages.
        IllegalStateException ours = new IllegalStateException("widget crash");
        ours.setStackTrace(new StackTraceElement[] {
                new StackTraceElement("com.vivo.puresearch.launcher.ui.RootRemoteLayout", "onLayout", null, -1),
                new StackTraceElement("android.os.Looper", "loop", null, -1)});
        AtomicBoolean returned = new AtomicBoolean();
        new Handler(Looper.getMainLooper()).post(() -> {
            Thread main = Thread.currentThread();
            main.getUncaughtExceptionHandler().uncaughtException(main, ours);
            returned.set(true);
        });
        CountDownLatch handledAfterCrash = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!returned.get()) {
                handledAfterCrash.countDown();
            }
        });
        assertTrue(handledAfterCrash.await(10, TimeUnit.SECONDS));

        // Only the worker's crash reaches the collector.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker crash");
        });
        worker.start();
        worker.join();
        File[] records = new File(host.context.getFilesDir(), "crash").listFiles();
        assertTrue(records != null && records.length == 1 && new String(Files.readAllBytes(records[0].toPath()),
                StandardCharsets.UTF_8).contains("IllegalStateException: worker crash"));

        // The launcher removes the widget: the handler before is back.
        onMain(() -> {
            host.context.getSystemService(WindowManager.class).removeView(shown[0]);
            host.pump();
        });
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
    }
}
