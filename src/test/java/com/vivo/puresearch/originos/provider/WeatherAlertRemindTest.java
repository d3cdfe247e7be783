package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.puresearch.R;
import com.vivo.weather.WeatherProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 12: the weather app holds an alert for the located city and announces it
 * (com.vivo.weather.ACTION_ALERTS_UPDATE); the search widget, whose server config offers the
 * weather remind in its alert scene, shows the alert's remind word, and a tap on it opens the
 * browser with the weather search.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertRemindTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Before
    public void setUp() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(LauncherHost.dataFile().toPath()), StandardCharsets.UTF_8));
        // The weather remind (function 0) in its alert scene (2), offered all the time.
        data.getJSONObject("configs")
                .put("dynamicReminds", new JSONArray().put(new JSONObject()
                        .put("configId", "weather").put("remindFunction", 0).put("remindScene", new JSONArray().put(2))
                        .put("remindStartTime", 0).put("remindEndTime", Long.MAX_VALUE)).toString())
                .put("remindPriority", new JSONArray().put(0).toString());
        File file = File.createTempFile("hotwords", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        host.withBrowser().withServer(file);
        Robolectric.setupContentProvider(WeatherProvider.class, WeatherProvider.AUTHORITY);
    }

    @Test
    public void alertRemindShowsAndOpensTheWeatherSearch() throws Exception {
        int id = host.addSearchWidgetShowingWords();
        host.show(id);
        SharedPreferences prefs = host.context.getSharedPreferences("browser_data", 0);
        assertTrue(host.waitFor(20, id, () -> !prefs.getString("key_style_remind_config41", "").isEmpty()));

        // The weather app keeps the located city and an alert for it, and announces the alert.
        Uri weather = Uri.parse("content://" + WeatherProvider.AUTHORITY);
        ContentValues city = new ContentValues();
        city.put("area_id", "101");
        city.put("city", "Home town");
        city.put("local", "local");
        host.context.getContentResolver().insert(Uri.withAppendedPath(weather, "city"), city);
        ContentValues alert = new ContentValues();
        alert.put("area_id", "101");
        alert.put("city", "Home town");
        alert.put("type", host.context.getString(R.string.weather_rainstorm));
        alert.put("level", host.context.getString(R.string.weather_alert_level_red));
        alert.put("content", "Heavy rain tonight");
        host.context.getContentResolver().insert(Uri.withAppendedPath(weather, "alert"), alert);
        // The app's receiver takes the broadcast from senders that hold this permission; the weather app does.
        shadowOf(host.context).grantPermissions("android.permission.FORCE_STOP_PACKAGES");
        host.context.sendBroadcast(new Intent("com.vivo.weather.ACTION_ALERTS_UPDATE"));
        host.pump();

        // The launcher shows the widget again.
        ((BBKAnimWidgetBase) host.view(id)).onInactive(id);
        host.pump();
        host.show(id);
        String remind = host.context.getString(R.string.weather_rainstorm_remind);
        View word = host.view(id).findViewById(R.id.right_remind_function_container);
        assertTrue(host.waitFor(20, id, () -> remind.equals(host.text(id, R.id.right_remind_function_name))
                && word.getVisibility() == View.VISIBLE));

        while (host.nextStarted() != null) {
            // earlier starts are not the tap's
        }
        word.performClick();
        host.waitFor(2, id, () -> false);
        Intent started = host.nextStarted();
        assertNotNull(started);
        assertEquals("com.vivo.browser.pendant.PendantActivity", started.getComponent().getClassName());
        assertTrue(started.getDataString(), started.getDataString().contains(
                Uri.encode(host.context.getString(R.string.remind_type_of_weather))));
    }
}
