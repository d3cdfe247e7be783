/*
 * Runnable that holds a toast's text and duration and shows them through ToastUtils.showToast on
 * whichever thread runs it.
 */
package com.vivo.puresearch.client.utils;

public final class ToastShowRunnable implements Runnable {
    public final String text;
    public final int duration;

    public ToastShowRunnable(String text, int duration, ToastUtils.ToastCallback callback) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public final void run() {
        ToastUtils.showToast(text, duration, null);
    }
}
