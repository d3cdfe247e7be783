/*
 * Drives DataUsageExcessBroadcastReceiver with the data-usage-excess broadcast and reads back its
 * static isExcessTipNeeded flag. onNetwork sets Robolectric's active network. excess sends the
 * broadcast to this app's package, with a usage of 2048 over a threshold of 1024, then idles the
 * main looper so the receiver has run before the check.
 */
package com.vivo.puresearch.client.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DataUsageExcessBroadcastReceiverTest {

    private static void onNetwork(Context context, int type) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void excess(Context context, int type) {
        context.sendBroadcast(new Intent("com.iqoo.secure.action.DATA_USAGE_EXCESS").setPackage(context.getPackageName())
                .putExtra("type", type).putExtra("cur_usage", 2048L).putExtra("threshold", 1024L));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Only a type-1 excess turns the guard on for today, and only off Wi-Fi while in the background. */
    @Test
    public void typeOneExcessGuardsMobileDataToday() {
        Context context = RuntimeEnvironment.getApplication();
        onNetwork(context, ConnectivityManager.TYPE_MOBILE);
        // A type-2 excess leaves the tip off, even on mobile data.
        excess(context, 2);
        assertFalse(DataUsageExcessBroadcastReceiver.isExcessTipNeeded());

        excess(context, 1);
        assertTrue(DataUsageExcessBroadcastReceiver.isExcessTipNeeded());
        // Once the active network is Wi-Fi, the same flag reads false, so the network is checked
        // on each call rather than when the broadcast arrives.
        onNetwork(context, ConnectivityManager.TYPE_WIFI);
        assertFalse(DataUsageExcessBroadcastReceiver.isExcessTipNeeded());
    }
}
