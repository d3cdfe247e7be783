/*
 * Reads an integer from Settings.System on a TaskExecutor worker and delivers it to a
 * ValueCallback on the UI thread. A missing setting is reported as -1.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.provider.Settings;

import app.task2.TaskExecutor;

public class SettingKeyUtils {
    public static void getSystemSettingAsync(final Context ctx, final String key, final ValueCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int value = -1;
                // With a null context the task returns early and the callback is never invoked.
                if (ctx == null) {
                    return;
                }

                try {
                    value = Settings.System.getInt(ctx.getContentResolver(), key);
                } catch (Settings.SettingNotFoundException e) {
                    PureSearchLog.logErrorWithException("SettingKeyUtils", "getSystemKey", e);
                }

                final int finalValue = value;
                // The value is posted to the UI thread, so onResult always runs there. A null
                // callback is skipped.
                TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(finalValue);
                        }
                    }
                });
            }
        });
    }

    public interface ValueCallback {
        void onResult(int value);
    }
}
