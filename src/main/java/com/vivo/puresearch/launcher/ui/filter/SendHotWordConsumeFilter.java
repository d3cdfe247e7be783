/*
 * Asks the carousel to check hot word consumption and then continues the chain. Nothing in the
 * bundle is read or written.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class SendHotWordConsumeFilter extends Filter<BaseViewPresenter> {
    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "SendHotWordConsumeFilter doFilter");
        // Unlike the other carousel calls here, this one takes no tag.
        GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).checkHotWordConsume();
        chain.proceed();
    }
}
