/*
 * Decides whether an inserted guide entry may be shown, places it in the hot word list, and
 * records its shows and clicks. A bean's show history is mHasShowDayList, which holds one
 * day-of-year value per show and is appended by onGuideShow. canShowGuide checks that history
 * against a total limit and a per-day limit, and can also check a daily time window.
 * insertGuideWordIfNeeded parses the bean from JSON and gates it on the count limits only. The
 * click and show callbacks first update the bean in memory, then report to the IPC provider on a
 * VHandlerThread task.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.provider.ProviderCaller;
import app.task2.VHandlerThread;

import com.vivo.puresearch.bean.GuideWordBean;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.spaceclean.TimeUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 插词管理类
 * 主要处理插词相关数据展示、点击、次数管理
 */
public class GuideWordManager {

    /**
     * Used for the provider calls and for exception reports. When it is null, the background
     * reporting tasks skip the provider call.
     */
    private Context context;

    public GuideWordManager(Context context) {
        this.context = context;
    }

    /**
     * 是否可以展示当前插词
     */
    public boolean canShowGuide(HotWordBean hotWordBean, boolean checkTime) {
        try {
            // Ordinary hot words are never limited by this method. Only GuideWordBean instances go
            // through the checks below.
            if (!(hotWordBean instanceof GuideWordBean)) {
                return true;
            }
            GuideWordBean guideWordBean = (GuideWordBean) hotWordBean;
            PureSearchLog.logDebug("GuideWordManager", "canShowGuide id:" + guideWordBean.mFeatureId + " hasClick:" + guideWordBean.hasClick());
            if (guideWordBean.hasClick()) {
                return false;
            }
            List<Integer> showBeanList = guideWordBean.mHasShowDayList;
            // The total limit counts every recorded show on any day. Example: history [40, 41, 41]
            // with mTotalShowTimesLimit 3 gives 3 >= 3, so the entry is hidden. A null list counts
            // as 0 shows.
            int hasShowNum = showBeanList == null ? 0 : showBeanList.size();
            PureSearchLog.logDebug("GuideWordManager", "canShowGuide hasShowNum:" + hasShowNum + " totalShowTimesLimit:" + guideWordBean.mTotalShowTimesLimit);
            if (hasShowNum >= guideWordBean.mTotalShowTimesLimit) {
                return false;
            }
            // Example: the same history [40, 41, 41] on day 41 with mShowTimesLimit 2 gives a
            // today count of 2, so the entry is hidden.
            int todayShowCount = countTodayShows(showBeanList);// 校验当天的展示次数
            PureSearchLog.logDebug("GuideWordManager", "canShowGuide todayShowCount:" + todayShowCount + " todayShowTimesLimit:" + guideWordBean.mShowTimesLimit);
            if (todayShowCount >= guideWordBean.mShowTimesLimit) {
                return false;
            }
            if (!checkTime) {
                return true;// 不校验展示时间段时，满足以上次数条件即可
            }

            // The window bounds are cached on the bean as epoch millis. They are recomputed only
            // when the cached day-of-year differs from today, or when the start was never computed
            // (0L).
            if (guideWordBean.mTimeCreateDay != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    || guideWordBean.mShowTimeStartLong == 0L) {
                guideWordBean.mTimeCreateDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                guideWordBean.mShowTimeStartLong = TimeUtils.getTodayTimeFromHour(guideWordBean.mShowTimeStart);// 避免重复格式化时间
                guideWordBean.mShowTimeEndLong = TimeUtils.getTodayTimeFromHour(guideWordBean.mShowTimeEnd);
            }

            long nowTime = System.currentTimeMillis();
            PureSearchLog.logDebug("GuideWordManager", "canShowGuide startTime:" + guideWordBean.mShowTimeStartLong + " nowTime:" + nowTime + " endTime:" + guideWordBean.mShowTimeEndLong);
            // The current time must lie within start..end, with both ends included.
            if (nowTime < guideWordBean.mShowTimeStartLong || nowTime > guideWordBean.mShowTimeEndLong) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception is reported, and the entry is then treated as not showable.
            CommonUtils.reportException(context, null, "GuideWordManager canShowGuide", e);
        }
        return false;
    }

