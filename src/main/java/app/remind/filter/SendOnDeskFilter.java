/*
 * Hands the whole shared bundle, with whatever earlier filters put in it, to the manager's
 * notifyActiveHandled, then proceeds.
 */
package app.remind.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.utils.PureSearchLog;

/**
 * 将处理后的数据通知到桌面
 *
 * @Title: SendOnDeskFilter
 * @Package app.remind.filter
 **/
public class SendOnDeskFilter extends Filter<HotWordManager2> {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "SendOnDeskFilter doFilter ");
        chain.getContext().notifyActiveHandled(bundle);
        chain.proceed();
    }
}
