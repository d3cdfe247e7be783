/*
 * Filter step that passes the "word" entry of the extras to GlobalCarouselPresenter's hot-word
 * click handling, then continues the chain; a missing entry arrives as null.
 */
package app.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

public class ChangeWordFilter extends Filter<BasePureSearchPresenter> {

    @Override
    protected void doFilter(FilterChain<BasePureSearchPresenter> chain, Bundle extras) {
        PureSearchLog.logDebug(chain.getTag(), "ChangeWordFilter doFilter");

        String word = extras.getString("word");

        GlobalCarouselPresenter.getInstance(chain.getContext().getContext())
                .handleHotWordClick(word);

        chain.proceed();
    }

}
