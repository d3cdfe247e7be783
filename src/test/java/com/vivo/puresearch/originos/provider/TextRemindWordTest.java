package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.puresearch.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Job 12: a text-remind word from the server's config ("textReminds", "remindPriority") is handed
 * to the widget when the launcher shows it, takes its turn in the carousel (its show counted toward
 * its cap), and a tap on it opens the browser with it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextRemindWordTest {
    private static final String REMIND = "Make the text bigger";
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Before
    public void setUp() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(LauncherHost.dataFile().toPath()), StandardCharsets.UTF_8));
        // Function 101 is IncreaseFontSizeWordModel's; shown all day, five times at most.
        JSONObject word = new JSONObject()
                .put("function", 101).put("remindText", REMIND)
                .put("totalMaxShowTimes", 5).put("todayShowTimes", 5)
                .put("wordJumpTo", 0).put("internalPage", 0)
                .put("showTimeAndLimit", new JSONArray().put(new JSONObject()
                        .put("displayTimePeriod", 2).put("displayableTimes", 5)
                        .put("customTimeStart", "00:00:00").put("customTimeEnd", "23:59:59")));
        data.getJSONObject("configs")
                .put("textReminds", new JSONArray().put(word).toString())
                .put("remindPriority", new JSONArray().put(new JSONObject().put("remindFunction", 101).put("functionId", 0)).toString());
        File file = File.createTempFile("hotwords", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        host.withBrowser().withServer(file);
    }

    @Test
    public void remindWordTakesItsTurnAndOpensTheBrowser() throws Exception {
        int id = host.addSearchWidgetShowingWords();
        host.show(id);
        // The config with the remind arrives from the server; later the launcher shows the widget again.
        SharedPreferences prefs = host.context.getSharedPreferences("browser_data", 0);
        assertTrue(host.waitFor(20, id, () -> !prefs.getString("key_remind_priority_config", "").isEmpty()
                && !prefs.getString("key_text_Reminder_word_config101", "").isEmpty()));
        ((BBKAnimWidgetBase) host.view(id)).onInactive(id);
        host.pump();
        host.show(id);
        Set<String> seen = new LinkedHashSet<>();
        assertTrue(seen.toString(), host.waitFor(40, id, () -> {
            seen.add(host.text(id, R.id.search_words));
            return REMIND.equals(host.text(id, R.id.search_words));
        }));
        // the launcher tells the app it showed the word (dynamic_remind_show): the show counts toward its cap
        assertTrue(host.waitFor(5, id, () -> !prefs.getString("has_show_text_reminder_word101", "").isEmpty()));

        while (host.nextStarted() != null) {
            // earlier starts are not the tap's
        }
        host.view(id).findViewById(R.id.search_words_container).performClick();
        host.waitFor(2, id, () -> false);
        Intent started = host.nextStarted();
        assertNotNull(started);
        assertEquals("com.vivo.browser", started.getPackage());
        assertTrue(started.getStringExtra("request_launch").contains(REMIND));
    }
}
