/*
 * Tracks whether a widget view is active, inactive or dormant, and reports each change to
 * KeepAliveManager, which it joins as a KeepAliveCallback. When the view is attached it registers
 * with the manager on a background thread, and it unregisters the same way when detached. onActive
 * clears dormancy at once. onInactive starts a one-minute timer on a main-thread handler that
 * marks the shared WidgetAnimStatus dormant unless onActive or detaching cancels it first.
 */
package com.vivo.puresearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.vivo.puresearch.utils.BackgroundExecutor;
import com.vivo.puresearch.utils.LogUtils;
import com.vivo.puresearch.utils.IntentUtils;

import s2.KeepAliveCallback;
import s2.KeepAliveManager;
import s2.WidgetAnimStatus;

@RemoteViews.RemoteView
public class AnimWidgetView extends FrameLayout implements KeepAliveCallback {
    private static final String TAG = "AnimWidgetView";
    /**
     * Built during field initialization, so getActiveViewType runs before any subclass constructor
     * body, and an override must not rely on subclass fields. The active flag starts false, and
     * onActive later replaces the type with the container type.
     */
    private WidgetAnimStatus mWidgetAnimViewStatus = new WidgetAnimStatus(getActiveViewType(), false);
    /**
     * Delay in milliseconds before an inactive view turns dormant: 60 * 1000 = 60000, one minute.
     */
    private static final int DELAYT_TIME_BE_DORMANT = 60 * 1000;
    private static final int MSG_BE_DORMANT = 1;
    private Context mContext;
    /**
     * Bound to the main looper, so the dormancy update runs on the UI thread whatever thread
     * called onInactive.
     */
    private Handler mHandler = new DormantHandler(Looper.getMainLooper());

    public AnimWidgetView(Context context) {
        super(context);
        LogUtils.d(TAG, "AnimWidgetView()...4");
        mContext = context;
    }

    public AnimWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtils.d(TAG, "AnimWidgetView(Context context, AttributeSet attrs)");
        mContext = context;
    }

    public AnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtils.d(TAG, "AnimWidgetView()...2");
        mContext = context;
    }

    public AnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LogUtils.d(TAG, "AnimWidgetView()...1");
        mContext = context;
    }

    @Override
    public WidgetAnimStatus getWidgetViewStatus() {
        return mWidgetAnimViewStatus;
    }

    /**
     * Type reported to KeepAliveManager and used for the initial status; subclasses can override
     * it.
     */
    protected int getActiveViewType() {
        return 1;
    }

    public void onActive(int width, int height, int containerType, String cp, String pkg) {
        if (mWidgetAnimViewStatus != null) {
            mWidgetAnimViewStatus.setActive(true);
            mWidgetAnimViewStatus.setViewType(containerType);
        }
        LogUtils.d(TAG, "onActive,,,mComtext = " + mContext);
        KeepAliveManager.getInstance(mContext).onActive(getActiveViewType(), containerType, cp, pkg);
        // Dropping a pending dormancy message first stops a timer from an earlier onInactive from
        // marking the view dormant after it was reactivated.
        mHandler.removeMessages(MSG_BE_DORMANT);
        updateDormant(false);
    }

    public void onInactive(int alpha, int x) {
        if (mWidgetAnimViewStatus != null) {
            mWidgetAnimViewStatus.setActive(false);
        }
        LogUtils.d(TAG, "onInactive,,,mComtext = " + mContext);
        KeepAliveManager.getInstance(mContext).onInactive(getActiveViewType(), alpha, x);
        // Removing before sending leaves at most one pending message, so the minute is counted
        // from the latest onInactive.
        mHandler.removeMessages(MSG_BE_DORMANT);
        // goes dormant if not reactivated within the delay
        mHandler.sendEmptyMessageDelayed(MSG_BE_DORMANT, DELAYT_TIME_BE_DORMANT);
    }


    @Override
    protected void onAttachedToWindow() {
        LogUtils.d(TAG, "onAttachedToWindow...");
        // Registration runs off the main thread, and failures are reported rather than thrown, so
        // attaching the view does not fail because of the manager.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KeepAliveManager.getInstance(mContext).register(AnimWidgetView.this);
                } catch (Exception e) {
                    IntentUtils.reportError(mContext, null, "AnimWidgetView onAttachedToWindow", e);
                }
            }
        });
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(TAG, "onDetachedFromWindow...");
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KeepAliveManager.getInstance(mContext).unregister(AnimWidgetView.this);
                } catch (Exception e) {
                    IntentUtils.reportError(mContext, null, "AnimWidgetView onDetachedFromWindow", e);
                }
            }
        });
        // Cancels a pending dormancy, so no status change or manager refresh follows once the view
        // has left the window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void updateDormant(boolean b) {
        // Refreshes the manager only on a real change: a second onActive while already awake
        // returns here without a refresh.
        if (mWidgetAnimViewStatus.isDormant() == b) {
            return;
        }
        mWidgetAnimViewStatus.setDormant(b);
        KeepAliveManager.getInstance(mContext).refresh();
    }

    /**
     * Inner class, so it reads and updates the enclosing view's status; getContext below is the
     * view's own context.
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
                LogUtils.d(TAG, "handleMessage msg.what=" + msg.what);
                switch (msg.what) {
                    case MSG_BE_DORMANT:
                        updateDormant(true);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                IntentUtils.reportError(getContext(), null, "MyHandler handleMessage", e);
            }
        }
    }
}
