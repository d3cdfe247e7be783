/*
 * Adds the quick-search widget, marks the browser used and lets the first hot-word request go out,
 * then taps the widget and checks that the started intent names QuickSearchActivity with
 * launch_from set to 1.
 */
package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.vivo.puresearch.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a tap on the quick-search widget opens QuickSearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchWidgetTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Test
    public void tapOpensQuickSearch() throws Exception {
        host.withBrowser().withServer();
        int id = host.add("com.vivo.puresearch.originos.provider.QuickSearchProvider41Os1", R.layout.indicator_search_layout);
        host.browserUsed();
        // The widget's update after the first hot words tells it the browser has been used.
        host.requestHotWords();
        // The supplier is always false, so this runs all six seconds of pumping and clock steps
        // for the widget's update to arrive.
        host.waitFor(6, id, () -> false);
        host.view(id).performClick();
        host.waitFor(2, id, () -> false);
        Intent started = host.nextStarted();
        assertNotNull(started);
        assertNotNull(started.toString(), started.getComponent());
        assertEquals("com.vivo.puresearch.client.search.QuickSearchActivity", started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail.
        assertEquals(1, started.getIntExtra("launch_from", -1));
    }
}
