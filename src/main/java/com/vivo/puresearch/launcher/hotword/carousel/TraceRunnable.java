/*
 * An abstract Runnable that carries a LoadTrace set and read by callers; subclasses supply run().
 */
package com.vivo.puresearch.launcher.hotword.carousel;

public abstract class TraceRunnable implements Runnable {
    private LoadTrace info;

    public LoadTrace getInfo() {
        return info;
    }

    public void setInfo(LoadTrace info) {
        this.info = info;
    }
}
