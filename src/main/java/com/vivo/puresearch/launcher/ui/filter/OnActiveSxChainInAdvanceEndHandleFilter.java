/*
 * Handles the case where OnActiveChangeHotFilter ended early. If its end flag is set, this filter
 * still asks the carousel for a change-word decision and writes it into the bundle for
 * ChangeWordDelayFilter. Otherwise it aborts the chain.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class OnActiveSxChainInAdvanceEndHandleFilter extends Filter<BaseViewPresenter> {

    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        // A missing flag reads as false and leads to the abort below.
        boolean sxChainEnd = bundle.getBoolean("on_active_sx_chain_end_not_change_word",false);
        boolean inRequest = bundle.getBoolean("key_is_in_request");
        PureSearchLog.logDebug(chain.getTag(), "test word link OnActiveSxChainInAdvanceEndHandleFilters " + " sxChainEnd:" + sxChainEnd + " inRequest:" + inRequest);
        if (sxChainEnd) {
            ChangeWordBean changeWordBean = GlobalCarouselPresenter.getInstance(chain.getContext().getContext())
                    .getOnActiveChangeWordBean(chain.getTag(), true, false);
            // A null bean leaves the keys as they were, and the chain still proceeds.
            if(changeWordBean != null) {
                PureSearchLog.logDebug(chain.getTag(), "getOnActiveChangeWordBean mCanChangeWord " + changeWordBean.canChangeWord
                        + " mDelayTime:" + changeWordBean.delayTime + " mFrom:" + changeWordBean.from);

                bundle.putBoolean("can_change_word", changeWordBean.canChangeWord);
                bundle.putInt("change_word_from", changeWordBean.from);
                bundle.putLong("change_word_delay_time", changeWordBean.delayTime);
            }
            chain.proceed();
        } else {
            chain.abort();
        }
    }
}
