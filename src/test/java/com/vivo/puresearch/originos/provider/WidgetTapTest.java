/*
 * Drives one search widget through four taps and checks what each sends out. The hot word and
 * voice button each start an activity, the scan button sends broadcasts, and the flashlight
 * function changes the torch of a shadow camera. setUp adds and shows a widget with words, then
 * empties the host's queue of started intents, so the tap checks see only their own starts. All
 * four checks run from one test method in a fixed order and share the widget id and the host, so a
 * start left unread by one check could be taken by the next check's nextStarted.
 */
package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.FlashlightController;

import app.font.PendantFunctionIntents;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import widget.OriginOsWidgetStyle;

/** Jobs 3, 10 and 11: taps on the hot word, the voice button and a right-area function button. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTapTest {
    @Rule
    public final LauncherHost host = new LauncherHost();
    /**
     * Id of the widget added in setUp; every tap finds its views through host.view(id).
     */
    private int id;
    /**
     * Every mode the flashlight controller reports, in order; the torch check reads only the last
     * entry. CopyOnWriteArrayList lets the listener append while the test thread reads, without a
     * ConcurrentModificationException.
     */
    private final List<Boolean> torchModes = new CopyOnWriteArrayList<>();
    /**
     * Records only mode changes; the init and availability callbacks are left empty.
     */
    private final FlashlightController.FlashlightListener torchListener = new FlashlightController.FlashlightListener() {
        @Override
        public void onFlashlightInit() {
        }

        @Override
        public void onModeChanged(boolean mode) {
            torchModes.add(mode);
        }

        @Override
        public void onAvailabilityChanged(boolean availability) {
        }
    };

    @Before
    public void setUp() throws Exception {
        host.withBrowser().withServer();
        id = host.addSearchWidgetShowingWords();
        host.show(id);
        // Calls nextStarted until it returns null, which discards starts from adding and showing
        // the widget, so the first tap's nextStarted is its own intent.
        while (host.nextStarted() != null) {
            // earlier starts are not the taps'
        }
    }

    /**
     * One test runs all four checks against the same widget; changing their order changes which
     * intents are still pending when each check reads.
     */
    @Test
    public void taps() throws Exception {
        tapOnHotWordOpensBrowserWithWord();
        voiceButtonStartsVoiceSearch();
        functionButtonSendsItsFunction();
        flashlightFunctionSwitchesTheTorch();
    }

    /** Job 3: the browser's search page opens with the word shown. */
    private void tapOnHotWordOpensBrowserWithWord() throws Exception {
        host.view(id).findViewById(R.id.search_words_container).performClick();
        // The condition never holds, so this call only gives the click's work time up to the
        // limit; its result is ignored.
        host.waitFor(2, id, () -> false);
        Intent started = host.nextStarted();
        assertNotNull(started);
        assertEquals("com.vivo.browser", started.getPackage());
        assertEquals("browser.intent.action.enter.pendant", started.getAction());
        // The word comes from the host's server data and is looked for inside request_launch, so
        // other text in that extra does not fail the check.
        assertTrue(started.getStringExtra("request_launch").contains("Weekend weather forecast"));
    }

    /** Job 10: the voice button opens the browser's voice search. */
    private void voiceButtonStartsVoiceSearch() throws Exception {
        host.view(id).findViewById(R.id.search_voice_layout).performClick();
        host.waitFor(2, id, () -> false);
        Intent started = host.nextStarted();
        assertNotNull(started);
        assertEquals("browser.intent.action.enter.pendant_voice_search", started.getAction());
        assertEquals("launcher_widget", started.getStringExtra("launch_from"));
    }

    /** Job 11: the right-area function button hands its function to the app (scan here). */
    private void functionButtonSendsItsFunction() throws Exception {
        // Cleared first, so broadcasts from setUp or the earlier taps cannot satisfy the contains
        // checks below.
        shadowOf(host.context).clearBroadcastIntents();
        host.view(id).findViewById(R.id.search_scan_layout).performClick();
        host.waitFor(2, id, () -> false);
        List<String> sent = shadowOf(host.context).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
        // The tap must send both the scan click and the general right-area function broadcast; the
        // sent list is printed if either check fails.
        assertTrue(sent.toString(), sent.contains("com.vivo.puresearch.scan.icon.click"));
        assertTrue(sent.toString(), sent.contains("com.vivo.puresearch.action.function.from.right"));
    }

    /** Job 11: the flashlight function switches the back camera's torch on and off, and listeners hear each mode. */
    private void flashlightFunctionSwitchesTheTorch() throws Exception {
        // A shadow back camera with a flash unit, added as camera id "0", which the torch checks
        // read back.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        ShadowCameraManager camera = shadowOf(host.context.getSystemService(CameraManager.class));
        camera.addCamera("0", back);
        // Registered before the wait and the first broadcast, so the listener is in place for the
        // first mode change.
        FlashlightController.getInstance().addListener(torchListener);
        host.waitFor(3, id, () -> false);
        // the broadcast that the 4x2 B widget's flashlight slot sends
        Intent tap = PendantFunctionIntents.createFlashLightIntent(host.context, 3, OriginOsWidgetStyle.TWO_LN_FOUR_COL_B);

        // The first broadcast turns the torch on; the same intent sent again below turns it off,
        // so the flashlight function toggles.
        host.context.sendBroadcast(tap);
        host.waitFor(2, id, () -> false);
        assertTrue(camera.getTorchMode("0"));
        // Only the last entry is compared, so earlier reports don't matter; if no mode was
        // reported at all, get(-1) throws IndexOutOfBoundsException.
        assertEquals(Boolean.TRUE, torchModes.get(torchModes.size() - 1));

        host.context.sendBroadcast(tap);
        host.waitFor(2, id, () -> false);
        assertFalse(camera.getTorchMode("0"));
        assertEquals(Boolean.FALSE, torchModes.get(torchModes.size() - 1));
    }
}
