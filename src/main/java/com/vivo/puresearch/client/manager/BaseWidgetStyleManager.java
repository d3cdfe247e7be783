/*
 * Base for the managers that push updates to the search widgets. It holds the WidgetHost and
 * leaves request handling and the current ActionType to subclasses. It routes remote-view calls
 * for one style, or for the whole enabled set, through ThreadDispatcher together with that
 * ActionType. It also builds the style lists the managers work with; several of them include the
 * OS2 and one-line styles only when isRom13OrLater is true. The TabListener and other event hooks
 * have empty bodies, so a subclass overrides only the ones it handles.
 */
package com.vivo.puresearch.client.manager;

import android.os.Bundle;
import android.text.TextUtils;

import app.callback.TabListener;
import app.config.ReportItemHolder;

import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.ThreadDispatcher;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;

import function.icon.PuresearchConfig;

import widget.ActionType;
import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一行/两行样式的公共基类
 */
public abstract class BaseWidgetStyleManager implements TabListener {

    /**
     * Set by the constructor and not reassigned in this class. dispatchToHost calls it without a
     * null check, so a subclass must pass a non-null host.
     */
    protected WidgetHost host;

    public BaseWidgetStyleManager(WidgetHost host) {
        this.host = host;
    }

    /**
     * 处理样式刷新请求
     */
    abstract public boolean handleStyleRequest(ActionType config, KeyValue extInfo);

    /**
     * While this returns null, every notify method below returns without sending anything.
     * dispatchToHost forwards it as it is, even when null.
     */
    public abstract ActionType getCurrentConfig();

    /**
     * 通知所有样式的远程视图方法
     * @param methodType 方法类型
     * @param data 传递的数据
     */
    private void notifyAllStyles(RemoteMethod methodType, Bundle data, boolean sticky) {
        // Invokes the method, with no widget ids, on each style in getEnabledStyles(true, true).
        // On ROM 13 or later that set has twelve styles. Before ROM 13 it has five:
        // OLD_ORIGIN_VERSION_ONE_STYLE, TWO_LN_FOUR_COL_A, TWO_LN_FOUR_COL_B, TWO_LN_TWO_COL and
        // QUICK_SEARCH_STYLE. Compact styles are sent only on ROM 13 or later. The set is a
        // HashSet, so the order of the calls is not fixed.
        if (getCurrentConfig() == null) {
            return;
        }
        for (OriginOsWidgetStyle style : getEnabledStyles(true, true)) {
            if (!isCompactStyle(style)) {
                ThreadDispatcher.getInstance().invokeRemoteMethod(getCurrentConfig(), style, methodType, data, null, sticky);
                continue;
            }
            if (PuresearchConfig.getInstance().isRom13OrLater()) {
                ThreadDispatcher.getInstance().invokeRemoteMethod(getCurrentConfig(), style, methodType, data, null, sticky);
            }
        }
    }

    /**
     * Covers the four one-line styles and the four OS2 styles; OLD_ORIGIN_VERSION_ONE_STYLE and
     * the older two-line styles fall outside it.
     */
    private boolean isCompactStyle(OriginOsWidgetStyle style) {
        return style == OriginOsWidgetStyle.ONE_LN_FOUR_COL || style == OriginOsWidgetStyle.ONE_LN_THREE_COL
                || style == OriginOsWidgetStyle.ONE_LN_TWO_COL
                || style == OriginOsWidgetStyle.ONE_LN_FIVE_COL
                || style == OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2 || style == OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2 ||
                style == OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2 || style == OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2;
    }

    /**
     * 通知特定样式的远程视图方法
     * @param methodType 方法类型
     * @param data 传递的数据
     */
    private void notifyStyle(RemoteMethod methodType, Bundle data, int[] widgetIds, OriginOsWidgetStyle style, boolean sticky) {
        // Shared path for the single-style notifiers. widgetIds is null in the WithoutIds and
        // plain Forced variants, and sticky is true only in the Forced ones. Both values are
        // handed to ThreadDispatcher unchanged.
        if (getCurrentConfig() == null) {
            return;
        }
        ThreadDispatcher.getInstance().invokeRemoteMethod(getCurrentConfig(), style, methodType, data, widgetIds, sticky);
    }

