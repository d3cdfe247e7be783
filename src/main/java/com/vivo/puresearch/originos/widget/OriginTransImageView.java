/*
 * Image view that dims to 40% alpha while pressed and returns to full alpha 180 ms after the touch
 * ends. It does not listen for touches itself: a parent layout passes events into handleTouch.
 * Both alpha changes are posted as messages to a main-looper handler.
 */
package com.vivo.puresearch.originos.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class OriginTransImageView extends ImageView {

    private static final String TAG = "OriginTransImageView";

    private static final int MSG_WHAT_RECOVERY = 1;
    private static final int MSG_WHAT_CLICK_EFFECT = 2;

    /**
     * Delay in milliseconds before full alpha is restored after a release or cancel.
     */
    private static final long CLICK_EFFECT_EXTEND_TIME = 180;

    public OriginTransImageView(Context context) {
        super(context);
    }

    public OriginTransImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginTransImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OriginTransImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Bound to the main looper so the alpha changes run on the UI thread.
     */
    private Handler mMainHandler = new ClickEffectHandler(Looper.getMainLooper());

    class ClickEffectHandler extends Handler {
        public ClickEffectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_CLICK_EFFECT: {
                    OriginTransImageView.this.setAlpha(0.4f);
                    break;
                }
                case MSG_WHAT_RECOVERY: {
                    OriginTransImageView.this.setAlpha(1f);
                    break;
                }
            }
        }
    }


    /**
     * Reacts only to down, up and cancel, and always returns false, leaving the event unconsumed.
     */
    public boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setClickEffect();
                break;
            case MotionEvent.ACTION_UP:
                delayedRecovery();
                break;
            case MotionEvent.ACTION_CANCEL:
                delayedRecovery();
                break;
            default:
                break;
        }
        return false;
    }

    private void setClickEffect() {
        // Clearing any queued message of the same kind first keeps at most one of each kind
        // pending.
        mMainHandler.removeMessages(MSG_WHAT_CLICK_EFFECT);
        mMainHandler.sendEmptyMessage(MSG_WHAT_CLICK_EFFECT);
    }

    private void delayedRecovery() {
        // Each release restarts the 180 ms wait, so the last up or cancel decides when alpha
        // returns to 1.
        mMainHandler.removeMessages(MSG_WHAT_RECOVERY);
        mMainHandler.sendEmptyMessageDelayed(MSG_WHAT_RECOVERY, CLICK_EFFECT_EXTEND_TIME);
    }
}
