/*
 * Shows toasts from launcher code and keeps only the latest one tracked, cancelling the previous
 * toast before showing a new one. showToast builds and shows the toast right away on the calling
 * thread. showResToast and showTextToast drop empty text and post a ToastTask to the main thread
 * through TimeZoneTaskLoader. Below Android O, each new toast's internal handler is swapped, using
 * fields found by reflection in the static block, for one that catches exceptions during message
 * dispatch.
 */
package com.vivo.puresearch.launcher.Utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;

import java.lang.reflect.Field;

public class ToastUtilsInLauncher {

    /**
     * Called after the toast is created and hooked but before show, so a caller can adjust it.
     */
    public static interface ToastCallback {
        void onToastCreated(Toast toast);
    }

    /**
     * Looked up once in the static block; if the lookup fails they stay null, and the exception
     * this causes in hookHandler is caught and logged there.
     */
    private static Field tnField;
    private static Field handlerField;
    /**
     * The last toast created; it is cancelled before the next one is made, so toasts replace one
     * another instead of queueing.
     */
    private static Toast currentToast;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            PureSearchLog.logDebug("ToastUtilsInLauncher", "getDeclaredField error");
        }
    }


    /**
     * @param duration    Toast.LENGTH_SHORT,Toast.LENGTH_LONG
     */
    public static void showToast(Context context, String message, int duration, ToastCallback toastCallback) {
        showToastNow(context, message, duration, toastCallback);
    }

    // Below Android O, wraps the toast's internal handler so exceptions while showing are swallowed
    private static void hookHandler(Toast t) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        try {
            Object tn = tnField.get(t);
            Handler preHandler = (Handler) handlerField.get(tn);
            // The original handler is kept for handleMessage, so the only change is that
            // exceptions thrown during dispatch are logged instead of propagating.
            handlerField.set(tn, new SafeToastHandler(preHandler));
        } catch (Exception e) {
            PureSearchLog.logDebug("ToastUtilsInLauncher", "hook showToast error");
        }

    }

    private static class SafeToastHandler extends Handler {

        private Handler wrappedHandler;

        public SafeToastHandler(Handler wrappedHandler) {
            this.wrappedHandler = wrappedHandler;
        }

        @Override
        public void dispatchMessage(Message message) {
            try {
                super.dispatchMessage(message);
            } catch (Exception e) {
                PureSearchLog.logDebug("ToastUtilsInLauncher", "dispatchMessage showToast error");
            }
        }

        @Override
        public void handleMessage(Message message) {
            // Passes each message to the toast's original handler; the dispatchMessage override
            // above reaches this method through super.
            wrappedHandler.handleMessage(message);
        }
    }

    private static void showToastNow(Context context, String message, int duration, ToastCallback toastCallback) {
        // A null context drops the toast silently, and any failure while creating or showing it is
        // only logged.
        if (context == null) {
            return;
        }
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(context, message, duration);
            hookHandler(currentToast);
            if (null != toastCallback) {
                toastCallback.onToastCreated(currentToast);
            }
            currentToast.show();
        } catch (Exception e) {
            PureSearchLog.logDebug("ToastUtilsInLauncher", "showToast error");
        }
    }

    public static void showResToast(Context context, int resId) {
        // A resource id of 0 or a null context is ignored; the text is shown with LENGTH_LONG.
        if (resId != 0 && context != null) {
            showToastWithDuration(context, context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    public static void showTextToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_LONG);
    }

    private static void showToastWithDuration(Context context, String message, int duration) {
        postToast(context, message, duration, null);
    }

    private static void postToast(Context context, String message, int duration, ToastCallback toastCallback) {
        // Null or empty text is dropped before anything is posted.
        if (TextUtils.isEmpty(message))
            return;
        TimeZoneTaskLoader.getInstance().postToMainThread(new ToastTask(context, message, duration, toastCallback));
    }
}
