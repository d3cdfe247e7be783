/*
 * Refreshes the current carousel word while a hot word is in progress, and aborts the chain
 * otherwise.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class FreshCurWordFilter extends Filter<BaseViewPresenter> {

    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {

        // A null bundle returns without calling proceed or abort.
        if (bundle == null) {
            return;
        }


        // A missing flag counts as in progress, so the refresh runs unless false was stored.
        boolean isHotWordIng = bundle.getBoolean("has_hot_word_ing", true);
        String deskWidgetStyle = bundle.getString("desk_widget_style", "");
        int function_button = bundle.getInt("function_button");
        PureSearchLog.logDebug(chain.getTag(), "FreshCurWordFilter doFilter isHotWordIng :" + isHotWordIng + " widgetStyle:" + deskWidgetStyle + " functionBtn:" + function_button);

        if (isHotWordIng) {

            // The refresh happens before proceeding, so later filters run after it returns.
            GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).freshCurWord(chain.getTag(), 1020000);

            chain.proceed();
        } else {
            chain.abort();
        }
    }
}
