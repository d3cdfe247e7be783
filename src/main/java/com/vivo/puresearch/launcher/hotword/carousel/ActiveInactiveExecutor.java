/*
 * Runs submitted tasks one at a time on a single background HandlerThread, which starts once when
 * the class loads, so every user of the singleton shares one queue. Tasks posted with a token can
 * later be cancelled as a group by that token, and removeAll clears everything still queued.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 *  单线程执行器，处理 onActive() + onInactive()
 */
public class ActiveInactiveExecutor {


    private final static HandlerThread thread;

    private final static Handler handler;

    static {
        thread = new HandlerThread("onActive_and_inActive_thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private ActiveInactiveExecutor() {
    }

    private static class SingletonHolder {
        public static final ActiveInactiveExecutor instance = new ActiveInactiveExecutor();
    }

    public static ActiveInactiveExecutor getInstance() {
        return SingletonHolder.instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postWithToken(Runnable runnable, Object token) {
        // The runnable becomes the message callback and the token goes in obj, which is what lets
        // removeCallbacks(token) match this message later; tasks sent through plain post carry no
        // token and only removeAll clears them.
        Message message = Message.obtain(handler, runnable);
        message.obj = token;
        handler.sendMessage(message);
    }

    public void removeAll() {
        handler.removeCallbacksAndMessages(null);
    }

    public void removeCallbacks(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public void setExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        thread.setUncaughtExceptionHandler(handler);
    }

}
