/*
 * Passes the motion value from the bundle to the presenter for this chain's tag and then continues
 * the chain.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class OnActiveFilter extends Filter<BaseViewPresenter> {
    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "OnActiveFilter doFilter");
        BaseViewPresenter presenter = chain.getContext();
        // A bundle without the key passes -1 to the presenter.
        int motion = bundle.getInt("motion",-1);
        presenter.onActiveFilterMotion(chain.getTag() ,motion);
        chain.proceed();
    }
}
