/*
 * Opens each long-press menu activity the way the launcher does, with an intent that carries the
 * action and a value JSON, and checks what the activity starts or broadcasts. The
 * ShadowLaunchedFrom shadows take the caller package from a static field and collect the intents
 * passed to startActivity, so setUp resets both before each test. open resolves the action to an
 * activity class through the package manager, builds it with Robolectric, and idles the main
 * looper so posted work is done before the checks. install registers a fake activity for another
 * app so that an intent aimed at that app can resolve.
 */
package com.vivo.puresearch.client.pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The long-press menu's entries (jobs 14-16, 19, 20): each starts from its action and value JSON,
 * as the launcher sends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLaunchedFrom.class, ShadowLaunchedFrom.StartedActivities.class})
public class PendantJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resets the caller to the launcher package, since the field is static and
        // untrustedCallerIsTurnedAway changes it.
        ShadowLaunchedFrom.caller = "com.evmerel.launcher2";
        // The started list is static too, and without this it would still hold intents from an
        // earlier test.
        ShadowLaunchedFrom.StartedActivities.started.clear();
    }

    // Public and static so SettingsRulesTest can open activities the same way; if the intent
    // resolves to no activity, info is null and the next line throws.
    public static Activity open(Application app, Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // setup() drives the activity through create, start and resume to visible, so it has
        // handled its intent before get returns.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
        // Runs work the activity posted to the main looper, so finishing and broadcasts are in
        // place before the test checks them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Activity open(String action, String value) throws Exception {
        // Setting the package keeps resolution inside this app; the JSON goes into the value
        // extra.
        return open(app, new Intent(action).setPackage(app.getPackageName()).putExtra("value", value));
    }

    /** Another app (the phone manager, the store, the launcher) that can open what is started. */
    private void install(String pkg, Intent intent) {
        // The fake entry answers only intents that match the one given, so a test must build the
        // same intent the job will start.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    // Removes and returns the oldest recorded start, so successive calls return starts in order;
    // null means nothing was started.
    private Intent started() {
        List<Intent> started = ShadowLaunchedFrom.StartedActivities.started;
        return started.isEmpty() ? null : started.remove(0);
    }

    // Assumes at least one broadcast has been sent: on an empty list, get(-1) throws.
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void hotWordSwitchTellsTheBrowser() throws Exception {
        // A close_hot_words_switch of true is expected to reach the browser as a hotwords_switch
        // of 1, after which the activity finishes itself.
        Activity activity = open("com.vivo.browser.pendant.hot.word.switch.close.os2",
                "{\"key_bundle_widget_style\":\"app_widget_white_background_style\",\"close_hot_words_switch\":true}");
        Intent sent = lastBroadcast();
        assertEquals("browser.intent.action.pendant.hot.word.switch", sent.getAction());
        assertEquals("com.vivo.browser", sent.getPackage());
        assertEquals(1, sent.getIntExtra("hotwords_switch", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void untrustedCallerIsTurnedAway() throws Exception {
        // Any package that is not an accepted caller; the shadow reports it as the package that
        // launched the activity.
        ShadowLaunchedFrom.caller = "com.example.other";
        int before = shadowOf(app).getBroadcastIntents().size();
        Activity activity = open("com.vivo.browser.pendant.hot.word.switch", "{\"close_hot_words_switch\":true}");
        assertTrue(activity.isFinishing());
        // No new broadcast, and no start below: both jobs turn the caller away before acting on
        // the value.
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
        open("com.vivo.browser.pendant.clear.space", "{\"key_bundle_clear_space_type\":1}");
        assertNull(started());
    }

    @Test
    public void mainPageSettingOpensTheBrowserPage() throws Exception {
        // Only the action and package of the opened page are checked; the style in the value does
        // not change which page is expected.
        open("com.vivo.browser.pendant.change.pendant.main.pager", "{\"key_bundle_widget_style\":\"app_widget_translucent_style\"}");
        Intent intent = started();
        assertEquals("browser.intent.action.pendant.main.pager.setting", intent.getAction());
        assertEquals("com.vivo.browser", intent.getPackage());
    }

    @Test
    public void clearSpaceOpensThePhoneCleanerOrTheStore() throws Exception {
        // The cleaner entry is registered with the exact URI the type-1 job is expected to start,
        // placeholder included, so the start resolves only if the two match.
        install("com.iqoo.secure", new Intent(Intent.ACTION_VIEW, Uri.parse(
                "iqoo://com.iqoo.secure/phone_clear?from_deeplikn=1&extra_back_function=0&deeplink_page_from={1}"))
                .setPackage("com.iqoo.secure"));
        open("com.vivo.browser.pendant.clear.space.os2", "{\"key_bundle_clear_space_type\":1}");
        assertEquals("com.iqoo.secure", started().getPackage());
        // the store page opens only where the store is installed
        open("com.vivo.browser.pendant.clear.space", "{\"key_bundle_clear_space_type\":2}");
        assertNull(started());
    }

    @Test
    public void shortcutsStartTheirFunction() throws Exception {
        // Registers the launcher as the handler for the component link that type 9 starts.
        install("com.evmerel.launcher2", new Intent().setPackage("com.evmerel.launcher2").setData(Uri.parse("launcher://folder/1")));
        // Expected result for shortcut types 1 to 9: null means nothing starts, a component:
        // prefix compares the started class, data: compares the data URI, and anything else is
        // compared with the action.
        String[] expected = {
                null, // 1: the store's clean-up page, not installed here
                "component:" + PendantStyleActivity.class.getName(),
                "browser.intent.action.pendant.main.pager.setting",
                "browser.intent.action.pendant.function.edit.pager",
                "com.vivo.browser.action.pendant.hot.word.list",
                "com.vivo.browser.pendant.open.left.icon.page",
                "com.vivo.browser.pendant.open.left.icon.page",
                "data:vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.WEB_SEARCH&browserpackage=com.vivo.browser&backType=home&query=weather",
                "data:launcher://folder/1"};
        // Every type gets the same value JSON apart from its type and index, so only the type
        // decides which field is used and what starts.
        for (int type = 1; type <= 9; type++) {
            open("com.vivo.browser.pendant.shortcut.icon" + type, "{\"key_bundle_shortcut_function_type\":" + type
                    + ",\"key_bundle_shortcut_function_index\":" + type
                    + ",\"key_bundle_shortcut_dp_link\":\"vivobrowser://browser.vivo.com/x\""
                    + ",\"key_bundle_shortcut_default_link\":\"https://m.example.com/a\""
                    + ",\"key_bundle_shortcut_h5_link\":\"https://m.example.com/b\""
                    + ",\"key_bundle_shortcut_search_word\":\"weather\""
                    + ",\"key_bundle_shortcut_component_link\":\"launcher://folder/1\"}");
            // Types 6 and 7 both expect the left icon page action, and type 8 expects a browser
            // deep link that carries the search word as its query.
            Intent intent = started();
            String want = expected[type - 1];
            if (want == null) {
                assertNull("type " + type, intent);
            } else if (want.startsWith("component:")) {
                // substring(10) drops the ten characters of component:, and substring(5) below
                // drops the five of data:.
                assertEquals("type " + type, want.substring(10), intent.getComponent().getClassName());
            } else if (want.startsWith("data:")) {
                assertEquals("type " + type, want.substring(5), intent.getDataString());
            } else {
                assertEquals("type " + type, want, intent.getAction());
            }
        }
    }

    @Test
    public void searchShortcutSendsTheWholeWord() throws Exception {
        // A word with spaces and an ampersand shows that the query is encoded: getQueryParameter
        // decodes it back whole instead of cutting it at the &.
        open("com.vivo.browser.pendant.shortcut.icon8", "{\"key_bundle_shortcut_function_type\":8,"
                + "\"key_bundle_shortcut_function_index\":8,\"key_bundle_shortcut_search_word\":\"rock & roll\"}");
        assertEquals("rock & roll", started().getData().getQueryParameter("query"));
    }

    @Test
    public void styleScreenChangesTheWidgetStyle() throws Exception {
        // The widget with id 7 is white; tapping the translucent option must broadcast an update
        // for that id with the new style.
        Activity activity = open("com.vivo.browser.pendant.change.widget.style",
                "{\"key_bundle_widget_id\":7,\"key_bundle_widget_style\":\"app_widget_white_background_style\","
                        + "\"key_bundle_widget_provider_style_os2\":false,\"key_bundle_widget_color\":false}");
        activity.findViewById(com.vivo.puresearch.R.id.pendant_style_translucent).performClick();
        Intent sent = lastBroadcast();
        assertEquals("com.vivo.browser.app.widget_update", sent.getAction());
        assertEquals(7, sent.getIntExtra("key_bundle_widget_id", 0));
        assertEquals("app_widget_translucent_style", sent.getStringExtra("key_bundle_widget_style"));
        // The sleep and the idle give the style flag time to be written, whether on another thread
        // or in a posted task, before it is queried.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // Reads key_click_desk_widget_style from the common_setting table; the value is read back
        // as text and must be the string true.
        try (Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.vivo.puresearch.pendant/common_setting"),
                new String[]{"value"}, "key = ?", new String[]{"key_click_desk_widget_style"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("true", cursor.getString(0));
        }
    }
}
