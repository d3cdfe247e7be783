package app.task2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The app's two queues: one worker thread for background work and the main thread for views.
 * execute, executeDelayed and postAtFront go to the worker; postToMain, runOnUiThread and
 * postDelayed, which callers use for view work, go to the main thread.
 */
public class TaskExecutor {

    private final Handler workHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class InstanceHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private TaskExecutor() {
        HandlerThread thread = new HandlerThread("TaskExecutor");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return workHandler;
    }

    public Looper getLooper() {
        return workHandler.getLooper();
    }

    public void execute(Runnable run) {
        workHandler.post(run);
    }

    public void executeDelayed(Runnable run, long delay) {
        workHandler.postDelayed(run, delay);
    }

    public void postAtFront(Runnable run) {
        workHandler.postAtFrontOfQueue(run);
    }

    public void cancel(Runnable run) {
        workHandler.removeCallbacks(run);
    }

    public void postDelayed(Runnable run, long delay) {
        mainHandler.postDelayed(run, delay);
    }

    public void postDelayedWithTag(Runnable run, String tag, long delay) {
        mainHandler.postDelayed(run, tag, delay);
    }

    public void removeCallbacks(Runnable run) {
        mainHandler.removeCallbacks(run);
    }

    public void postToMain(Runnable run) {
        mainHandler.post(run);
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public void runOnUiThread(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

}
