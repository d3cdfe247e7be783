/*
 * Records the chain tag as the on-active parameter through
 * GlobalCarouselPresenter.setOnActiveParam, then continues the chain. It reads nothing from extra,
 * and proceed is called on every run.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;

public class SetOnActiveParamFilter extends Filter<BaseViewPresenter> {
    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle extra) {
        PureSearchLog.logDebug(chain.getTag(), "SetOnActiveParamFilter doFilter");
        GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).setOnActiveParam(chain.getTag());
        chain.proceed();
    }
}
