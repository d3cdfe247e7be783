package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.puresearch.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Jobs 3, 10 and 11: taps on the hot word, the voice button and a right-area function button. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTapTest {
    @Rule
    public final LauncherHost host = new LauncherHost();
    private int id;

    @Before
    public void setUp() throws Exception {
        host.withBrowser().withServer();
        id = host.addSearchWidgetShowingWords();
        host.show(id);
        while (host.nextStarted() != null) {
            // earlier starts are not the taps'
        }
    }

    @Test
    public void taps() throws Exception {
        tapOnHotWordOpensBrowserWithWord();
        voiceButtonStartsVoiceSearch();
        functionButtonSendsItsFunction();
    }

    /** Job 3: the browser's search page opens with the word shown. */
    private void tapOnHotWordOpensBrowserWithWord() throws Exception {
        host.view(id).findViewById(R.id.search_words_container).performClick();
        host.waitFor(2, id, () -> false);
        Intent started = host.nextStarted();
        assertNotNull(started);
        assertEquals("com.vivo.browser", started.getPackage());
        assertEquals("browser.intent.action.enter.pendant", started.getAction());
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
        shadowOf(host.context).clearBroadcastIntents();
        host.view(id).findViewById(R.id.search_scan_layout).performClick();
        host.waitFor(2, id, () -> false);
        List<String> sent = shadowOf(host.context).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
        assertTrue(sent.toString(), sent.contains("com.vivo.puresearch.scan.icon.click"));
        assertTrue(sent.toString(), sent.contains("com.vivo.puresearch.action.function.from.right"));
    }
}