    /**
     * Counts the history entries equal to today's day of year. Returns 0 for an empty or null
     * list, and also when an exception occurs.
     */
    public int countTodayShows(List<Integer> showBeanList) {
        try {
            if (BrowserUtils.isEmpty(showBeanList)) {
                return 0;
            }
            int todayShowCount = 0;
            Iterator<Integer> iterator = showBeanList.iterator();
            while (iterator.hasNext()) {
                int number = iterator.next();
                if (number == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                    todayShowCount++;
                }
            }
            return todayShowCount;
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "GuideWordManager canShow", e);
        }
        return 0;
    }

    /**
     * 在合适时机插入插词
     */
    public void insertGuideWordIfNeeded(List<HotWordBean> hotWordBeanList, String extra) {
        try {
            if (TextUtils.isEmpty(extra) || BrowserUtils.isEmpty(hotWordBeanList)) {
                // 没有插词，不处理
                PureSearchLog.logDebug("GuideWordManager", "no config");
                return;
            }

            // The whole guide configuration comes from the extra JSON string. If parsing yields
            // null, nothing is inserted.
            GuideWordBean guideWordBean = JsonParserUtils.parseObject(extra, GuideWordBean.class);
            if (guideWordBean == null) {
                return;
            }

            // Only the count limits gate insertion. The time window is not checked here because
            // checkTime is false.
            if (!canShowGuide(guideWordBean, false)) {
                // 不展示
                return;
            }

            // The configured position is 1-based. Examples: 1 maps to index 0 (the front), while 0
            // or a negative value maps to an index below 0 and nothing is inserted.
            int insertPosition = guideWordBean.mGuideInsertPosition - 1;
            // 插词位置从1开始计数
            PureSearchLog.logDebug("GuideWordManager", "insertPosition = " + insertPosition + " size:" + hotWordBeanList.size());
            if (insertPosition < 0) {
                return;// 位置不对不添加
            }
            // A position past the end appends instead of throwing. Example: position 5 in a 3-item
            // list adds the entry as the fourth item.
            if (insertPosition >= hotWordBeanList.size()) {
                hotWordBeanList.add(guideWordBean);
            } else {
                hotWordBeanList.add(insertPosition, guideWordBean);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "GuideWordManager insertGuideWordIfNeed", e);
        }
    }

    /**
     * 插词点击回调
     */
    public void onGuideClick(GuideWordBean guideWordBean) {
        if (guideWordBean == null) {
            return;
        }
        try {
            // The flag is set synchronously, so canShowGuide rejects this bean immediately, before
            // the background provider call runs.
            guideWordBean.mHasClick = true;
            PureSearchLog.logDebug("GuideWordManager", "onGuideClick id:" + guideWordBean.mFeatureId);
            // The provider call runs on a VHandlerThread task under the "GuideWordTag" name rather
            // than on the caller's thread.
            VHandlerThread.getInstance().postToThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (context != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("guide_word_feature_id", guideWordBean.mFeatureId);
                            ProviderCaller.callProvider(context, DeskPureSearchIpcProvider.getAuthorityUri(), "desk_guide_word_click", null, bundle);
                        }
                    } catch (Exception e) {
                        CommonUtils.reportException(context, null, "sendGuideClick", e);
                    }
                }
            }, "GuideWordTag");
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "GuideWordManager onGuideClick", e);
        }
    }

    public void onGuideShow(GuideWordBean guideWordBean) {
        if (guideWordBean == null) {
            return;
        }
        try {
            List<Integer> showBeanList = guideWordBean.mHasShowDayList;
            // The list is created lazily, so a bean parsed without any history can still record
            // its first show.
            if (showBeanList == null) {
                showBeanList = new ArrayList<>();
                guideWordBean.mHasShowDayList = showBeanList;
            }
            // Recording the day locally means the next canShowGuide call counts this show without
            // waiting for the provider.
            showBeanList.add(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            PureSearchLog.logDebug("GuideWordManager", "onGuideShow id:" + guideWordBean.mFeatureId + " showBeanList:" + showBeanList);
            VHandlerThread.getInstance().postToThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (context != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("guide_word_feature_id", guideWordBean.mFeatureId);
                            // The day is read again when the task runs, instead of reusing the
                            // value appended to the local history.
                            bundle.putInt("guide_word_show_day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                            ProviderCaller.callProvider(context, DeskPureSearchIpcProvider.getAuthorityUri(), "desk_guide_word_exposure", null, bundle);
                        }
                    } catch (Exception e) {
                        CommonUtils.reportException(context, null, "sendGuideClick", e);
                    }
                }
            }, "GuideWordTag");
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "GuideWordManager onGuideShow", e);
        }
    }
}
