/*
 * Opens the search page as the quick-search widget does, through SearchDevice.openFromWidget, and
 * checks its main jobs: local results while typing, history, submitting words and addresses, the
 * result rows' actions, the phone permission dialog and the bottom menu. SearchDevice supplies the
 * fake apps, contacts, files and history, plus settle, which the tests call with a condition and a
 * time in milliseconds to wait while the page works. Starts are read from Robolectric's
 * ShadowApplication queue, and ShadowLaunchedFrom makes the page see an accepted caller.
 */
package com.vivo.puresearch.client.search;

import static com.vivo.puresearch.client.search.SearchDevice.addContact;
import static com.vivo.puresearch.client.search.SearchDevice.addFile;
import static com.vivo.puresearch.client.search.SearchDevice.addHistory;
import static com.vivo.puresearch.client.search.SearchDevice.context;
import static com.vivo.puresearch.client.search.SearchDevice.find;
import static com.vivo.puresearch.client.search.SearchDevice.installApp;
import static com.vivo.puresearch.client.search.SearchDevice.openFromWidget;
import static com.vivo.puresearch.client.search.SearchDevice.settle;
import static com.vivo.puresearch.client.search.SearchDevice.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.PendantUris;
import com.vivo.puresearch.client.pendant.ShadowLaunchedFrom;
import com.vivo.puresearch.client.search.widget.BottomMenuLayout;
import com.vivo.puresearch.client.search.widget.HistoryItemView;
import com.vivo.puresearch.client.search.widget.LocalAppItemView;
import com.vivo.puresearch.client.search.widget.LocalContactItemView;
import com.vivo.puresearch.client.search.widget.LocalFileItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The search page's jobs, each from the page opened as the quick-search widget opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLaunchedFrom.class, SearchDevice.StartsRecorded.class})
public class QuickSearchActivityTest {
    private View root;
    private EditText edit;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // Resets SearchDevice's fake device before each test.
        SearchDevice.setUp();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    // Keeps the window's decor view and the search box, so tests can find views anywhere in the
    // window.
    private void open() {
        QuickSearchActivity activity = openFromWidget().get();
        root = activity.getWindow().getDecorView();
        edit = root.findViewById(R.id.search_edit_text);
    }

    private boolean shows(String... words) {
        // Waits up to 5000 ms for the visible texts to include every given word.
        return settle(() -> texts(root).containsAll(Arrays.asList(words)), 5000);
    }

