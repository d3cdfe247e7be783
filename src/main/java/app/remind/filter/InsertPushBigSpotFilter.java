/*
 * When no request is in progress, inserts a pending pushed big hot spot into the hot-word list. It
 * then records in the bundle whether it did so and proceeds.
 */
package app.remind.filter;

import android.os.Bundle;

import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.hotword.HotWordManager;
import com.vivo.puresearch.client.manager.BigHotSpotManger;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.utils.PureSearchLog;
import app.filter.base.Filter;
import app.filter.base.FilterChain;

public class InsertPushBigSpotFilter extends Filter<HotWordManager2> {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        // 是否插入了推送的大热点
        boolean showPushHotSpot = false;
        // RequestNetJudgeFilter writes this key. If the key is absent, the default false lets
        // insertion be tried.
        boolean hasRequest = bundle.getBoolean("key_is_in_request", false);
        PureSearchLog.logDebug(chain.getTag(), "InsertPushBigSpotFilter doFilter hasRequest : " + hasRequest);
        if (!hasRequest) {
            boolean tryToShow = BigHotSpotManger.getInstance().hasPushData();
            PureSearchLog.logDebug(chain.getTag(), "onActive tryInsertPushBigHotSpot：" + tryToShow);
            if (tryToShow) {
                // A missing "curHotWordId" reads as 0.
                HotWordManager.getInstance().insertPushBigHotSpot(chain.getTag(), bundle.getInt("curHotWordId"),
                        FunctionPresenter.getInstance().isFeatureEnabled());
                chain.getContext().sendIpcCheckValidTimeList();
                showPushHotSpot = true;
            }
        }
        // Always written, so SendActiveHandledToDeskFilter sees false when nothing was inserted
        // and keeps its forced immediate update on.
        bundle.putBoolean("has_insert_push_big_spot", showPushHotSpot);

        chain.proceed();
    }
}
