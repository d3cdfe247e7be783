package app.network;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vivo.puresearch.originos.provider.LauncherHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Once the system reports the day's mobile data used up, requests stop while the app is in the
 * background and off Wi-Fi: the browser's ask for fresh words sends none.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUsageGuardTest {
    @Rule
    public final LauncherHost host = new LauncherHost();

    @Test
    public void requestsStopAfterTheDaysDataIsUsedUp() throws Exception {
        host.withBrowser().withServer();
        int id = host.addSearchWidgetShowingWords();
        host.context.sendBroadcast(new Intent("com.iqoo.secure.action.DATA_USAGE_EXCESS")
                .setPackage(host.context.getPackageName()).putExtra("type", 1));
        int sent = host.server.getReceived().size();

        host.fromBrowser(new Intent("com.vivo.browser.hotwords.switch").putExtra("hotwords_switch", 1)
                .putExtra("hotwords_force_request", true));
        host.waitFor(3, id, () -> false);
        assertEquals(sent, host.server.getReceived().size());
    }
}
