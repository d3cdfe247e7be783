/*
 * Queues widget updates as RemoteViews.setBundle actions and pushes them through AppWidgetManager.
 * invokeRemoteMethod resolves the target widget ids and checks each widget's record of already
 * issued methods against the ActionType priority stored on the RemoteMethod. It then hands the
 * selected ids to dispatchBundle. dispatchBundle adds the action to a cached RemoteViews per
 * widget, built on first use from the widget style, device and desktop layout. When asked, it also
 * sends each widget's views through safeUpdateAppWidget, which drops that widget's cache entry
 * after a successful send. The per-widget method records persist until clearCache.
 */
package com.vivo.puresearch.client.browser;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.manager.AppWidgetIdManager;
import com.vivo.puresearch.client.manager.AppWidgetStyleManager;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import widget.ActionType;
import widget.OriginOsWidgetStyle;
import function.icon.PuresearchConfig;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 处理调度更新逻辑
 */
public class ThreadDispatcher {

    private static final String TAG = "PureSearchStyleClientPresenter";

    /**
     * Per widget id, the RemoteMethods already issued to it; invokeRemoteMethod replaces each list
     * with an updated copy rather than editing it in place, and clearCache empties the map.
     */
    private final ConcurrentHashMap<Integer, List<RemoteMethod>> widgetMethods;
    /**
     * Per widget id, the RemoteViews that collects setBundle actions until safeUpdateAppWidget
     * sends it; getRemoteViews builds an entry once and reuses it until it is removed.
     */
    private final ConcurrentHashMap<Integer, RemoteViews> remoteViewsCache;
    /**
     * Application context taken at construction; when it is null, the view builders fall back to a
     * fixed package name.
     */
    private Context context;

    /**
     * Marks a method as issued for one widget. It stores the new ActionType on the shared enum
     * constant and appends the method to the widget's copied list. It writes that list back into
     * widgetMethods and puts the widget id at the same index in updateIds, so dispatchBundle will
     * target that widget.
     */
    private void recordMethod(List<RemoteMethod> currentMethods,
                                     RemoteMethod method,
                                     int[] updateIds,
                                     int index,
                                     int currentId, ActionType type){
        method.setFunctionType(type);
        currentMethods.add(method);
        widgetMethods.put(currentId, currentMethods);
        updateIds[index] = currentId;
    }

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private ThreadDispatcher() {
        widgetMethods = new ConcurrentHashMap<>();
        remoteViewsCache = new ConcurrentHashMap<>();
        context = PureSearchContext.getAppContext();
    }

