/*
 * Decides which preloaded hot words the carousel may still show, by counting each word's exposures
 * inside a 72-hour window. updateWaitDataList fills a queue. getValidWord pops words from its head
 * until canShow accepts one. updateSingleHotWordExpCount counts a shown word and sends its record
 * to a content provider on a background thread. updateExposureList replaces the whole count map
 * from a JSON list. Most paths do nothing, or let words through, while enabled is false, and
 * exceptions are reported rather than thrown.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.promo.HotWordInfo;
import app.provider.ProviderCaller;
import app.task2.VHandlerThread;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CheckAndWaitWordManager {
    /**
     * Starts false, so counting, queue reads and map updates stay inert until setEnabled(true) is
     * called.
     */
    private boolean enabled = false;
    // 预加载的热点数据
    private final List<HotWordBean> waitWordList = new CopyOnWriteArrayList<>();
    /**
     * A fallback limit, used by getMaxTurnCount only when it lies in 1..100. The default of 0
     * falls through to 50.
     */
    private int maxTurnCount;
    /**
     * Keyed by hot word id. Records are changed in place by canShow and
     * updateSingleHotWordExpCount, and the same objects are serialized on the background thread in
     * sendExposureBean.
     */
    private final Map<String, HotWordInfo> exposureBeans = new ConcurrentHashMap<>();

    /**
     * <p>
     * 单个热词是否可以显示
     * </p>
     */
    public boolean canShow(Context context, HotWordBean bean, LauncherIconManager manager) {
        // Returning false here makes getValidWord discard a null entry.
        if (bean == null || manager == null) {
            return false;
        }
        try {
            // 内置词都可以显示
            if (bean.isBuildIn()) {
                return true;
            }
            String hotWordId = bean.getHotWordId();
            // With no id there is nothing to count against, so the word is always shown.
            if (TextUtils.isEmpty(hotWordId)) {
                PureSearchLog.logDebug("CheckAndWaitWordManager", "no hotWordId");
                return true;
            }
            // This check runs even when counting is disabled. It applies only when both wordInfos
            // and displayInfo are present; a non-displayable word, or one whose left icon the
            // manager rejects, is hidden.
            if (bean.getWordInfos() != null && bean.getWordInfos().getDisplayInfo() != null &&
                    (!bean.getWordInfos().getDisplayInfo().isDisplayable() || !manager.canShowLeftIcon(bean))) {
                return false;
            }
            if (!enabled) {
                return true;
            }
            // A word with no record has never been counted, so it may be shown.
            HotWordInfo info = exposureBeans.get(hotWordId);
            if (info == null) {
                PureSearchLog.logDebug("CheckAndWaitWordManager",
                        "canShow rank:" + bean.getId() + " title:" + bean.getHotWord() + " no exp");
                return true;
            }
            PureSearchLog.logDebug("CheckAndWaitWordManager", "canShow rank:" + bean.getId() + " title:" + bean.getHotWord() +
                    " exCount:" + info.count + " maxCount:" + getMaxTurnCount(context, bean));
            // The word is hidden once its count reaches the limit within 259,200,000 ms (72 h) of
            // its first exposure. For example, with a limit of 50, a count of 50 and a first
            // exposure 10 hours ago, the result is false. Once the window has passed the word
            // shows again; the count itself is reset later, in updateSingleHotWordExpCount.
            if (info.count >= getMaxTurnCount(context, bean) &&
                    System.currentTimeMillis() - info.firstExpTime <= 72 * 60 * 60 * 1000) {
                // The hasOver flag makes the over-limit notice go to the provider only the first
                // time canShow trips it for this record.
                if (info.hasOver == 0) {
                    info.hasOver = 1;
                    info.maxShowCount = getMaxTurnCount(context, bean);
                    sendExposureBean(context, info);
                }
                return false;
            }
        } catch (Exception e) {
            // After an exception, control falls through to return true, so the word is shown.
            CommonUtils.reportException(context, null, "canShow", e);
        }
        return true;
    }

    /**
     * <p>
     * 热词曝光上限
     * </p>
     */
    public int getMaxTurnCount(Context context, HotWordBean bean) {
        // A per-word value in 1..100 wins, then the manager value, then 50. For example, bean 0
        // and manager 30 give 30; bean 200 and manager 0 give 50.
        try {
            int temp = -1;
            if (bean != null) {
                temp = bean.getMaxTurnCount();
            }

            if (temp >= 1 && temp <= 100) {
                return temp;
            }
            if (maxTurnCount >= 1 && maxTurnCount <= 100) {
                return maxTurnCount;
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getMaxTurnCount", e);
        }
        return 50;
    }

    /**
     * <p>
     * 返回待轮播的热点数据，如果为空，则代表没有进行预加载操作或者全部词已经轮播完
     * </p>
     */
    public HotWordBean getValidWord(Context context, LauncherIconManager manager) {
        try {
            if (!enabled) {
                return null;
            }
            if (BrowserUtils.isEmpty(waitWordList)) {
                return null;
            }
            // This loop consumes the queue. Rejected words are removed for good until the next
            // updateWaitDataList, and the returned word is removed as well.
            while (!waitWordList.isEmpty()) {
                // 移除头部元素
                HotWordBean bean = waitWordList.remove(0);
                if (canShow(context, bean, manager)) {
                    PureSearchLog.logDebug("CheckAndWaitWordManager", "getValidWord: rank " + bean.mId + " title:" + bean.getHotWord());
                    return bean;
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "updateExposureList", e);
        }
        return null;
    }

    /**
     * Runs on VHandlerThread under the SEND_EXP_TAG tag. The record is serialized when the task
     * runs, so changes made before then are included. It is passed to the provider method
     * "desk_hot_word_exposure" under the key "exposure_bean". A null context sends nothing.
     */
    public void sendExposureBean(Context context, HotWordInfo info) {
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (context != null) {
                        Bundle extras = new Bundle();
                        extras.putString("exposure_bean", JsonParserUtils.toJsonString(info));
                        ProviderCaller.callProvider(context, DeskPureSearchIpcProvider.getAuthorityUri(),
                                "desk_hot_word_exposure", null, extras);
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "sendExposureBeanToLauncher", e);
                }
            }
        }, "SEND_EXP_TAG");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaxTurnCount(int maxTurnCount) {
        this.maxTurnCount = maxTurnCount;
    }

    /**
     * <p>
     * 更新曝光上限的集合
     * </p>
     */
    public void updateExposureList(Context context, String exposure) {
        try {
            // While disabled, the existing map is kept unchanged.
            if (!enabled) {
                return;
            }
            if (TextUtils.isEmpty(exposure)) {
                return;
            }
            // The map is cleared before parsing, so a parse failure or an empty list leaves every
            // word uncounted. Entries with an empty id are dropped, and for duplicate ids the last
            // entry wins.
            exposureBeans.clear();
            Type type = new TypeToken<List<HotWordInfo>>() {
            }.getType();
            List<HotWordInfo> beans = (List<HotWordInfo>) JsonParserUtils.parseObjectByType(exposure, type);
            if (!BrowserUtils.isEmpty(beans)) {
                for (HotWordInfo bean : beans) {
                    if (!TextUtils.isEmpty(bean.hotWordId)) {
                        exposureBeans.put(bean.hotWordId, bean);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "updateExposureList", e);
        }
    }

    /**
     * <p>
     * 更新单个词曝光次数，并更新词的状态，更新结果发送到Launcher进程。
     * </p>
     */
    public void updateSingleHotWordExpCount(Context context, HotWordBean bean) {
        try {
            if (!enabled) {
                return;
            }
            if (bean == null) {
                return;
            }
            // 内置词不进行曝光策略设置
            if (bean.isBuildIn()) {
                return;
            }
            String hotWordId = bean.getHotWordId();
            if (TextUtils.isEmpty(hotWordId)) {
                return;
            }
            HotWordInfo info = exposureBeans.get(hotWordId);
            // A new record starts its 72-hour window at this exposure.
            if (info == null) {
                info = new HotWordInfo();
                info.hotWordId = hotWordId;
                info.firstExpTime = System.currentTimeMillis();
            } else {
                // When the window has expired, it restarts and the count drops to 0 before the
                // increment below, so this exposure counts as 1.
                if (System.currentTimeMillis() - info.firstExpTime > 72 * 60 * 60 * 1000) {
                    info.firstExpTime = System.currentTimeMillis();
                    info.count = 0;
                }
            }
            info.count++;
            int maxTurnCount = getMaxTurnCount(context, bean);
            info.maxShowCount = maxTurnCount;
            // With a limit of 50, the 50th exposure sets hasOver to 1.
            if (info.count >= maxTurnCount) {
                info.hasOver = 1;
            }
            PureSearchLog.logDebug("CheckAndWaitWordManager", "updateSingleHotWordExpCount rank:" + bean.getId() + " title:" +
                    bean.getHotWord() + " exCount:" + info.count + " maxShowCount:" + maxTurnCount);
            exposureBeans.put(hotWordId, info);
            // Every counted exposure is sent, not only the ones that cross the limit.
            sendExposureBean(context, info);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "updateExpCount", e);
        }
    }

    /**
     * <p>
     * 更新Launcher进程预加载数据
     * </p>
     */
    public void updateWaitDataList(Context context, List<HotWordBean> beanList) {
        try {
            // Clearing first makes this a full replacement. A null or empty list leaves the queue
            // empty. This method is not gated by enabled.
            waitWordList.clear();
            if (!BrowserUtils.isEmpty(beanList)) {
                waitWordList.addAll(beanList);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "updateWaitDataList", e);
        }
    }
}
