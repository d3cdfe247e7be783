package com.vivo.puresearch;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.puresearch.client.ProcessStarter;
import com.vivo.puresearch.client.pendant.ShadowLaunchedFrom;
import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command (README): Robolectric is the device. It boots the app from the manifest, adds
 * each widget provider the manifest declares through AppWidgetManager as a launcher does, lets the
 * update run with hot words from the server stand-in, opens QuickSearchActivity as the
 * quick-search widget does (started from the launcher), and prints what shows;
 * then it starts the app in its :aiModel and :logReader processes.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLaunchedFrom.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("== app: " + context.getClass().getName() + " started in process " + context.getPackageName());
        // The device: the browser the widgets work with, used once, and the hot-word server
        // stand-in on this machine, which the app's "hot_word_server" setting points at.
        LauncherHost launcher = new LauncherHost().withBrowser().withServer();
        launcher.browserUsed();
        PackageManager pm = context.getPackageManager();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        Map<Integer, String> shown = new LinkedHashMap<>();
        for (ResolveInfo info : pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            ActivityInfo receiver = info.activityInfo;
            String name = receiver.name.substring(receiver.name.lastIndexOf('.') + 1);
            try {
                shown.put(launcher.add(receiver.name, initialLayout(context, receiver)), name);
            } catch (Throwable e) {
                System.out.println("== widget " + name + ": not shown: " + e);
            }
        }
        launcher.requestHotWords();
        for (Map.Entry<Integer, String> widget : shown.entrySet()) {
            int id = widget.getKey();
            try {
                launcher.show(id);
                launcher.waitFor(8, id, () -> false);
                System.out.println("== widget " + widget.getValue() + " #" + id + ": " + texts(launcher.view(id)));
            } catch (Throwable e) {
                System.out.println("== widget " + widget.getValue() + ": not shown: " + e);
            }
        }
        Intent search = new Intent().setClassName(context, "com.vivo.puresearch.client.search.QuickSearchActivity")
                .putExtra("launch_from", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(search.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, search).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("== QuickSearchActivity: " + (activity.isFinishing() ? "finished" : "shown") + ": "
                    + texts(activity.getWindow().getDecorView()));
        } catch (Throwable e) {
            System.out.println("== QuickSearchActivity: not shown: " + e);
        }
        launcher.stop();
        // The two side processes, started as the system starts a new process of the app.
        for (String process : new String[] {"com.vivo.puresearch:aiModel", "com.vivo.puresearch:logReader"}) {
            try {
                ProcessStarter.start(process);
                System.out.println("== app: started in process " + process);
            } catch (Throwable e) {
                System.out.println("== app: not started in process " + process + ": " + e);
            }
        }
    }

    /** The initialLayout of the provider's appwidget-provider XML, as a launcher reads it. */
    private static int initialLayout(Context context, ActivityInfo receiver) throws Exception {
        int xml = receiver.metaData == null ? 0 : receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        if (xml == 0) {
            return 0;
        }
        XmlResourceParser parser = context.getResources().getXml(xml);
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            if ("appwidget-provider".equals(parser.getName())) {
                return parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            }
        }
        return 0;
    }

    /** The texts and hints of the visible text views under the root. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                out.add("hint: " + ((EditText) view).getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
