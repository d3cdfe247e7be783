/*
 * Keeps a per-style cache of the widget ids that AppWidgetManager reports for each provider class,
 * and answers id lookups from it. A lookup uses the cached list when there is one. Otherwise it
 * queries the system on the calling thread and caches any non-empty result. A lookup also
 * schedules a background expiry check, which reloads a style once its last system load is older
 * than the configured number of minutes. Asynchronous lookups and the add, remove and reload
 * operations run as tasks posted to the handler named updateWidgetView. ONE_LN_FIVE_COL lookups
 * and edits go to the ONE_LN_FOUR_COL cache entry.
 */
package com.vivo.puresearch.client.manager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import app.callback.SafeRunnable;
import app.jaldenia.DynamicConfigHelper;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;

import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class AppWidgetIdManager {
    private static final String TAG = "AppWidgetIdManager";
    /**
     * Filled once by the constructor with five styles and read only by replaceWidgetId, which
     * searches just these keys. ONE_LN_FIVE_COL needs no entry because its ids are kept under
     * ONE_LN_FOUR_COL.
     */
    private final Set<OriginOsWidgetStyle> supportedStyles = new HashSet<>();

    // 按样式缓存的 widgetId 及其更新时间
    private Map<OriginOsWidgetStyle, List<Integer>> widgetIdsByStyle = new ConcurrentHashMap<>();
    /**
     * Wall-clock milliseconds of the last system load that returned at least one id, keyed by the
     * style passed to loadWidgetIds. addWidgetId and removeWidgetId change the lists without
     * touching this map, so expiry counts only from the last system load.
     */
    private Map<OriginOsWidgetStyle, Long> widgetIdsUpdateTime = new ConcurrentHashMap<>();

    /**
     * 获取 Widget ID 的回调接口
     */
    public interface WidgetIdsCallback {
        /**
         * Called from the task that getWidgetIdsAsync posts to the updateWidgetView handler. It is
         * not called if the lookup throws before returning.
         */
        void onResult(int[] widgetIds);
    }

    /**
     * Holder idiom: the instance is created when the JVM first initializes this nested class, on
     * the first getInstance call. Class initialization makes that creation happen once even with
     * several threads.
     */
    private static class InstanceHolder {
        private static final AppWidgetIdManager instance = new AppWidgetIdManager();
    }

    public static AppWidgetIdManager getInstance() {
        return AppWidgetIdManager.InstanceHolder.instance;
    }

    private AppWidgetIdManager() {
        // 初始化
        initSupportedStyles();
    }

    private void initSupportedStyles() {
        supportedStyles.add(OriginOsWidgetStyle.ONE_LN_FOUR_COL);
        supportedStyles.add(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2);
        supportedStyles.add(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2);
        supportedStyles.add(OriginOsWidgetStyle.TWO_LN_TWO_COL);
        supportedStyles.add(OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
    }

    /**
     * 检查缓存是否过期
     */
    private void checkCacheExpiry(OriginOsWidgetStyle style) {
        // The check runs on TaskExecutor rather than on the caller's thread, so a reload it starts
        // does not hold up the lookup that scheduled it. It does nothing when the style has never
        // been loaded (no timestamp) or the configured interval is zero or negative.
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                Long lastUpdateTime = widgetIdsUpdateTime.get(style);
                // Interval in minutes from dynamic config, defaulting to 720 minutes, which is
                // 43,200,000 ms after the conversion below. A value that is not a whole number
                // makes parseLong throw; the error is logged and reported and the cache is left as
                // it is.
                long compareMinutes = Long.parseLong(DynamicConfigHelper.getConfigString(PureSearchContext.getAppContext(), "check_update_time", String.valueOf(720L)));
                if (lastUpdateTime == null || compareMinutes <= 0) {
                    return;
                }
                // Example: loaded at t=1,000,000 ms with a 1-minute interval. At t=1,060,001 the
                // elapsed 60,001 ms exceeds 60,000, so the style is reloaded from the system. At
                // exactly t=1,060,000 it is not reloaded.
                if (System.currentTimeMillis() - lastUpdateTime > compareMinutes * 60 * 1000) {
                    loadWidgetIds(style);
                }
                } catch (Exception e) {
                    PureSearchLog.logErrorWithThrowable(TAG, "checkAndUpdateAppWidgetIdsCache error", e);
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "checkAndUpdateAppWidgetIdsCache", e);
                }
            }
        };
        TaskExecutor.getInstance().execute(checkRunnable);
    }

    /**
     * 获取指定样式的所有 Widget ID，优先读取缓存
     * @return widgetId 数组，出错时返回空数组
     */
    private int[] getWidgetIdsFromCache(OriginOsWidgetStyle style) {
        // Starts empty, so an exception anywhere below returns no ids instead of propagating. A
        // lookup that reaches the end of the try also queues an expiry check on TaskExecutor, even
        // when the cache entry is fresh.
        int[] filteredWidgetIds = new int[0];
        try {
            // 先尝试从缓存中读取，一行五列与一行四列共用缓存
            List<Integer> widgetIds;
            OriginOsWidgetStyle cacheStyle = style;
            // Only the cache read is redirected. The system reload below and the expiry check
            // still use the style as passed, and loadWidgetIds stores its result under that
            // original key.
            if (cacheStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL) {
                cacheStyle = OriginOsWidgetStyle.ONE_LN_FOUR_COL;
            }
            widgetIds = widgetIdsByStyle.get(cacheStyle);

            // 如果缓存中为空，重新加载
            if (BrowserUtils.isEmpty(widgetIds)) {
                // On a null or empty entry the system is asked on the current thread.
                // loadWidgetIds caches only non-empty results, so a style with no widgets is
                // queried again on every lookup.
                filteredWidgetIds = loadWidgetIds(style);
            } else {
                // 使用缓存数据
                filteredWidgetIds = widgetIds.stream().mapToInt(Integer::intValue).toArray();
            }

            // 缓存过期则重新获取一次 widgetIds
            checkCacheExpiry(style);
        } catch (Exception exception) {
            PureSearchLog.logDebug(TAG, "init error: " + exception.getMessage());
        }

        return filteredWidgetIds;
    }

    /**
     * True only when all thirteen styles below have no ids, with a null array counting as none.
     * Each lookup goes through getWidgetIdsSync, so any style without a cached list is queried
     * from the system on the calling thread, and each lookup queues its own expiry check.
     */
    public static boolean hasNoWidgets() {
        int[] oldOriginVersionOneIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
        int[] oneLnFourColIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_FOUR_COL);
        int[] oneLnTwoColIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_TWO_COL);
        int[] oneLnThreeColIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_THREE_COL);
        int[] oneLnFiveColIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_FIVE_COL);
        int[] twoLnFourColAIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A);
        int[] twoLnFourColAOs2Ids = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2);
        int[] twoLnFourColBIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B);
        int[] twoLnFourColBOs2Ids = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2);
        int[] twoLnTwoColIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_TWO_COL);
        int[] twoLnTwoColOs2Ids = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2);
        int[] quickSearchIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
        int[] quickSearchOs2Ids = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
        return (oldOriginVersionOneIds == null || oldOriginVersionOneIds.length <= 0)
                && (oneLnFourColIds == null || oneLnFourColIds.length <= 0)
                && (oneLnTwoColIds == null || oneLnTwoColIds.length <= 0)
                && (oneLnThreeColIds == null || oneLnThreeColIds.length <= 0)
                && (oneLnFiveColIds == null || oneLnFiveColIds.length <= 0)
                && (twoLnFourColAIds == null || twoLnFourColAIds.length <= 0)
                && (twoLnFourColAOs2Ids == null || twoLnFourColAOs2Ids.length <= 0)
                && (twoLnFourColBIds == null || twoLnFourColBIds.length <= 0)
                && (twoLnFourColBOs2Ids == null || twoLnFourColBOs2Ids.length <= 0)
                && (twoLnTwoColIds == null || twoLnTwoColIds.length <= 0)
                && (twoLnTwoColOs2Ids == null || twoLnTwoColOs2Ids.length <= 0)
                && (quickSearchIds == null || quickSearchIds.length <= 0)
                && (quickSearchOs2Ids == null || quickSearchOs2Ids.length <= 0);
    }

    /**
     * Asks AppWidgetManager for every id bound to the provider class that CommonUtils picks for
     * the style. If at least one id comes back, it replaces the style's cached list and stamps the
     * time. An empty or null answer leaves the earlier list and timestamp as they were and is
     * returned unchanged.
     */
    private int[] loadWidgetIds(OriginOsWidgetStyle style) {
        // 从系统加载 widgetIds
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(PureSearchContext.getAppContext());
        ComponentName componentName = new ComponentName(PureSearchContext.getAppContext(), CommonUtils.getWidgetProviderClass(style));
        int[] appWidgetIds = mAppWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            // 更新缓存
            widgetIdsByStyle.put(style, Arrays.stream(appWidgetIds).boxed().collect(Collectors.toList()));
            widgetIdsUpdateTime.put(style, System.currentTimeMillis());
        }
        return appWidgetIds;
    }

    /**
     * 获取当前存在的Widget数量
     * @return Widget数量
     */
    public int getWidgetCount() {
        // Sums the id counts of twelve styles, skipping null or empty arrays. ONE_LN_FIVE_COL is
        // not queried here, while hasNoWidgets does query it. Example: two ONE_LN_FOUR_COL ids
        // plus one QUICK_SEARCH_STYLE_OS2 id, with every other style empty, gives 3.
        int count = 0;
        int[] oldOriginVersionOneIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
        int[] oneLnFourColIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_FOUR_COL);
        int[] oneLnTwoColIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_TWO_COL);
        int[] oneLnThreeColIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_THREE_COL);
        int[] twoLnFourColAIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A);
        int[] twoLnFourColAOs2Ids = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2);
        int[] twoLnFourColBIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B);
        int[] twoLnFourColBOs2Ids = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2);
        int[] twoLnTwoColIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_TWO_COL);
        int[] twoLnTwoColOs2Ids = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2);
        int[] quickSearchIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
        int[] quickSearchOs2Ids = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
        if (oldOriginVersionOneIds != null && oldOriginVersionOneIds.length > 0) {
            count += oldOriginVersionOneIds.length;
        }
        if (oneLnFourColIds != null && oneLnFourColIds.length > 0) {
            count += oneLnFourColIds.length;
        }
        if (oneLnTwoColIds != null && oneLnTwoColIds.length > 0) {
            count += oneLnTwoColIds.length;
        }
        if (oneLnThreeColIds != null && oneLnThreeColIds.length > 0) {
            count += oneLnThreeColIds.length;
        }
        if (twoLnFourColAIds != null && twoLnFourColAIds.length > 0) {
            count += twoLnFourColAIds.length;
        }
        if (twoLnFourColAOs2Ids != null && twoLnFourColAOs2Ids.length > 0) {
            count += twoLnFourColAOs2Ids.length;
        }
        if (twoLnFourColBIds != null && twoLnFourColBIds.length > 0) {
            count += twoLnFourColBIds.length;
        }
        if (twoLnFourColBOs2Ids != null && twoLnFourColBOs2Ids.length > 0) {
            count += twoLnFourColBOs2Ids.length;
        }
        if (twoLnTwoColIds != null && twoLnTwoColIds.length > 0) {
            count += twoLnTwoColIds.length;
        }
        if (twoLnTwoColOs2Ids != null && twoLnTwoColOs2Ids.length > 0) {
            count += twoLnTwoColOs2Ids.length;
        }
        if (quickSearchIds != null && quickSearchIds.length > 0) {
            count += quickSearchIds.length;
        }
        if (quickSearchOs2Ids != null && quickSearchOs2Ids.length > 0) {
            count += quickSearchOs2Ids.length;
        }
        return count;
    }

    /**
     * 异步获取指定样式的所有 Widget ID（通过回调返回）
     * @param callback 获取结果的回调
     */
    public void getWidgetIdsAsync(OriginOsWidgetStyle style, WidgetIdsCallback callback) {
        // The lookup, including any system query on a cache miss, runs on the updateWidgetView
        // handler behind tasks already posted there, and the callback is called from that task.
        // With a null callback the lookup still runs and may fill the cache. Any exception,
        // including one thrown by the callback, is logged and reported.
        Runnable getRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    int[] widgetIds = getWidgetIdsFromCache(style);
                    if (callback != null) {
                        callback.onResult(widgetIds);
                    }
                } catch (Exception exception) {
                    PureSearchLog.logDebug(TAG, "init error: " + exception.getMessage());
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "getAppWidgetIdsAsync", exception);
                }
            }
        };
        postToWidgetQueue(getRunnable);
    }

    /**
     * 同步方式获取指定样式的所有 Widget ID
     * @return widgetId 数组，缓存为空时自动刷新缓存
     */
    public int[] getWidgetIdsSync(OriginOsWidgetStyle style) {
        // Runs on the caller's thread. getWidgetIdsFromCache handles its own exceptions and then
        // returns an empty array, so the direct system query below is reached only if that call
        // throws past its own handler.
        try {
            return getWidgetIdsFromCache(style);
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "init error: " + e.getMessage());
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "getAppWidgetIdsSync", e);
        }
        // 获取失败 则通过系统api 获取
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(PureSearchContext.getAppContext());
        // This fallback skips the cache and stores nothing in it.
        ComponentName componentName = new ComponentName(PureSearchContext.getAppContext(), CommonUtils.getWidgetProviderClass(style));
        return mAppWidgetManager.getAppWidgetIds(componentName);
    }

    /**
     * 手动重新加载 Widget ID 到缓存
     */
    public void reloadWidgetIds() {
        // Refreshes only the OLD_ORIGIN_VERSION_ONE_STYLE and ONE_LN_FOUR_COL entries, on the
        // updateWidgetView handler. As in loadWidgetIds, an empty system answer keeps the old
        // entry. This task has no try of its own.
        final Runnable reloadRunnable = new Runnable() {
            @Override
            public void run() {
                loadWidgetIds(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                loadWidgetIds(OriginOsWidgetStyle.ONE_LN_FOUR_COL);
            }
        };
        postToWidgetQueue(reloadRunnable);
    }

    /**
     * 手动添加 Widget ID 到缓存
     */
    public void addWidgetId(OriginOsWidgetStyle style, int widgetId) {
        // Posted at the front of the updateWidgetView queue, so the id is cached before tasks
        // already waiting there run. A duplicate id is ignored, ONE_LN_FIVE_COL maps to the
        // ONE_LN_FOUR_COL entry, and the update time is left unchanged.
        Runnable addWidgetIdRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    OriginOsWidgetStyle cacheStyle = style;
                    if (cacheStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL) {
                        cacheStyle = OriginOsWidgetStyle.ONE_LN_FOUR_COL;
                    }
                    List<Integer> widgetIds = widgetIdsByStyle.get(cacheStyle);
                    if (widgetIds == null) {
                        widgetIds = new ArrayList<>();
                    }
                    if (widgetIds.contains(widgetId)) {
                        return;
                    }
                    widgetIds.add(widgetId);
                    // Required when the list was created above. For an existing list, the add has
                    // already changed the cached object, and this put stores the same list again.
                    widgetIdsByStyle.put(cacheStyle, widgetIds);
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "removeWidgetId error");
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "removeWidgetId", e);
                }
            }
        };
        VHandlerThread.getInstance().getHandler("updateWidgetView").postAtFrontOfQueue(addWidgetIdRunnable);
    }

    public interface WidgetEmptyCallback {
        void onResult(boolean isEmpty);
    }

    /**
     * 手动从缓存移除 Widget ID
     */
    public void removeWidgetId(OriginOsWidgetStyle style, int widgetId, WidgetEmptyCallback callback) {
        // Posted at the front of the updateWidgetView queue. Each path, including an empty entry
        // and a caught exception, ends by passing hasNoWidgets to the callback. hasNoWidgets runs
        // on this handler and may query the system for styles without cached ids. The callback
        // must be non-null, since it is called without a check. Example: entry [5, 9] with 9
        // removed leaves [5], and false is reported. Removing 5 next leaves an empty list, which
        // hasNoWidgets then reloads from the system.
        Runnable removeWidgetIdRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    OriginOsWidgetStyle cacheStyle = style;
                    if (cacheStyle == OriginOsWidgetStyle.ONE_LN_FIVE_COL) {
                        cacheStyle = OriginOsWidgetStyle.ONE_LN_FOUR_COL;
                    }
                    List<Integer> widgetIds = widgetIdsByStyle.get(cacheStyle);
                    if (BrowserUtils.isEmpty(widgetIds)) {
                        boolean isEmpty = hasNoWidgets();
                        callback.onResult(isEmpty);
                        return;
                    }

                    widgetIds.removeIf((Integer item) -> {
                        return isSameId(widgetId, item);
                    });
                    boolean isEmpty = hasNoWidgets();
                    callback.onResult(isEmpty);
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "removeWidgetId error");
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "removeWidgetId", e);
                    boolean isEmpty = hasNoWidgets();
                    callback.onResult(isEmpty);
                }
            }

            // item is unboxed before ==, so ids are matched by value and every copy of widgetId is
            // removed. A null element would throw here and end in the catch above.
            private static boolean isSameId(int widgetId, Integer item) {
                return item == widgetId;
            }
        };
        VHandlerThread.getInstance().getHandler("updateWidgetView").postAtFrontOfQueue(removeWidgetIdRunnable);
    }

    /**
     * Runs on the caller's thread, not on the widget queue. For each supported style whose cached
     * list holds oldWidgetId but not yet newWidgetId, it appends newWidgetId, and oldWidgetId
     * stays in the list. A style with no entry is skipped, because its new empty list never
     * contains oldWidgetId. Example: [3, 7] with old 7 and new 12 becomes [3, 7, 12].
     */
    public void replaceWidgetId(int oldWidgetId, int newWidgetId) {
        try {
            for (OriginOsWidgetStyle style : supportedStyles  ) {
                List<Integer> widgetIds = widgetIdsByStyle.get(style);
                if (widgetIds == null) {
                    widgetIds = new ArrayList<>();
                }
                if (!widgetIds.contains(oldWidgetId)) continue;

                if (widgetIds.contains(newWidgetId)) continue;

                widgetIds.add(newWidgetId);
                widgetIdsByStyle.put(style, widgetIds);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "replaceWidgetId", e);
        }
    }

    /**
     * Wraps the task in SafeRunnable with the application context and posts it at the back of the
     * updateWidgetView handler's queue. getWidgetIdsAsync and reloadWidgetIds use this same queue.
     */
    public void postToWidgetQueue(Runnable getRunnable) {
        SafeRunnable safeRunnable = new SafeRunnable(PureSearchContext.getAppContext(), getRunnable);
        VHandlerThread.getInstance().getHandler("updateWidgetView").post(safeRunnable);
    }

    /**
     * Same wrapping and handler as postToWidgetQueue, with the task held back by delay before it
     * runs.
     */
    public void postToWidgetQueueDelayed(Runnable getRunnable, long delay) {
        SafeRunnable safeRunnable = new SafeRunnable(PureSearchContext.getAppContext(), getRunnable);
        VHandlerThread.getInstance().getHandler("updateWidgetView").postDelayed(safeRunnable, delay);
    }
}
