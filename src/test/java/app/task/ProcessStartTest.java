package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.vivo.android.base.log.BBKLogSwitchReceiver;
import com.vivo.puresearch.client.ProcessStarter;
import com.vivo.puresearch.client.utils.PureSearchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;


/**
 * The app starts in its two side processes, each in a fresh JVM after the main one (see
 * MainTaskTest): :aiModel keeps the AI usage state and sets up its log, :logReader keeps the
 * browser usage state, and neither runs the main process's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {

    private static boolean hasLogSwitchReceiver(Application app) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof BBKLogSwitchReceiver) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aiModelProcessKeepsTheAiStateAndSetsUpItsLog() {
        long mainLaunch = MainTask.launchTime;
        ProcessStarter.start("com.vivo.puresearch:aiModel");
        assertFalse(PureSearchContext.isBrowserProcess());
        assertTrue(hasLogSwitchReceiver(RuntimeEnvironment.getApplication()));
        assertEquals(mainLaunch, MainTask.launchTime);
    }

    @Test
    public void logReaderProcessKeepsTheBrowserStateWithoutTheMainStart() {
        long mainLaunch = MainTask.launchTime;
        ProcessStarter.start("com.vivo.puresearch:logReader");
        assertTrue(PureSearchContext.isBrowserProcess());
        assertEquals(mainLaunch, MainTask.launchTime);
    }
}
