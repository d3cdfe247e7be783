package com.vivo.puresearch.client.utils;

/**
 * The name some callers use for DeferredRunner.
 */
public class ThreadDispatcher extends DeferredRunner {
    public ThreadDispatcher(Callback2 callback) {
        super(callback);
    }
}