    /**
     * 通知特定样式指定 widgetId 的远程视图方法
     * @param methodType 方法类型
     * @param data 传递的数据
     */
    protected void notifyStyleWithIds(RemoteMethod methodType, Bundle data, int[] widgetIds, OriginOsWidgetStyle style) {
        notifyStyle(methodType, data, widgetIds, style, false);
    }

    /**
     * The only caller of notifyAllStyles, so every broadcast to all enabled styles goes out with
     * sticky set.
     */
    protected void notifyAllStylesForced(RemoteMethod methodType, Bundle data) {
        notifyAllStyles(methodType, data, true);
    }

    /**
     * 通知特定样式的远程视图方法
     * @param methodType 方法类型
     * @param data 传递的数据
     */
    protected void notifyStyleWithoutIds(RemoteMethod methodType, Bundle data, OriginOsWidgetStyle style) {
        notifyStyle(methodType, data, null, style, false);
    }

    protected void notifyStyleForced(RemoteMethod methodType, Bundle data, OriginOsWidgetStyle style) {
        notifyStyle(methodType, data, null, style, true);
    }

    protected void notifyStyleWithIdsForced(RemoteMethod methodType, Bundle data, int[] widgetIds, OriginOsWidgetStyle style) {
        notifyStyle(methodType, data, widgetIds, style, true);
    }

    /**
     * Passes the current ActionType, possibly null, to the host along with keyValue.
     */
    protected void dispatchToHost(KeyValue keyValue) {
        host.dispatch(getCurrentConfig(), keyValue);
    }

    /**
     * 获取所有可用样式
     * @return 可用样式列表
     */
    public List<OriginOsWidgetStyle> getAllStyles() {
        // An ordered list with no repeats. On ROM 13 or later it is OLD_ORIGIN_VERSION_ONE_STYLE,
        // ONE_LN_FOUR_COL, ONE_LN_THREE_COL, TWO_LN_FOUR_COL_A_OS2 and TWO_LN_FOUR_COL_A.
        // Otherwise it is only OLD_ORIGIN_VERSION_ONE_STYLE and TWO_LN_FOUR_COL_A. ONE_LN_TWO_COL
        // is left out because getOneLineStyles gets false.
        List<OriginOsWidgetStyle> styles = new ArrayList<>();

        styles.addAll(getDefaultStyles());
        styles.addAll(getOneLineStyles(false));

        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            styles.add(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2);
        }
        styles.add(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A);

