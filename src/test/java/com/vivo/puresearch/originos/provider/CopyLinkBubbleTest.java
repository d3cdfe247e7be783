/*
 * Robolectric test of the copied-link bubble, using a LauncherHost rule with the browser and
 * server attached. It turns on quick opening of copied links through the widget provider, then
 * puts text containing a link on the clipboard. It shows the widget, waits for the bubble, drops
 * the starts recorded so far, and taps the bubble. The one start that follows must carry the
 * open-web action and the bare link.
 */
package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vivo.puresearch.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 34: a link just copied shows as a bubble in the widget, and a tap opens it in the browser. */
@RunWith(RobolectricTestRunner.class)
public class CopyLinkBubbleTest {
    /**
     * As a rule, a new host is built for each test.
     */
    @Rule
    public final LauncherHost host = new LauncherHost();

    /** The device's clip, which records when it was copied. */
    public static class DeviceClip extends ClipData {
        public DeviceClip(String text) {
            // A single plain-text item, labeled "copied".
            super("copied", new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}, new Item(text));
        }

        public long getCopiedTime() {
            // Returns the current time on every call, so any reader sees the clip as copied just
            // now.
            return System.currentTimeMillis();
        }
    }

    @Test
    public void copiedLinkShowsAndOpens() throws Exception {
        host.withBrowser().withServer();
        // The widget id used by every later host call.
        int id = host.addSearchWidgetShowingWords();
        // The browser turns on the quick opening of copied links.
        ContentValues on = new ContentValues();
        // The switch value is the string "true", not a boolean.
        on.put("data", "true");
        host.context.getContentResolver().insert(
                Uri.parse("content://com.vivo.puresearch.pendant/pendant_quick_open_web_switch"), on);
        // A condition that is never true makes the host pump for the whole span, so the switch is
        // handled before the clip appears.
        host.waitFor(2, id, () -> false);
        ((ClipboardManager) host.context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(new DeviceClip("look at https://example.com/news/1 today"));
        host.attach(id);
        host.show(id);
        View bubble = host.view(id).findViewById(R.id.web_shortcut_btn_layout);
        // Waits up to 5 for the bubble to become VISIBLE.
        assertTrue(host.waitFor(5, id, () -> bubble.getVisibility() == View.VISIBLE));
        // Empties the record of starts so that the next one read comes from the tap.
        while (host.nextStarted() != null) {
            // earlier starts are not the tap's
        }
        bubble.performClick();
        // Pumps after the tap so the start it triggers gets recorded.
        host.waitFor(1, id, () -> false);
        Intent started = host.nextStarted();
        assertNotNull(started);
        assertEquals("com.vivo.browser.action.pendant.shortcut.open.web", started.getAction());
        assertEquals("https://example.com/news/1", started.getDataString());
    }
}
