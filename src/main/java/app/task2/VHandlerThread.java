/*
 * Runs Runnables on named background threads. One HandlerThread is created per name on first use,
 * and its handler stays in a shared map until removeHandler quits it. The post methods do not
 * touch the map on the caller's thread. Instead they hand a small relay task to one static
 * dispatch thread, which looks up or creates the target handler and queues the work there. Because
 * every relay passes through that single queue, relays run in the order they were posted.
 * runOnThread skips the relay and runs the work inline when it is already on a thread with the
 * requested name.
 */
package app.task2;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.concurrent.ConcurrentHashMap;

import vivo.util.VLog;

public class VHandlerThread {

    /**
     * Keyed by thread name; entries are added by getHandler and dropped by removeHandler.
     */
    private final ConcurrentHashMap<String, TaskHandler> handlers = new ConcurrentHashMap<>();

    // Posts are dispatched through this thread before reaching the named handler thread.
    private static final Handler dispatchHandler;

    static {
        // Started once, when the class is first loaded, and never quit, so relaying always has a
        // live looper.
        HandlerThread dispatchThread = new HandlerThread("vthread_wrapper");
        dispatchThread.start();
        dispatchHandler = new Handler(dispatchThread.getLooper());
    }

    /**
     * Holder class, so the singleton is created only when getInstance first touches it.
     */
    private static class InstanceHolder {
        private static final VHandlerThread instance = new VHandlerThread();
    }

    public static synchronized VHandlerThread getInstance(){
        return InstanceHolder.instance;
    }

    private VHandlerThread() {
    }

    /**
     * Synchronized so that two callers asking for the same new name cannot both start a thread;
     * the second caller finds the first one's entry. Each name gets its own thread, so work queued
     * under different names runs in parallel.
     */
    public synchronized Handler getHandler(final String threadOfCaller) {
        TaskHandler handler = handlers.get(threadOfCaller);
        if (handler == null) {
            VLog.d("VHandlerThread", "create handler of " + threadOfCaller);
            HandlerThread thread = new HandlerThread(threadOfCaller);
            thread.start();
            handler = new TaskHandler(threadOfCaller, thread.getLooper());
            handlers.put(threadOfCaller, handler);
        }
        return handler;
    }

    /**
     * Quitting the looper ends that thread's loop; a later getHandler with the same name starts a
     * fresh thread.
     */
    public synchronized void removeHandler(String threadOfCaller) {
        VLog.d("VHandlerThread", "auto remove handler type " + threadOfCaller);
        TaskHandler handler = handlers.remove(threadOfCaller);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public void post(Runnable run) {
        postToThread(run, "VHandlerThread");
    }

    public void postToThread(final Runnable run, final String threadOfCaller) {
        dispatchHandler.post(new Runnable() {
            @Override
            public void run() {
                VHandlerThread.this.getHandler(threadOfCaller).post(run);
            }
        });
    }

    public void postAtFront(Runnable run) {
        postAtFrontOnThread(run, "VHandlerThread");
    }

    public void postAtFrontOnThread(final Runnable run, final String threadOfCaller) {
        dispatchHandler.post(new Runnable() {
            @Override
            public void run() {
                VHandlerThread.this.getHandler(threadOfCaller).postAtFrontOfQueue(run);
            }
        });
    }

    /**
     * The delay is counted from when the dispatch thread relays the task, not from this call.
     */
    public void postDelayedToThread(final Runnable run, final String threadOfCaller, final long delay) {
        dispatchHandler.post(new Runnable() {
            @Override
            public void run() {
                VHandlerThread.this.getHandler(threadOfCaller).postDelayed(run, delay);
            }
        });
    }

    /**
     * Acts at once rather than through the dispatch thread, and creates a handler if the name has
     * none. A runnable whose relay is still queued on the dispatch thread is not yet on the target
     * handler, so it is not removed here.
     */
    public void removeCallbacks(String threadOfCaller, Runnable run) {
        getHandler(threadOfCaller).removeCallbacks(run);
    }

    public void runOnThread(String thread, Runnable run) {
        if (TextUtils.isEmpty(thread) || run == null) {
            return;
        }
        try {
            // Example: runOnThread("VHandlerThread", r) called from that same thread runs r at
            // once instead of queueing it behind the current task.
            if (TextUtils.equals(thread, Thread.currentThread().getName())) {
                run.run();
            } else {
                VHandlerThread.getInstance().getHandler(thread).post(run);
            }
        } catch (Exception e) {
            // Exceptions thrown by an inline run, as well as by posting, are logged here and not
            // rethrown.
            PureSearchLog.logError("VHandlerThread", "run " + thread + " catch exception : " + e);
        }
    }
}
