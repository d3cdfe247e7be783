/*
 * Tells the presenter, by the chain tag, that this filter step has been reached, then continues
 * the chain.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class InActiveFilter extends Filter<BaseViewPresenter>{

    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "InActiveFilter doFilter");
        // The bundle is not read; only the tag is passed.
        chain.getContext().onActiveFilter(chain.getTag());
        chain.proceed();
    }
}
