/*
 * Checks the launcher's long-press menu on the search widget by asking the widget view for its
 * shortcut data and parsing the JSON it returns. The answer must hold at least two entries, each
 * naming a component and action that the package manager resolves to an activity, carrying a JSON
 * object as its value, and one entry must be titled with the change-style string.
 */
package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.vivo.puresearch.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Job 13: the launcher's long-press menu on the search widget lists the app's shortcut screens. */
@RunWith(RobolectricTestRunner.class)
public class LongPressMenuTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Before
    public void setUp() throws Exception {
        host.withBrowser().withServer();
    }

    @Test
    public void longPressMenuEntriesStartTheAppsScreens() throws Exception {
        int id = host.addSearchWidgetShowingWords();
        // Lays the view out at 1080 by 220 and calls onActive, so the query sees the widget as a
        // shown one.
        host.show(id);

        // What the launcher asks the widget view when the user long-presses it.
        Method m = host.view(id).getClass().getMethod("getWidgetDeepShortcutsData");
        // The method is looked up on the view's runtime class, so a view without it fails with
        // NoSuchMethodException.
        String data = (String) m.invoke(host.view(id));
        // The "shortcut" field is itself JSON text, so it is parsed a second time.
        JSONArray entries = new JSONArray(new JSONObject(data).getString("shortcut"));
        assertTrue(data, entries.length() >= 2);
        PackageManager pm = host.context.getPackageManager();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            titles.add(entry.getString("title"));
            // The launcher starts the entry's component with its action; the app declares it.
            Intent start = new Intent(entry.getString("action"))
                    .setComponent(ComponentName.unflattenFromString(entry.getString("component")));
            assertNotNull(entry.toString(), pm.resolveActivity(start, 0));
            // Only checks that the value parses as a JSON object; otherwise JSONException fails
            // the test.
            new JSONObject(entry.getString("value"));
        }
        assertTrue(titles.toString(), titles.contains(host.context.getString(R.string.long_click_change_style)));
    }
}
