/*
 * A widget root layout that forwards activation and deactivation to the presenter and supplies its
 * title text. Each presenter call is wrapped so that exceptions are reported instead of thrown.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import app.remind.MotionState;
import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;

@RemoteViews.RemoteView
public class RootRemoteViewForOSOne extends RootRemoteLayout implements BBKAnimWidgetBase {
    private final static String TAG = "RootRemoteViewForOSOne";

    public RootRemoteViewForOSOne(Context context) {
        super(context);
    }

    public RootRemoteViewForOSOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootRemoteViewForOSOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Reads mPresenter once into a local, then returns its title text, or an empty string when
     * there is no presenter.
     */
    public String getWidgetDeepShortcutsData() {
        BaseViewPresenter presenter = mPresenter;
        String description = presenter == null ? "" : presenter.getTitleText();
        PureSearchLog.logDebug(TAG, "getWidgetDeepShortcutsData: " + description);
        return description;
    }

    /**
     * The authority is wrapped in a MotionState before it reaches the presenter. The view is
     * force-updated even without a presenter, and any exception, including one from that update,
     * goes to CommonUtils.reportException tagged onActive.
     */
    public void onActive(int authority, int wHeight) {
        try {
            PureSearchLog.logDebug(TAG, "container---onActive---" + "  os1.0  motion = " + authority);
            if (mPresenter != null) {
                MotionState motionState = new MotionState(authority, false);
                mPresenter.onReceiveActive(motionState);
            }

            forceUpdateView();
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onActive", e);
        }
    }

    /**
     * Passes the raw authority to the presenter; failures are reported under onInactive.
     */
    public void onInactive(int authority) {
        try {
            if (mPresenter != null) {
                mPresenter.onReceiveInactive(authority);
            }
        } catch (Exception e) {
            CommonUtils.reportException(mContext, mPresenter, "onInactive", e);
        }
    }
}
