package com.vivo.puresearch.launcher.hotword.carousel;

/**
 * Mutable per-load record. Fields other than mFrom stay null or 0 until set.
 */
public final class LoadTrace {
    public int from;

    public LoadTrace(int from) {
        this.from = from;
    }

    public String ipcChannel;
    /** "2" when the word came from the network resource the change waited for. */
    public String wordSource;
    public long duration;
    public String waitNetRes;

    @Override
    public String toString() {
        return "mFrom:" + from + " mIpcChannel:" + ipcChannel + " duration:" + duration + " waitNetRes:" + waitNetRes;
    }
}
