package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.puresearch.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Job 33: the launcher's com.widget.color.changed recolours the words for the wallpaper, in its
 * shadow and its plain form, and the widget's own sample of a bright wallpaper
 * (com.vivo.puresearch.widget.color.change) turns them dark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetRecolorTest.ShadowHomeWallpaper.class)
public class WidgetRecolorTest {
    @Rule
    public final LauncherHost host = new LauncherHost();
    private int id;

    @Test
    public void recolours() throws Exception {
        // The server's config turns colour suiting on (the widget then samples its own wallpaper).
        JSONObject data = new JSONObject(new String(Files.readAllBytes(LauncherHost.dataFile().toPath()), StandardCharsets.UTF_8));
        data.getJSONObject("configs").put("colorSuitSwitch", 1);
        File file = File.createTempFile("hotwords", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        host.withBrowser().withServer(file);
        id = host.addSearchWidgetShowingWords();
        // The style screen makes it transparent: it then takes its word colour from the wallpaper under it.
        host.fromBrowser(new Intent("com.vivo.browser.app.widget_update").setPackage(host.context.getPackageName())
                .putExtra("key_bundle_widget_id", id).putExtra("key_bundle_widget_style", "app_widget_transparent_style_default"));
        int dark = host.context.getColor(R.color.clock_font_black_color);
        int light = host.context.getColor(R.color.clock_font_white_color);

        recolor(false, "black", dark);
        recolor(true, "white_have_shadow", light);

        // With colour suiting on, the widget samples the bright wallpaper under it and sends its place
        // to the app's LauncherBroadcastReceiver.
        assertTrue(host.waitFor(20, id, () -> Settings.Global.getInt(host.context.getContentResolver(),
                "puresearch_area_color_change_switch", 0) == 1));
        DisplayMetrics screen = new DisplayMetrics();
        host.context.getSystemService(WindowManager.class).getDefaultDisplay().getRealMetrics(screen);
        Bitmap white = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        WallpaperManager.getInstance(host.context).setBitmap(white);
        host.context.sendBroadcast(new Intent("com.vivo.puresearch.widget.color.change")
                .setClassName(host.context, "com.vivo.puresearch.client.receiver.LauncherBroadcastReceiver")
                .putExtra("x", 0).putExtra("y", 0).putExtra("width", 200).putExtra("height", 80)
                .putExtra("widgetId", id).putExtra("osWidgetStyle", "OLD_ORIGIN_VERSION_ONE_STYLE")
                .putExtra("osColorType", "white_have_shadow").putExtra("os2SystemColorType", ""));
        host.waitFor(5, id, () -> wordColor() == dark);
        assertEquals(dark, wordColor());
    }

    /** The launcher's recolour, with shadow support ("colors_support_shadow") or plain ("colors"). */
    private void recolor(boolean shadow, String color, int expected) throws Exception {
        HashMap<Integer, String> colors = new HashMap<>();
        colors.put(id, color);
        host.context.sendBroadcast(new Intent("com.widget.color.changed").setPackage(host.context.getPackageName())
                .putExtra("is_recolor_support_shadow", shadow)
                .putExtra(shadow ? "colors_support_shadow" : "colors", colors));
        host.waitFor(5, id, () -> wordColor() == expected);
        assertEquals(color, expected, wordColor());
    }

    private int wordColor() {
        return ((TextView) host.view(id).findViewById(R.id.search_words)).getCurrentTextColor();
    }

    /** The device's wallpaper service: getBitmap() hands back the home screen's image. */
    @Implements(WallpaperManager.class)
    public static class ShadowHomeWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Bitmap getBitmap() {
            return getBitmap(WallpaperManager.FLAG_SYSTEM);
        }
    }
}
