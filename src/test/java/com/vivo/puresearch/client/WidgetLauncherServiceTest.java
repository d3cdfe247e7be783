/*
 * Binds the service a launcher talks to and sends it the launcher's messages directly through a
 * Messenger, with no real launcher involved. It then checks that the click reached the app by the
 * last-start-browser time the app records. The time is read before anything is sent, so the check
 * passes only if handling the messages stored a time from this moment on.
 */
package com.vivo.puresearch.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetLauncherServiceTest {

    /** The launcher's messages: an active widget (1), then a desk click handed on as an Intent (3). */
    @Test
    public void launcherMessagesReachTheApp() throws Exception {
        Intent bind = new Intent("com.vivo.puresearch.widgetlauncher.bind");
        Messenger service = new Messenger(Robolectric.setupService(WidgetLauncherService.class).onBind(bind));
        // Taken before the first send, so a time stored while the messages are handled can only be
        // equal or later.
        long before = System.currentTimeMillis();

        Message active = Message.obtain(null, 1);
        Bundle state = new Bundle();
        state.putString("active_token", "token-1");
        state.putInt("widgetType", 1);
        active.setData(state);
        service.send(active);
        Message click = Message.obtain(null, 3);
        click.obj = new Intent("com.vivo.puresearch.on.desk.click").setPackage("com.vivo.puresearch")
                .putExtra("event_on_click.error", "on_click_success");
        service.send(click);
        // Sends are queued rather than handled at once, so the main looper is idled here before
        // the stored time is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BrowserDataPersistHelper.getInstance().getLastStartBrowserTime() >= before);
    }
}