    /**
     * Picks the layout for the newer widget styles. Big font here means the feature check passes
     * and the stored lessen flag is false, and it only affects the one-line styles. The two-line
     * styles switch on the feature check alone. Styles not listed keep the one-line four-column
     * default.
     */
    private RemoteViews buildStyleViews(OriginOsWidgetStyle style) {
        boolean isFoldDevice = CommonUtils.isFeatureEnabled(context);
        boolean isBigFont = !BrowserDataPersistHelper.getInstance().getBoolean("is_pureSearch_big_font_lessen", false)
                && isFoldDevice;
        int layoutId = R.layout.widget_os_version_2_one_line_four_column;
        switch (style) {
            case ONE_LN_FOUR_COL:
                layoutId = isBigFont ? R.layout.font_big_style_4_1_os_2 : R.layout.widget_os_version_2_one_line_four_column;
                PureSearchLog.logDebug(TAG, "widget load xml = " + (isBigFont ? "font_big_style_4_1_os_2" : "widget_os_version_2_one_line_four_column"));
                break;
            case ONE_LN_THREE_COL:
                layoutId = isBigFont ? R.layout.font_big_style_3_1_os_2 : R.layout.widget_os_version_2_one_line_three_column;
                PureSearchLog.logDebug(TAG, "widget load xml = " + (isBigFont ? "font_big_style_3_1_os_2" : "widget_os_version_2_one_line_three_column"));
                break;
            case ONE_LN_TWO_COL:
                layoutId = isBigFont ? R.layout.font_big_style_2_1_os_2 : R.layout.widget_os_version_2_one_line_two_column;
                PureSearchLog.logDebug(TAG, "widget load xml = " + (isBigFont ? "font_big_style_2_1_os_2" : "widget_os_version_2_one_line_two_column"));
                break;
            case TWO_LN_FOUR_COL_A_OS2:
                layoutId = isFoldDevice ? R.layout.widget_os_version_2_two_line_four_a_big_font : R.layout.widget_os_version_2_two_line_four_a;
                break;
            case TWO_LN_FOUR_COL_B_OS2:
                layoutId = isFoldDevice ? R.layout.widget_os_version_2_two_line_four_b_big_font : R.layout.widget_os_version_2_two_line_four_b;
                break;
            case TWO_LN_TWO_COL_OS2:
                layoutId = isFoldDevice ? R.layout.widget_os_version_2_two_line_two_big_font : R.layout.widget_os_version_2_two_line_two;
                break;
            case TWO_LN_FOUR_COL_A:
                layoutId = isFoldDevice ? R.layout.widget_root_layout_two_line_four_a_big_font : R.layout.widget_root_layout_two_line_four_a;
                break;
            case TWO_LN_FOUR_COL_B:
                layoutId = isFoldDevice ? R.layout.widget_root_layout_two_line_four_b_big_font : R.layout.widget_root_layout_two_line_four_b;
                break;
            case TWO_LN_TWO_COL:
                // With desktop layout 3 in the dynamic config, the _57 layout is used whatever the
                // feature check says; a null config falls through to the usual choice.
                if (FunctionPresenter.getInstance().getDynamicConfig() != null &&
                        FunctionPresenter.getInstance().getDynamicConfig().getDesktopLayout() == 3) {
                    layoutId = R.layout.widget_root_layout_two_line_two_57;
                } else {
                    layoutId = isFoldDevice ? R.layout.widget_root_layout_two_line_two_big_font : R.layout.widget_root_layout_two_line_two;
                }
                break;
            case QUICK_SEARCH_STYLE:
                layoutId = R.layout.indicator_search_layout;
                break;
            case QUICK_SEARCH_STYLE_OS2:
                layoutId = R.layout.indicator_os_2_search_layout;
                break;
        }
        // Uses a fixed package name when no context was available at construction.
        return new RemoteViews(context != null ? context.getPackageName() : "com.vivo.puresearch", layoutId);
    }


    /**
     * Layout for the old style, chosen partly from the widget's stored style string. The default
     * is the plain root layout. When the feature check passes and the lessen flag is false it is
     * the big-font root, or else the os2 root when isRom13OrLater returns true. A white-background
     * style overrides all of these with its own big-font or plain layout. isUseSystemDefault only
     * decides whether the plain-layout log line is written.
     */
    @SuppressLint("RemoteViewLayout")
    private RemoteViews buildOldStyleViews(int widgetId) {
        PureSearchLog.logDebug(TAG, "createRemoteViews version old Style");
        String widgetStyle = AppWidgetStyleManager.getInstance().getWidgetStyle(context, widgetId);
        PureSearchLog.logDebug(TAG, "createRemoteViews widgetStyle:" + widgetStyle);
        boolean isBigFont = !BrowserDataPersistHelper.getInstance()
                .getBoolean("is_pureSearch_big_font_lessen", false);
        boolean isFoldDevice = CommonUtils.isFeatureEnabled(context);
        int layoutId;
        boolean isUseSystemDefault = false;
        if (isFoldDevice && isBigFont) {
            PureSearchLog.logDebug(TAG, "widget load xml = font_big_style_widget_root");
            layoutId = R.layout.font_big_style_widget_root;
            isUseSystemDefault = true;
        } else if (PuresearchConfig.getInstance().isRom13OrLater()) {
            PureSearchLog.logDebug(TAG, "widget load xml = widget_root_layout_pure_search_os2");
            layoutId = R.layout.widget_root_layout_pure_search_os2;
            isUseSystemDefault = true;
        } else {
            layoutId = R.layout.widget_root_layout_pure_search;
        }
        if (TextUtils.equals(widgetStyle, "app_widget_white_background_style")) {
            isFoldDevice = CommonUtils.isFeatureEnabled(context);
            isUseSystemDefault = true;
            if (isFoldDevice && isBigFont) {
                layoutId = R.layout.font_big_style_white_bg_layout;
            } else {
                layoutId = R.layout.widget_root_layout_white_bg;
            }
            PureSearchLog.logDebug(TAG, "widget load xml =  " + (isFoldDevice && isBigFont ?
                    "font_big_style_white_bg_layout" : "widget_root_layout_white_bg"));
        }
        if (!isUseSystemDefault) {
            PureSearchLog.logDebug(TAG, "widget load xml = widget_root_layout_pure_search");
        }
        return new RemoteViews(context != null ? context.getPackageName() : "com.vivo.puresearch", layoutId);
    }

