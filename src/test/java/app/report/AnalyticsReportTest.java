package app.report;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.task2.TaskExecutor;

/**
 * A monitor event from the launcher side reaches the analytics tracker with its id and fields.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {

    @Test
    public void monitorEventReachesTheTrackerWithItsFields() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.vivo.puresearch.monitor.puresearch.all.data")
                .setPackage(context.getPackageName())
                .putExtra("event_id", "183|007|01|006")
                .putExtra("report_params", "{}"));
        ShadowLooper.idleMainLooper();
        shadowOf(TaskExecutor.getInstance().getLooper()).idle();

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoTracker")) {
            reported |= item.msg.contains("183|007|01|006") && item.msg.contains("search_pendant_version");
        }
        assertTrue(reported);
    }
}
