/*
 * Filter step that hands the dataVer and word extras, which ParseConsumeDataFilter writes, to
 * GlobalCarouselPresenter.onConsumeWord and then continues the chain.
 */
package app.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

public class OnConsumeToLandingPageFilter extends Filter<BasePureSearchPresenter> {

    @Override
    protected void doFilter(FilterChain<BasePureSearchPresenter> chain, Bundle extras) {
        String dataVer = extras.getString("dataVer");
        String word = extras.getString("word");

        PureSearchLog.logDebug(chain.getTag(), "OnConsumeToLandingPageFilter doFilter dataVer:" + dataVer + " word:" + word);

        GlobalCarouselPresenter.getInstance(chain.getContext().getContext())
                .onConsumeWord(dataVer, word);

        chain.proceed();
    }


}