    /**
     * Layout for foldable devices on desktop layout 2; only the three one-line styles have their
     * own _56 layouts, and any other style gets the four-column _56 layout.
     */
    private RemoteViews buildVersion56Views(OriginOsWidgetStyle style) {
        int layoutId = R.layout.widget_os_version_2_one_line_four_column_56;
        switch (style) {
            case ONE_LN_FOUR_COL:
                layoutId = R.layout.widget_os_version_2_one_line_four_column_56;
                PureSearchLog.logDebug(TAG, "widget load xml = widget_os_version_2_one_line_four_column_56");
                break;
            case ONE_LN_THREE_COL:
                layoutId = R.layout.widget_os_version_2_one_line_three_column_56;
                PureSearchLog.logDebug(TAG, "widget load xml = widget_os_version_2_one_line_three_column_56");
                break;
            case ONE_LN_TWO_COL:
                layoutId = R.layout.widget_os_version_2_one_line_two_column_56;
                PureSearchLog.logDebug(TAG, "widget load xml = widget_os_version_2_one_line_two_column_56");
                break;
        }
        return new RemoteViews(context != null ? context.getPackageName() : "com.vivo.puresearch", layoutId);
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily, and the JVM
     * initializes it once even with concurrent callers.
     */
    public static ThreadDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ThreadDispatcher INSTANCE = new ThreadDispatcher();
    }

    /**
     * Works in two passes. First, each selected widget's cached views get a setBundle action
     * naming the method to call with the bundle on the widget root view; a zero in updateWidgetIds
     * means that widget was not selected. Second, if needUpdateWidget is set, every id in
     * allWidgetIds, selected or not, is sent one at a time. A widget skipped in the first pass
     * therefore still has any earlier pending actions pushed.
     */
    private void dispatchBundle(int[] allWidgetIds, int[] updateWidgetIds,
                                OriginOsWidgetStyle style, String method,
                                Bundle bundle, boolean needUpdateWidget) {
        for (int widgetId : updateWidgetIds) {
            if (widgetId == 0) {
                continue;
            }
            RemoteViews views = getRemoteViews(widgetId, style);
            if (views == null) {
                continue;
            }
            views.setBundle(R.id.widget_root_layout, method, bundle);
        }
        if (needUpdateWidget) {
            // One id per call: safeUpdateAppWidget removes the cache entry only for
            // appWidgetIds[0], so each widget's entry is dropped after its own send.
            int[] tempIds = new int[1];
            for (int widgetId : allWidgetIds) {
                tempIds[0] = widgetId;
                safeUpdateAppWidget(tempIds, getRemoteViews(widgetId, style));
            }
        }
    }

    /**
     * Returns the cached views for the widget, or builds and caches them. The cache is keyed by
     * widget id only, so once an entry exists the style argument is ignored until the entry is
     * removed. The old style uses the old layouts, a foldable device with desktop layout 2 uses
     * the _56 layouts, and every other case uses buildStyleViews.
     */
    public RemoteViews getRemoteViews(int widgetId, OriginOsWidgetStyle style) {
        RemoteViews views;
        if (!remoteViewsCache.containsKey(widgetId)) {
            if (style == OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
                views = buildOldStyleViews(widgetId);
            } else if (CommonUtils.isFoldableDevice() && FunctionPresenter.getInstance().getDynamicConfig() != null &&
                    FunctionPresenter.getInstance().getDynamicConfig().getDesktopLayout() == 2) {
                views = buildVersion56Views(style);
            } else {
                views = buildStyleViews(style);
            }
            remoteViewsCache.put(widgetId, views);
        } else {
            views = remoteViewsCache.get(widgetId);
        }
        return views;
    }

    /**
     * Afterwards every method counts as new for every widget, so the next call is recorded without
     * the priority check and all views are rebuilt from scratch.
     */
    public void clearCache() {
        remoteViewsCache.clear();
        widgetMethods.clear();
    }

