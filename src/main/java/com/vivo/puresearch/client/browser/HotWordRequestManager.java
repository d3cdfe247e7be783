/*
 * Keeps the last pull time and the last update time for hot-word requests and decides whether a
 * new request is due. requestHotWords records and persists the pull time each time it runs.
 * restoreTimestamps reloads both values from storage. The data manager sets the update time when a
 * real response arrives.
 */
package com.vivo.puresearch.client.browser;

import com.vivo.puresearch.client.hotword.HotWordManager;
import com.vivo.puresearch.client.manager.BigHotSpotManger;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 热词请求相关的时间记录和接口
 */

public class HotWordRequestManager {
    // 本地保存的上一次更新时间
    private long lastUpdateTime = -1;
    // 本地保存的上一次拉取时间
    private long lastPullTime = -1;

    /**
     * Returns true when either stored time lies in the future. Otherwise it returns true only when
     * the configured gap has passed since the last update and at least 5000 ms have passed since
     * the last pull. For example, with a gap of 600,000, an update at 1,000,000 and a current time
     * of 1,500,000, the check gives 900,000 < 1,000,000, so the answer is false.
     */
    public boolean shouldRequestHotWords(String tag) {
        // 时间异常时直接请求；否则需超过间隔时间且距上次拉取不少于5秒
        long timeNow = Calendar.getInstance(TimeZone.getTimeZone("Asia/shanghai"))
                .getTimeInMillis();
        long gapTime = HotWordManager2.getRequestGapTime();
        if (lastPullTime > timeNow || lastUpdateTime > timeNow) {
            PureSearchLog.logDebug(tag, "abnormal mLastPullTime(" + lastPullTime + ") > timeNow("
                    + timeNow + ")");
            return true;
        } else {
            PureSearchLog.logDebug(tag, "normal mLastPullTime(" + lastPullTime + ") < timeNow("
                    + timeNow + ") mLastUpdateTime:" + lastUpdateTime + " gapTime:" + gapTime);
            if ((timeNow - gapTime) >= lastUpdateTime
                    && (timeNow - lastPullTime) >= 5000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pull time is recorded and persisted even when recommend words are not supported and no
     * request is made, so the 5-second spacing still applies.
     */
    public void requestHotWords(int from, boolean isResponse) {
        BigHotSpotManger.getInstance().clearPushData();
        boolean isSupport = BrowserConfigManager.getInstance().isSupportRecommendWord();
        PureSearchLog.logDebug("otherScreenTask",
                "requestHotWords requestFrom = " + from + " isSupportNetWork:" + isSupport);
        if (isSupport) {
            HotWordManager.getInstance().tryToRequestHotWord(isResponse, from);
        }
        lastPullTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/shanghai"))
                .getTimeInMillis();
        PureSearchLog.logDebug("HotWordRequestManager",
                "requestHotWords mLastPullTime:" + lastPullTime);

        BrowserDataPersistHelper.getInstance().saveHotwordsPullTime(lastPullTime);
    }

    public long getLastPullTime() {
        return lastPullTime;
    }

    public void setLastUpdateTime(long curTime) {
        lastUpdateTime = curTime;
    }

    /**
     * This must run before pacing checks. Otherwise both times stay at -1 and the first check
     * passes.
     */
    public void restoreTimestamps() {
        lastPullTime = BrowserDataPersistHelper.getInstance().getHotwordsPullTime();
        lastUpdateTime = BrowserDataPersistHelper.getInstance().getHotwordsUpdateTime();
    }
}
