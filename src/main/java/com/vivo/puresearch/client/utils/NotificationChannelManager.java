/*
 * Registers a silent download notification channel on Android O and later; on older versions the
 * call does nothing. The singleton is created on the first getInstance call through a holder
 * class. It obtains a NotificationManagerCompat from the app context on first use and reuses it.
 */
package com.vivo.puresearch.client.utils;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.resources.ids.ResourceIds;

public class NotificationChannelManager {
    private NotificationManagerCompat notificationManager;

    private NotificationChannelManager() {
    }

    private NotificationChannel createChannel(String channelId, String channelName, int importance) {
        final NotificationChannel channel = com.vivo.ic.dm.x_2.a(channelId, channelName, importance);
        // setSound(null, null) makes notifications posted to this channel silent.
        channel.setSound(null, null);
        return channel;
    }

    private NotificationChannel buildDownloadChannel() {
        // The channel id is fixed, the name comes from a string resource, and the importance
        // passed is 4.
        return createChannel(
                "com.vivo.browser.download",
                AppContextHolder.getContext().getString(ResourceIds.resId),
                4
        );
    }

    public static NotificationChannelManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void ensureNotificationManager() {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(AppContextHolder.getContext());
        }
    }

    public static boolean supportsNotificationChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public void createDownloadChannel() {
        if (supportsNotificationChannels()) {
            // Fetches the manager only when channels are supported, on first use.
            ensureNotificationManager();
            notificationManager.createNotificationChannel(buildDownloadChannel());
        }
    }

    private static class SingletonHolder {
        private static final NotificationChannelManager INSTANCE = new NotificationChannelManager();
    }
}