        return styles;
    }

    /**
     * 获取当前启用的样式列表
     * @param includeTwoColumn 是否包含一行两列样式及快速搜索样式
     * @param includeTwoLine 是否包含两行样式
     * @return 当前启用的样式列表
     */
    protected Set<OriginOsWidgetStyle> getEnabledStyles(boolean includeTwoColumn, boolean includeTwoLine) {
        // Collected in a set, so QUICK_SEARCH_STYLE appears once even though getTwoLineStyles, the
        // unconditional add and getQuickSearchStyles(true) can each add it. It is present even
        // when both flags are false. Example on ROM 13 or later with (true, false):
        // OLD_ORIGIN_VERSION_ONE_STYLE, ONE_LN_FOUR_COL, ONE_LN_THREE_COL, ONE_LN_TWO_COL,
        // QUICK_SEARCH_STYLE and QUICK_SEARCH_STYLE_OS2, six in all.
        Set<OriginOsWidgetStyle> styles = new HashSet<>();

        styles.addAll(getDefaultStyles());
        styles.addAll(getOneLineStyles(includeTwoColumn));

        if (includeTwoLine) {
            styles.addAll(getTwoLineStyles());
        }
        styles.add(OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
        if (includeTwoColumn) {
            styles.addAll(getQuickSearchStyles(true));
        }
        return styles;
    }

    /**
     * 获取当前显示的样式列表
     * @return 当前显示的样式列表
     */
    public List<OriginOsWidgetStyle> getDisplayStyles() {
        // On ROM 13 or later this gives ten styles: OLD_ORIGIN_VERSION_ONE_STYLE, the eight from
        // getTwoLineStyles, and ONE_LN_FOUR_COL last. Earlier ROMs give
        // OLD_ORIGIN_VERSION_ONE_STYLE plus the four non-OS2 two-line styles.
        List<OriginOsWidgetStyle> styles = new ArrayList<>();

        styles.addAll(getDefaultStyles());
        styles.addAll(getTwoLineStyles());
        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            styles.add(OriginOsWidgetStyle.ONE_LN_FOUR_COL);
        }

        return styles;
    }

    /**
     * 获取快速搜索样式列表（QUICK_SEARCH_STYLE 可选）
     * @param includeOldQuickSearch 是否包含旧版 QUICK_SEARCH_STYLE
     * @return 快速搜索样式列表
     */
    public List<OriginOsWidgetStyle> getQuickSearchStyles(boolean includeOldQuickSearch) {
        // The OS2 style comes first when present. Before ROM 13 with false, the list is empty.
        List<OriginOsWidgetStyle> styles = new ArrayList<>();
        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            styles.add(OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
        }

        if (includeOldQuickSearch) {
            styles.add(OriginOsWidgetStyle.QUICK_SEARCH_STYLE);
        }

        return styles;
    }

    /**
     * 获取两行样式列表
     * @return 两行样式列表
     */
    public List<OriginOsWidgetStyle> getTwoLineStyles() {
        // Both quick search styles count as two-line here. A caller that also adds
        // getQuickSearchStyles gets them twice, unless it collects into a set as getEnabledStyles
        // does.
        List<OriginOsWidgetStyle> styles = new ArrayList<>();

        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            styles.add(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2);
            styles.add(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2);
            styles.add(OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2);
            styles.add(OriginOsWidgetStyle.QUICK_SEARCH_STYLE_OS2);
        }

        styles.add(OriginOsWidgetStyle.TWO_LN_FOUR_COL_A);
        styles.add(OriginOsWidgetStyle.TWO_LN_FOUR_COL_B);
        styles.add(OriginOsWidgetStyle.TWO_LN_TWO_COL);
        styles.add(OriginOsWidgetStyle.QUICK_SEARCH_STYLE);

        return styles;
    }

    /**
     * 获取默认样式列表
     * @return 默认样式列表
     */
    protected List<OriginOsWidgetStyle> getDefaultStyles() {
        // A new list on each call, so callers can add to it without changing what other callers
        // receive.
        List<OriginOsWidgetStyle> styles = new ArrayList<>();
        styles.add(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
        return styles;
    }

    /**
     * 获取一行样式列表
     * @param supportTwoColumn 是否支持两列
     * @return 一行样式列表
     */
    protected List<OriginOsWidgetStyle> getOneLineStyles(boolean supportTwoColumn) {
        // Empty before ROM 13, and ONE_LN_FIVE_COL is not added in either case.
        List<OriginOsWidgetStyle> styles = new ArrayList<>();

        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            styles.add(OriginOsWidgetStyle.ONE_LN_FOUR_COL);
            styles.add(OriginOsWidgetStyle.ONE_LN_THREE_COL);
            if (supportTwoColumn) {
                styles.add(OriginOsWidgetStyle.ONE_LN_TWO_COL);
            }
        }

        return styles;
    }

    /**
     * 获取特定类型的样式
     * @param widgetType 小部件类型
     * @return 对应类型的样式列表
     */
    public List<OriginOsWidgetStyle> getStylesForType(String widgetType) {
        // Maps a type code to two styles, the non-OS2 or older one first. "3" gives the one-line
        // pair, "0" and "1" give the A and B two-line pairs, and any other value falls to the
        // two-by-two pair. That includes null, since TextUtils.equals accepts it. Both styles are
        // returned whatever the ROM version.
        List<OriginOsWidgetStyle> styles = new ArrayList<>();

        OriginOsWidgetStyle style1, style2;

        if (TextUtils.equals("3", widgetType)) {
            style1 = OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE;
            style2 = OriginOsWidgetStyle.ONE_LN_FOUR_COL;
        } else if (TextUtils.equals("0", widgetType)) {
            style1 = OriginOsWidgetStyle.TWO_LN_FOUR_COL_A;
            style2 = OriginOsWidgetStyle.TWO_LN_FOUR_COL_A_OS2;
        } else if (TextUtils.equals("1", widgetType)) {
            style1 = OriginOsWidgetStyle.TWO_LN_FOUR_COL_B;
            style2 = OriginOsWidgetStyle.TWO_LN_FOUR_COL_B_OS2;
        } else {
            style1 = OriginOsWidgetStyle.TWO_LN_TWO_COL;
            style2 = OriginOsWidgetStyle.TWO_LN_TWO_COL_OS2;
        }

        styles.add(style1);
        styles.add(style2);
        return styles;
    }

    /**
     * 处理样式的共用逻辑
     */
    protected boolean isStyleAvailable(OriginOsWidgetStyle style, int widgetId) {
        // For ONE_LN_FOUR_COL, ONE_LN_FIVE_COL and OLD_ORIGIN_VERSION_ONE_STYLE, the answer
        // depends on widgetId: the style is available unless AppWidgetStyleManager says that
        // widget should be refreshed. For any other style, widgetId is ignored and
        // isSupportWidgetShow decides.
        if (style != OriginOsWidgetStyle.ONE_LN_FOUR_COL && style != OriginOsWidgetStyle.ONE_LN_FIVE_COL && style != OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE) {
            return BrowserConfigManager.getInstance().isSupportWidgetShow();
        } else {
            return !AppWidgetStyleManager.getInstance().shouldRefreshWidget(widgetId);
        }
    }


    /** pureSearchInit: the managers that set something up on start override it. */
    @Override
    public void onTabChanged(IntentHolder holder) {
    }

    // Events FunctionPresenter hands to every manager beyond those of TabListener; a manager
    // overrides the ones it handles.
    public void onThemeChanged(IntentHolder holder) {
    }

    public void onWallpaperChanged(IntentHolder holder) {
    }

    public void onWidgetStyleChanged(IntentHolder holder) {
    }

    public void onWidgetColorChanged(IntentHolder holder) {
    }

    public void onColorSelfClose(IntentHolder holder) {
    }

    public void onColorSwitchChanged(IntentHolder holder) {
    }

    public void onSimpleColorChanged(IntentHolder holder) {
    }

    public void onHotWordRequest(IntentHolder holder) {
    }

    public void onHotWordsTurnOver(IntentHolder holder) {
    }

    public void onActivityStop(IntentHolder holder) {
    }

    public void onOneLineFour(IntentHolder holder) {
    }

    public void onRefresh(IntentHolder holder) {
    }

    public void onTabDismissed(IntentHolder holder) {
    }

    public void onTabShownCanceled(IntentHolder holder) {
    }

    public void onUpdateRemindShowState(IntentHolder holder) {
    }

    public void onTwoLnTwoRemindStyle(IntentHolder holder) {
    }

    public void onUpdateSpeedUpAnimation(IntentHolder holder) {
    }

    // -------------------- 辅助内部类与方法 --------------------

    public interface WidgetHost {
        /**
         * The services a manager draws from its owner. In this class only dispatch is called,
         * through dispatchToHost.
         */
        HotWordsInfo getBrowserBridge();

        void dispatch(ActionType config, KeyValue extInfo);

        DynamicConfigManager getDynamicConfig();

        boolean isFeatureEnabled();

        List<HotWordBean> getHotwordCards();

        ReportItemHolder getStatsReporter();
    }
}
