package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.WidgetLauncherService;

import broadcast.DynamicReceiverManager;

import org.robolectric.Robolectric;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import hotwordserver.HotWordServer;

/**
 * Plays the device around the widgets in tests: the browser the widgets work with is installed and
 * has been used, the hot-word server stand-in runs on 127.0.0.1 and the app's "hot_word_server"
 * setting points at it, and the launcher adds widgets through AppWidgetManager, lays them out and
 * tells them when they are on screen (onActive). A test holds it as a {@code @Rule}.
 */
public final class LauncherHost extends ExternalResource {
    public final Application context = RuntimeEnvironment.getApplication();
    public final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    public HotWordServer server;
    /** How long the device has been up when the app asks for hot words. */
    private static final Duration UP_TIME = Duration.ofMinutes(6);

    /** Calls a static method, or the method of getInstance() when the first argument is null. */
    public static Object call(String className, boolean onInstance, String method, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            Object target = onInstance ? cls.getMethod("getInstance").invoke(null) : null;
            for (Method m : cls.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(target, args);
                }
            }
            throw new NoSuchMethodException(className + "." + method);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The browser with every feature flag, installed once the app has started. */
    public LauncherHost withBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.vivo.browser";
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        browser.applicationInfo.metaData = new Bundle();
        browser.applicationInfo.metaData.putInt("com.vivo.browser.support", 0xFFFF);
        browser.applicationInfo.metaData.putInt("com.vivo.browser.support_mix_search", 1);
        shadowOf(context.getPackageManager()).installPackage(browser);
        // Robolectric starts the app before a test can install the browser, so the app's start
        // read no browser flags: they are read again, as the app's start reads them.
        call("com.vivo.puresearch.client.manager.BrowserConfigManager", true, "loadBrowserFlags", true);
        return this;
    }

    /** The browser announces that it has been used (its privacy prompt accepted). */
    public void browserUsed() {
        fromBrowser(new Intent("com.vivo.browser.common.setting").putExtra("hasUsedBrowserBefore", true));
    }

    /** A broadcast of the browser's, sent with the permission the app's browser receiver asks of senders. */
    public void fromBrowser(Intent intent) {
        // the app registers its browser receiver on a worker thread
        pump();
        if (shadowOf(context).getReceiversForIntent(intent).isEmpty()) {
            // A class's later test: Robolectric dropped the receivers the app registered at its
            // start, and the app's statics, which it keeps, do not register them again.
            new DynamicReceiverManager(context);
            pump();
        }
        context.sendBroadcast(intent, "android.permission.FORCE_STOP_PACKAGES");
        pump();
    }

    /** Starts the server stand-in with the project's data file and points the app at it. */
    public LauncherHost withServer() throws IOException {
        return withServer(dataFile());
    }

    /** The project's data file of the server stand-in. */
    public static File dataFile() {
        File data = new File("stubs/hotwordserver/hotwords.json");
        return data.exists() ? data : new File("../stubs/hotwordserver/hotwords.json");
    }

    /** Starts the server stand-in with the given data file and points the app at it. */
    public LauncherHost withServer(File data) throws IOException {
        server = HotWordServer.start(data, 0);
        context.getSharedPreferences("browser_data", Context.MODE_PRIVATE).edit()
                .putString("hot_word_server", server.getBaseUrl()).commit();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** As a test's rule, the server stops after each test. */
    @Override
    protected void after() {
        stop();
    }

    /** The system hands the launcher's binds of the app's WidgetLauncherService to the service. */
    public LauncherHost withLauncherService() {
        Intent bind = new Intent("com.vivo.puresearch.widgetlauncher.bind").setPackage("com.vivo.puresearch")
                .setClassName("com.vivo.puresearch", "com.vivo.puresearch.client.WidgetLauncherService");
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.setupService(WidgetLauncherService.class).onBind(bind));
        return this;
    }

    /**
     * The device has been up longer than the app's gap between hot-word requests: the request the
     * app posted at the browser's first use goes out. (A widget shown later, onActive, asks again
     * once the gap has passed since.)
     */
    public void requestHotWords() {
        upPastRequestGap();
        pump();
    }

    /** The host sets the device's clock past the app's gap between hot-word requests. */
    private void upPastRequestGap() {
        long up = SystemClock.elapsedRealtime();
        if (up < UP_TIME.toMillis()) {
            ShadowSystemClock.advanceBy(UP_TIME.minusMillis(up));
        }
    }

    /**
     * Adds the search widget; on a device up longer than the request gap the browser is used, the
     * app asks for words at once, and the widget shows the server's first word.
     */
    public int addSearchWidgetShowingWords() throws InterruptedException {
        int id = add("com.vivo.puresearch.AppWidgetProviderPureSearch", R.layout.widget_root_layout_pure_search);
        upPastRequestGap();
        browserUsed();
        assertTrue(waitFor(10, id, () -> "Weekend weather forecast".equals(text(id, R.id.search_words))));
        return id;
    }

    @SuppressWarnings("unchecked")
    public int add(String providerClass, int initialLayout) {
        try {
            // As the system does for a provider's first widget, it is enabled before its update.
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                    .setComponent(new ComponentName(context, providerClass)));
            pump();
            int id = widgets.createWidget((Class<? extends AppWidgetProvider>) Class.forName(providerClass), initialLayout);
            pump();
            return id;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public View view(int id) {
        return widgets.getViewFor(id);
    }

    public String text(int id, int viewId) {
        TextView tv = view(id).findViewById(viewId);
        return tv == null ? null : tv.getText().toString();
    }

    /** The launcher is the top task and shows the widget: it lays it out and calls onActive. */
    public void show(int id) {
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.evmerel.launcher2", "com.evmerel.launcher2.Launcher");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(home));
        layout(id);
        ((BBKAnimWidgetBase) view(id)).onActive(0, 0);
        pump();
    }

    /** The widget goes into the launcher's window (its views attach, as on a home screen). */
    public void attach(int id) {
        context.getSystemService(WindowManager.class).addView(view(id), new WindowManager.LayoutParams(1080, 220));
        pump();
    }

    /**
     * The launcher's frame of the widget (the framework's AppWidgetHostView) shows the app's last
     * update in the launcher's window, then gets an update it cannot apply (a layout the app no
     * longer has): the frame goes into error mode and drops the widget's views.
     */
    public void failInFrame(int id) {
        AppWidgetHostView frame = new AppWidgetHostView(context);
        // the framework's own update: Robolectric's shadow of it only inflates the views
        Framework framework = Reflector.reflector(Framework.class, frame);
        Map<Integer, Object> shown = ReflectionHelpers.getField(widgets, "widgetInfos");
        framework.updateAppWidget(ReflectionHelpers.getField(shown.get(id), "lastRemoteViews"));
        context.getSystemService(WindowManager.class).addView(frame, new WindowManager.LayoutParams(1080, 220));
        pump();
        framework.updateAppWidget(new RemoteViews(context.getPackageName(), 0));
    }

    @ForType(AppWidgetHostView.class)
    interface Framework {
        @Direct
        void updateAppWidget(RemoteViews views);
    }

    public void layout(int id) {
        View host = view(id);
        host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1080, 220);
    }

    /** Runs what the main and worker loopers have due. */
    public void pump() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            try {
                shadowOf(looper).idle();
            } catch (IllegalStateException ignored) {
                // a looper that is quitting
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass a second at a time (the real worker threads get a moment too) until done. */
    public boolean waitFor(int seconds, int id, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds * 5; i++) {
            pump();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
            if (i % 5 == 4) {
                layout(id);
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            }
        }
        return done.getAsBoolean();
    }

    /** The next activity the widget started, or null. */
    public Intent nextStarted() {
        return shadowOf(context).getNextStartedActivity();
    }
}
