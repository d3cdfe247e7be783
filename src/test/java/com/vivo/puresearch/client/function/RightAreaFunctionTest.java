/*
 * Covers two flows around the right-area function screen. The first installs a browser package
 * whose metadata allows the screen, reloads the app's browser flags and feeds the app a function
 * catalog by broadcast. It then opens the function-edit entry and the screen that entry starts,
 * and clicks the first choice. The test checks the broadcast, the user-change flag, the stored
 * function data and the second tab's preferences. The second flow starts the screen with night
 * mode on and checks that a new intent turning it off updates the stored flag. Both flows set the
 * shadowed caller so the screens see the browser as their launcher.
 */
package com.vivo.puresearch.client.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager.widget.ViewPager;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.pendant.PendantJobsTest;
import com.vivo.puresearch.client.pendant.ShadowLaunchedFrom;
import com.vivo.puresearch.launcher.ui.VTabLayout;
import com.vivo.puresearch.originos.provider.LauncherHost;

import functionedit.ToolsFunctionEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 17: the browser sends its function catalog; the long-press entry opens the right-area function
 * screen (the browser allows it); its two tabs show, and a function added in the first is saved and
 * sent to the widget and the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLaunchedFrom.class, ShadowLaunchedFrom.StartedActivities.class})
public class RightAreaFunctionTest {

    @Test
    public void functionEditScreenSavesAndSendsAChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow reports this package to the screens as the app that launched them.
        ShadowLaunchedFrom.caller = "com.vivo.browser";
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.vivo.browser";
        browser.applicationInfo = new android.content.pm.ApplicationInfo();
        browser.applicationInfo.packageName = "com.vivo.browser";
        browser.applicationInfo.metaData = new Bundle();
        // The metadata flag the app reads to learn that the browser allows the right-area screen.
        browser.applicationInfo.metaData.putInt("com.vivo.browser.support_purearch_right_function_activity", 1);
        shadowOf(app.getPackageManager()).installPackage(browser);
        // Robolectric starts the app before a test can install the browser, so the app's start
        // read no browser flags: they are read again, as the app's start reads them.
        BrowserConfigManager.getInstance().loadBrowserFlags(true);
        // The catalog is a JSON array with one function, id 500, named Translate; settle lets the
        // app finish storing it.
        new LauncherHost().fromBrowser(new Intent("com.vivo.browser.function.data.changed")
                .putExtra("key_function_data", "[" + ToolsFunctionEditTest.function(500, "Translate") + "]"));
        ToolsFunctionEditTest.settle();

        // The edit entry, given empty current left and right functions, starts the right-area
        // screen. Its intent is the last one the shadow recorded, so it is taken off the list and
        // opened here by hand.
        PendantJobsTest.open(app, new Intent("com.vivo.browser.pendant.function.edit").setPackage(app.getPackageName())
                .putExtra("value", "{\"current_left_function\":\"\",\"current_right_function\":\"\"}"));
        List<Intent> started = ShadowLaunchedFrom.StartedActivities.started;
        Intent edit = started.remove(started.size() - 1);
        assertEquals("puresearch.intent.action.pendant.function.right.area.edit.pager", edit.getAction());
        Activity screen = PendantJobsTest.open(app, edit);
        ToolsFunctionEditTest.settle();

        // Two tabs and two pager pages are expected: the function grid and the remind settings.
        assertEquals(2, ((VTabLayout) screen.findViewById(R.id.tab_function)).getTabCount());
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());

        GridView choices = screen.findViewById(R.id.replace_grid);
        // Clicks the button of the first grid item; the saved data checked below must then contain
        // Translate from the catalog.
        choices.getChildAt(0).findViewById(R.id.function_btn_layout).performClick();
        // Runs main-looper tasks posted up to 300 ms ahead, covering work the click posts with a
        // delay, then settles whatever is left.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ToolsFunctionEditTest.settle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast the app sent must be the user-edit update.
        assertEquals("browser.intent.update.user.edit", sent.get(sent.size() - 1).getAction());
        assertTrue(BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false));
        // The saved function list is kept in common_setting under key_current_function_data_4_1
        // and is read through the provider, as another app would read it.
        try (Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.vivo.puresearch.pendant/common_setting"),
                new String[]{"value"}, "key = ?", new String[]{"key_current_function_data_4_1"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0).contains("Translate"));
        }

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The page is selected and the looper idled first, so instantiateItem returns the page's
        // fragment; its settings fragment sits in its child manager at preference_container.
        Fragment remind = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) remind.getChildFragmentManager()
                .findFragmentById(R.id.preference_container);
        assertNotNull(settings.findPreference("lottery_draw"));
    }

    @Test
    public void theBrowsersNextNightModeReachesTheOpenScreen() throws Exception {
        ShadowLaunchedFrom.caller = "com.vivo.browser";
        // Both extras are set here; only isNight changes in the new intent below.
        Intent night = new Intent("puresearch.intent.action.pendant.function.right.area.edit.pager")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("param_is_browser_dark_mode", true).putExtra("isNight", true);
        ActivityController<RightAreaFunctionActivity> screen =
                Robolectric.buildActivity(RightAreaFunctionActivity.class, night).setup();
        // The night flag is stored when the screen is created.
        assertTrue(BrowserDataPersistHelper.getInstance().getBoolean("key_is_night", false));

        // newIntent reaches the already-created screen with a copy of the first intent in which
        // only isNight is false.
        screen.newIntent(new Intent(night).putExtra("isNight", false));

        // The fallback of true makes a missing write fail, so the stored flag must really have
        // followed the new intent to false.
        assertFalse(BrowserDataPersistHelper.getInstance().getBoolean("key_is_night", true));
    }
}
