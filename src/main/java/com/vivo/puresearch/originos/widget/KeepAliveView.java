/*
 * A RemoteViews-inflatable FrameLayout that registers with KeepAliveManager while attached to a
 * window. It exposes a WidgetAnimStatus that the manager reads. One minute after each attach, a
 * main-looper handler marks the status dormant, and the manager is told only when the flag
 * actually changes. Detaching unregisters the view and drops the pending timer, so attach and
 * detach must pair up.
 */
package com.vivo.puresearch.originos.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.vivo.puresearch.utils.IntentUtils;
import com.vivo.puresearch.utils.LogUtils;

import keepalive.KeepAliveCallback;
import keepalive.KeepAliveManager;
import keepalive.WidgetAnimStatus;

@RemoteViews.RemoteView
public class KeepAliveView extends FrameLayout implements KeepAliveCallback {
    private static final String TAG = "KeepAliveView";
    private static final int MSG_BE_DORMANT = 1;
    /**
     * Delay (in milliseconds) before the view becomes dormant.
     */
    private static final int DELAYT_TIME_BE_DORMANT = 1000 * 60;

    /**
     * Created once in init with dormant false. KeepAliveManager reads this same object through
     * getWidgetViewStatus.
     */
    private WidgetAnimStatus mWidgetAnimViewStatus;
    private Context mContext;

    public KeepAliveView(Context context) {
        super(context);
        init(context);
    }

    public KeepAliveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeepAliveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public KeepAliveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        int viewType = getActiveViewType();
        // getActiveViewType runs from the constructor, so an override runs before the subclass's
        // own fields are initialized and must not depend on them.
        mWidgetAnimViewStatus = new WidgetAnimStatus(viewType, false);
        // Assigned here, so it is non-null after every constructor. The main looper keeps
        // updateDormant on the UI thread.
        mHandler = new DormantHandler(Looper.getMainLooper());
    }

    /**
     * 判断动画View的类型
     *
     * @return 动画View类型
     */
    protected int getActiveViewType() {
        // The base view reports type 1, and subclasses may return another type.
        return 1;
    }

    /**
     * 获取控件当前状态
     *
     * @return 控件当前状态
     */
    @Override
    public WidgetAnimStatus getWidgetViewStatus() {
        return mWidgetAnimViewStatus;
    }

    /**
     * 更新当前休眠状态
     *
     * @param dormant 是否进入休眠
     */
    private void updateDormant(boolean dormant) {
        // Only a real transition notifies the manager, so repeated dormant messages cause no extra
        // onStatusChanged calls.
        if (mWidgetAnimViewStatus.isDormant() != dormant) {
            mWidgetAnimViewStatus.setDormant(dormant);
            KeepAliveManager.getInstance(mContext).onStatusChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.debug("KeepAliveView", "onAttachedToWindow...");
        KeepAliveManager.getInstance(mContext).register(this);
        // Clearing before re-posting keeps at most one pending timer, restarting the full minute
        // on every attach.
        mHandler.removeMessages(MSG_BE_DORMANT);
        mHandler.sendEmptyMessageDelayed(MSG_BE_DORMANT, DELAYT_TIME_BE_DORMANT);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.debug("KeepAliveView", "onDetachedFromWindow...");
        KeepAliveManager.getInstance(mContext).unregister(this);
        // A null token removes every message and callback, so the dormant timer cannot fire after
        // the view has unregistered.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    class DormantHandler extends Handler {
        public DormantHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null)
                return;
            try {
                LogUtils.debug(TAG, "handleMessage msg.what=" + msg.what);
                switch (msg.what) {
                    case MSG_BE_DORMANT:
                        // The handler only ever sets dormant to true.
                        updateDormant(true);
                        break;
                }
            } catch (Exception e) {
                // Exceptions are reported through IntentUtils so they do not reach the main
                // looper.
                IntentUtils.reportException(mContext, null, "KeepAliveView handleMessage", e);
            }

        }
    }

    private DormantHandler mHandler;

}
