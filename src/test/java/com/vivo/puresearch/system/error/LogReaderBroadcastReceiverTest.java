package com.vivo.puresearch.system.error;

import static org.junit.Assert.assertTrue;

import app.log2.LogReadHelper;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogReaderBroadcastReceiverTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    private static boolean reported() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoTracker")) {
            if (item.msg.contains("00949|006") && item.msg.contains("catchFrameworkError")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The launcher cannot apply an update of the widget (a layout the app no longer has): its frame
     * goes into error mode and drops the widget's views, and the widget error of this app in the
     * last two minutes of the log is read and reported.
     */
    @Test
    public void recentWidgetErrorIsReported() throws Exception {
        // a fresh :logReader process, which reads the log at most once
        Field reader = LogReadHelper.class.getDeclaredField("logReaderTask");
        reader.setAccessible(true);
        reader.set(null, null);
        BrowserDataPersistHelper.getInstance().saveBoolean("has_used_browser_before", true);
        PureSearchContext.refreshState();
        String now = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date());
        Files.write(Paths.get(System.getenv("LOGCAT_BUFFER")), (now + "  1200  1200 W AppWidgetHostView: Error inflating AppWidget "
                + "ComponentInfo{com.vivo.puresearch/com.vivo.puresearch.AppWidgetProviderPureSearch}: android.view.InflateException\n")
                .getBytes(StandardCharsets.UTF_8));

        host.failInFrame(host.add("com.vivo.puresearch.AppWidgetProviderPureSearch", R.layout.widget_root_layout_pure_search));
        for (int i = 0; i < 100 && !reported(); i++) {
            host.pump();
            Thread.sleep(50);
        }
        assertTrue(reported());
    }
}
