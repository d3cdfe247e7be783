/*
 * Acts as one process-wide hub that builds fourteen widget managers, hands itself to each as their
 * host, and relays events to them. External events arrive as an IntentHolder through
 * onOutsideEvent and are keyed by the wrapped Intent's action string. Most actions become one
 * specific callback invoked on every registered manager in registration order, while a few go to a
 * single manager or to a static method. Managers reach each other through dispatch, which offers
 * an ActionType and KeyValue pair to every manager in turn. The remaining methods are thin getters
 * that forward to particular managers, so callers need only the singleton.
 */
package com.vivo.puresearch.client.browser;

import android.content.Intent;
import com.vivo.puresearch.client.manager.BaseWidgetStyleManager;
import com.vivo.puresearch.client.manager.NewColorSuitManager;
import com.vivo.puresearch.client.manager.ConfigManager2;
import com.vivo.puresearch.client.manager.CustomLeftIconManager2;
import com.vivo.puresearch.client.manager.DynamicConfigManager;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.manager.HotWordRemoteViewsUpdater;
import com.vivo.puresearch.client.manager.LeftAreaManager;
import com.vivo.puresearch.client.manager.QuickSearchUpdateHandler;
import com.vivo.puresearch.client.manager.RightAreaManager;
import com.vivo.puresearch.client.manager.SearchContainerManager;
import com.vivo.puresearch.client.manager.SearchContainerManager2;
import com.vivo.puresearch.client.manager.ThemeManager;
import com.vivo.puresearch.client.manager.WeatherManager;
import com.vivo.puresearch.client.manager.WebShortcutManager2;
import com.vivo.puresearch.client.manager.WidgetStateManager;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import widget.ActionType;
import app.config.ReportItemHolder;

import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as the WidgetHost passed to every manager constructed below, so the overridden host
 * methods are how managers read shared hot-word and configuration state and send requests to one
 * another.
 */
public class FunctionPresenter implements BaseWidgetStyleManager.WidgetHost {
    /**
     * Each for-each loop over this list walks a snapshot taken when the loop starts. A manager
     * that changes the list inside a callback causes no ConcurrentModificationException, and the
     * change shows up from the next fan-out on. Copy-on-write is cheap here because, within this
     * class, the list is only filled in the constructor.
     */
    private final List<BaseWidgetStyleManager> listeners = new CopyOnWriteArrayList<>();
    /**
     * Field initializers run in declaration order before the constructor body, and each one passes
     * this. While any manager's constructor runs, the listener list is therefore still empty and
     * the manager fields declared after it are still null.
     */
    private final ConfigManager2 settingsManager = new ConfigManager2(this);
    private final WidgetStateManager viewManager = new WidgetStateManager(this);
    private final NewColorSuitManager wallpaperManager = new NewColorSuitManager(this);
    private final HotWordManager2 hotwordManager = new HotWordManager2(this);
    private final HotWordRemoteViewsUpdater deskManager = new HotWordRemoteViewsUpdater(this);
    private final QuickSearchUpdateHandler widgetManager = new QuickSearchUpdateHandler(this);
    private final LeftAreaManager themeManager = new LeftAreaManager(this);
    private final RightAreaManager packageReceiver = new RightAreaManager(this);
    private final ThemeManager screenManager = new ThemeManager(this);
    private final SearchContainerManager carouselManager = new SearchContainerManager(this);
    private final CustomLeftIconManager2 launcherManager = new CustomLeftIconManager2(this);
    private final WebShortcutManager2 remindManager = new WebShortcutManager2(this);
    private final SearchContainerManager2 foldManager = new SearchContainerManager2(this);
    private final WeatherManager pendantManager = new WeatherManager(this);

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created
     * lazily. JVM class initialization guarantees a single instance even if several threads make
     * that first call at once.
     */
    private static class SingletonHolder {
        private static final FunctionPresenter INSTANCE = new FunctionPresenter();
    }

    public static FunctionPresenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Adding the fields in this order fixes the callback order for every fan-out: RightAreaManager
     * is called first and SearchContainerManager2 last. This order differs from the field
     * declaration order. Each of the fourteen manager fields is added exactly once, so reordering
     * these lines changes which manager sees each event first.
     */
    private FunctionPresenter() {
        listeners.add(packageReceiver);
        listeners.add(settingsManager);
        listeners.add(viewManager);
        listeners.add(wallpaperManager);
        listeners.add(themeManager);
        listeners.add(pendantManager);
        listeners.add(hotwordManager);
        listeners.add(deskManager);
        listeners.add(widgetManager);
        listeners.add(screenManager);
        listeners.add(carouselManager);
        listeners.add(launcherManager);
        listeners.add(remindManager);
        listeners.add(foldManager);
    }

