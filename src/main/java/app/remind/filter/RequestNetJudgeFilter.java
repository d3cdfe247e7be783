/*
 * Records under "key_is_in_request" whether the manager reports a prefix configured for this
 * chain's tag. InsertPushBigSpotFilter and SendActiveHandledToDeskFilter read that flag.
 */
package app.remind.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class RequestNetJudgeFilter extends Filter<HotWordManager2> {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "RequestNetJudgeFilter doFilter");
        boolean hasRequest = chain.getContext().isPrefixConfigured(chain.getTag());
        bundle.putBoolean("key_is_in_request", hasRequest);
        chain.proceed();
    }
}
