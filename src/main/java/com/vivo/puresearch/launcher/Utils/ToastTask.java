package com.vivo.puresearch.launcher.Utils;

import android.content.Context;

/**
 * Shows one toast when run, on the thread it is posted to (ToastUtilsInLauncher posts it to the
 * main thread).
 */
class ToastTask implements Runnable {
    private final Context context;
    private final String message;
    private final int duration;
    private final ToastUtilsInLauncher.ToastCallback callback;

    ToastTask(Context context, String message, int duration, ToastUtilsInLauncher.ToastCallback callback) {
        this.context = context;
        this.message = message;
        this.duration = duration;
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtilsInLauncher.showToast(context, message, duration, callback);
    }
}
