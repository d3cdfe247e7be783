/*
 * Base click listener that drops any click arriving within 300 ms of the last accepted one.
 * Accepted clicks are forwarded to onSingleClick with the stored presenter, and any exception
 * thrown there is reported instead of propagated.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.view.View;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;

/**
 *
 * <功能描述>单击事件监听，过滤300毫秒内的重复点击<br>
 */

public abstract class SingleClickListener implements View.OnClickListener {
    private final static long SPAN_TIME = 300;
    /**
     * Static, so the 300 ms window is shared by all instances, and a click on one view can filter
     * out a click on another.
     */
    private static long lastClickTime;

    private BaseViewPresenter presenter;

    public SingleClickListener(BaseViewPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 单击事件
     */
    @Override
    public final void onClick(View view) {
        long curClickTime = System.currentTimeMillis();
        // For example, with the last accepted click at 1000, a click at 1200 is filtered and one
        // at 1300 is accepted. Math.abs also accepts a click when the clock has moved back by 300
        // ms or more.
        if (Math.abs(curClickTime - lastClickTime) >= SPAN_TIME) {
            lastClickTime = curClickTime;
            try {
                this.onSingleClick(view, presenter);
            } catch (Exception e) {
                CommonUtils.reportException(presenter.getContext(), presenter, "onSingleClick", e);
            }
        } else {
            PureSearchLog.logDebug("OnSingleClickListener", "click quickly , filter it ! ");
        }
    }

    public abstract void onSingleClick(View v, BaseViewPresenter presenter);
}
