/*
 * Filter step that copies the filterConsume flag (false when absent) into
 * GlobalCarouselPresenter's suppress flag and then continues the chain.
 */
package app.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

public class SetConsumeParamFilter extends Filter<BasePureSearchPresenter> {

    @Override
    protected void doFilter(FilterChain<BasePureSearchPresenter> chain, Bundle extras) {
        PureSearchLog.logDebug(chain.getTag(), "SetConsumeParamFilter doFilter");

        boolean filterConsume = extras.getBoolean("filterConsume", false);

        GlobalCarouselPresenter.getInstance(chain.getContext().getContext())
                .setSuppressFlag(filterConsume);

        chain.proceed();
    }

}
