package com.vivo.ic.dm;

import android.app.NotificationChannel;

/**
 * Stand-in for the download library's notification helper (outside SDK): builds the channel its
 * download notifications use.
 */
public class x_2 {
    public static NotificationChannel a(String channelId, String channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
