/*
 * Keeps search widgets in step with theme and wallpaper changes. updateThemeStyle and
 * initThemeData check whether the theme is absent, store that in BrowserConfigManager, and then on
 * the "ThemeManager" handler thread write each widget's style and last-style flag: 1 after the
 * transparent default is applied, 0 otherwise. onWallpaperChanged drops live wallpapers applied
 * only to the lock screen. It then schedules a bitmap refresh and event, checks the gray value,
 * forces a recolor on a system wallpaper change, and asks the host to handle live wallpapers.
 * onWidgetStyleChanged records a style chosen for one widget with flag 0 and redraws all views.
 */
package com.vivo.puresearch.client.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.model3.WallpaperChangedEvent;
import app.task2.TaskExecutor;
import app.task2.VHandlerThread;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.utils.ColorSuitManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ThemeUtils;

import widget.ActionType;
import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.greenrobot.eventbus.EventBus;

public class ThemeManager extends BaseWidgetStyleManager {
    public ThemeManager(BaseWidgetStyleManager.WidgetHost host) {
        super(host);
    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.GLOBAL_THEME;
    }

    /**
     * One-line styles come first, then the default styles; this list drives the wallpaper fan-out.
     */
    private List<OriginOsWidgetStyle> getAllWidgets() {
        List<OriginOsWidgetStyle> allWidgets = new ArrayList<>();
        allWidgets.addAll(getOneLineStyles(true));
        allWidgets.addAll(getDefaultStyles());

        return allWidgets;
    }

