package com.vivo.puresearch.launcher.hotword.carousel;

/**
 * Mutable per-load record. Fields other than mFrom stay null or 0 until set.
 */
public final class LoadTrace {
    public int mFrom;

    public LoadTrace(int from) {
        mFrom = from;
    }

    public String mIpcChannel;
    public long duration;
    public String waitNetRes;

    @Override
    public String toString() {
        return "mFrom:" + mFrom + " mIpcChannel:" + mIpcChannel + " duration:" + duration + " waitNetRes:" + waitNetRes;
    }
}
