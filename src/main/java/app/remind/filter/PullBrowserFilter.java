/*
 * Queues the browser pull check on the TaskExecutor and lets the chain go on without waiting for
 * it.
 */
package app.remind.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import app.task2.TaskExecutor;

/**
 * 启动pull拉活方式前置检查器
 */
public class PullBrowserFilter extends Filter<HotWordManager2> {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle value) {
        // 利用独立线程来处理
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (BrowserConfigManager.getInstance().isBrowserPullEnabled()) {
                        CommonUtils.pullUpBrowserIfIdle();
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(
                            PureSearchContext.getAppContext(), null, "PullBrowserFilter", e);
                }
            }
        });
        // Runs right after the task is queued, so later filters may run before or while the pull
        // check executes.
        chain.proceed();
    }
}