    @Override
    public HotWordsInfo getBrowserBridge() {
        // Forwards to the hot-word manager with the flag fixed to true, and returns its result
        // unchanged.
        return hotwordManager.getHotWordSetting(true);
    }

    /**
     * Lets one manager send a request to all of them through the host, without holding references
     * to its peers.
     */
    @Override
    public void dispatch(ActionType type, KeyValue data) {
        // Every listener is offered the request. A true return does not stop the loop, so several
        // managers can each handle the same type and data.
        for (BaseWidgetStyleManager l : listeners) {
            if (l.handleStyleRequest(type, data)) {
                // A true return only adds this log line, which names the action type, the data key
                // and the handling manager's current config.
                PureSearchLog.logInfo("FunctionPresenter", "receiveInnerEvent from:" + type + " event:" + data.getKey() + " to:" + l.getCurrentConfig());
            }
        }
    }

    /**
     * The result can be null, which is why getText checks it before use.
     */
    @Override
    public DynamicConfigManager getDynamicConfig() {
        return settingsManager.getDynamicConfigManager();
    }

    @Override
    public boolean isFeatureEnabled() {
        return hotwordManager.hasBrowserData();
    }

    @Override
    public List<HotWordBean> getHotwordCards() {
        return hotwordManager.getCarouselHotWordList();
    }

    /**
     * Delegates to createConfigState on every call; nothing is cached in this class.
     */
    @Override
    public ReportItemHolder getStatsReporter() {
        return settingsManager.createConfigState();
    }

    /**
     * Both readiness checks here and in isActive go straight to the settings manager with no
     * caching, so each call reflects its current state.
     */
    public boolean isReady() {
        return settingsManager.canShowDynamicRemind();
    }

    public boolean isActive() {
        return settingsManager.canShowIcon();
    }

    /**
     * Returns an empty string rather than null when there is no dynamic config manager, so callers
     * can use the result directly. For example, getText(3) gives "" in that case; otherwise 3 is
     * passed unchanged to getBackgroundAtmosphere.
     */
    public String getText(int id) {
        if (settingsManager.getDynamicConfigManager() == null) {
            return "";
        }
        return settingsManager.getDynamicConfigManager().getBackgroundAtmosphere(id);
    }

    /**
     * The host string is passed through unchanged to the hot-word manager's lookup.
     */
    public HotWordsInfo findState(String host) {
        return hotwordManager.getHotWordBean(host);
    }

    /**
     * Reads from the same LeftAreaManager instance as getColorSettings, but through
     * getSearchEngineInfo rather than getSearchEngineInfoOnly.
     */
    public SearchEngineInfo getColorState() {
        return themeManager.getSearchEngineInfo();
    }

    /**
     * The boolean is passed straight through, and the string built by getHotWordsJson is returned
     * as is.
     */
    public String getStyleName(boolean b) {
        return hotwordManager.getHotWordsJson(b);
    }

    /**
     * Returns the same instance that is registered as a listener, so callers act on the live
     * manager rather than on a copy.
     */
    public HotWordManager2 getStyleManager() {
        return hotwordManager;
    }

    public RightAreaManager getPackageReceiver() {
        return packageReceiver;
    }

    public SearchEngineInfo getColorSettings() {
        return themeManager.getSearchEngineInfoOnly();
    }

    public WeatherInfo getFoldPresenter() {
        return pendantManager.getWeatherInfo();
    }

    public WidgetStateManager getViewManager() {
        return viewManager;
    }

    /**
     * Public entry point for every external event; all of the routing happens in
     * dispatchOutsideEvent.
     */
    public void onOutsideEvent(IntentHolder data) {
        dispatchOutsideEvent(data);
    }

