/*
 * Asks the carousel to insert and update its big spot for the widget named by the chain tag, then
 * proceeds the chain.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class InsertAndUpdateBigSpotFilter extends Filter<BaseViewPresenter> {
    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "InsertAndUpdateBigSpotFilter doFilter");
        // The tag alone identifies the widget, and nothing in the bundle is read.
        GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).insertBigSpotAndUpdate(chain.getTag());
        chain.proceed();
    }
}
