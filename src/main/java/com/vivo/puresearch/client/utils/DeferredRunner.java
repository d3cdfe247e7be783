/*
 * Runs a callback at most once on the shared task executor, optionally hopping onto the executor a
 * second time before the callback runs.
 */
package com.vivo.puresearch.client.utils;

import app.task2.TaskExecutor;

public class DeferredRunner {

    public interface Callback2 {
        void onRun();

        /**
         * Whether onRun is posted to the executor once more instead of being run directly
         */
        default boolean isAsync() { return false; }

    }

    public DeferredRunner(Callback2 callback) {
        this.callback = callback;
    }

    private Callback2 callback;
    /**
     * Set on the first execute and never cleared, so each runner fires at most once.
     */
    private boolean executed;

    private void runCallback() {
        this.callback.onRun();
    }

    private void checkAndRun() {
        if (this.callback == null) {
            return;
        }
        if (this.callback.isAsync()) {
            // An async callback costs two executor tasks: checkAndRun first, then runCallback.
            TaskExecutor.getInstance().execute(DeferredRunner.this::runCallback);
        } else {
            this.callback.onRun();
        }
    }

    public void execute() {
        if (this.executed) {
            // can only run once
            return;
        }
        // Marked before posting, so a second execute returns even if the first task has not run
        // yet.
        this.executed = true;
        TaskExecutor.getInstance().execute(DeferredRunner.this::checkAndRun);
    }

}
