/*
 * Provides one shared background HandlerThread, started when the class loads, plus a Handler for
 * the main thread. Work posted through postTask or postTaskDelayed runs on that single thread, one
 * task at a time in posting order. removeTask drops pending callbacks that are the same Runnable
 * instance. getInstance builds the singleton lazily under double-checked locking; the background
 * thread exists from class load and nothing here quits it.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Description: 后台任务线程，同时提供向主线程投递任务的入口
 */
public class TimeZoneTaskLoader {

    private static final HandlerThread loaderThread;
    private static final Handler loaderHandler;
    /**
     * Declared volatile so the double-checked locking in getInstance cannot publish a partly built
     * instance.
     */
    private static volatile TimeZoneTaskLoader sInstance;
    private Handler mainHandler;

    static {
        loaderThread = new HandlerThread("double-time-zone-task-loader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
    }

    private TimeZoneTaskLoader() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static TimeZoneTaskLoader getInstance() {
        if (sInstance == null) {
            synchronized (TimeZoneTaskLoader.class) {
                if (sInstance == null) {
                    sInstance = new TimeZoneTaskLoader();
                }
            }
        }
        return sInstance;
    }

    public boolean postTask(Runnable runnable) {
        return loaderHandler.post(runnable);
    }

    public boolean postTaskDelayed(Runnable runnable, long delay) {
        return loaderHandler.postDelayed(runnable, delay);
    }

    public void removeTask(Runnable runnable) {
        loaderHandler.removeCallbacks(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The handler is installed only on the background loader thread, not on the main thread.
     */
    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        loaderThread.setUncaughtExceptionHandler(handler);
    }
}