    //遍历所有观察者，按照不同action类型，调用其接口函数
    private void dispatchOutsideEvent(IntentHolder data) {
        // A missing holder or intent is dropped silently, before anything is logged.
        if (data == null || data.getIntent() == null) {
            return;
        }
        // Logs the action before the switch, so actions that fall through to the default branch
        // still show up in the log.
        PureSearchLog.logInfo("FunctionPresenter", "dispatchOutsideEvent " + data.getIntent().getAction());
        // The arrow-form switch has no fall-through, so each action runs exactly one branch. A
        // comma-separated label maps several actions onto one shared branch.
        switch (data.getIntent().getAction()) {
            // Initialization is fanned out to all fourteen managers in registration order through
            // onTabChanged.
            case "pureSearchInit" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onTabChanged(data);
                }
            }
            // Screen-off is not fanned out to the managers; it only calls a static method on
            // WidgetStateManager, with no instance involved.
            case Intent.ACTION_SCREEN_OFF -> WidgetStateManager.syncGrayUpgrade();
            case "intent.action.theme.changed" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onThemeChanged(data);
                }
            }
            // A system time change reaches every manager as onTabBlurred.
            case Intent.ACTION_TIME_CHANGED -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onTabBlurred(data);
                }
            }
            // For these package broadcasts the intent data is a package URI whose scheme-specific
            // part is the package name. Only the browser package literal compared below triggers
            // callbacks; an event for any other package ends here with no effect.
            case Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_CHANGED -> {
                String pkg = data.getIntent().getData().getSchemeSpecificPart();
                if ("com.vivo.browser".equals(pkg)) {
                    for (BaseWidgetStyleManager l : listeners) {
                        l.onNightModeChanged();
                    }
                }
            }
            // Uses the same package filter as above, so clearing data of any other package is
            // ignored.
            case Intent.ACTION_PACKAGE_DATA_CLEARED -> {
                //清理浏览器数据
                String pkg = data.getIntent().getData().getSchemeSpecificPart();
                if ("com.vivo.browser".equals(pkg)) {
                    for (BaseWidgetStyleManager l : listeners) {
                        l.onHistoryCleared();
                    }
                }
            }
            // Both this action and the force-update action below call onTabIncognitoChanged. The
            // only difference is the flag: true here and false there, so managers tell the two
            // apart by that argument.
            case "com.vivo.browser.hotwords.exposure" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onTabIncognitoChanged(data, true);
                }
            }
            // A closed exposure setting is delivered as onTabShown.
            case "com.vivo.browser.hotwords.exposure_setting_close" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onTabShown(data);
                }
            }
            case "com.vivo.browser.force.update.current.hot.word" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onTabIncognitoChanged(data, false);
                }
            }
            case "com.vivo.browser.show.guide" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onZoomChanged(data);
                }
            }
            case "com.vivo.browser.hotwords.update" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onTabGrouped(data);
                }
            }
            case "com.vivo.browser.hotwords.switch" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onBookmarkRemoved(data);
                }
            }
            case "com.vivo.puresearch.request.hotword" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onHotWordRequest(data);
                }
            }
            case "com.vivo.puresearch.os1.color.self.close" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onColorSelfClose(data);
                }
            }
            case "com.vivo.puresearch.color.switch.changed" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onColorSwitchChanged(data);
                }
            }
            case "com.vivo.browser.search.engine.change" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onHomeOpened(data);
                }
            }
            case "com.vivo.puresearch.update.font.switch" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onTabMuted(data);
                }
            }
            case "com.vivo.puresearch.update.widget.config" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onDownloadFinished(data);
                }
            }
            // Three wallpaper actions share this branch, and the picture-change action further
            // down calls the same onWallpaperChanged. Managers can tell these four apart only by
            // reading the intent inside data.
            case Intent.ACTION_WALLPAPER_CHANGED, "com.vivo.action.livewallpaper.changed", "com.vivo.action.deformer.livewallpaper.changed" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onWallpaperChanged(data);
                }
            }
            case "com.vivo.browser.app.widget_update" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onWidgetStyleChanged(data);
                }
            }
            case "com.vivo.puresearch.browser.view.need.force.update" -> {
                for (BaseWidgetStyleManager l : listeners) {
                    l.onLoadStarted(data);
                }
            }
            case "com.vivo.puresearch.check.update.function.item" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onDownloadStarted(data);
                }
            }
            // Only the fold manager is told. The other thirteen managers never see this action,
            // although the fold manager is also a registered listener.
            case "com.vivo.puresearch.fold.screen.changed" -> {
                foldManager.notifyFoldScreenChanged(data);
            }
            case "com.vivo.puresearch.custom.left.icon.show" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onHomeClosed(data);
                }
            }
            case "com.vivo.puresearch.update.tools.function.remind.icon" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabUnloaded(data);
                }
            }
            case "livewallpaper.time.action.PICTURE_CHANGE" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onWallpaperChanged(data);
                }
            }
            case "com.vivo.browser.pendant.config" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabCreated(data);
                }
            }
            case "com.vivo.browser.pendant.hot.word.environment" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabPreviewReady(data);
                }
            }
            case "com.vivo.puresearch.update_remind_state" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onUpdateRemindShowState(data);
                }
            }
            case "com.vivo.browser.push.bigHotSpot.update" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabUpdated(data);
                }
            }
            case "com.vivo.browser.home.ai.style.tab.change" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabStopped(data);
                }
            }
            case "com.vivo.browser.pendant.function.change" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onUrlChanged(data);
                }
            }
            case "com.vivo.browser.pendant.activity.stop" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onActivityStop(data);
                }
            }
            // Both enter-browser actions lead to the same onSecurityChanged call on every manager.
            case "com.vivo.puresearch.action.icon.enter.browser", "com.vivo.puresearch.enter.browser" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onSecurityChanged(data);
                }
            }
            case "com.vivo.puresearch.update.all.widget" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onBookmarkAdded(data);
                }
            }
            case "com.vivo.puresearch.action.WIDGET_FORCE_UPDATE" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabAttached(data);
                }
            }
            case "com.vivo.puresearch.dynamic_remind_show" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onPageFinished(data);
                }
            }
            case "com.vivo.puresearch.on.desk.click" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabOpened(data);
                }
            }
            case "com.vivo.puresearch.desk.presenter.init" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabRestoredFromCache(data);
                }
            }
            // Browser-view activity changes go to the view manager alone, through dedicated
            // methods rather than a fan-out callback.
            case "com.vivo.puresearch.browser.view.on.active" -> {
                viewManager.handleBrowserViewOnActive(data);
            }
            // Mirrors the active case: only the view manager is told, through its inactive
            // handler.
            case "com.vivo.puresearch.browser.view.on.inactive" -> {
                viewManager.handleBrowserViewOnInActive(data);
            }
            case "com.vivo.puresearch.update.clip.blacklist" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTitleChanged(data);
                }
            }
            case "com.vivo.puresearch.reset.normal.style" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onIconChanged(data);
                }
            }
            case "com.vivo.puresearch.reset.common.manager" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onRefresh(data);
                }
            }
            case "com.vivo.puresearch.simple.color.changed" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onSimpleColorChanged(data);
                }
            }
            case "com.vivo.puresearch.destory.manager" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabStopping(data);
                }
            }
            case "com.vivo.puresearch.update.configuration.change" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onPageStarted(data);
                }
            }
            case "com.vivo.puresearch.update.two.two.remind.anim" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTwoLnTwoRemindStyle(data);
                }
            }
            case "com.vivo.puresearch.update.remind.state.ask.ai" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabMoved(data);
                }
            }
            case "com.vivo.puresearch.update.widget.right.click.state" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onScrolled(data);
                }
            }
            case "com.vivo.puresearch.update.speed.up.anim" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onUpdateSpeedUpAnimation(data);
                }
            }
            case "com.vivo.puresearch.widget.color.change" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onWidgetColorChanged(data);
                }
            }
            case "com.vivo.puresearch.big.hotwords.carousel" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabSelected(data);
                }
            }
            case "com.vivo.puresearch.hotwords.turn.over" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onHotWordsTurnOver(data);
                }
            }
            case "com.vivo.puresearch.update.remind.anim" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabLoaded(data);
                }
            }
            // ConfigManager2 reads this intent's hasUsedBrowserBefore extra in onTabFocused.
            case "com.vivo.puresearch.update.launcher.config" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabFocused(data);
                }
            }
            case "com.vivo.puresearch.update.tools.function.widget" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabStarted(data);
                }
            }
            case "click_area_show_hot_word" -> {
                for (BaseWidgetStyleManager it : listeners) {
                    it.onTabPinned(data);
                }
            }
            case "com.vivo.puresearch.update.one.line.four" -> {
                // Walks the list with an explicit ListIterator, which behaves like the for-each
                // loops above and also uses a snapshot. A CopyOnWriteArrayList iterator throws
                // UnsupportedOperationException on remove, set or add, so this loop can only read.
                for (ListIterator<BaseWidgetStyleManager> it = listeners.listIterator(); it.hasNext(); ) {
                    BaseWidgetStyleManager temp = it.next();
                    temp.onOneLineFour(data);
                }
            }
            // Actions not listed above are ignored after the log line in the method.
            default -> {

            }
        }
    }

    /**
     * The style value is handed unchanged to the hot-word manager, and no other manager is
     * notified.
     */
    public void setStyle(int style) {
        hotwordManager.consumeRemindWordType(style);
    }

    /**
     * Resets only the hot-word manager's data model; the other registered managers receive no
     * callback.
     */
    public void refresh() {
        if (hotwordManager != null) {
            hotwordManager.resetDataModel();
        }
    }
}
