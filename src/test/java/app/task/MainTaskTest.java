/*
 * Checks that the main-process start has registered receivers for three actions once the
 * TaskExecutor worker looper is idled. It then checks that creating and resuming an activity makes
 * ForegroundTracker report the foreground state.
 */
package app.task;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.vivo.puresearch.client.utils.ForegroundTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.task2.TaskExecutor;

/**
 * The app's first start in the main process (one JVM is one process) registers its dynamic
 * receivers on the worker thread and tracks activities for the foreground state.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTaskTest {

    /**
     * Scans every receiver the shadow application records and returns true on the first filter
     * that has the action; it returns false when none does.
     */
    private static boolean hasReceiverFor(Application app, String action) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainProcessRegistersItsReceiversAndTheActivityTracker() {
        Application app = RuntimeEnvironment.getApplication();
        // Registration is queued on the worker thread, so the worker looper is run first;
        // otherwise none of the three receivers would be found yet.
        shadowOf(TaskExecutor.getInstance().getLooper()).idle();
        assertTrue(hasReceiverFor(app, "com.vivo.browser.hotwords.update"));
        assertTrue(hasReceiverFor(app, Intent.ACTION_LOCALE_CHANGED));
        assertTrue(hasReceiverFor(app, Intent.ACTION_PACKAGE_ADDED));

        Robolectric.buildActivity(Activity.class).setup();
        // Advances the main looper by 200 ms and runs what is due, so updates posted from the
        // activity's lifecycle callbacks have run before the check.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(ForegroundTracker.isForeground());
    }
}