    /**
     * Without explicit ids, the ids registered for the style are fetched, and the call ends with a
     * log line if there are none. updateWidgetIds starts as all zeros. A slot gets the widget id
     * only when the method is new for that widget, or when the new ActionType priority is at least
     * the stored one.
     */
    public void invokeRemoteMethod(ActionType functionType,
                                   OriginOsWidgetStyle style,
                                   RemoteMethod method,
                                   Bundle bundle,
                                   int[] widgetIds,
                                   boolean needUpdateWidget) {
        int[] allWidgetIds = widgetIds;
        if (widgetIds == null || widgetIds.length == 0) {
            allWidgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(style);
            if (allWidgetIds == null || allWidgetIds.length ==0) {
                PureSearchLog.logDebug(TAG, "update widgetIds = null,or length = 0,so return!"
                + style + " method:" + method);
                return;
            }
        }

        int[] updateWidgetIds = new int[allWidgetIds.length];
        for (int x = 0; x < allWidgetIds.length; x++) {
            List<RemoteMethod> currentMethods = widgetMethods.get(allWidgetIds[x]);
            if (currentMethods == null) {
                currentMethods = new CopyOnWriteArrayList<>();
            }
            // Works on a copy, so the stored list changes only when recordMethod puts the copy
            // back.
            currentMethods = new CopyOnWriteArrayList<>(currentMethods);
            // First call of this method for the widget: record it and select the widget without a
            // priority check.
            if (BrowserUtils.isEmpty(currentMethods) ||
                    !currentMethods.contains(method)) {
                PureSearchLog.logDebug(TAG, "invokeRemoteViewMethod addRemoteMethod no method " + method);
                recordMethod(currentMethods, method, updateWidgetIds, x, allWidgetIds[x], functionType);
                continue;
            }

            boolean shouldAddMethod = false;
            for (int i = 0; i < currentMethods.size(); i++) {
                if (currentMethods.get(i) == method) {
                    shouldAddMethod = true;
                }
                if (currentMethods.get(i) == method) {
                    // The stored type lives on the enum constant, so it reflects the last call for
                    // any widget. Example: ids 5 and 7, where 5 already has this method stored at
                    // priority 2. A new call at priority 1 leaves slot 0 at zero, so only widget 7
                    // gets the action. With needUpdateWidget set, both widgets are still sent.
                    if (currentMethods.get(i).shouldUpdate(functionType)) {
                        currentMethods.get(i).setFunctionType(functionType);
                        updateWidgetIds[x] = allWidgetIds[x];
                        shouldAddMethod = false;
                    } else {
                        // Rejected: the slot stays zero, so no action is added to this widget's
                        // views.
                        PureSearchLog.logError(TAG, "invokeRemoteViewMethod shouldUpdate false, functionType:" + functionType
                                + " method:" + method);
                        shouldAddMethod = false;
                    }
                }
            }

            PureSearchLog.logDebug(TAG, "invokeRemoteViewMethod shouldAddMethod " + shouldAddMethod);
            if (shouldAddMethod) {
                recordMethod(currentMethods, method, updateWidgetIds, x, allWidgetIds[x], functionType);
            }
        }
        // 一些关键信息的记录
        PureSearchLog.logInfo(TAG, "invokeRemoteViewMethod " + Arrays.toString(updateWidgetIds)
                + " method:" + method + " update:" + needUpdateWidget
                    + " style:" + style + " allWidget:" + Arrays.toString(allWidgetIds));
        // 底层调度逻辑
        dispatchBundle(allWidgetIds, updateWidgetIds, style, method.getMethodName(), bundle, needUpdateWidget);
    }


    /**
     * Null ids return without sending. On success, the cache entry for the first id is removed so
     * the next call builds fresh views, and sends taking over 1000 ms are logged. Any exception is
     * logged, and CommonUtils.killProcessWithCaller is called with this process id.
     */
    public void safeUpdateAppWidget(int[] appWidgetIds, RemoteViews remoteViews) {
        if (appWidgetIds == null) {
            return;
        }
        try {
            PureSearchLog.logDebug(TAG, "safetyUpdateAppWidget " + Arrays.toString(appWidgetIds));
            long startTime = System.currentTimeMillis();
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, remoteViews);
            // 如果更新了，就不要缓存了，下次用
            remoteViewsCache.remove(appWidgetIds[0]);
            long spendTime = System.currentTimeMillis() - startTime;
            if (spendTime > 1000) {
                PureSearchLog.logWarning(TAG, "safetyUpdateAppWidget for a long time,spendTime = " + spendTime);
            }
        } catch (Exception e) {
            PureSearchLog.logWarning(TAG, "safetyUpdateAppWidget failed, e = " + e.getMessage());
            CommonUtils.killProcessWithCaller(android.os.Process.myPid(), "safetyUpdateAppWidget");
        }
    }

}
