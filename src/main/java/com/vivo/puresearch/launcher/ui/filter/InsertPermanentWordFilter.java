/*
 * Saves the function word JSON carried in the bundle as the permanent word for this widget's tag,
 * then continues the chain.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class InsertPermanentWordFilter extends Filter<BaseViewPresenter>{
    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        // This may be null when no function word was inserted, and it is logged and passed on to
        // the carousel as is. CopyLinkFilter reads the same key to skip the copy link.
        String functionWordJson = bundle.getString("key_insert_function_word_json");
        PureSearchLog.logDebug(chain.getTag(), "onActiveChangeHot InsertPermanentWordFilter doFilter" +
                " functionWordJson:" + functionWordJson);
        GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).savePermanentWord(chain.getTag(), functionWordJson);
        chain.proceed();
    }
}
