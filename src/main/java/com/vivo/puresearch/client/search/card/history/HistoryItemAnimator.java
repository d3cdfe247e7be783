/*
 * Extends RecyclerView's DefaultItemAnimator so that the add and remove animations of history
 * words use one interpolator given by the caller. Move and change animations keep the default
 * curve. A single optional listener is called when the animator becomes idle, not after each item.
 * The flag waitingForFinish ensures that only one idle callback is registered at a time.
 */
package com.vivo.puresearch.client.search.card.history;

import android.animation.TimeInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds and removes history words with the given curve, and tells the listener when every running
 * animation has ended.
 */
public class HistoryItemAnimator extends DefaultItemAnimator {
    private final TimeInterpolator interpolator;
    private AnimationFinishListener finishListener;
    /**
     * True from the moment an idle callback is registered until it fires. While it is true,
     * further item finishes register nothing.
     */
    private boolean waitingForFinish;

    public interface AnimationFinishListener {
        void onFinished();
    }

    public HistoryItemAnimator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationFinishListener(AnimationFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // The super call comes first because it resets the view's animator. Setting the
        // interpolator afterwards makes this curve the one in place when the queued add runs.
        boolean result = super.animateAdd(holder);
        holder.itemView.animate().setInterpolator(interpolator);
        return result;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean result = super.animateRemove(holder);
        holder.itemView.animate().setInterpolator(interpolator);
        return result;
    }

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        // Without a listener nothing is registered. While a callback is already pending, later
        // item finishes are folded into it.
        if (finishListener != null && !waitingForFinish) {
            waitingForFinish = true;
            // isRunning calls the callback at once if no animation runs. Otherwise it calls it
            // when the last running animation ends.
            isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                @Override
                public void onAnimationsFinished() {
                    // The flag is cleared before the listener is notified, so an animation the
                    // listener starts can register a new idle callback.
                    waitingForFinish = false;
                    if (finishListener != null) {
                        finishListener.onFinished();
                    }
                }
            });
        }
    }
}
