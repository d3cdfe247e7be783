/*
 * Extends RootRemoteLayout with the BBKAnimWidgetBase callbacks, handing activation, deactivation
 * and deep shortcut queries to the inherited presenter.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.puresearch.utils.IntentUtils;
import com.vivo.puresearch.utils.LogUtils;

/**
 * The RemoteView annotation lets RemoteViews inflate this class inside a host's widget layout.
 */
@RemoteViews.RemoteView
public class RootRemoteViewForOSOne extends RootRemoteLayout implements BBKAnimWidgetBase {

    private static final String TAG = "RootRemoteViewForOSOne";

    public RootRemoteViewForOSOne(Context context) {
        super(context);
    }

    public RootRemoteViewForOSOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootRemoteViewForOSOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        // Returns an empty string rather than null when there is no presenter, and logs the result
        // on each call.
        String jsonObj = mPresenter == null ? "" : mPresenter.getWidgetDeepShortcutsData();
        LogUtils.d(TAG, "getWidgetDeepShortcutsData: " + jsonObj);
        return jsonObj;
    }

    @Override
    public void onActive(int originalWidth, int originalHeight) {
        try {
            LogUtils.d(TAG, "container---onActive---  os1.0  ");
            if (mPresenter != null) {
                mPresenter.onActive(originalWidth, originalHeight);
            }
            // Shares the try block with the presenter call, so an exception from the presenter's
            // onActive skips the delayed force-update check.
            forceUpdateView();
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onActive", e);
        }
    }

    @Override
    public void onInactive(int originalWidth) {
        try {
            if (mPresenter != null) {
                mPresenter.onInactive(originalWidth);
            }
        } catch (Exception e) {
            IntentUtils.reportException(mContext, mPresenter, "onInactive", e);
        }
    }
}
