/*
 * Dims the image to 40% opacity when a press starts, and restores full opacity 180 ms after the
 * finger lifts or the gesture is cancelled. Touches arrive through handleTouch, which only posts
 * messages. The handler bound to the main looper then applies the alpha, so the change always runs
 * on the UI thread.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.puresearch.client.utils.CommonUtils;

@RemoteViews.RemoteView
public class TransparentImageView extends ImageView{
    private static final int MSG_WHAT_RECOVERY = 1;
    private static final int MSG_WHAT_CLICK_EFFECT = 2;

    /**
     * Delay in milliseconds before full opacity returns, which keeps the dimmed state visible
     * after a quick tap.
     */
    private static final long CLICK_EFFECT_EXTEND_TIME = 180;

    public TransparentImageView(Context context) {
        super(context);
    }

    public TransparentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransparentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TransparentImageView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Handler mMainHandler = new UiHandler(Looper.getMainLooper());
    /**
     * An inner rather than static class, so handleMessage can call this view's setAlpha directly.
     */
    class UiHandler extends Handler{
        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null){
                return;
            }
            try{
                switch(msg.what){
                    case MSG_WHAT_CLICK_EFFECT:
                        setAlpha(0.4f);
                        break;

                    case MSG_WHAT_RECOVERY:
                        setAlpha(1.0f);
                        break;
                }
            }catch(Exception e){
                // An exception while changing alpha is reported and swallowed here, so it does not
                // propagate out of handleMessage.
                CommonUtils.reportException(getContext(), null, "UIHandler handleMessage",e);
            }
        }
    }

    private void delayedRecovery(){
        // Removing any pending recovery first means repeated up or cancel events restart the 180
        // ms wait instead of queuing extra restores.
        mMainHandler.removeMessages(MSG_WHAT_RECOVERY);
        mMainHandler.sendEmptyMessageDelayed(MSG_WHAT_RECOVERY, CLICK_EFFECT_EXTEND_TIME);
    }

    private void setClickEffect(){
        // Posted with no delay, and the removal before it keeps at most one dim request waiting in
        // the queue.
        mMainHandler.removeMessages(MSG_WHAT_CLICK_EFFECT);
        mMainHandler.sendEmptyMessage(MSG_WHAT_CLICK_EFFECT);
    }

    public boolean handleTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setClickEffect();
                break;
            case MotionEvent.ACTION_UP:
                delayedRecovery();
                break;
            case MotionEvent.ACTION_CANCEL:
                delayedRecovery();
                break;
        }
        // Always false, so the event is never reported as consumed by this view.
        return false;
    }
}
