package com.vivo.puresearch.system.error;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.log2.LogReadHelper;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogReaderBroadcastReceiverTest {

    private static boolean reported() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoTracker")) {
            if (item.msg.contains("00949|006") && item.msg.contains("catchFrameworkError")) {
                return true;
            }
        }
        return false;
    }

    /** A widget error of this app in the last two minutes of the log is read and reported. */
    @Test
    public void recentWidgetErrorIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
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

        context.sendBroadcast(new Intent("com.vivo.puresearch.system.error.log.reader").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !reported(); i++) {
            Thread.sleep(50);
        }
        assertTrue(reported());
    }
}
