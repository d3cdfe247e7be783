/*
 * Pushes the Bundle's hot word data to the chain's presenter at once, through updateHotWordData
 * with false and null, then lets the chain proceed to the next filter.
 */
package hotword;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

public class UpdateImmFilter extends Filter<BasePureSearchPresenter> {
    @Override
    protected void doFilter(FilterChain<BasePureSearchPresenter> chain, Bundle data) {
        //马上显示的filter
        PureSearchLog.logDebug(chain.getTag(), "UpdateImmFilter doFilter");

        chain.getContext().updateHotWordData(data, false, null);
        chain.proceed();
    }
}
