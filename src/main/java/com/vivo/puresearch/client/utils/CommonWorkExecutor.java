/*
 * Queues Runnables on one background HandlerThread, started at class load at maximum thread
 * priority, so posted tasks run one after another and never in parallel. The lazily created
 * singleton holds no state of its own; every call goes through the static handler.
 */
package com.vivo.puresearch.client.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class CommonWorkExecutor {
    /**
     * volatile so the double-checked getInstance publishes a fully constructed instance to other
     * threads.
     */
    private static volatile CommonWorkExecutor instance;


    private static final HandlerThread workThread;

    private static final Handler workHandler;

    static {
        workThread = new HandlerThread("CommonWorkThread");
        workThread.setPriority(Thread.MAX_PRIORITY);
        workThread.start();

        workHandler = new Handler(workThread.getLooper());
    }

    private  CommonWorkExecutor(){

    }

    public static CommonWorkExecutor getInstance(){
        if(instance == null){
            synchronized (CommonWorkExecutor.class){
                if(instance == null){
                    instance = new CommonWorkExecutor();
                }
            }
        }
        return instance;
    }

    public boolean post(final Runnable r) {
        // Returns false if the looper is exiting, in which case the task will not run.
        return workHandler.post(r);
    }

    public boolean postDelayed(final Runnable r, long delayMillis) {
        return workHandler.postDelayed(r, delayMillis);
    }


}
