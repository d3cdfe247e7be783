/*
 * Provides one shared background worker, a HandlerThread started when the class is first loaded,
 * plus a handler on the main looper, so callers can post Runnables to either side. The worker
 * thread and its handler are static and live for the whole process, while the main handler belongs
 * to the lazily created singleton returned by getInstance. HotWordLabelUtils.parseCommonConfig
 * posts its JSON parsing here.
 */
package app.font;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class LauncherWordThread {

    private static final HandlerThread workThread;

    private static final Handler workHandler;
    static {
        workThread = new HandlerThread("PureSearch-LauncherWord");
        workThread.setPriority(Thread.MAX_PRIORITY);
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    private Handler mainHandler = null;

    private static LauncherWordThread instance = null;

    private LauncherWordThread() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static LauncherWordThread getInstance() {
        if (instance == null) {
            synchronized (LauncherWordThread.class) {
                if (instance == null) {
                    instance = new LauncherWordThread();
                }
            }
        }
        return instance;
    }

    public boolean post(Runnable command) {
        return workHandler.post(command);
    }

    public boolean postDelayed(final Runnable command, long delayMillis) {
        return workHandler.postDelayed(command, delayMillis);
    }

    public void removeWorkCallbacks(final Runnable command) {
        workHandler.removeCallbacks(command);
    }

    public void removeMainCallbacks(Object token) {
        mainHandler.removeCallbacksAndMessages(token);
    }

    /**
     * Runs the command inline when already on the worker thread and otherwise posts it, so an
     * inline run goes ahead of any tasks already queued.
     */
    public void runOnWorkThread(Runnable command) {
        if (workThread.getThreadId() == Process.myTid()) {
            command.run();
        } else {
            workHandler.post(command);
        }
    }

    public void postToMain(Runnable command) {
        mainHandler.post(command);
    }

    /**
     * Tagging the message with token lets removeMainCallbacks(token) cancel it before it runs;
     * delay is in milliseconds.
     */
    public void sendMainMessage(Runnable command, long delay, Object token) {
        Message msg = Message.obtain(mainHandler, command);
        msg.obj = token;
        mainHandler.sendMessageDelayed(msg, delay);
    }

    public void postMainDelayed(final Runnable command, long delayMillis) {
        mainHandler.postDelayed(command, delayMillis);
    }

    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        workThread.setUncaughtExceptionHandler(handler);
    }
}
