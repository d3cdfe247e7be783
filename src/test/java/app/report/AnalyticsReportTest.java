package app.report;

import static org.junit.Assert.assertTrue;

import com.vivo.puresearch.R;
import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A monitor event of the widget (its component style, sent as the launcher inflates it) reaches
 * the analytics tracker with its id and fields.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Test
    public void monitorEventReachesTheTrackerWithItsFields() {
        host.add("com.vivo.puresearch.AppWidgetProviderPureSearch", R.layout.widget_root_layout_pure_search);
        host.pump();

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoTracker")) {
            reported |= item.msg.contains("183|009|55|006") && item.msg.contains("search_pendant_version");
        }
        assertTrue(reported);
    }
}
