package com.vivo.puresearch.originos.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.puresearch.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job 1: the widget shows a hot word from the server and the carousel rotates to the next one. */
@RunWith(RobolectricTestRunner.class)
public class WidgetCarouselTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Test
    public void showsHotWordAndRotates() throws Exception {
        host.withBrowser().withServer();
        int id = host.add("com.vivo.puresearch.AppWidgetProviderPureSearch", R.layout.widget_root_layout_pure_search);
        host.browserUsed();
        List<String> words = Arrays.asList("Weekend weather forecast", "New phone launch event",
                "City marathon route", "Winter travel tips", "Football cup final");

        host.requestHotWords();
        // The word itself, not its colour type, is what the box shows.
        assertTrue(host.waitFor(10, id, () -> words.contains(host.text(id, R.id.search_words))));
        String first = host.text(id, R.id.search_words);
        assertEquals(words.get(0), first);

        host.show(id);
        assertTrue(host.waitFor(20, id, () -> !first.equals(host.text(id, R.id.search_words))));
        String next = host.text(id, R.id.search_words);
        assertTrue(next, words.contains(next));
        assertNotEquals(first, next);

        // A two-line widget gets the words with its tools row, whose calendar icon uses the app's font.
        int twoLine = host.add("com.vivo.puresearch.originos.provider.WidgetProvider42aOs1",
                R.layout.widget_root_layout_two_line_four_a);
        host.show(twoLine);
        assertTrue(host.waitFor(10, twoLine, () -> words.contains(host.text(twoLine, R.id.search_words))));
    }
}
