/*
 * Robolectric test that round-trips widget settings through PendantTransferService's binder. It
 * saves six settings, takes a backup, then wipes the "browser_data" preferences and refreshes
 * PureSearchContext to stand in for a new phone. It then hands the info over, restores the backup,
 * idles the main looper and checks every value.
 */
package com.vivo.puresearch.easytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vivo.easytransfer.service.EasyTransferService;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PendantTransferServiceTest {

    /** The clone app backs up the old phone's widget settings and restores them on a new one. */
    @Test
    public void backupThenRestoreCarriesTheWidgetSettings() throws Exception {
        BrowserDataPersistHelper data = BrowserDataPersistHelper.getInstance();
        data.saveInt("is_allow_hotwords", 0);
        data.saveInt("key_default_hot_word_switch_status", 0);
        data.saveString("key_style_2_2_function_data_new", "[{\"id\":7,\"name\":\"scan\"},{\"id\":9,\"name\":\"torch\"}]");
        data.saveBoolean("function_edit_by_user_2", true);
        data.saveInt("key_pendant_home_style", 2);
        data.saveBoolean("has_used_browser_before", true);
        // setupService runs the service's onCreate; the binder the service returns is used as the
        // clone app would use it.
        EasyTransferService.TransferBinder clone = (EasyTransferService.TransferBinder)
                Robolectric.setupService(PendantTransferService.class).onBind(new Intent());
        byte[] backup = clone.backup();

        // the new phone: nothing set yet, the old phone's info handed over first
        RuntimeEnvironment.getApplication().getSharedPreferences("browser_data", 0).edit().clear().commit();
        // Refreshing after the wipe means the last check follows the restore, not state held from
        // before it.
        PureSearchContext.refreshState();
        // The info the service reports for 4096 is handed straight back before the restore, in the
        // order the clone app uses.
        assertTrue(clone.setInfo(4096, clone.getInfo(4096)));
        assertTrue(clone.restore(backup));
        // Runs whatever the restore posted to the main queue before any value is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The -1 defaults separate a restored 0 from a missing key.
        assertEquals(0, data.getInt("is_allow_hotwords", -1));
        assertEquals(0, data.getInt("key_default_hot_word_switch_status", -1));
        // the tools widget takes the restored functions and stores them whole
        String functions = data.getString("key_style_2_2_function_data_new", "");
        // Neither check closes the objects, so extra fields after each name are accepted, while
        // "scan" must still come first.
        assertTrue(functions.startsWith("[{\"id\":7,\"name\":\"scan\"") && functions.contains("{\"id\":9,\"name\":\"torch\""));
        assertTrue(data.getBoolean("function_edit_by_user_2", false));
        assertEquals(2, data.getInt("key_pendant_home_style", -1));
        assertTrue(PureSearchContext.hasUsedBrowserBefore());
    }
}
