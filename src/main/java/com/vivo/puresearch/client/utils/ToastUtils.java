/*
 * Shows toasts so that only the newest is kept, because each new toast cancels the previous one
 * held in the static field. The public show methods drop empty text and pass a ToastShowRunnable
 * to TaskExecutor, which later calls showToast. showToast builds the toast, lets an optional
 * callback adjust it, then shows it. Before Android O, the toast's internal handler is wrapped
 * through reflection, so an exception thrown while it handles a message is logged instead of
 * propagating.
 */
package com.vivo.puresearch.client.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.reflect.Field;

import app.task2.TaskExecutor;

public class ToastUtils {
    /**
     * Both fields stay null if the lookup fails. hookToastHandler then throws on use and its catch
     * logs it, so the toast still shows without the wrapper.
     */
    private static Field tnField;  //定义Toast的引用
    private static Field handlerField; //定义Handler的引用
    /**
     * Most recent toast, kept so the next displayToast can cancel it first.
     */
    private static Toast toast;


    static {
        try {
            //根据反射，获取Toast里面的mTN 字段
            tnField = Toast.class.getDeclaredField("mTN"); //获得私有属性
            tnField.setAccessible(true);//修改访问权限，表示我们能访问
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ToastUtils", "static", e);
        }
    }

    public static void showToast(String str, int duration, ToastCallback toastCallback) {
        displayToast(str, duration, toastCallback);
    }

    private static void hookToastHandler(Toast toast) {
        try {
            //O及以上不进行此操作
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return;
            }
            //把Toast的mTN字段的mHandler 替换为 我们实现的mHandler
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            // The wrapper keeps the original handler, so the toast's own message handling still
            // runs.
            handlerField.set(tn, new HookedToastHandler(preHandler));
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ToastUtils", "hook", e);
        }
    }


    /**
     * Installed as the toast's internal handler. dispatchMessage wraps normal dispatch in a
     * try/catch, and handleMessage forwards to the original handler.
     */
    private static class HookedToastHandler extends Handler {
        private Handler preHandler;

        public HookedToastHandler(Handler preHandler) {
            this.preHandler = preHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // The normal dispatch reaches handleMessage below, which calls the original
                // handler.
                super.dispatchMessage(msg);  //要执行Toast原本的操作
            } catch (Exception e) {
                //防止出现异常
                PureSearchLog.logErrorWithException("ToastUtils", "dispatchMessage", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            preHandler.handleMessage(msg);
        }
    }


    private static void displayToast(String str, int duration, ToastCallback toastCallback) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(PureSearchContext.getAppContext(), str, duration);
        // The hook runs before the callback and show, so the wrapper is in place before the show
        // message is handled.
        hookToastHandler(toast);
        if (toastCallback != null) {
            toastCallback.onToastCreated(toast);
        }
        toast.show();
    }

    public static void showShortToastRes(int i) {
        // A resource id of 0 is ignored rather than looked up.
        if (i == 0) {
            return;
        }
        postToast(PureSearchContext.getAppContext().getString(i), Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String str) {
        postToast(str, Toast.LENGTH_SHORT);
    }

    public static void showLongToastRes(int i) {
        if (i == 0) {
            return;
        }
        postToast(PureSearchContext.getAppContext().getString(i), Toast.LENGTH_LONG);
    }

    public static void showLongToast(String str) {
        postToast(str, Toast.LENGTH_LONG);
    }

    private static void postToast(String str, int duration) {
        enqueueToast(str, duration, null);
    }

    private static void enqueueToast(String text, int duration, ToastCallback callback) {

        // Null or empty text is dropped before anything is queued, so the toast already on screen
        // is not cancelled.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Display is left to TaskExecutor, which runs the ToastShowRunnable that calls showToast.
        TaskExecutor.getInstance().execute(new ToastShowRunnable(text, duration, callback));


    }

    public interface ToastCallback {
        void onToastCreated(Toast toast);
    }
}
