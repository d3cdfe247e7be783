package receive;

import android.os.Bundle;

import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

import app.filter.base.Filter;
import app.filter.base.FilterChain;

/**
 * Hands the received hot-word list to the presenter, keeping the carousel interval.
 */
public class ReceiveUpdateNode extends Filter<BasePureSearchPresenter> {
    @Override
    protected void doFilter(FilterChain<BasePureSearchPresenter> chain, Bundle extra) {
        chain.getContext().updateHotWordData(extra, false, null);
        chain.proceed();
    }
}