    // Walks up from a text to its nearest ancestor of the given row class; it fails if no ancestor
    // is of that type.
    private static View row(View text, Class<?> type) {
        View view = text;
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private Intent started() {
        // Settling on a condition that never holds simply waits 200 ms, so a start has time to
        // reach the queue; null means nothing was started.
        settle(() -> false, 200);
        return app.getNextStartedActivity();
    }

    @Test
    public void typingShowsLocalAppsContactsFilesSuggestionsAndWords() throws Exception {
        installApp("com.android.camera", "Camera");
        installApp("com.example.notes", "Nova Notes");
        addContact("7", "Nora", "13800000000");
        addFile("notes.txt");
        addHistory("notebook prices", 1000);
        open();
        assertTrue(shows("Camera"));

        // The query no matches Nova Notes, Nora and notebook prices but not Camera, so the results
        // are filtered by the query.
        edit.setText("no");

        assertTrue(shows("Nova Notes", "Nora", "notebook prices"));
        assertFalse(texts(root).contains("Camera"));
        // The file results appear only after the more button is tapped.
        find(root, context().getString(R.string.indicator_card_more_show)).performClick();
        assertTrue(shows("notes.txt"));
    }

    @Test
    public void anEmptyQueryShowsHistoryAndSearchesNothing() {
        addHistory("old word", 1000);
        installApp("com.example.notes", "Old Notes");
        open();
        assertTrue(shows("old word"));
        edit.setText("ol");
        assertTrue(shows("Old Notes"));

        // Clearing the box and pressing search must bring the history back and start nothing.
        edit.setText("");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertTrue(shows("old word"));
        assertFalse(texts(root).contains("Old Notes"));
        assertNull(started());
    }

    @Test
    public void submittingAWordOrAUrlStartsTheBrowsersSearch() {
        open();
        edit.setText("weather");
        // A word goes to the browser's light search activity, as a search URL that carries the
        // word.
        root.findViewById(R.id.search_go_btn).performClick();

        Intent word = started();
        assertEquals("com.vivo.browser.action.pendant.seach.word.for.puresearch", word.getAction());
        assertEquals("com.vivo.browser.pendant.LightSearchActivity", word.getComponent().getClassName());
        assertTrue(word.getDataString().startsWith("https://m.baidu.com/s?"));
        assertTrue(word.getDataString().contains("word=weather"));
        // The submitted word is saved to history.
        assertTrue(settle(() -> SearchDevice.history().contains("weather"), 2000));

        edit.setText("example.com");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent url = started();
        assertEquals("http://example.com", url.getDataString());
        assertFalse(url.getBooleanExtra("key_real_is_word", true));
    }

    @Test
    public void historyIsListedOneEntryDeletedAndAllCleared() {
        addHistory("alpha", 1000);
        addHistory("beta", 2000);
        open();
        assertTrue(shows("alpha", "beta"));

        java.util.ArrayList<View> icons = new java.util.ArrayList<>();
        root.findViewsWithText(icons, context().getString(R.string.talkback_clear_history),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // After the first clear-history icon is tapped, tapping the alpha row removes that entry
        // from both history and the list.
        icons.get(0).performClick();
        row(find(root, "alpha"), HistoryItemView.class).performClick();

        assertTrue(settle(() -> SearchDevice.history().equals(Arrays.asList("beta")) && !texts(root).contains("alpha"), 3000));

        // Clearing everything asks for confirmation; the 200 ms wait lets the dialog appear before
        // its positive button is pressed.
        find(root, context().getString(R.string.quick_search_clear)).performClick();
        settle(() -> false, 200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(settle(() -> SearchDevice.history().isEmpty() && !texts(root).contains("beta"), 3000));
    }

    @Test
    public void unfoldingALongHistoryShowsTheFoldIconAgain() {
        // Thirty entries, with word 29 the newest, are more than the folded list shows, so an old
        // entry such as word 1 stays hidden until the list is unfolded.
        for (int i = 0; i < 30; i++) {
            addHistory("history word " + i, 1000 + i);
        }
        open();
        assertTrue(shows("history word 29"));
        java.util.ArrayList<View> icons = new java.util.ArrayList<>();
        root.findViewsWithText(icons, context().getString(R.string.talkback_history_unfold),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View fold = icons.get(0);
        assertEquals(View.VISIBLE, fold.getVisibility());
        assertFalse(texts(root).contains("history word 1"));

        fold.performClick();

        assertTrue(shows("history word 1"));
        // After unfolding, the fold icon's alpha returns to fully opaque.
        assertTrue(settle(() -> fold.getAlpha() == 1f, 3000));
    }

    @Test
    public void resultsTextAContactOpenAFileAndLaunchAnApp() throws Exception {
        // Registers handlers for smsto sending and plain-text viewing, so the contact's and the
        // file's intents can resolve.
        IntentFilter messages = new IntentFilter(Intent.ACTION_SENDTO);
        messages.addDataScheme("smsto");
        installApp("com.android.mms", "Messages", messages);
        IntentFilter text = new IntentFilter(Intent.ACTION_VIEW);
        text.addDataType("text/plain");
        installApp("com.example.reader", "Reader", text);
        installApp("com.example.notes", "Nova Notes");
        addContact("7", "Nora", "13800000000");
        addFile("notes.txt");
        open();
        edit.setText("no");
        assertTrue(shows("Nova Notes", "Nora"));
        find(root, context().getString(R.string.indicator_card_more_show)).performClick();
        assertTrue(shows("notes.txt"));

        ((LocalContactItemView) row(find(root, "Nora"), LocalContactItemView.class)).getIvSms().performClick();
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000000", sms.getDataString());

        row(find(root, "notes.txt"), LocalFileItemView.class).performClick();
        Intent file = started();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        // The file is opened through the app's file provider URI, not a file path.
        assertEquals("content://com.vivo.puresearch.fileprovider/external/notes.txt", file.getDataString());

        row(find(root, "Nova Notes"), LocalAppItemView.class).performClick();
        Intent launch = started();
        assertEquals("com.example.notes", launch.getComponent().getPackageName());
    }

    @Test
    public void aSecondPhonePermissionDenialOffersTheAppSettings() {
        QuickSearchActivity activity = openFromWidget().get();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The first denial shows no dialog; only a second one on the same page offers the app's
        // details settings.
        activity.onRequestPermissionsResult(0, phone, denied);
        assertNull(ShadowDialog.getLatestDialog());

        activity.onRequestPermissionsResult(0, phone, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.vivo.puresearch", settings.getDataString());
    }

    @Test
    public void menuEntriesOpenTheBrowserAndIncognitoIsKept() {
        open();
        root.findViewById(R.id.search_menu_icon).performClick();
        settle(() -> false, 500);
        assertEquals(View.VISIBLE, root.findViewById(R.id.indicator_search_menu).getVisibility());
        // The menu is the first child of the menu container; child 0 opens downloads and child 5
        // turns incognito on.
        BottomMenuLayout menu = (BottomMenuLayout) ((android.view.ViewGroup) root.findViewById(R.id.indicator_search_menu)).getChildAt(0);

        menu.getChildAt(0).performClick();
        Intent downloads = started();
        assertEquals("com.vivo.browser.to.download", downloads.getAction());
        assertEquals("com.vivo.browser.download.ui.downloadpage.DownloadPage", downloads.getComponent().getClassName());

        menu.getChildAt(5).performClick();
        assertTrue(settle(() -> {
            // The incognito state is read back through the pendant provider's isIncognito call, so
            // it is kept outside the page.
            Bundle state = context().getContentResolver().call(PendantUris.pendantUri, "isIncognito", null, null);
            return state.getBoolean("key_is_incognito");
        }, 2000));
    }
}
