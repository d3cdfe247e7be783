/*
 * Hands the incoming Bundle to the GlobalCarouselPresenter singleton via saveRequestData, then
 * continues the chain. Saving happens before proceed, so later filters run after the data is
 * stored.
 */
package hotword;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

public class SaveRequestDataFilter extends Filter<BasePureSearchPresenter> {

    @Override
    protected void doFilter(FilterChain<BasePureSearchPresenter> chain, Bundle data) {
        PureSearchLog.logDebug(chain.getTag(), "SaveRequestDataFilter doFilter");
        GlobalCarouselPresenter.getInstance(chain.getContext().getAppContext()).saveRequestData(data);
        chain.proceed();
    }
}
