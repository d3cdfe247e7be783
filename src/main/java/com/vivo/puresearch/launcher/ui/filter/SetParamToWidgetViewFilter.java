/*
 * Tells the presenter's view to run its active animation for the widget id held in the chain
 * extras, then continues the chain.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;

public class SetParamToWidgetViewFilter extends Filter<BaseViewPresenter> {
    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle extra) {
        PureSearchLog.logDebug(chain.getTag(), "SetParamToWidgetViewFilter doFilter");
        //通知view
        chain.getContext().notifyAnimActive(extra.getInt("desk_widget_id"));
        chain.proceed();
    }
}
