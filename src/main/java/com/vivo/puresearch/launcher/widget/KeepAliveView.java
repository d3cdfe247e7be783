/*
 * Registers itself with KeepWidgetAliveManager while attached to a window and exposes a dormant
 * flag to it through WidgetStatusProvider. Attaching starts a 60-second timer on a main-looper
 * handler; when the timer fires, the shared WidgetViewStatus is marked dormant and the manager's
 * onDormantChange is called. Detaching unregisters the view and drops any pending timer, so a
 * detached view does not turn dormant later. The manager reads that same status object through
 * getWidgetViewStatus.
 */
package com.vivo.puresearch.launcher.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.widget.KeepWidgetAliveManager;
import app.widget.WidgetStatusProvider;
import app.widget.WidgetViewStatus;

/**
 * 常驻动画页面
 *
 */
@RemoteViews.RemoteView
public class KeepAliveView extends FrameLayout implements WidgetStatusProvider {

    private static final String TAG = "KeepAliveView";

    /**
     * 延时60s进入休眠状态
     */
    private static final int DELAYT_TIME_BE_DORMANT = 60000;

    /**
     * 休眠消息
     */
    private static final int MSG_BE_DORMANT = 1;

    /**
     * widget动画休眠状态
     */
    private WidgetViewStatus mWidgetAnimViewStatus = new WidgetViewStatus(false);

    /**
     * Bound to the main looper, so the dormant switch and the manager callback run on the UI
     * thread whichever thread posted the message.
     */
    private Handler mHandler = new DormantHandler(Looper.getMainLooper());

    private Context mContext;

    @Override
    public WidgetViewStatus getWidgetViewStatus() {
        return mWidgetAnimViewStatus;
    }


    public KeepAliveView(Context context) {
        super(context);
        mContext = context;
    }


    class DormantHandler extends Handler {

        public DormantHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Exceptions from the status update or the manager are reported here rather than
            // thrown into the main looper.
            try {
                PureSearchLog.logDebug(TAG, "handleMessage msg.what=" + msg.what);
                if (msg.what == MSG_BE_DORMANT) {
                    updateDormant(true);
                }
            } catch (Exception e) {
                CommonUtils.reportException(mContext, null, "KeepAliveView handleMessage", e);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        PureSearchLog.logDebug(TAG, "onAttachedToWindow...");
        try {
            // widget常驻
            KeepWidgetAliveManager.getInstance(mContext).addWidget(this);
            // Clearing first means re-attaching restarts the 60-second countdown instead of
            // leaving an older message queued beside the new one.
            mHandler.removeMessages(MSG_BE_DORMANT);
            mHandler.sendEmptyMessageDelayed(MSG_BE_DORMANT, DELAYT_TIME_BE_DORMANT);
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "KeepAliveView_onAttachedToWindow", e);
        }
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        PureSearchLog.logDebug(TAG, "onDetachedFromWindow...");
        try {
            KeepWidgetAliveManager.getInstance(mContext).removeWidget(this);
            // Passing null removes every pending message, so the dormant message cannot fire after
            // detach.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "KeepAliveView_onDetachedFromWindow", e);
        }
        super.onDetachedFromWindow();
    }

    public KeepAliveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public KeepAliveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public KeepAliveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * 更新休眠状态
     */
    private void updateDormant(boolean isDormant) {
        // Returns early when nothing changes, so onDormantChange fires only on a real transition;
        // for example, a second dormant message after re-attach while already dormant notifies
        // nothing.
        if (mWidgetAnimViewStatus.isDormant() == isDormant) {
            return;
        }
        mWidgetAnimViewStatus.setDormant(isDormant);
        // 更新widget休眠状态
        KeepWidgetAliveManager.getInstance(mContext).onDormantChange();
    }


}