    private int[] getWidgetIds() {
        int[] widget41Ids = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
        int[] widgetIds41 = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.ONE_LN_FOUR_COL);
        // The ids of the old one-line style come before the ids of the one-row four-column style;
        // for example, [3, 7] and [9] give [3, 7, 9], and duplicates are kept.
        return IntStream.concat(Arrays.stream(widget41Ids), Arrays.stream(widgetIds41)).toArray();
    }


    private void updateThemeStyle() {
        // The theme check runs on the caller's thread, and the result is captured by the queued
        // task.
        boolean themeAbsent = ThemeUtils.isPuresearchThemeAbsent();
        BrowserConfigManager.getInstance().setThemeAbsent(themeAbsent);
        VHandlerThread.getInstance().getHandler("ThemeManager").post(new Runnable() {
            @Override
            public void run() {
                int[] widgetIds = getWidgetIds();
                // When the theme is present, every listed widget is forced to the transparent
                // default with flag 1, whatever it showed before. When the theme is absent, style
                // names are left alone and only the flag becomes 0.
                if (!themeAbsent) {
                    AppWidgetStyleManager.getInstance().setWidgetStyles(PureSearchContext.getAppContext(), widgetIds, "app_widget_transparent_style_default");
                    AppWidgetStyleManager.getInstance().setLastStyles(PureSearchContext.getAppContext(), widgetIds, 1);
                } else {
                    AppWidgetStyleManager.getInstance().setLastStyles(PureSearchContext.getAppContext(), widgetIds, 0);
                }
            }
        });
    }

    @Override
    public void onThemeChanged(IntentHolder intentHolder) {
        Intent intent = intentHolder.getIntent();
        // An intent-less holder ends here, so neither the theme styles nor the remote views are
        // updated.
        if (intent == null) {
            return;
        }
        updateThemeStyle();
        // Only this method checks for a host before dispatching; the other methods here call
        // dispatchToHost directly.
        if (host != null) {
            dispatchToHost(new KeyValue("updateAllRemoteViews", null));
        }
    }

    @Override
    public boolean handleStyleRequest(ActionType action, KeyValue keyValue) {
        String key = keyValue.getKey();
        switch (key) {
            case "updateThemeData":
                updateThemeStyle();
                return true;
            case "initThemeData":
                initThemeData();
                return true;
            default:
                return false;
        }
    }

    /**
     * Unlike updateThemeStyle, only widgets for which shouldRefreshWidget returns true are
     * restyled; the others keep their current style and flag.
     */
    public void initThemeData() {
        boolean themeAbsent = ThemeUtils.isPuresearchThemeAbsent();
        BrowserConfigManager.getInstance().setThemeAbsent(themeAbsent);
        VHandlerThread.getInstance().getHandler("ThemeManager").post(new Runnable() {
            @Override
            public void run() {
                int[] widgetIds = getWidgetIds();
                if (!themeAbsent) {
                    for (int widgetId : widgetIds) {
                        boolean isTheme = AppWidgetStyleManager.getInstance().shouldRefreshWidget(widgetId);
                        PureSearchLog.logDebug("ThemeManager", "isTheme: " + isTheme);
                        if (isTheme) {
                            AppWidgetStyleManager.getInstance().setWidgetStyle(PureSearchContext.getAppContext(), widgetId, "app_widget_transparent_style_default");
                            AppWidgetStyleManager.getInstance().setLastStyle(PureSearchContext.getAppContext(), widgetId, 1);
                        }
                    }
                } else {
                    AppWidgetStyleManager.getInstance().setLastStyles(PureSearchContext.getAppContext(), widgetIds, 0);
                }
            }
        });
    }

    /**
     * The same bundle, holding forceReColor under "isForceReColor", is sent to every one-line and
     * default style.
     */
    public void updateWidgetsForWallpaper(boolean forceReColor) {
        Bundle data = new Bundle();
        data.putBoolean("isForceReColor", forceReColor);
        List<OriginOsWidgetStyle> allWigets = getAllWidgets();
        for (OriginOsWidgetStyle w : allWigets) {
            notifyStyleForced(RemoteMethod.UPDATE_WIDGET_AFTER_WALL_PAGER_CHANGED, data, w);
        }
    }

    /**
     * 接收用户壁纸变更消息
     */
    @Override
    public void onWallpaperChanged(IntentHolder intentHolder) {
        Intent intent = intentHolder.getIntent();
        if (intent == null) {
            return;
        }
        // A live-wallpaper broadcast with "desk" set to 0 stops here; a missing extra defaults to
        // 1, so processing continues.
        if (TextUtils.equals(intent.getAction(), "com.vivo.action.livewallpaper.changed")
                && IntentUtils.getIntExtra(intent, "desk", 1) == 0) {
            PureSearchLog.logDebug("ThemeManager", "动态壁纸仅应用至锁屏场景，return");
            return;
        }

        // After a 1000 ms delay, and only if a quick search widget exists, the wallpaper bitmap is
        // refreshed before the event is posted in the same task.
        TaskExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.hasQuickSearchWidget(PureSearchContext.getAppContext())) {
                    BrowserConfigManager.getInstance().updateWallpaperBitmap(PureSearchContext.getAppContext());
                    EventBus.getDefault().post(new WallpaperChangedEvent());
                }
            }
        }, 1000);

        // This check runs synchronously on the caller's thread for every action that gets past the
        // filter above.
        WidgetGrayValueParamModule.getInstance().checkWallpaperChange(PureSearchContext.getAppContext());

        // Only the system wallpaper action clears cached color states and forces a recolor; the
        // live-wallpaper action skips this.
        if ("android.intent.action.WALLPAPER_CHANGED".equals(intent.getAction())) {
            ColorSuitManager.clearColorStates();
            AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
                @Override
                public void run() {
                    // 壁纸变化时，强制刷新组件
                    updateWidgetsForWallpaper(true);
                }
            });
        }

        LogUtils.d("ThemeManager", "receive wallPaper Change action =" + intent.getAction());

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The live-wallpaper check runs on a background thread for every action that gets
                // past the filter, and the host is notified only when it is true.
                if (ColorSuitManager.isLiveWallPaper(PureSearchContext.getAppContext())) {
                    LogUtils.d("ThemeManager", "change to LiveWALLPAPER ! update os1 widget");
                    dispatchToHost(new KeyValue("updateOS1ColorSelfClose", null));
                }
            }
        });
    }

    @Override
    public void onRefresh(IntentHolder intentHolder) {
    }


    @Override
    public void onWidgetStyleChanged(IntentHolder intentHolder) {
        Intent intent = intentHolder.getIntent();
        if (intent == null) {
            return;
        }
        // A missing widget id reads as -1, and the broadcast is then ignored.
        int widgetId = IntentUtils.getIntExtra(intent, "key_bundle_widget_id", -1);
        if (widgetId == -1) {
            return;
        }
        String curStyle = IntentUtils.getStringExtra(intent, "key_bundle_widget_style");
        AppWidgetStyleManager.getInstance().setWidgetStyle(PureSearchContext.getAppContext(), widgetId, curStyle);
        // A style set for a single widget gets flag 0, the same value the theme-absent path
        // writes.
        AppWidgetStyleManager.getInstance().setLastStyle(PureSearchContext.getAppContext(), widgetId, 0);
        dispatchToHost(new KeyValue("updateAllRemoteViews", null));
    }
}
