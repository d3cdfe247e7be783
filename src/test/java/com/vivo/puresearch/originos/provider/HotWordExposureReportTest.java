package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.hotword.HotWordReportDbHelper;
import com.vivo.puresearch.client.receiver.LauncherBroadcastReceiver;

import app.config.HotWordReportItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Job 24: the words a widget showed reach the app when it goes off screen and are reported at once
 * the first time; within the report interval they wait in the report table for the exact alarm
 * that wakes the app's launcher receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWordExposureReportTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    /** The launcher shows the widget until the carousel turns, then leaves the screen; the word it left on. */
    private String showAndLeave(int id) throws Exception {
        String first = host.text(id, R.id.search_words);
        host.show(id);
        assertTrue(host.waitFor(20, id, () -> !first.equals(host.text(id, R.id.search_words))));
        String shown = host.text(id, R.id.search_words);
        ((BBKAnimWidgetBase) host.view(id)).onInactive(0);
        host.pump();
        return shown;
    }

    private List<String> storedWords() {
        return HotWordReportDbHelper.queryReportWords("1").stream().map(HotWordReportItem::getName)
                .collect(Collectors.toList());
    }

    @Test
    public void shownWordsWaitInTableForReportAlarm() throws Exception {
        host.withBrowser().withServer();
        int id = host.addSearchWidgetShowingWords();
        // The browser's setting: report exposures, at most every 5 minutes.
        host.fromBrowser(new Intent("com.vivo.browser.report.hot.word.setting")
                .putExtra("hotWordExposureSwitch", true).putExtra("hotWordExposureInterval", 5));
        // The first exposure is reported at once.
        showAndLeave(id);
        host.waitFor(2, id, () -> false);

        // Offline now: the next exposure, within the interval, waits in the table for the alarm.
        shadowOf((ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        String shown = showAndLeave(id);
        // The app's worker stores the words, then sets the alarm.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.context.getSystemService(Context.ALARM_SERVICE));
        assertTrue(host.waitFor(5, id, () -> storedWords().contains(shown) && alarms.peekNextScheduledAlarm() != null));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LauncherBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("com.vivo.browser.pendant.hot_word_exposure_report_alarm", fired.getAction());
        assertTrue(alarm.triggerAtTime - SystemClock.elapsedRealtime() <= 5 * 60_000L);
    }
}
