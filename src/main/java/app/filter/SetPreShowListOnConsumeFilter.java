/*
 * Filter step that passes the filterConsume and isFunctionWord flags (each false when absent) and
 * the consumed word (null when absent) to GlobalCarouselPresenter.handlePreShowNotConsume, then
 * continues the chain. isFunctionWord and word come from ParseConsumeDataFilter, so they hold
 * defaults if that step has not run.
 */
package app.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

public class SetPreShowListOnConsumeFilter extends Filter<BasePureSearchPresenter> {

    @Override
    protected void doFilter(FilterChain<BasePureSearchPresenter> chain, Bundle extras) {
        boolean filterConsume = extras.getBoolean("filterConsume", false);

        boolean isFunctionWord = extras.getBoolean("isFunctionWord", false);

        String consumeWord = extras.getString("word");

        PureSearchLog.logDebug(chain.getTag(), "SetPreShowListOnConsumeFilter doFilter filterConsume:" + filterConsume
                + " consumeWord:" + consumeWord + " isFunctionWord:" + isFunctionWord);

        GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).
                handlePreShowNotConsume(consumeWord, filterConsume, isFunctionWord);

        chain.proceed();
    }

}
