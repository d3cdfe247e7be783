/*
 * Robolectric tests of three search-page rules, run under the launch-from shadow and the
 * start-recording shadow; each test first sets up the device. The first test drives
 * GlobalSearchModel through its callback, the second types searches into the page opened from the
 * widget, and the third queries AssociateModel against seeded history.
 */
package com.vivo.puresearch.client.search;

import static com.vivo.puresearch.client.search.SearchDevice.addHistory;
import static com.vivo.puresearch.client.search.SearchDevice.context;
import static com.vivo.puresearch.client.search.SearchDevice.installApp;
import static com.vivo.puresearch.client.search.SearchDevice.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.pendant.ShadowLaunchedFrom;
import com.vivo.puresearch.client.search.model.associate.AssociateModel;
import com.vivo.puresearch.client.search.model.associate.AssociateWord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import globalsearch.GlobalSearchModel;

/**
 * The rules the search page's jobs rest on: how many rows a lone result kind shows, how history
 * keeps a repeated search, and which history words are suggested for typed text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLaunchedFrom.class, SearchDevice.StartsRecorded.class})
public class SearchRulesTest {

    @Before
    public void setUp() {
        SearchDevice.setUp();
    }

    @Test
    public void aLoneKindWithSeveralResultsShowsTwoRowsAndAnEmptyKeywordClearsAtOnce() {
        installApp("com.example.notes", "Notes");
        installApp("com.example.notepad", "Notepad");
        // A lambda cannot assign local ints, so the flags live in an array: index 0 holds the
        // apps, 1 the contacts and 2 the files.
        int[] flags = new int[3];
        List<String> keywords = new ArrayList<>();
        GlobalSearchModel model = new GlobalSearchModel();
        model.init(context(), (keyword, apps, appFlag, contacts, contactFlag, files, fileFlag, allEmpty) -> {
            keywords.add(keyword);
            flags[0] = appFlag;
            flags[1] = contactFlag;
            flags[2] = fileFlag;
        });
        // Lets init finish its startup work before the first keyword is set.
        settle(() -> false, 200);

        model.setKeyword("note");
        // Both installed labels contain "note", so apps is the lone kind with results; the contact
        // and file kinds report -1.
        assertTrue(settle(() -> keywords.contains("note"), 5000));
        assertEquals(2, flags[0]);
        assertEquals(-1, flags[1]);
        assertEquals(-1, flags[2]);

        model.setKeyword("");
        // There is no settle before this check, so the empty keyword's callback must arrive during
        // setKeyword itself.
        assertEquals("", keywords.get(keywords.size() - 1));
        assertEquals(-1, flags[0]);
    }

    @Test
    public void aRepeatedSearchIsKeptOnceAtTheTop() {
        View root = SearchDevice.openFromWidget().get().getWindow().getDecorView();
        EditText edit = root.findViewById(R.id.search_edit_text);
        // The third search differs from the first only by spaces, so the expected history shows it
        // trimmed and merged into a single "rain".
        for (String word : new String[]{"rain", "snow", " rain "}) {
            edit.setText(word);
            root.findViewById(R.id.search_go_btn).performClick();
            // Pumps between clicks so that each search is saved before the next one is typed.
            settle(() -> false, 200);
        }
        // history sorts newest first, so "rain" leading "snow" means the repeat was moved to the
        // top rather than added a second time.
        assertTrue(settle(() -> SearchDevice.history().equals(List.of("rain", "snow")), 3000));
    }

    @Test
    public void typedWildcardsMatchOnlyThemselves() {
        // "%" is SQL's LIKE wildcard. Only "100% juice" holds the literal character, so a wildcard
        // match would wrongly return both rows.
        addHistory("100% juice", 2000);
        addHistory("apple juice", 1000);
        List<String> words = new ArrayList<>();
        new AssociateModel().requestWords("%", new AssociateModel.WordsCallback() {
            @Override
            public void onGetWords(List<AssociateWord> wordItems) {
                for (AssociateWord word : wordItems) {
                    words.add(word.getWord());
                }
            }

            @Override
            public void onGetWordFailed() {
            }
        });

        // The words may arrive on the worker, so the test waits for the first delivery before
        // checking the exact list.
        assertTrue(settle(() -> !words.isEmpty(), 3000));
        assertEquals(List.of("100% juice"), words);
    }
}
