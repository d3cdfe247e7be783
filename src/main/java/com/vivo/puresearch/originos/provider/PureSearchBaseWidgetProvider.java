/*
 * Base class for the home-screen search widget providers: each subclass supplies an
 * OriginOsWidgetStyle and says whether it uses the OS1 refresh path. onUpdate registers each id
 * with AppWidgetIdManager and then forces a redraw. onReceive records the old ids from a
 * widget-swap broadcast, so the onDeleted that follows for those ids skips delete reporting.
 * Otherwise onDeleted reports the deletion, and in every case it clears per-id state on
 * VHandlerThread. The static id-keyed collections are shared by every subclass in the process, and
 * onDisabled may end the process once no provider is left.
 */
package com.vivo.puresearch.originos.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import app.task2.VHandlerThread;

import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.hotword.HotWordDataHelper;
import com.vivo.puresearch.client.manager.AppWidgetIdManager;
import com.vivo.puresearch.client.manager.AppWidgetStyleManager;
import com.vivo.puresearch.client.manager.WidgetGrayValueParamModule;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ColorSelfReportHelp;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.CommonWorkExecutor;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.VCodeHelper;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.report.ReportHandleHelper;

import app.action.PureSearchHelper;

import widget.OriginOsWidgetStyle;

public abstract class PureSearchBaseWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "BaseWidgetProvider";

    /**
     * Per-widget-id state read by recolorWidget through the getters below; being static, one
     * instance serves every provider subclass, and entries are dropped in the onDeleted background
     * task.
     */
    static final SparseArray<Boolean> blackUIFlags = new SparseArray<>();
    static final SparseArray<String> blackUITexts = new SparseArray<>();

    /**
     * Old ids taken from a swap broadcast (widget_change_type 3) in onReceive; onDeleted removes
     * them again and uses them to tell a swap from a real removal.
     */
    static final List<Integer> replacedWidgetIds = new ArrayList<>();

    public static SparseArray<Boolean> getBlackUIFlags() {
        return blackUIFlags;
    }

    public static SparseArray<String> getBlackUITexts() {
        return blackUITexts;
    }

    /**
     * Copies both entries from the old id to the new one and leaves the old entries in place; if
     * the old id has no entry, SparseArray.get yields null and null is stored for the new id.
     */
    public static void replaceBlackUIArray(int oldWidgetId, int newWidgetId) {
        try {
            blackUIFlags.put(newWidgetId, blackUIFlags.get(oldWidgetId));
            blackUITexts.put(newWidgetId, blackUITexts.get(oldWidgetId));
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "replaceBlackUIArray", e);
        }
    }

    protected abstract OriginOsWidgetStyle getWidgetStyle();

    protected abstract boolean isOs1Style();

    /**
     * Every id is registered under this subclass's style before the refresh runs; OS1 providers
     * use forceUpdateWidgets and the others use forceUpdateOriginWidgets.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        PureSearchLog.logDebug(TAG, "onUpdate appWidgetIds:" + this.getClass().getSimpleName());

        for (int widgetId : appWidgetIds) {
            PureSearchLog.logDebug(TAG, widgetId + ";");
            AppWidgetIdManager.getInstance().addWidgetId(getWidgetStyle(), widgetId);
        }

        if (isOs1Style()) {
            WidgetStyleUtils.forceUpdateWidgets(context, appWidgetIds, getWidgetStyle());
        } else {
            WidgetStyleUtils.forceUpdateOriginWidgets(context, appWidgetIds, getWidgetStyle());
        }
    }

    @Override
    public void onDeleted(Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        PureSearchLog.logDebug(TAG, "onDeleted appWidgetIds:" + this.getClass().getSimpleName());

        try {
            List<Integer> originalIds = Arrays.stream(appWidgetIds).boxed().collect(Collectors.toList());
            // Example: with replacedWidgetIds [5, 7], deleting [5] removes 5 and skips reporting;
            // deleting [5, 9] reports because 9 was never swapped, and 5 stays in the list. An
            // empty array also counts as contained and skips reporting.
            if (replacedWidgetIds.containsAll(originalIds)) {
                replacedWidgetIds.removeAll(originalIds);
                PureSearchLog.logInfo(TAG, "mReplacedWidgetId contains all appWidgetIds, don't need report delete");
            } else {
                PureSearchLog.logInfo(TAG, "report delete");
                VCodeHelper.getInstance(context).trackWidgetDeleted();
                // Only the first id is passed on, so a multi-id delete refreshes the style for
                // appWidgetIds[0] alone.
                ReportHandleHelper.refreshWidgetStyle(context, appWidgetIds[0], getWidgetStyle());
                HotWordDataHelper.requestRemovePush(context, getWidgetStyle());
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "", e);
            PureSearchCommonUtils.reportThrowable(context, -1, "", "onDeleted", e);
        }

        // Runs for both the swap and the real-delete branch; notifyWidgetDelete fires only when
        // AppWidgetIdManager's callback reports that the id was actually removed.
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int widgetId : appWidgetIds) {
                        PureSearchLog.logDebug(TAG, widgetId + ";");
                        blackUIFlags.remove(widgetId);
                        blackUITexts.remove(widgetId);
                        ColorSelfReportHelp.removeColorCourse(widgetId);
                        AppWidgetIdManager.getInstance().removeWidgetId(getWidgetStyle(), widgetId,
                                result -> {
                                    if (result) {
                                        ReportHandleHelper.notifyWidgetDelete();
                                    }
                                });
                    }
                    // 删除对象
                    AppWidgetStyleManager.getInstance().removeWidgetStyleMapping(appWidgetIds[0]);
                    // Unlike the style mapping just above, which is keyed by appWidgetIds[0] only,
                    // preferences and gray-value data are cleared for the whole array.
                    WidgetStyleUtils.removePreferences(context, appWidgetIds);
                    WidgetGrayValueParamModule.getInstance().deleteGrayValueData(appWidgetIds);
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException(TAG, "delete widget id info", e);
                }
            }
        }, TAG);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        PureSearchLog.logDebug(TAG, "onEnabled");
        // Called only for its side effect of creating the PureSearchHelper instance when the first
        // widget of this provider is added.
        PureSearchHelper.getInstance();

        // The wallpaper bitmap is refreshed only for the two quick-search providers.
        if (this instanceof QuickSearchProvider41Os1 || this instanceof QuickSearchProvider41Os2) {
            BrowserConfigManager.getInstance().updateWallpaperBitmap(context);
        }
    }

    @Override
    public void onDisabled(final Context context) {
        super.onDisabled(context);
        PureSearchLog.logDebug(TAG, "onDisabled");
        // After a 3000 ms delay, the helper is destroyed and the own process is killed, but only
        // if CommonUtils finds no provider still alive; failures are reported instead of thrown.
        CommonWorkExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!CommonUtils.isAnyProviderAlive(context)) {
                        PureSearchHelper.getInstance().destroy();
                        CommonUtils.killProcessWithCaller(android.os.Process.myPid(), "StandardAppWidget");
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "onDisabled", e);
                }
            }
        }, 3000L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so the standard dispatch to onUpdate, onDeleted and the others still
        // happens; the code below only adds swap handling.
        super.onReceive(context, intent);
        if (intent == null) {
            return;
        }

        try {
            String action = intent.getAction();
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle == null || !bundle.containsKey("widget_change_type")) {
                    return;
                }
                int iChangeType = bundle.getInt("widget_change_type");
                // Change type 3 carries a HashMap from old to new id under "widget_id"; a missing
                // map throws, and the exception is logged and reported by the catch below.
                if (iChangeType == 3) {
                    HashMap<Integer, Integer> map = (HashMap<Integer, Integer>) bundle.getSerializable("widget_id");
                    for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                        int iOldWidgetId = entry.getKey();
                        int iNewWidgetId = entry.getValue();
                        // Recorded before dispatch so a later onDeleted for the old id treats it
                        // as a swap rather than a removal.
                        replacedWidgetIds.add(iOldWidgetId);
                        PureSearchLog.logDebug(TAG, "oldWidgetId = " + iOldWidgetId + ", newWidgetId = " + iNewWidgetId);
                        Bundle bundleWidgetId = new Bundle();
                        bundleWidgetId.putInt("oldWidgetId", iOldWidgetId);
                        bundleWidgetId.putInt("newWidgetId", iNewWidgetId);
                        FunctionPresenter.getInstance().dispatch(null, new KeyValue<>("mutual_dragging_replace_widget_id", bundleWidgetId));
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "onReceive ACTION_APPWIDGET_UPDATE", e);
            PureSearchCommonUtils.reportThrowable(context, -1, "", "onReceive ACTION_APPWIDGET_UPDATE", e);
        }
    }
}
