/*
 * Runs named background tasks on a set of lazily created thread pools, one per task name and
 * priority, kept in a shared static map. runTask and runTaskDelayed wrap each Runnable in a
 * RunnableProxy and submit it to its pool; removeTask searches the waiting tasks of the same pool
 * for that Runnable. Each pool runs at most three threads with no queue, and any task it cannot
 * hand to a thread goes to a fallback pool of five threads with an unbounded queue. When
 * traceEnabled is set, each proxy records up to two caller frames and checks start-time lateness,
 * and a late start dumps recent and waiting tasks to the log.
 */
package app.task2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkThreadPool {
    /**
     * Stack frames whose file name contains this string are skipped by buildCallerTrace, so frames
     * from this class are left out of the caller trace.
     */
    private static final String ownFileName = "d";
    /**
     * Keyed by the task name joined to the priority with an underscore, so one name at one
     * priority always maps to one executor.
     */
    private static final Map<String, NamedThreadPoolExecutor> pools = new ConcurrentHashMap();
    /**
     * Only read here, never assigned, so it keeps its default of false unless set elsewhere; it
     * gates caller traces, lateness checks, thread renaming and recent-task recording.
     */
    private static boolean traceEnabled;

    private static NamedThreadPoolExecutor createPool(String name) {
        // SynchronousQueue：不存储任务，offer() 只能在有线程等着拿任务时才返回成功，否则立即返回失败（即触发 rejectedExecution 回调）。
        // corePoolSize=1、maximumPoolSize=3：同一时刻最多有 3 条线程在跑，超过就进 fallbackExecutor，而不是堆在队列里。
        ThreadFactory factory = new ThreadFactory() {
            // Shared by the fallback executor too, since it reuses this factory, so thread names
            // keep counting up, for example "search_5 #4" after three pool threads.
            private final AtomicInteger threadNumber = new AtomicInteger(1);
            public Thread newThread(Runnable r) {
//                r:	创建线程需要执行的任务
//                name:线程的名字
                return new Thread(r, name + " #" + this.threadNumber.getAndIncrement());
            }
        };
        // With a SynchronousQueue nothing waits in this pool: execute succeeds only if an idle
        // thread takes the task or a new thread can be started, and once three threads are busy
        // the task goes to rejectedExecution.
        return new NamedThreadPoolExecutor(1, 3, 3L, TimeUnit.SECONDS, new SynchronousQueue(), factory) {
            protected void beforeExecute(Thread t, Runnable r) {
                // Renames the worker thread to the proxy's caller trace so a thread dump shows who
                // submitted the task; the name is not restored after the task.
                if (WorkThreadPool.traceEnabled && r instanceof WorkThreadPool.RunnableProxy) {
                    String trace = ((WorkThreadPool.RunnableProxy)r).trace;
                    if (!TextUtils.isEmpty(trace)) {
                        t.setName(trace);
                    }
                }
                super.beforeExecute(t, r);
            }
        };
    }

    private static void dumpAllPools() {
        Iterator iterator = pools.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, WorkThreadPool.NamedThreadPoolExecutor> entry = (Map.Entry)iterator.next();
            if (entry != null) {
                dumpPool((WorkThreadPool.NamedThreadPoolExecutor)entry.getValue());
            }
        }
    }

    /**
     * Called from runAsyncTask on the submitting thread, so the frames it reads are those of the
     * caller.
     */
    private static String buildCallerTrace() {
        StackTraceElement[]  trace = Thread.currentThread().getStackTrace();
        if (trace != null && trace.length > 4) {
            try {
                StringBuffer buffer = new StringBuffer();
                int count = 0;
                // Starts at index 4 to step past the frames of the trace call itself and of this
                // class's own methods.
                for(int index = 4; index < trace.length; ++index){
                    StackTraceElement t = trace[index];
                    if( t != null ){
                        String s = t.getFileName();
                        if (!TextUtils.isEmpty(s) && !s.contains(ownFileName)) {
                            buffer.append(s.replace(".java", ""));
                            buffer.append("#");
                            buffer.append(t.getMethodName());
                            buffer.append(":");
                            buffer.append(t.getLineNumber());
                            buffer.append("&");
                            ++count;
                            // Stops after two matching frames, giving a string such as
                            // "Foo#load:42&Bar#init:7" for frames Foo.java/load/42 and
                            // Bar.java/init/7.
                            if (count >= 2) {
                                break;
                            }
                        }
                    }
                }
                // Drops the trailing "&"; if no frame matched, the result is an empty string
                // rather than null.
                if (buffer.length() > 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
                return buffer.toString();
            } catch (Throwable e) {
                return null;
            }
        } else {
            PureSearchLog.logError("VWorkThread", "getStackTrace length error");
            return null;
        }
    }

    /**
     * Logs the last completed task descriptions first, then every task still waiting in this pool
     * or its fallback.
     */
    private static void dumpPool(WorkThreadPool.NamedThreadPoolExecutor tpe) {
        List<String> completeTask = tpe.getRecentTasks();
        if (completeTask != null) {
            Iterator iterator = completeTask.iterator();
            while(iterator.hasNext()) {
                String task = (String)iterator.next();
                PureSearchLog.logWarning("VWorkThread", "done:" + task);
            }
        }
        Collection<Runnable> t = tpe.getPendingTasks();
        if (t != null) {
            Iterator<Runnable> pendingIterator = t.iterator();
            while(pendingIterator.hasNext()) {
                Runnable pending = (Runnable)pendingIterator.next();
                PureSearchLog.logWarning("VWorkThread", "waitting:" + pending);
            }
        }
    }

    /**
     * Double-checked lookup: the unlocked get serves the common case, and the second get under the
     * class lock keeps two threads from each creating a pool for the same new name.
     */
    private static WorkThreadPool.NamedThreadPoolExecutor getPool(String poolName) {
        WorkThreadPool.NamedThreadPoolExecutor pool = (WorkThreadPool.NamedThreadPoolExecutor)pools.get(poolName);
        if (pool == null) {
            synchronized(WorkThreadPool.class) {
                pool = (WorkThreadPool.NamedThreadPoolExecutor)pools.get(poolName);
                if (pool == null) {
                    pool = createPool(poolName);
                    pools.put(poolName, pool);
                }
            }
        }
        return pool;
    }

    private static void dumpPoolOrAll(WorkThreadPool.NamedThreadPoolExecutor pool, int violation) {
        // Code 10 means the global backlog count passed its limit, which concerns every pool, so
        // all are dumped; any other code dumps only the pool of the late task.
        if (violation == 10) {
            dumpAllPools();
        } else {
            dumpPool(pool);
        }
    }

    /**
     * Must use the same name and priority as the submission, since the pool is found by that key.
     */
    private static void removeAsyncTask(int priority, String taskName, Runnable runnable) {
        if (runnable == null) {
            PureSearchLog.logWarning("VWorkThread", "removeAsyncThread error by runnable is null");
        } else {
            NamedThreadPoolExecutor pool = getPool(taskName + "_" + priority);
            // getPendingTasks returns a copy, so removing while iterating is allowed; matching is
            // by identity on the wrapped Runnable, and every waiting proxy holding it is removed.
            for (Runnable pending : pool.getPendingTasks()) {
                if (pending instanceof RunnableProxy && ((RunnableProxy) pending).task == runnable) {
                    // The main pool's SynchronousQueue never holds tasks, so in practice a match
                    // is found in, and removed from, the fallback queue.
                    if (!pool.remove(pending)) {
                        ThreadPoolExecutor fallback = pool.fallbackExecutor;
                        if (fallback != null) {
                            fallback.remove(pending);
                        }
                    }
                }
            }
        }
    }

    public static void removeTask(String taskName, Runnable runnable) {
        removeAsyncTask(5, taskName, runnable);
    }

    private static void runAsyncTask(int priority, String taskName, Runnable runnable) {
        if (runnable == null) {
            PureSearchLog.logWarning("VWorkThread", "runAsyncThread error by runnable is null");
        } else {
            // Both public entry points pass priority 5, so keys look like "search_5".
            NamedThreadPoolExecutor pool = getPool(taskName + "_" + priority);
            WorkThreadPool.RunnableProxy proxy = new WorkThreadPool.RunnableProxy(taskName, runnable);
            proxy.setPriority(priority);
            if (traceEnabled) {
                String callerTrace = buildCallerTrace();
                proxy.setTrace(callerTrace);
                // The listener captures this pool, so a violation dumps the pool the task was
                // submitted to.
                proxy.setListener((violation) -> {
                    dumpPoolOrAll(pool, violation);
                });
            }
            // A delay of 0 stamps the expected start as now, so lateness is measured from
            // submission time.
            proxy.markQueued(0);
            pool.execute(proxy);
        }
    }

    public static void runTask(String taskName, Runnable runnable) {
        runAsyncTask(5, taskName, runnable);
    }

    /**
     * The delay is applied on VHandlerThread; the pool submission, and so the lateness clock,
     * begins only when the delayed runnable fires.
     */
    public static void runTaskDelayed(final String name, final Runnable runnable, long delay) {
        VHandlerThread.getInstance().postDelayedToThread(new Runnable() {
            public void run() {
                WorkThreadPool.runTask(name, runnable);
            }
        }, name, delay);
    }

    /**
     * Wraps a submitted task with its name, priority, caller trace and timing stamps, and its
     * toString is what the logs record.
     */
    private static class RunnableProxy implements Runnable {
        private String type;
        private String trace;
        private int priority;
        private Runnable task;
        private long executeTime = -1L;
        private long startTime = -1L;
        private long endTime = -1L;
        // 已入队但尚未执行完的任务数
        private static volatile int runningCount = 0;
        //最大允许任务在队列里最多等待多长时间。
        private long maxLateness;
        /**
         * Set only when tracing is enabled, so without tracing a violation has no listener to
         * report to.
         */
        private ExecutionViolationListener listener;

        private void markFinished() {
            this.endTime = SystemClock.elapsedRealtime();
            --runningCount;
        }

        private void markStarted() {
            this.startTime = SystemClock.elapsedRealtime();
        }

        /**
         * Example at priority 5: queued at 1000 ms and started at 7000 ms gives 6000, which is
         * over 5000, so code 20 is returned; a backlog above 200 returns 10 before timing is
         * checked.
         */
        private int checkLateness() {
            // 如果runningCount > 200，说明线程池长期跑不完任务，可能出现积压
            if (runningCount > 200) {
                PureSearchLog.logWarning("VWorkThread", "thread execute too low by cur is " + runningCount);
                return 10;
            } else {
                if (this.executeTime != -1L && this.startTime != -1L) {
                    // 如果开始时间距离“应该执行时间”太久，说明实际执行延迟了。
                    // 超过了maxLateness阈值，用来检测线程池是否“拥堵/延迟执行”。用于监控线程池是否超载
                    if (this.startTime - this.executeTime > this.maxLateness) {
                        PureSearchLog.logWarning("VWorkThread", "warning !! thread exec too late >> " + this + " , cur thread = " + Thread.currentThread());
                        return 20;
                    }
                }
                return 0;
            }
        }
        // 各优先级允许的最大延迟（毫秒）
        private long thresholdFor(int priority) {
            // Priority 5 allows 5000 ms and 10 allows 2000 ms; any other priority gets
            // Long.MAX_VALUE, so its start is never judged late.
            switch(priority) {
                case 5:
                    return 5000L;
                case 10:
                    return 2000L;
                default:
                    return 9223372036854775807L;
            }
        }

        private void setListener(WorkThreadPool.RunnableProxy.ExecutionViolationListener listener) {
            this.listener = listener;
        }

        private void setPriority(int p) {
            this.priority = p;
            // The threshold is derived here, so setPriority must run before the task starts or the
            // constructor's maximum stays in force.
            this.maxLateness = this.thresholdFor(this.priority);
        }

        private void setTrace(String trace) {
            this.trace = trace;
        }

        private void markQueued(long delayMs) {
            //	记录任务计划执行时间，并增加计数。
            ++runningCount;
            // Uses elapsedRealtime, the same clock as markStarted, so the difference is unaffected
            // by wall-clock changes.
            long scheduledTime = delayMs + SystemClock.elapsedRealtime();
            this.executeTime = scheduledTime;
        }

        public void run() {
            try {
                if (this.task != null) {
                    this.markStarted();
                    if (WorkThreadPool.traceEnabled) {
                        int violation = this.checkLateness();
                        // On a violation the wrapped task is not run and markFinished is not
                        // reached.
                        if (violation != 0) {
                            if (this.listener != null) {
                                this.listener.onViolation(violation);
                            }

                            return;
                        }
                    }

                    this.task.run();

                    this.markFinished();
                }

            } catch (Exception e) {
                PureSearchLog.logErrorWithException("VWorkThread", "run", e);
            }
        }

        public String toString() {
            return "RunnableProxy{mType='" + this.type + '\'' + ", mTrace='" + this.trace + '\'' + ", mPriority=" + this.priority + ", mExecute=" + this.executeTime + ", mBeforeTime=" + this.startTime + ", mAfterTime=" + this.endTime + ", mActualRunnable=" + this.task + '}';
        }

        /**
         * Defaults to the largest lateness so a proxy without a priority is never reported late.
         */
        private RunnableProxy(String taskName, Runnable runnable) {
            this.maxLateness = 9223372036854775807L;
            this.type = taskName;
            this.task = runnable;
        }

        /**
         * Receives 10 for a backlog above the count limit or 20 for a late start.
         */
        interface ExecutionViolationListener {
            void onViolation(int violation);
        }
    }

    /**
     * Acts as its own rejection handler, moving tasks the bounded pool refuses into a lazily built
     * fallback pool, and keeps a short log of completed tasks.
     */
    private static class NamedThreadPoolExecutor extends ThreadPoolExecutor implements RejectedExecutionHandler {
        private int maxRecentTasks;
        private ThreadPoolExecutor fallbackExecutor;
        private final LinkedList<String> recentTasks;

        public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
            this.maxRecentTasks = 20;
            this.recentTasks = new LinkedList();
            setRejectedExecutionHandler(this);
        }

        private void recordTask(String task) {
            if (WorkThreadPool.traceEnabled) {
                synchronized(this.recentTasks) {
                    // Caps the log at maxRecentTasks by dropping the oldest entry before each add,
                    // so at most 20 descriptions are kept.
                    if (this.recentTasks.size() + 1 > this.maxRecentTasks) {
                        this.recentTasks.removeFirst();
                    }

                    this.recentTasks.add(task);
                }
            }
        }

        private static boolean isQueueEmpty(BlockingQueue<Runnable> queue) {
            return queue == null || queue.size() == 0;
        }

        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            // Stores the proxy's toString, so timing stamps and trace show up in dumps; a null
            // task is stored as an empty string.
            this.recordTask(r == null ? "" : r.toString());
        }

        public List<String> getRecentTasks() {
            return new ArrayList(this.recentTasks);
        }

        /**
         * Merges both queues into a new queue, so callers can iterate or remove without affecting
         * the executors.
         */
        public BlockingQueue<Runnable> getPendingTasks() {
            BlockingQueue<Runnable> result = new LinkedBlockingQueue();
            BlockingQueue<Runnable> queue = this.getQueue();
            ThreadPoolExecutor fallbackExecutor = this.fallbackExecutor;
            BlockingQueue<Runnable> fallbackQueue = fallbackExecutor == null ? null : fallbackExecutor.getQueue();
            boolean empty = isQueueEmpty(queue);
            boolean fallbackEmpty = isQueueEmpty(fallbackQueue);
            if (!empty) {
                ((BlockingQueue)result).addAll(queue);
            }

            if (!fallbackEmpty) {
                ((BlockingQueue)result).addAll(fallbackQueue);
            }

            return (BlockingQueue)result;
        }

        /**
         * Also reached for tasks refused by the fallback path's owner, but the fallback queue is
         * unbounded, so the fallback itself accepts every task while running.
         */
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            PureSearchLog.logInfo("VWorkThread", "Exceeded ThreadPoolExecutor pool size");
            synchronized(this) {
                if (this.fallbackExecutor == null) {
                    BlockingQueue<Runnable> queue = new LinkedBlockingQueue();
                    // Built at most once under the executor's lock; its hooks forward to the outer
                    // executor so renaming and recent-task recording apply to tasks run here as
                    // well.
                    this.fallbackExecutor = (new ThreadPoolExecutor(5, 5, 3L, TimeUnit.SECONDS, queue, this.getThreadFactory()) {
                        protected void afterExecute(Runnable r, Throwable t) {
                            super.afterExecute(r, t);
                            NamedThreadPoolExecutor.this.afterExecute(r, t);
                        }

                        protected void beforeExecute(Thread t, Runnable r) {
                            super.beforeExecute(t, r);
                            NamedThreadPoolExecutor.this.beforeExecute(t, r);
                        }
                    });
                    // Lets even the five core threads exit after three idle seconds, so the
                    // fallback holds no threads when quiet.
                    this.fallbackExecutor.allowCoreThreadTimeOut(true);
                }
            }

            // Runs outside the lock; the field is already non-null here because this call or an
            // earlier one created it.
            this.fallbackExecutor.execute(r);
        }
    }
}
