package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.vivo.puresearch.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Job 33: the launcher's com.widget.color.changed recolours the words for the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRecolorTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Test
    public void colorChangeTurnsWordsDark() throws Exception {
        host.withBrowser().withServer();
        int id = host.add("com.vivo.puresearch.AppWidgetProviderPureSearch", R.layout.widget_root_layout_pure_search);
        host.browserUsed();
        // A transparent widget takes its word colour from the wallpaper under it.
        LauncherHost.call("com.vivo.puresearch.client.manager.AppWidgetStyleManager", true, "setWidgetStyle",
                host.context, id, "app_widget_transparent_style_default");
        host.requestHotWords();
        assertTrue(host.waitFor(10, id, () -> "Weekend weather forecast".equals(host.text(id, R.id.search_words))));

        int dark = host.context.getColor(R.color.clock_font_black_color);
        HashMap<Integer, String> colors = new HashMap<>();
        colors.put(id, "black_no_shadow");
        Intent recolor = new Intent("com.widget.color.changed").setPackage(host.context.getPackageName())
                .putExtra("is_recolor_support_shadow", true)
                .putExtra("colors_support_shadow", colors);
        host.context.sendBroadcast(recolor);
        assertTrue(host.waitFor(5, id, () ->
                ((TextView) host.view(id).findViewById(R.id.search_words)).getCurrentTextColor() == dark));
        assertEquals(dark, ((TextView) host.view(id).findViewById(R.id.search_words)).getCurrentTextColor());
    }
}
