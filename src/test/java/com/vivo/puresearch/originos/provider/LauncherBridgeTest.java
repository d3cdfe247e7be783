package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.puresearch.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 22: the launcher side reaches the app through both channels of the bridge, the bound
 * WidgetLauncherService (KeepWidgetAliveManager) and the broadcast to LauncherBroadcastReceiver,
 * and EventDispatcher hands each message to FunctionPresenter once.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherBridgeTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Test
    public void launcherReachesAppOnceThroughBothChannels() throws Exception {
        host.withBrowser().withServer().withLauncherService();
        int id = host.addSearchWidgetShowingWords();
        host.show(id);
        while (host.nextStarted() != null) {
            // earlier starts are not the tap's
        }

        // The voice tap goes out as a message to the service and as a broadcast, with one token.
        host.view(id).findViewById(R.id.search_voice_layout).performClick();
        host.waitFor(2, id, () -> false);
        Intent started = host.nextStarted();
        assertEquals("browser.intent.action.enter.pendant_voice_search", started.getAction());
        assertNull(host.nextStarted());

        // Leaving the screen is told through the service only: the app keeps the word's request.
        ((BBKAnimWidgetBase) host.view(id)).onInactive(0);
        assertTrue(host.waitFor(2, id, () -> "20261215-1-1".equals(LauncherHost.call(
                "com.vivo.puresearch.client.browser.BrowserDataPersistHelper", true, "getString",
                "last_scroll_out_hot_word_requestId", ""))));
    }
}
