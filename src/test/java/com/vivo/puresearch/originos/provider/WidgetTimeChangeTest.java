package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vivo.puresearch.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Job 23: the shown 4x2 B widget's date slot shows today's date and weekday name from the app's
 * start, and another day once the system's TIME_SET says the clock moved to it; the weather slot
 * shows the browser's weather by name.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTimeChangeTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Test
    public void timeSetShowsDateAndWeekday() throws Exception {
        host.withBrowser().withServer();
        int id = host.add("com.vivo.puresearch.originos.provider.WidgetProvider42bOs1",
                R.layout.widget_root_layout_two_line_four_b);
        host.browserUsed();
        host.show(id);
        // The browser hands on hot words with today's weather (icon code 5).
        host.fromBrowser(new Intent("com.vivo.browser.hotwords.update").setPackage(host.context.getPackageName())
                .putExtra("response_hotwords", "{\"word\":{\"dataVer\":\"w-1\",\"request_id\":\"r-1\","
                        + "\"pendantWeather\":\"{\\\"iconCode\\\":5,\\\"temperature\\\":\\\"21\\\"}\","
                        + "\"hotwords\":[{\"name\":\"Rain tomorrow\",\"id\":1,\"value\":\"{}\"}]}}"));
        String rain = host.context.getString(R.string.str_weather_name_05) + " 21";
        assertTrue(host.waitFor(10, id, () -> String.valueOf(host.text(id, R.id.search_shortcut_weather_temperature)).startsWith(rain)));

        // the app stored today's date at its start
        String today = date();
        assertTrue(host.waitFor(5, id, () -> today.equals(host.text(id, R.id.search_shortcut_weather_date))));

        // The clock moves to another day: the device's zone goes to UTC+14, or to UTC-12 where
        // UTC+14 is still today (the two are 26 hours apart), and the system sends TIME_SET.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        if (date().equals(today)) {
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        }
        try {
            host.context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
            String day = date();
            assertTrue(host.waitFor(5, id, () -> day.equals(host.text(id, R.id.search_shortcut_weather_date))));
            assertEquals(day, host.text(id, R.id.search_shortcut_weather_date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The date as the slot shows it: month/day and the weekday's name. */
    private String date() {
        Calendar now = Calendar.getInstance();
        int weekday = host.context.getResources().getIdentifier("str_week_day_name_" + now.get(Calendar.DAY_OF_WEEK),
                "string", host.context.getPackageName());
        return String.format("%02d/%02d %s", now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE),
                host.context.getString(weekday));
    }
}
