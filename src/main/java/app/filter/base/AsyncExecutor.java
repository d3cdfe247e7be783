/*
 * Runs chain work off the main thread and posts callbacks back to it, through one shared instance.
 * executeAsync wraps each task in SafeTask, so an exception is reported through ErrorReporter
 * under the given name and does not escape into the pool thread. postToMain queues work on the
 * main looper. Worker threads come from ChainThreadFactory.
 */
package app.filter.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class AsyncExecutor {

    private ScheduledExecutorService pool;
    private Handler mainHandler;


    private AsyncExecutor() {
        // The pool has three core threads; any further tasks wait in the queue until a worker is
        // free.
        pool = Executors.newScheduledThreadPool(3, new ChainThreadFactory());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static AsyncExecutor getInstance() {
        // InstanceHolder is initialised on the first call, so the executor is built lazily and
        // only once, by class initialisation.
        return InstanceHolder.instance;
    }

    /**
     * 默认为后台异步处理
     */
    public void executeAsync(String name, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        pool.execute(new SafeTask(name, runnable));
    }

    public void postToMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mainHandler.post(runnable);
    }

    private static class SafeTask implements Runnable {
        private final Runnable task;
        private String tag;

        public SafeTask(String name, Runnable task) {
            this.task = task;
            tag = name;
        }

        @Override
        public void run() {
            if (this.task != null) {
                try {
                    // Only Exception is caught here; an Error still propagates to the pool thread.
                    task.run();
                } catch (Exception ex) {
                    ErrorReporter.report(tag, tag + " run async task error", ex);
                }

            }
        }
    }


    private static class ChainThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger counter = new AtomicInteger(1);

        ChainThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 1, so threads are named chain_async_1, chain_async_2 and so
            // on.
            String nameChain = "chain_async_" + counter.getAndIncrement();
            // A stack size of 0 leaves the stack size to the platform default.
            Thread t = new Thread(group, r,
                    nameChain,
                    0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // NORM_PRIORITY - 1 is 4, one step below normal priority.
            if (t.getPriority() != Thread.NORM_PRIORITY - 1) {
                t.setPriority(Thread.NORM_PRIORITY - 1);
            }
            return t;
        }
    }

    private static class InstanceHolder {
        private static final AsyncExecutor instance = new AsyncExecutor();
    }


}
