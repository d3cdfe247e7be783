package receive;

import android.os.Bundle;

import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import app.filter.base.MutexFilter;

import java.util.List;

/**
 * A received hot-word list either updates the carousel data (path A) or, when the app changed the
 * carousel interval, also restarts the carousel timer (path B).
 */
public class ReceiveSplitNode extends MutexFilter<BasePureSearchPresenter> {
    public ReceiveSplitNode(List<Filter<BasePureSearchPresenter>> updateNodes,
                            List<Filter<BasePureSearchPresenter>> refreshNodes) {
        super(updateNodes, refreshNodes);
    }

    @Override
    protected boolean preferPathA(FilterChain<BasePureSearchPresenter> chain, Bundle extra) {
        long carouselTime = extra.getLong("carouselTime", 6000L);
        return carouselTime == GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).getTimerInterval();
    }
}
