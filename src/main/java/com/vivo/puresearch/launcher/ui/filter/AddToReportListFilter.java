/*
 * Records a word exposure on the carousel, tagged with the widget style and function button read
 * from the bundle, and then lets the chain continue.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class AddToReportListFilter extends Filter<BaseViewPresenter> {
    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        // A missing style reads as an empty string and a missing button as 0, so the exposure is
        // still recorded with those values.
        String deskWidgetStyle = bundle.getString("desk_widget_style", "");
        int function_button = bundle.getInt("function_button");
        PureSearchLog.logDebug(chain.getTag(), "AddToReportListFilter widgetStyle:" + deskWidgetStyle + " functionBtn:" + function_button);

        // add the widget style to the report list
        GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).addWordExposure(chain.getTag(), deskWidgetStyle, function_button);
        // The exposure call returns before proceeding, so later filters run after it.
        chain.proceed();
    }
}
