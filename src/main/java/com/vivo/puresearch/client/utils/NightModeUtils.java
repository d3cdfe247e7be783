package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.res.Configuration;

public class NightModeUtils {

    public interface Callback {
        /**
         * result is a Boolean: true when the system is in night mode.
         */
        void onResult(Object result);
    }

    /**
     * Reads the system's night mode from the configuration and answers at once.
     */
    public static void queryNightMode(Context context, Callback callback) {
        boolean night = context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (callback != null) {
            callback.onResult(night);
        }
    }
}
