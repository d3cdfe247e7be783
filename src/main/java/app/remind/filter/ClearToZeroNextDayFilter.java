/*
 * Sends a day-change notification to the chain's context the first time it runs on a new calendar
 * day, and always passes control on to the next filter.
 */
package app.remind.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Calendar;

/**
 * 跨天service也立即刷新
 *
 * @Title: ClearToZeroNextDayFilter
 * @Package app.remind.filter
 **/
public class ClearToZeroNextDayFilter extends Filter<HotWordManager2> {
    /**
     * Shared by every instance in the process. DAY_OF_YEAR runs from 1 to 366, so the initial 0
     * makes the first call after process start count as a new day.
     */
    private static int mLastActiveDay = 0;

    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        PureSearchLog.logDebug(chain.getTag(), "ClearToZeroNextDayFilter nowDay:" + nowDay + " mLastActiveDay:" + mLastActiveDay);
        if (nowDay != mLastActiveDay) {
            // Example: stored 41, now 42. It stores 42 and notifies once, and later calls on day
            // 42 skip the notification.
            mLastActiveDay = nowDay;
            chain.getContext().notifyClearToZeroDayChanged();
        }
        chain.proceed();
    }
}
