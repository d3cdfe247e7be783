package com.vivo.puresearch.client.textreminderword;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.vivo.puresearch.originos.provider.LauncherHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The rules a text-remind word (function 102, the ant-forest word) is shown by: its daily cap,
 * the cap of its time window, no show after a click in the window, and none outside a window.
 */
@RunWith(RobolectricTestRunner.class)
public class TextRemindWordRulesTest {
    private final TextRemindWordModule module = new TextRemindWordModule();

    @Before
    public void setUp() {
        new LauncherHost().withBrowser();
    }

    /** The server's "textReminds" config with one window from start to end. */
    private void configure(int todayShowTimes, int windowShowTimes, String start, String end) throws Exception {
        JSONObject word = new JSONObject()
                .put("function", 102).put("remindText", "Collect your energy")
                .put("todayShowTimes", todayShowTimes).put("wordJumpTo", 0).put("internalPage", 0)
                .put("showTimeAndLimit", new JSONArray().put(new JSONObject()
                        .put("displayTimePeriod", 2).put("displayableTimes", windowShowTimes)
                        .put("customTimeStart", start).put("customTimeEnd", end)));
        module.updateConfig(new JSONArray().put(word).toString());
        for (int i = 0; i < 50 && new AntForestWordModel().getBeanFromSp() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private void shown() {
        module.onDynamicRemindShow(new Intent().putExtra("text_remind_function_type", 102));
    }

    @Test
    public void dailyCapHidesWordAfterItsShows() throws Exception {
        configure(2, 5, "00:00:00", "23:59:59");
        assertNotNull(module.getRemindWordBean(102));
        shown();
        assertNotNull(module.getRemindWordBean(102));
        shown();
        assertNull(module.getRemindWordBean(102));
    }

    @Test
    public void windowCapHidesWordAfterItsShows() throws Exception {
        configure(5, 1, "00:00:00", "23:59:59");
        assertNotNull(module.getRemindWordBean(102));
        shown();
        assertNull(module.getRemindWordBean(102));
    }

    @Test
    public void clickInWindowHidesWord() throws Exception {
        configure(5, 5, "00:00:00", "23:59:59");
        shown();
        assertNotNull(module.getRemindWordBean(102));
        module.onConsume(102);
        assertNull(module.getRemindWordBean(102));
    }

    @Test
    public void noWordOutsideItsWindow() throws Exception {
        // A window from one to two hours ahead (past midnight it runs backwards and holds no time).
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        long now = System.currentTimeMillis();
        configure(5, 5, hms.format(new Date(now + 3_600_000L)), hms.format(new Date(now + 7_200_000L)));
        assertNotNull(new AntForestWordModel().getBeanFromSp());
        assertNull(module.getRemindWordBean(102));
    }
}
