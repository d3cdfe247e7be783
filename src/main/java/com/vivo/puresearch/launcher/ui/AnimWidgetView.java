/*
 * A widget view hosted through RemoteViews that reports its lifecycle to KeepWidgetAliveManager
 * and tracks whether it is active or dormant. Attaching and detaching post add/remove calls to the
 * LauncherWordThread worker. onActive and onInactive update the shared WidgetViewStatus. After an
 * inactive call, a main-looper handler marks the view dormant once 60 seconds pass with no
 * onActive in between. State changes are forwarded to a WidgetStateCallback stored on that same
 * status object.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.evmerel.widget.common.IVivoWidgetBase;
import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.font.LauncherWordThread;
import app.widget.KeepWidgetAliveManager;
import app.widget.WidgetStatusProvider;
import app.widget.WidgetViewStatus;

@RemoteViews.RemoteView
public class AnimWidgetView extends FrameLayout implements WidgetStatusProvider, IVivoWidgetBase {
    private static final String TAG = "AnimWidgetView";
    /**
     * Returned by getWidgetViewStatus, so the manager and this view read and write the same
     * instance.
     */
    private WidgetViewStatus mWidgetAnimViewStatus = new WidgetViewStatus(false);
    private static final int MSG_BE_DORMANT = 0x01;
    /**
     * 60 * 1000 = 60000 ms: the view waits one minute after going inactive before it becomes
     * dormant.
     */
    private static final int DELAYT_TIME_BE_DORMANT = 60 * 1000;

    private Context mContext;
    private Handler mHandler;

    public AnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Bound to the main looper, so the delayed dormant transition always runs on the main
        // thread, whichever thread called onInactive.
        mHandler = new DormantHandler(Looper.getMainLooper());
        PureSearchLog.logDebug(TAG, "AnimWidgetView()...1");
        this.mContext = context;
    }

    public AnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new DormantHandler(Looper.getMainLooper());
        PureSearchLog.logDebug(TAG, "AnimWidgetView()...2");
        this.mContext = context;
    }

    public AnimWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new DormantHandler(Looper.getMainLooper());
        PureSearchLog.logDebug(TAG, "AnimWidgetView(Context context, AttributeSet attrs)");
        this.mContext = context;
    }

    public AnimWidgetView(Context context) {
        super(context);
        mHandler = new DormantHandler(Looper.getMainLooper());
        PureSearchLog.logDebug(TAG, "AnimWidgetView()...4");
        this.mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        PureSearchLog.logDebug(TAG, "onAttachedToWindow...");
        // Registration runs later on the worker thread, not inline. A failure there is reported
        // through CommonUtils instead of being thrown into the attach path.
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    KeepWidgetAliveManager.getInstance(mContext).addWidget(AnimWidgetView.this);
                } catch (Exception e) {
                    CommonUtils.reportException(mContext, null, "AnimWidgetView onAttachedToWindow", e);
                }
            }
        });
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        PureSearchLog.logDebug(TAG, "onDetachedFromWindow...");
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    KeepWidgetAliveManager.getInstance(mContext).removeWidget(AnimWidgetView.this);
                } catch (Exception e) {
                    CommonUtils.reportException(mContext, null, "AnimWidgetView onDetachedFromWindow", e);
                }
            }
        });

        // Drops any pending dormant message so a view that is already detached is not marked
        // dormant a minute later. This does not affect the removal runnable, which was posted to
        // the worker thread, not to mHandler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void updateWidgetId(int cellId) {

    }

    /**
     * Records the active flag, id, style and type first, then cancels the dormant timer and clears
     * dormancy.
     */
    public void onActive(int cellId, String style, int type) {
        try {
            if (mWidgetAnimViewStatus != null) {
                mWidgetAnimViewStatus.setActive(true);
                mWidgetAnimViewStatus.setWidgetId(cellId);
                mWidgetAnimViewStatus.setWidgetStyle(style);
                mWidgetAnimViewStatus.setWidgetType(type);
            }
            PureSearchLog.logDebug(TAG, "onActive,,,mComtext = " + mContext);
            // Without this, an inactive call made less than 60 s earlier would still turn a
            // reactivated widget dormant.
            mHandler.removeMessages(MSG_BE_DORMANT);
            updateDormant(false);
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "AnimWidgetView onActive", e);
        }
    }

    public void onInactive(int cellId, int type) {
        onInactive(cellId, type, -1);
    }

    /**
     * The two-argument overload passes -1 as extra. The manager is told right away, but dormancy
     * is only scheduled.
     */
    public void onInactive(int cellId, int type, int extra) {
        try {
            if (mWidgetAnimViewStatus != null) {
                mWidgetAnimViewStatus.setActive(false);
            }
            PureSearchLog.logDebug(TAG, "onInactive,,,mComtext = " + mContext);
            KeepWidgetAliveManager.getInstance(mContext).triggerInactive(type, extra);
            // Removing before sending means repeated inactive calls restart one 60 s timer instead
            // of queueing several dormant messages.
            mHandler.removeMessages(MSG_BE_DORMANT);
            mHandler.sendEmptyMessageDelayed(MSG_BE_DORMANT, DELAYT_TIME_BE_DORMANT);
        } catch (Exception e) {
            CommonUtils.reportException(mContext, null, "AnimWidgetView onInactive", e);
        }
    }

    /**
     * The manager is notified only when the dormant flag actually flips, or on every call while
     * its isBound is true. Example: the view is not dormant and onActive calls
     * updateDormant(false); lastState equals dormant, so onDormantChange runs only if isBound.
     */
    private void updateDormant(boolean dormant) {
        boolean lastState = mWidgetAnimViewStatus.isDormant();
        if (lastState != dormant || KeepWidgetAliveManager.getInstance(mContext).isBound) {
            mWidgetAnimViewStatus.setDormant(dormant);
            KeepWidgetAliveManager.getInstance(mContext).onDormantChange();
        }
    }

    @Override
    public WidgetViewStatus getWidgetViewStatus() {
        return mWidgetAnimViewStatus;
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        return null;
    }

    /**
     * The callback lives on the status object, not on the view, and onWidgetStateChange reads it
     * from there.
     */
    public void setCallback(WidgetStateCallback callback) {
        if (mWidgetAnimViewStatus != null) {
            mWidgetAnimViewStatus.setCallback(callback);
        }
    }

    @Override
    public void onWidgetStateChange(int visible, Bundle extra) {
        // With no callback set, the state change is silently dropped.
        if (mWidgetAnimViewStatus != null && mWidgetAnimViewStatus.callback != null) {
            mWidgetAnimViewStatus.callback.onWidgetStateChange(visible, extra);
        }
    }

    @Override
    public void onWidgetColorChange(String colorType, Bundle data) {
    }

    /**
     * A non-static inner handler, so it calls this view's updateDormant directly. Only
     * MSG_BE_DORMANT has an effect, and other codes are ignored.
     */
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
            try {
                PureSearchLog.logDebug(TAG, "handleMessage msg.what=" + msg.what);
                switch (msg.what) {
                    case MSG_BE_DORMANT:
                        updateDormant(true);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                CommonUtils.reportException(getContext(), null, "MyHandler handleMessage", e);
            }
        }
    }

    /**
     * Receivers of widget data and state changes. onWidgetStateChange has an empty default, so an
     * implementer only has to supply onWidgetDataChanged.
     */
    public interface WidgetStateCallback {

        public void onWidgetDataChanged(int widgetId, String backgroundColor, String style,
                                         WidgetGrayValueParam gradientValue,
                                         int ballColor, WidgetAlarmValue alarmValue);

        public default void onWidgetStateChange(int visible, Bundle extra) {
        }
    }
}
