package broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.task2.TaskExecutor;

/**
 * The browser's common-setting broadcast, one that DynamicReceiverManager registers for, reaches
 * EventDispatcher and its handler, which stores the settings it carries.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void browserSettingBroadcastIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver asks senders for this permission; the browser holds it.
        shadowOf(app).grantPermissions("android.permission.FORCE_STOP_PACKAGES");
        shadowOf(TaskExecutor.getInstance().getLooper()).idle();
        app.sendBroadcast(new Intent("com.vivo.browser.common.setting")
                .putExtra("hasUsedBrowserBefore", true)
                .putExtra("is_privacy_mode", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(1, BrowserDataPersistHelper.getInstance().getInt("is_privacy_mode", 0));
    }
}
