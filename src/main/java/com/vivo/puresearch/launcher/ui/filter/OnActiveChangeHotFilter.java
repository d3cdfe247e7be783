/*
 * Decides, when the widget becomes active, whether the carousel should change its word and after
 * what delay, and writes that decision into the bundle for ChangeWordDelayFilter. It flags an
 * early end and aborts when hot words are switched off, the presenter is not active or the
 * carousel forbids updates. It relies on flags set earlier, such as the ones CopyLinkFilter
 * writes.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.content.Context;
import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class OnActiveChangeHotFilter extends Filter<BaseViewPresenter> {
    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle bundle) {
        // This defaults to true, so an update is forced unless CopyLinkFilter stored false after
        // publishing a copy link.
        boolean updateImmediately = bundle.getBoolean("key_force_update_immediately", true);
        boolean isInRequesting = bundle.getBoolean("key_is_in_request");
        bundle.getString("key_insert_function_word_json");
        // This defaults to true if CopyLinkFilter never ran, since that filter resets it to false.
        boolean isOutTime = bundle.getBoolean("is_out_time", true);

        BaseViewPresenter baseViewPresenter = chain.getContext();
        Context context = baseViewPresenter.getContext();
        // The waiting flag is set only while a request is in flight. It is never cleared here.
        if (isInRequesting) {
            GlobalCarouselPresenter.getInstance(context).setWaitingFlag(true);
        }
        boolean canUpdateWordOnActive = GlobalCarouselPresenter.getInstance(context).isCanUpdateWordOnActive();

        PureSearchLog.logDebug(chain.getTag(),
                "onActiveChangeHot doFilter mHotWordWorking " + baseViewPresenter.hotWordSwitch + " mActive:" + baseViewPresenter.active + " updateImmediately:"
                        + updateImmediately + " canUpdateWordOnActive:" + canUpdateWordOnActive + " isInRequest:" + isInRequesting);

        PureSearchLog.logDebug(chain.getTag(), "test word link sxChain canUpdateWordOnActive:" + canUpdateWordOnActive);

        if (!baseViewPresenter.hotWordSwitch || !baseViewPresenter.active || !canUpdateWordOnActive) {
            PureSearchLog.logError(chain.getTag(), " getOnActiveChangeWordBean break");
            // OnActiveSxChainInAdvanceEndHandleFilter reads this flag and computes a change
            // decision anyway.
            bundle.putBoolean("on_active_sx_chain_end_not_change_word", true);
            chain.abort();
            return;
        }

        ChangeWordBean changeWordBean = GlobalCarouselPresenter.getInstance(context).getOnActiveChangeWordBean(chain.getTag(), updateImmediately, isOutTime);
        // A null bean leaves the keys unset, so ChangeWordDelayFilter reads can_change_word as
        // false and posts nothing.
        if (changeWordBean != null) {
            PureSearchLog.logDebug(chain.getTag(), "getOnActiveChangeWordBean mCanChangeWord " + changeWordBean.canChangeWord
                    + " mDelayTime:" + changeWordBean.delayTime + " mFrom:" + changeWordBean.from);
            bundle.putBoolean("can_change_word", changeWordBean.canChangeWord);
            bundle.putInt("change_word_from", changeWordBean.from);
            bundle.putLong("change_word_delay_time", changeWordBean.delayTime);
        }
        chain.proceed();
    }
}
