/*
 * Drives the desk-facing provider through ContentResolver.call, one method name per step, each
 * with its arguments in a Bundle. Each answer is read back either from the returned Bundle or from
 * the app's stored state. The browser's style broadcast is delivered first, because the config the
 * first call returns carries the home style the browser sent. The later calls check that a word
 * count and a clicked guide-word id sent by the desk are kept where the app reads them.
 */
package com.vivo.puresearch.client.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.GuideWordSpUtils;
import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeskPureSearchIpcProviderTest {

    /** The desk reads its config and the dynamic config, and hands back clicks and its word count. */
    @Test
    public void deskCallsReachTheApp() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // the browser's home page style
        new LauncherHost().fromBrowser(new Intent("com.vivo.browser.common.setting").putExtra("key_pendant_home_style", 2));
        // The extras are an empty Bundle, not null; home_style comes back as the value 2 from the
        // broadcast above.
        Bundle config = resolver.call(DeskPureSearchIpcProvider.getAuthorityUri(), "desk_get_config", null, new Bundle());
        assertEquals(2, config.getInt("home_style"));

        Bundle query = new Bundle();
        query.putString("key", "max_show_count");
        // The caller passes its own default and gets a string back under returnValue, here the
        // default itself.
        query.putString("defaultValue", "50");
        assertEquals("50", resolver.call(DeskPureSearchIpcProvider.getAuthorityUri(), "get_pure_search_dynamic_config", null, query)
                .getString("returnValue"));

        Bundle count = new Bundle();
        count.putInt("maxShowWordCount", 12);
        resolver.call(DeskPureSearchIpcProvider.getAuthorityUri(), "send_max_show_word_count_method", null, count);
        // The fallback of -1 makes a missing write fail the check instead of matching by chance.
        assertEquals(12, BrowserDataPersistHelper.getInstance().getInt("maxShowWordCount", -1));

        Bundle click = new Bundle();
        click.putInt("guide_word_feature_id", 7);
        resolver.call(DeskPureSearchIpcProvider.getAuthorityUri(), "desk_guide_word_click", null, click);
        // The feature id 7 sent in the click is what the guide-word store must now report as
        // clicked.
        assertTrue(GuideWordSpUtils.hasClickGuideWord(7));
    }
}
