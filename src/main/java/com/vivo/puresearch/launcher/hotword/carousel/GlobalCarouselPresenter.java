/*
 * Keeps one process-wide hot-word carousel state that all registered CarouselListener widgets
 * share. It forwards word data, exposure and timing work to a HotWordManager2, a
 * NotCarouselHotWordManager, a CarouselTimer and a ClickParamManager, all created in the private
 * constructor. Callers get the object through getInstance and register widgets with addListener
 * and removeListener. They drive the carousel through start, stop, pauseCarousel and
 * setOnActiveParam, and the volatile resumed flag gates most of these paths. Word changes go
 * through notifyHotWordChange, which stores the pending word in the manager and then dispatches to
 * the listeners on the main thread. When a widget becomes active, getOnActiveChangeWordBean uses
 * up the one-shot canUpdateWordOnActive flag and decides whether, and after what delay, the shown
 * word changes.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.R;
import com.vivo.puresearch.launcher.Utils.LauncherUtils;
import com.vivo.puresearch.bean.AiRecommendationConfig;
import com.vivo.puresearch.bean.GuideWordBean;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.WebShortcutManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.Utils.BbkModelInfo;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;
import com.vivo.puresearch.launcher.ui.filter.ChangeWordBean;
import app.config.RankedItem;
import app.crash.ErrorCrashHandler;
import app.font.LauncherStyleState;
import app.model2.ItemRecord;
import widget.OriginOsWidgetStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalCarouselPresenter {
    private String boxHotWords;
    /**
     * Starts as "3"; pauseCarousel sets "1" unless forcedPause is set, and setBrowserEntered sets
     * "4". It is volatile, so a mode written on one thread is seen by readers on another.
     */
    private volatile String carouselMode = "3";

    /**
     * Filled only by updateCanShowCopyLink; Bundle.getBoolean yields false when the key is absent.
     */
    private boolean canShowCopyLink = false;

    private String clipboardContent = "";
    private ClickParamManager clickParamManager;
    private LauncherStyleState launcherStyleState;

    private Context context;
    private String copyLinkMatchPattern;

    private int currentIndex;
    private boolean enabledFlag;
    /**
     * Set to true by setBrowserEntered; while it is true, pauseCarousel leaves carouselMode as it
     * is.
     */
    private boolean forcedPause;
    private HotWordManager2 hotWordManager;
    private NotCarouselHotWordManager notCarouselManager;
    /**
     * Copy-on-write, so the many loops over listeners iterate a snapshot and do not fail when a
     * listener is added or removed during a dispatch.
     */
    private List<CarouselListener> hotWordListeners;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile GlobalCarouselPresenter instance;
    private CarouselTimer carouselTimer;

    /**
     * One-shot permission: setOnActiveParam arms it, stop and stopCarousel clear it, and
     * getOnActiveChangeWordBean uses it up on its first call.
     */
    public boolean canUpdateWordOnActive = false;

    private String configKey;

    /**
     * Clearing it through setDelayTurnFlag, going from true to false, refreshes the manager's
     * pre-show data; checkHotWordConsume clears it directly without that refresh.
     */
    private boolean delayTurnFlag = false;
    /**
     * Elapsed-realtime stamp of the last time shouldForceUpdateView returned true, which limits
     * forced updates to one per 100 ms.
     */
    private long lastForceUpdateTime = 0L;

    /**
     * Stays -1 until setFastestChangeTime stores a value.
     */
    private int fastestChangeTime = -1;

    /**
     * Elapsed-realtime stamp that limits checkHotWordConsume to one sendHotWordConsume per 10
     * seconds.
     */
    private long lastRefreshTime;
    /**
     * Whether the carousel is treated as running; set by start and setOnActiveParam, and cleared
     * by stop, stopCarousel and pauseCarousel.
     */
    private volatile boolean resumed;

    /**
     * Holds a data bundle until useNewHotWordData hands it to the listeners and clears it.
     */
    private Bundle pendingBundle;

    private boolean suppressFlag = false;
    private boolean widgetShown;

    /**
     * Stays -1 until it is set; getDataTimeliness turns any value of zero or below into 5.
     */
    private int dataTimeliness = -1;
    private String recentShortcutUrl;
    private boolean pureSearchClipCanShow;
    /**
     * Wall-clock time of the last non-empty setRecentShortcutUrl; isPureSearchClipCanShow measures
     * its 180000 ms window from here.
     */
    private long pureSearchClipTime;
    private String sourceTag;
    /**
     * Stays -1 until it is set; getOnActiveDelayTime takes the larger of this and the network
     * wait.
     */
    private int communicationTime = -1;
    /**
     * Time windows checked by needIpcGetDataOnActive. The constructor seeds one record built from
     * -1, 0 and Long.MAX_VALUE, which stays until updateIpcCheckValidTimeList replaces it.
     */
    private final List<ItemRecord> ipcCheckValidTimeList = new CopyOnWriteArrayList<>();
    /**
     * Derived by setIpcChannelConfigStr; 3 is also the value used for an empty or unmatched
     * string.
     */
    private int ipcChannel = 3;
    /**
     * Mirrored into the hotWordSwitch field of each BasePureSearchPresenter listener by
     * setHotWordUpdating.
     */
    private boolean hotWordUpdating = true;
    private boolean clickFlag = false;
    private int speedUpMode = -1;
    private boolean exposureFlag = false;
    private AiRecommendationConfig aiRecommendationConfig = null;
    private String lastWordText = "";
    private boolean carouselEnabled = false;
    private boolean aiWallpaperOptSwitch = false;
    private String webShortcutUrl;
    private boolean viewChecked;
    /**
     * Set by getOnActiveChangeWordBean and passed to the next dispatchHotWordChange, which then
     * resets it, so one activation forces exactly one dispatch.
     */
    private boolean forceUpdate;
    /**
     * Wall-clock time from updateLastActiveTime; runStopCarousel does not stop the carousel within
     * 1000 ms of it.
     */
    private long lastActiveTime;
    /**
     * Set when setBrowserEntered(false) runs, and cleared when setOnActiveParam resumes the
     * carousel.
     */
    private boolean needSwitchWord;
    private boolean noDataFlag = false;
    private boolean showingGuideContent;
    private String fontLevel = "";

    private GlobalCarouselPresenter(Context context) {
        hotWordListeners = new CopyOnWriteArrayList<>();
        this.context = context;
        configKey = "-1";
        forcedPause = false;
        currentIndex = 0;
        hotWordManager = new HotWordManager2(this.context);
        notCarouselManager = new NotCarouselHotWordManager(this.context);
        carouselTimer = new CarouselTimer(this.context);
        clickParamManager = new ClickParamManager();
        // Seeds the IPC window list so needIpcGetDataOnActive has a record to test before any
        // configuration arrives.
        ipcCheckValidTimeList.add(new ItemRecord(-1, 0L, Long.MAX_VALUE));
        // The init broadcast goes out while the object is being built, so it is sent once per
        // process, on the first getInstance.
        sendInitBroadcast();
        launcherStyleState = new LauncherStyleState();

        // With a null context the default box hot words stay null until setBoxHotWords is called.
        if (context != null) {
            boxHotWords = context.getString(R.string.browser_box_hotwords_default);
        }
    }

    /**
     * Runs on ActiveInactiveExecutor after checkHotWordContinue reports that the carousel should
     * not continue. While the launcher desk is in the foreground it does nothing; otherwise it
     * makes the timer fire at once. Any exception is reported rather than thrown, so the executor
     * thread goes on working.
     */
    private void runCheckCarouselActive() {
        try {
            boolean isLauncherForeground = LauncherUtils.isDeskForeground(context);
            PureSearchLog.logDebug("CarouselPresenter", "CHECK CAROUSEL, isLauncherForeground: " + isLauncherForeground);
            if (isLauncherForeground) {
                return;
            }
            CarouselTimer timer = this.carouselTimer;
            if (timer != null) {
                timer.runImmediately();
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "checkCarousel ActiveStateWorkThread run", e);
        }
    }

    /**
     * Called either directly on the main thread or from a posted Runnable. It catches and reports
     * exceptions so that a failing listener does not throw out of the main looper. The word itself
     * is already stored by notifyHotWordChange before this runs.
     */
    private void notifyHotWordChangeOnMain(HotWordBean hotWordBean, LoadTrace loadTrace) {
        try {
            dispatchHotWordChange(loadTrace);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "notifyHotWordChangeInMainThread", e);
        }
    }

    private void dispatchHotWordChange(LoadTrace loadTrace) {
        // With no widgets left there is nobody to show a word, so a running carousel is stopped
        // and a synthetic exception is reported to record that this happened.
        if (this.hotWordListeners.isEmpty()) {
            if (this.resumed) {
                stop();
                CommonUtils.reportException(context, null, "onChangeHotWord_stopCarousel", new Exception("onChangeHotWord_stopCarousel"));
            }
        } else if (this.hotWordManager != null) {
            // The force flag covers only this one dispatch and is reset right after it.
            this.hotWordManager.notifyHotWordChange(this.forceUpdate, this.resumed, this.hotWordListeners, loadTrace);
            this.forceUpdate = false;
        }
    }

    /**
     * Double-checked locking around the volatile instance. Only the context of the first call is
     * kept; later calls return the same object and ignore their argument, which is why methods
     * inside this class can call getInstance(this.context) to reach themselves.
     */
    public static GlobalCarouselPresenter getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalCarouselPresenter.class) {
                if (instance == null) {
                    instance = new GlobalCarouselPresenter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the same state as stop: resumed and the on-active permission are reset, then the
     * timer is cancelled.
     */
    public void stopCarousel() {
        PureSearchLog.logDebug("CarouselPresenter", "--------------stopCarousel----------------");
        resumed = false;
        setCanUpdateWordOnActive(false);
        if (carouselTimer != null) {
            carouselTimer.cancel();
        }
    }

    /**
     * Returns true as soon as one listener reports isOs2ProviderExist; the result selects the
     * timer's long-interval mode in addListener and removeListener.
     */
    private boolean hasOs2ProviderListener() {
        Iterator<CarouselListener> iterator = hotWordListeners.iterator();
        while (iterator.hasNext()) {
            CarouselListener listener = iterator.next();
            if (listener != null && listener.isOs2ProviderExist()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only BasePureSearchPresenter listeners and returns true at the first one that is
     * active. Other listener types are skipped, so a list holding none of them gives false. If the
     * check throws, the result is true, so a failing check does not block activation.
     */
    private boolean checkHasParamActive() {
        boolean hasActiveParam = false;
        try {
            if (BrowserUtils.isEmpty(this.hotWordListeners)) {
                PureSearchLog.logError("CarouselPresenter", "no listener");
            } else {
                Iterator<CarouselListener> iterator = this.hotWordListeners.iterator();
                while (iterator.hasNext()) {
                    CarouselListener listener = iterator.next();
                    if (listener instanceof BasePureSearchPresenter) {
                        BasePureSearchPresenter presenter = (BasePureSearchPresenter) listener;
                        hasActiveParam = presenter.isActive();
                        PureSearchLog.logDebug("CarouselPresenter", "checkHasParamActiveTrue " + this + " hasActiveParam:" + hasActiveParam);
                        if (hasActiveParam) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "checkHasParamActiveTrue", e);
            hasActiveParam = true;
        }
        return hasActiveParam;
    }

    public String getWebShortcutUrl() {
        return webShortcutUrl;
    }

    public boolean isViewChecked() {
        return viewChecked;
    }

    public void setDataTimeliness(int timeliness) {
        PureSearchLog.logDebug("CarouselPresenter", "setDataTimeliness " + timeliness);
        dataTimeliness = timeliness;
    }

    public int getCommunicationTime() {
        return communicationTime;
    }

    public boolean isClickFlag() {
        return clickFlag;
    }

    /**
     * Only a change from true to false refreshes the manager's pre-show data and adds the current
     * pre-show word. Any other call simply stores the new value. The flag is cleared even when no
     * manager exists.
     */
    public void setDelayTurnFlag(boolean delayTurnFlag) {
        PureSearchLog.logDebug("CarouselPresenter", "setDelayTurnFlag = " + delayTurnFlag);
        if (this.delayTurnFlag && !delayTurnFlag) {
            this.delayTurnFlag = false;
            HotWordManager2 manager = this.hotWordManager;
            if (manager != null) {
                manager.updatePreDataList();
                this.hotWordManager.addCurrentPreShow();
                return;
            }
            return;
        }
        this.delayTurnFlag = delayTurnFlag;
    }

    public String getCopyLinkMatchPattern() {
        return copyLinkMatchPattern;
    }

    public boolean isPureSearchClipCanShow() {
        // The window is 180000 ms, that is 3 minutes. For example, with a URL set at time t, a
        // query at t + 200000 returns false even when pureSearchClipCanShow is true.
        boolean timeInterval = System.currentTimeMillis() - this.pureSearchClipTime < 180000;
        PureSearchLog.logDebug("CarouselPresenter", "isPureSearchClipCanShow mPureSearchClipCanShow = " + this.pureSearchClipCanShow + " | timeInterval = " + timeInterval);
        return this.pureSearchClipCanShow && timeInterval;
    }

    public void setClipboardContent(String content) {
        clipboardContent = content;
    }

    public long getExposureDuration(HotWordBean hotWordBean) {
        if (this.hotWordManager != null) {
            return this.hotWordManager.getExposureDuration(hotWordBean);
        }
        return 0L;
    }

    public boolean isCarouselEnabled() {
        return carouselEnabled;
    }

    public void resetCarouselData() {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.resetData();
        }
    }

    /**
     * Non-positive values mean "not configured": -1 or 0 give 5, while a stored 7 gives 7.
     */
    public int getDataTimeliness() {
        int i = dataTimeliness;
        if (i > 0) {
            return i;
        }
        return 5;
    }

    public boolean isExposureFlag() {
        return exposureFlag;
    }

    public void setCarouselMode(String mode) {
        carouselMode = mode;
    }

    public boolean isDelayTurnFlag() {
        return delayTurnFlag;
    }

    public boolean isSuppressFlag() {
        return suppressFlag;
    }

    public void setFastestChangeTime(int time) {
        PureSearchLog.logDebug("CarouselPresenter", "setFastestChangeTime " + time);
        fastestChangeTime = time;
    }

    public String getClipboardContent() {
        return clipboardContent;
    }

    public boolean hasRemindStyle() {
        Iterator<CarouselListener> iterator = this.hotWordListeners.iterator();
        while (iterator.hasNext()) {
            CarouselListener listener = iterator.next();
            if (listener != null && listener.isShowRemindStyle()) {
                return true;
            }
        }
        return false;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getCarouselMode() {
        return carouselMode;
    }

    /**
     * Reads the ClickParamManager flag with a default of false; without a manager the result is
     * also false.
     */
    public boolean shouldJumpInChildThread() {
        if (this.clickParamManager != null) {
            return this.clickParamManager.getConfigBoolean("jump_browser_in_child_thread", false);
        }
        return false;
    }

    public void setWidgetShown(boolean shown) {
        this.widgetShown = shown;
    }

    /**
     * The word used is the one a listener shows; only when no listener shows one does it fall back
     * to HotWordManager2's current word.
     */
    public HotWordBean getCurrentExposureWord() {
        if (this.hotWordManager == null) {
            return null;
        }
        return this.hotWordManager.getExposureHotWord(getShowHotWord());
    }

    public void setNoDataFlag(boolean noDataFlag) {
        this.noDataFlag = noDataFlag;
    }

    public int getFastestChangeTime() {
        return fastestChangeTime;
    }

    /**
     * Returns true when the current wall-clock time lies strictly inside any configured window,
     * tested as modifyTime < now < fileSize, so both ends are excluded. An empty list gives false.
     * With the seeded record, any positive current time falls inside the window.
     */
    public boolean needIpcGetDataOnActive() {
        if (BrowserUtils.isEmpty(this.ipcCheckValidTimeList)) {
            PureSearchLog.logDebug("CarouselPresenter", "needIpcGetDataOnActive mIpcCheckValidTimeList" + " is null:");
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Iterator<ItemRecord> iterator = this.ipcCheckValidTimeList.iterator();
        while (iterator.hasNext()) {
            ItemRecord itemRecord = iterator.next();
            PureSearchLog.logDebug("CarouselPresenter", "needIpcGetDataOnActive type:" + itemRecord.itemType + " start:" + itemRecord.modifyTime + " nowTime:" + currentTimeMillis + " end:" + itemRecord.fileSize);
            if (currentTimeMillis > itemRecord.modifyTime && currentTimeMillis < itemRecord.fileSize) {
                return true;
            }
        }
        return false;
    }

    public void setSpeedUpMode(int speedUpMode) {
        this.speedUpMode = speedUpMode;
    }

    public String getConfigKey() {
        return configKey;
    }

    /**
     * Packs the widget's position, size, id and colour types into a color-change broadcast. The
     * style name is added only when a style is given, and the broadcast is sent asynchronously,
     * and only when a context exists.
     */
    public void notifyColorChange(int x, int y, int width, int height, int widgetId, OriginOsWidgetStyle style, String colorType, String extra) {
        PureSearchLog.logDebug("CarouselPresenter", "notifyColorChange " + colorType);
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.widget.color.change");
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("widgetId", widgetId);
        if (style != null) {
            intent.putExtra("osWidgetStyle", style.name());
        }
        intent.putExtra("osColorType", colorType);
        intent.putExtra("os2SystemColorType", extra);
        Context context = this.context;
        if (context != null) {
            CommonUtils.sendBroadcastAsync(context, intent);
        }
    }

    public void setWaitingFlag(boolean waitingFlag) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.setWaitingFlag(waitingFlag);
        }
    }

    public int getSpeedUpMode() {
        return speedUpMode;
    }

    public void notifyEnterBrowser(HotWordBean hotWordBean) {
        if (hotWordBean == null) {
            return;
        }
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.notifyEnterBrowser(hotWordBean);
        }
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public boolean isWaitingFlag() {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            return manager.isWaitingFlag();
        }
        return false;
    }

    /**
     * The pending word is stored in the manager before the dispatch, so listeners reading the
     * manager during the dispatch see the new word. On the main thread the dispatch runs
     * synchronously; from any other thread it is posted to the main thread.
     */
    public void notifyHotWordChange(HotWordBean hotWordBean, LoadTrace loadParam) {
        PureSearchLog.logDebug("CarouselPresenter", "notifyHotWordChange : " + hotWordBean + " isMainThread:" + isMainThread() + " param:" + loadParam);
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.setPendingHotWord(hotWordBean);
        }
        if (isMainThread()) {
            notifyHotWordChangeOnMain(hotWordBean, loadParam);
        } else {
            TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyHotWordChangeOnMain(hotWordBean, loadParam);
                }
            });
        }
    }

    /**
     * The order of the tests matters, because "ab" contains both letters. For example, "ab" gives
     * 3, "a" gives 1, "ba" gives 1 because it does not contain "ab", "b" gives 2, and "x", an
     * empty string or null give 3.
     */
    public void setIpcChannelConfigStr(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            this.ipcChannel = 3;
            PureSearchLog.logDebug("CarouselPresenter", "setIpcChannelConfigStr ipcChannelConfigStr = null");
        } else {
            if (configStr.contains("ab")) {
                this.ipcChannel = 3;
            } else if (configStr.contains("a")) {
                this.ipcChannel = 1;
            } else if (configStr.contains("b")) {
                this.ipcChannel = 2;
            } else {
                this.ipcChannel = 3;
            }
            PureSearchLog.logDebug("CarouselPresenter", "setIpcChannelConfigStr:" + configStr + " " + this.ipcChannel);
        }
    }

    /**
     * With no manager this returns a new empty list rather than null; getDataListOrFirst does the
     * same.
     */
    public List<HotWordBean> getHotWordListByRequestId(String requestId) {
        HotWordManager2 manager = this.hotWordManager;
        return manager == null ? new ArrayList<>() : manager.getHotWordListByRequestId(requestId);
    }

    public void updateLastActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    public List<HotWordBean> getDataListOrFirst(String key) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager == null) {
            return new ArrayList<>();
        }
        return manager.findHotWordListByRequestId(key);
    }

    /**
     * The exposure list is cleared on every run, even when the stop is then skipped. If
     * updateLastActiveTime ran within the last 1000 ms, for example 500 ms ago, the method returns
     * without stopping. Otherwise it stops the carousel and tells each listener to check its
     * inactive state.
     */
    public void runStopCarousel() {
        PureSearchLog.logDebug("CarouselPresenter", "mStopCarouselRunnable run, " + lastActiveTime);
        HotWordManager2 hotWordManager = this.hotWordManager;
        if (hotWordManager != null) {
            hotWordManager.clearExposureList();
        }
        if (System.currentTimeMillis() - lastActiveTime <= 1000) {
            return;
        }
        stopCarousel();
        notifyCheckInactive();
    }

    public void setTimerLastActiveTime(long lastActiveTime) {
        CarouselTimer timer = this.carouselTimer;
        if (timer != null) {
            timer.setLastActiveTime(lastActiveTime);
        }
    }

    public String getDataId() {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            return manager.getDataId();
        }
        return "";
    }

    /**
     * The color filter is cleared on the mutated drawable, so the change stays on this view's own
     * drawable state and does not reach other users of the same resource.
     */
    public void setViewCheckedState(boolean viewChecked, View view) {
        this.viewChecked = viewChecked;
        if (viewChecked && (view instanceof ImageView)) {
            ImageView imageView = (ImageView) view;
            if (imageView.getDrawable() != null && imageView.getDrawable().mutate() != null) {
                imageView.getDrawable().mutate().setColorFilter(null);
            }
        }
    }

    /**
     * Starts from 3000 and takes each BasePureSearchPresenter's getAnimDuration in turn until one
     * of them returns 1300, which then sticks. For example, listeners reporting 2000, 1300 and
     * 2500 give 1300, while 2000 and 2500 give 2500. With no listener the result is 3000, and an
     * exception keeps whatever value was reached.
     */
    public int getViewStatus() {
        int animDuration = 3000;
        try {
            if (BrowserUtils.isEmpty(this.hotWordListeners)) {
                PureSearchLog.logError("CarouselPresenter", "no listener");
            } else {
                Iterator<CarouselListener> iterator = this.hotWordListeners.iterator();
                while (iterator.hasNext()) {
                    CarouselListener listener = iterator.next();
                    if ((listener instanceof BasePureSearchPresenter) && 1300 != animDuration) {
                        animDuration = ((BasePureSearchPresenter) listener).getAnimDuration();
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "getViewStatus", e);
        }
        return animDuration;
    }

    public void handleHotWordClick(String word) {
        this.hotWordManager.handleHotWordClick(word);
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }

    /**
     * Removes the word from that request's list, records it as consumed toward the landing page,
     * and consumes it in the non-carousel manager too, so both word sources drop it.
     */
    public void onConsumeWord(String requestId, String word) {
        this.hotWordManager.removeConsumedWordFromRequest(requestId, word);
        this.hotWordManager.onConsumeToLandingPage(word);
        this.notCarouselManager.consumeHotWord(word);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public int getConfigInt(String key, int defaultValue) {
        ClickParamManager clickParamManager = this.clickParamManager;
        if (clickParamManager != null) {
            return clickParamManager.getConfigInt(key, defaultValue);
        }
        return defaultValue;
    }

    public void onGuideWordClick(GuideWordBean guideWordBean) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.onGuideWordClick(guideWordBean);
        }
    }

    /**
     * Does nothing when the carousel has no data. It resumes only when the carousel is not already
     * resumed and the clipboard shortcut is not shown; it then clears needSwitchWord and arms the
     * one-shot permission that getOnActiveChangeWordBean checks.
     */
    public void setOnActiveParam(String tag) {
        if (this.hotWordManager.isCarouselEmpty()) {
            PureSearchLog.logDebug(tag, "onActiveChainInLauncherTwo onHotWordShow mHotWordManager.isInValidData");
            return;
        }
        boolean isClipboardChecked = WebShortcutManager.getInstance().isClipboardChecked();
        PureSearchLog.logDebug(tag, "setOnActiveParam isShortcutShow: " + isClipboardChecked + " mResume:" + this.resumed);
        if (!this.resumed && !isClipboardChecked) {
            this.needSwitchWord = false;
            this.resumed = true;
            setCanUpdateWordOnActive(true);
        }
    }

    public int getIpcChannel() {
        PureSearchLog.logDebug("CarouselPresenter", "getIpcChannel: " + this.ipcChannel);
        return this.ipcChannel;
    }

    /**
     * Every non-null listener receives the clean-word click; notifySpeedUpClick does the same for
     * speed-up clicks.
     */
    public void notifySpeedUpCleanWordClick() {
        Iterator<CarouselListener> iterator = this.hotWordListeners.iterator();
        while (iterator.hasNext()) {
            CarouselListener listener = iterator.next();
            if (listener != null) {
                listener.onSpeedUpCleanWordClick();
            }
        }
    }

    public void setPureSearchClipCanShow(boolean canShow) {
        pureSearchClipCanShow = canShow;
    }

    /**
     * Returns null both when there is no manager and when the lookup throws; the exception is
     * reported.
     */
    public HotWordBean getPreShowNotConsumeBean(HotWordBean hotWordBean, HotWordBean hotWordBean2) {
        try {
            HotWordManager2 manager = this.hotWordManager;
            if (manager != null) {
                return manager.getPreShowNotConsumeBean(hotWordBean, hotWordBean2);
            }
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "getLastShowNotConsumeWord", e);
        }
        return null;
    }

    /**
     * A null bundle or a failing read is reported, and the previous value is kept.
     */
    public void updateCanShowCopyLink(Bundle bundle) {
        try {
            this.canShowCopyLink = bundle.getBoolean("canShowCopyLink");
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "onUpdateCanShowCopyLink", e);
        }
    }

    /**
     * An empty URL is still stored, but it does not restart the 3-minute clip window.
     */
    public void setRecentShortcutUrl(String recentShortcutUrl) {
        this.recentShortcutUrl = recentShortcutUrl;
        if (!TextUtils.isEmpty(recentShortcutUrl)) {
            pureSearchClipTime = System.currentTimeMillis();
        }
    }

    /**
     * Parses the JSON configuration string into a RankedItem. An empty string gives null, and a
     * parse failure is reported and also gives null.
     */
    public RankedItem getLastShowSettingClose() {
        try {
            String configString = this.clickParamManager.getConfigString("hotwords_exposure_setting_close", "");
            if (!TextUtils.isEmpty(configString)) {
                return JsonParserUtils.parseObject(configString, RankedItem.class);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getLastShowSettingClose", e);
        }
        return null;
    }

    public void updateClickParams(Bundle bundle) {
        ClickParamManager clickParamManager = this.clickParamManager;
        if (clickParamManager != null) {
            clickParamManager.onUpdateClickParams(bundle);
        }
    }

    public void setCarouselEnabled(boolean enabled) {
        carouselEnabled = enabled;
    }

    /**
     * Returns 0 without a timer; getOnActiveChangeWordBean treats 0 as "no time left" and changes
     * the word at once.
     */
    public long getTimerWaitTime(long residentTime) {
        CarouselTimer timer = this.carouselTimer;
        if (timer != null) {
            return timer.getWaitTime(residentTime);
        }
        return 0L;
    }

    /**
     * As with updateCanShowCopyLink, a failing read is reported and the previous pattern is kept.
     */
    public void updateCopyLinkMatchPattern(Bundle bundle) {
        try {
            this.copyLinkMatchPattern = bundle.getString("copyLinkMatchPattern");
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "onUpdateCopyLinkMatchPattern", e);
        }
    }

    public void setExposureFlag(boolean exposureFlag) {
        this.exposureFlag = exposureFlag;
    }

    /**
     * Also returns 0 without a timer, which leads to an immediate change in
     * getOnActiveChangeWordBean.
     */
    public long getTimerDelayRemaining(long residentTime, long exposureDuration) {
        CarouselTimer timer = this.carouselTimer;
        if (timer != null) {
            return timer.getDelayRemaining(residentTime, exposureDuration);
        }
        return 0L;
    }

    public void setIconConfig(Bundle bundle) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.setIconConfig(bundle);
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public long getConfigLong(String key, long defaultValue) {
        ClickParamManager clickParamManager = this.clickParamManager;
        if (clickParamManager != null) {
            return clickParamManager.getConfigLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The list is cleared only after parsing succeeds, so a parse exception keeps the old windows.
     * A parsed null or empty list leaves the list empty, and needIpcGetDataOnActive then returns
     * false.
     */
    public void updateIpcCheckValidTimeList(Bundle bundle) {
        try {
            List list = (List) JsonParserUtils.parseObjectByType(bundle.getString("ipcCheckValidTimeListConfigStr"), new TypeToken<List<ItemRecord>>() {
            }.getType());
            this.ipcCheckValidTimeList.clear();
            if (!BrowserUtils.isEmpty(list)) {
                this.ipcCheckValidTimeList.addAll(list);
            }
            PureSearchLog.logDebug("CarouselPresenter", "onUpdateIpcCheckValidTimeList" + ":" + this.ipcCheckValidTimeList);
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "onUpdateIpcCheckValidTimeList", e);
        }
    }

    public void setSuppressFlag(boolean suppressFlag) {
        this.suppressFlag = suppressFlag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void applyIconConfig(Bundle bundle) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.applyIconConfig(bundle);
        }
    }

    /**
     * Lets each listener swap its word for the activity exit, then clears the exit-animation flag
     * on the current word. A failure in any listener is reported and stops the remaining ones.
     */
    public void showAnimWhenActivityExit() {
        try {
            Iterator<CarouselListener> iterator = this.hotWordListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().changeHotWordWhenActivityExit();
            }
            HotWordBean hotWordBean = HotWordManager2.getCurrentHotWord();
            if (hotWordBean != null) {
                hotWordBean.setNeedShowAnimWhenActivityExit(false);
            }
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "showAnimWhenActivityExit", e);
        }
    }

    public Bundle getPendingBundle() {
        return pendingBundle;
    }

    public void setWaitWordCount(int count) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.setWaitWordCount(count);
        }
    }

    /**
     * A missing shown word or an exception both give false; the exception is also reported.
     */
    public boolean showWordHasRightIcon() {
        try {
            HotWordBean showHotWord = getShowHotWord();
            if (showHotWord != null) {
                return showHotWord.hasRightIcon();
            }
            return false;
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "showWordHasRightIcon", e);
            return false;
        }
    }

    public boolean getNextWordIsFunctionWord() {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            return manager.getNextWordIsFunctionWord();
        }
        return false;
    }

    public void setWordLimit(int wordLimit) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.setWordLimit(wordLimit);
        }
    }

    /**
     * Does nothing when there is no data to rotate. The timer learns the screen state together
     * with the resumed value from before this call, and the carousel is marked resumed afterwards,
     * and only when a timer exists.
     */
    public void start(boolean isScreenOff) {
        PureSearchLog.logDebug("CarouselPresenter", "--------------start----------------" + this);
        HotWordManager2 manager = this.hotWordManager;
        if (manager == null || manager.isCarouselEmpty()) {
            PureSearchLog.logDebug("CarouselPresenter", "data list is null or no need carousel !");
            return;
        }
        CarouselTimer timer = this.carouselTimer;
        if (timer != null) {
            timer.onScreenStateChanged(isScreenOff, this.resumed);
            if (!this.resumed) {
                this.resumed = true;
            }
        }
    }

    public List<HotWordBean> getHotWords() {
        return notCarouselManager != null ? notCarouselManager.getHotWords() : new ArrayList<>();
    }

    /**
     * All listeners receive the same timestamp, so their hide times match.
     */
    public void hideWebShortcutWidgets() {
        long currentTimeMillis = System.currentTimeMillis();
        for (CarouselListener next : this.hotWordListeners) {
            Context ctx = this.context;
            if (ctx != null) {
                next.onWidgetWebShortcutHide(ctx, currentTimeMillis);
            }
        }
    }

    public void stop() {
        PureSearchLog.logDebug("CarouselPresenter", "--------------stop----------------" + this);
        resumed = false;
        setCanUpdateWordOnActive(false);
        CarouselTimer timer = this.carouselTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    public ChangeWordBean getOnActiveChangeWordBean(String tag, boolean needForce, boolean isInvisible) {
        ChangeWordBean changeWordBean = new ChangeWordBean();
        PureSearchLog.logDebug(tag, "getOnActiveChangeWordBean mCanUpdateWordOnActive:" + this.canUpdateWordOnActive + " mIsDelayTurnFlag:" + this.delayTurnFlag + " isOutTime:" + isInvisible);
        // Because of the one-shot permission, a second call without a new setOnActiveParam returns
        // a bean that keeps ChangeWordBean's default values.
        if (!this.canUpdateWordOnActive) {
            return changeWordBean;
        }
        setCanUpdateWordOnActive(false);
        if (this.hotWordManager != null && !this.hotWordManager.isCarouselEmpty()) {
            // Makes the next dispatchHotWordChange pass forceUpdate=true to the manager.
            this.forceUpdate = true;
            boolean isClipboardChecked = WebShortcutManager.getInstance().isClipboardChecked();
            StringBuilder sb = new StringBuilder();
            sb.append("getOnActiveChangeWordBean updateImmediately: ");
            sb.append(needForce);
            sb.append(" isShortcutShow: ");
            sb.append(isClipboardChecked);
            PureSearchLog.logDebug("CarouselPresenter", sb.toString());
            // When the clipboard shortcut is shown or needForce is false, the bean keeps its
            // default values and the word is not changed.
            if (!isClipboardChecked && needForce) {
                boolean isPermanent = HotWordManager2.currentHotWord != null && HotWordManager2.currentHotWord.canPermanent();
                // getInstance returns this same object here. A permanent word under delay-turn
                // restarts the timer's last-active time from now.
                if (getInstance(this.context).isDelayTurnFlag() && isPermanent) {
                    getInstance(this.context).setTimerLastActiveTime(SystemClock.elapsedRealtime());
                }
                changeWordBean.canChangeWord = true;
                if (!this.delayTurnFlag) {
                    PureSearchLog.logInfo("CarouselPresenter", "changeWordDelay canPermanent:" + isPermanent);
                    boolean isByRealTime;
                    long residentTime;
                    long delayTime;
                    // For a permanent word the time it still has to stay is measured either from
                    // its real exposure or from the timer's wait. Any positive remainder makes the
                    // change a delayed one, marked with from 1030002, and the method returns
                    // early.
                    if (isPermanent) {
                        isByRealTime = HotWordManager2.currentHotWord != null && HotWordManager2.currentHotWord.isCalculateByRealTime();
                        residentTime = -1;
                        if (HotWordManager2.currentHotWord != null) {
                            residentTime = HotWordManager2.currentHotWord.getResidentTimeMill();
                        }
                        if (isByRealTime) {
                            delayTime = getInstance(this.context).getTimerDelayRemaining(residentTime, HotWordManager2.currentHotWord.getRealExposureDuration());
                        } else {
                            delayTime = getInstance(this.context).getTimerWaitTime(residentTime);
                        }
                        PureSearchLog.logInfo("CarouselPresenter", "onActiveChangeHot changeWordDelay isCalculateByRealTime:" + isByRealTime + " residentTime:" + residentTime + " leftOverTime:" + delayTime);
                        if (delayTime > 0) {
                            changeWordBean.from = 1030002;
                            changeWordBean.delayTime = delayTime;
                            return changeWordBean;
                        }
                    }
                    // With no remaining time the change is immediate, and from records whether the
                    // widget was invisible.
                    changeWordBean.from = isInvisible ? 1030001 : 1030000;
                    changeWordBean.delayTime = 0L;
                } else {
                    // Calling setDelayTurnFlag(false) while the flag is true also refreshes the
                    // manager's pre-show data. The delay is one full carousel interval, shortened
                    // by 2000 ms when the widget was invisible and the interval allows it. For
                    // example, 6000 becomes 4000, while 1500 stays 1500.
                    setDelayTurnFlag(false);
                    changeWordBean.from = 1030004;
                    changeWordBean.delayTime = carouselTimer.getInterval();
                    PureSearchLog.logDebug("CarouselPresenter", "getOnActiveChangeWordBean onExitBrowser getCarouselTime:" + changeWordBean.delayTime + " isOutTime: " + isInvisible);
                    if (isInvisible) {
                        long interval = changeWordBean.delayTime;
                        if (interval >= 2000) {
                            changeWordBean.delayTime = interval - 2000;
                        }
                    }
                }
            }
            return changeWordBean;
        }
        PureSearchLog.logDebug(tag, "data list is null or no need carousel !");
        return changeWordBean;
    }

    /**
     * An unchanged URL, including both being null, is ignored. Otherwise every listener is shown
     * the shortcut with the timer's current interval and one shared timestamp.
     */
    public void onWidgetWebShortcutChange(String url) {
        if (TextUtils.equals(url, this.webShortcutUrl)) {
            return;
        }
        this.webShortcutUrl = url;
        long currentTimeMillis = System.currentTimeMillis();
        for (CarouselListener next : this.hotWordListeners) {
            if (this.context != null) {
                PureSearchLog.logDebug("CarouselPresenter", "onWidgetWebShortcutChange listener = " + this.hotWordListeners.size());
                next.onWidgetWebShortcutShow(this.context, this.carouselTimer.getInterval(), currentTimeMillis);
            }
        }
    }

    /**
     * Requires listeners, at least one active BasePureSearchPresenter and a visible view, checked
     * in that order. An exception falls through to true, so a failing check does not block the
     * carousel.
     */
    public boolean activeCheckSuccess() {
        try {
            if (BrowserUtils.isEmpty(this.hotWordListeners)) {
                PureSearchLog.logError("CarouselPresenter", "no listener");
                return false;
            }
            if (!checkHasParamActive()) {
                PureSearchLog.logError("CarouselPresenter", "no active");
                return false;
            } else if (!checkViewGlobalVisible()) {
                PureSearchLog.logError("CarouselPresenter", "no getLocalVisibleRect");
                return false;
            }
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "activeCheckSuccess", e);
        }
        return true;
    }

    /**
     * Returns 1 ms when no IPC window is open and no network wait applies. Otherwise it uses the
     * larger of communicationTime and the network wait, falling back to 2000 ms when neither is
     * positive. For example, 800 and 1500 give 1500, while -1 and -1 give 2000.
     */
    public long getOnActiveDelayTime(Context context) {
        try {
            long waitNetResDelay = getWaitNetResDelay(context);
            if (!needIpcGetDataOnActive() && waitNetResDelay <= 0) {
                PureSearchLog.logDebug("CarouselPresenter", "onActiveChangeHot getOnActiveDelayTime:1ms");
                return 1L;
            }
            int communicationTime = getCommunicationTime();
            PureSearchLog.logDebug("CarouselPresenter", "test word link onActiveChangeHot getOnActiveDelayTime communicationTime:" + communicationTime + " waitNetResTime:" + waitNetResDelay);
            long max = Math.max(communicationTime, waitNetResDelay);
            if (max > 0) {
                return max;
            }
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "getOnActiveDelayTime", e);
        }
        PureSearchLog.logDebug("CarouselPresenter", "onActiveChangeHot getOnActiveDelayTime 2s:");
        return 2000L;
    }

    /**
     * The carousel stops synchronously first. The manager's pause handling is posted to the main
     * thread, so it runs after the work already queued there.
     */
    public void pauseCarousel(String msg, String source, int timelinessLevel) {
        PureSearchLog.logDebug("CarouselPresenter", "--------------pause----------------msg = " + msg);
        stopCarousel();
        if (!this.forcedPause) {
            carouselMode = "1";
        }
        TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (hotWordManager != null) {
                        hotWordManager.onActivityPause(source, timelinessLevel);
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "pause CarouselWorkThread run", e);
                }
            }
        });
    }

    public void updateBigHotSpot(String bigHotSpot) {
        PureSearchLog.logDebug("CarouselPresenter", "updateBigHotSpot : " + bigHotSpot);
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.updateBigHotSpot(bigHotSpot);
        }
    }

    /**
     * Duplicates and null are ignored. The first listener installs ErrorCrashHandler, which
     * removeListener releases with the last. The long-interval mode is recomputed even when the
     * listener was already present.
     */
    public void addListener(CarouselListener carouselListener) {
        if (carouselListener == null) {
            return;
        }
        if (!this.hotWordListeners.contains(carouselListener)) {
            this.hotWordListeners.add(carouselListener);
            PureSearchLog.logInfo("CarouselPresenter", "listeners size: " + this.hotWordListeners.size());
            // This runs for every newly added listener, not only for the first one.
            ErrorCrashHandler.getInstance().init(context);
        }
        CarouselTimer timer = this.carouselTimer;
        if (timer != null) {
            timer.setLongIntervalMode(hasOs2ProviderListener());
        }
    }

    public List<HotWordBean> getPreDataList() {
        HotWordManager2 hotWordManager = this.hotWordManager;
        if (hotWordManager != null) {
            return hotWordManager.getPreDataList();
        }
        return null;
    }

    /**
     * An exception from the timer, including a missing timer, is reported rather than thrown.
     */
    public void removeChangeWordCallback() {
        try {
            this.carouselTimer.removeChangeWordCallback();
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "removeChangeWordCallback", e);
        }
    }

    /**
     * When the carousel is not resumed, no update happens; instead the manager reports
     * permanent-word error "10".
     */
    public void handleResume(LoadTrace loadParam) {
        PureSearchLog.logDebug("CarouselPresenter", "mResume : " + this.resumed);
        if (!this.resumed) {
            HotWordManager2 manager = this.hotWordManager;
            if (manager != null) {
                manager.reportPermanentWordError("10");
                return;
            }
            return;
        }
        HotWordManager2 manager2 = this.hotWordManager;
        if (manager2 != null) {
            manager2.updateHotWord(loadParam);
        }
    }

    public HotWordBean getOrCreateHotWord(String word, boolean flag) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            return manager.getOrCreateHotWord(word, flag);
        }
        return null;
    }

    public HotWordBean getLastShowNotConsumeWord(String key) {
        try {
            HotWordManager2 manager = this.hotWordManager;
            if (manager != null) {
                return manager.getPreShowNotConsumeWord(key);
            }
            return null;
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "getLastShowNotConsumeWord", e);
            return null;
        }
    }

    public void removeListener(CarouselListener carouselListener) {
        if (carouselListener == null) {
            return;
        }
        // The emptiness check below runs whether or not the listener was present, so removing an
        // unknown listener from an empty list still stops the carousel and releases the crash
        // handler.
        boolean remove = this.hotWordListeners.remove(carouselListener);
        PureSearchLog.logInfo("CarouselPresenter", "ret = " + remove + ", size: " + this.hotWordListeners.size());
        if (this.hotWordListeners.isEmpty()) {
            PureSearchLog.logDebug("CarouselPresenter", "no search widget exit in launcher ! ");
            stop();
            ErrorCrashHandler.getInstance().release();
        }
        CarouselTimer timer = this.carouselTimer;
        if (timer != null) {
            timer.setLongIntervalMode(hasOs2ProviderListener());
        }
    }

    public void updateHotListConfig(Bundle bundle) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.updateHotListConfig(bundle);
        }
    }

    public boolean isCreateNotFindClickTv() {
        if (this.clickParamManager != null) {
            return this.clickParamManager.getConfigBoolean("create_not_find_click_tv", false);
        }
        return false;
    }

    public String getRecentShortcutUrl() {
        return recentShortcutUrl;
    }

    /**
     * Exposure is recorded through this path only while the carousel is not resumed and the
     * clipboard shortcut is hidden.
     */
    public void addWordExposure(String tag, String word, int displayDuration) {
        boolean isShortcutShow = WebShortcutManager.getInstance().isClipboardChecked();
        PureSearchLog.logDebug(tag, "reportCheck isShortcutShow: " + isShortcutShow + " mResume:" + resumed);
        if (!resumed && !isShortcutShow) {
            hotWordManager.addCurrentWordExposure(word, displayDuration, new LoadTrace(1020000), 1300);
        }
    }

    /**
     * The field is stored even when there are no listeners, so isHotWordUpdating reflects the
     * call. Only BasePureSearchPresenter listeners receive the value.
     */
    public void setHotWordUpdating(boolean updating) {
        try {
            hotWordUpdating = updating;
            if (BrowserUtils.isEmpty(hotWordListeners)) {
                PureSearchLog.logDebug("updateHotWording", "mIDataChangeListeners is null");
                return;
            }
            for (CarouselListener carouselListener : hotWordListeners) {
                if (carouselListener instanceof BasePureSearchPresenter) {
                    BasePureSearchPresenter iDataChangeListener = (BasePureSearchPresenter) carouselListener;
                    iDataChangeListener.hotWordSwitch = updating;
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "supdateHotWording", e);
        }
    }

    /**
     * Returns true at most once per 100 ms of elapsed realtime. For example, with
     * lastForceUpdateTime at 0, calls at 1000 and 1150 both return true, while a call at 1050
     * would return false.
     */
    public boolean shouldForceUpdateView() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime - lastForceUpdateTime > 100L) {
            PureSearchLog.logDebug("CarouselPresenter", "CarouselController_force_update_view ");
            lastForceUpdateTime = elapsedRealtime;
            return true;
        }
        return false;
    }

    /**
     * Returns null both without a manager and on an exception; the exception is reported.
     */
    public HotWordBean getRecentlyHotWord() {
        try {
            if (this.hotWordManager != null) {
                return this.hotWordManager.getLastNormalPreShowWord();
            }
            return null;
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "getRecentlyHotWord", e);
            return null;
        }
    }

    public void resetIconConfig() {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.resetIconConfig();
        }
    }

    public void saveIconConfig(Bundle bundle) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.saveIconConfig(bundle);
        }
    }

    public boolean isCanShowCopyLink() {
        return canShowCopyLink;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void resetHotWordIndices() {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.resetIndices();
        }
    }

    public void setHotWordData(String keyword, String requestId, List<HotWordBean> list, String source, int type, LoadTrace loadParam, String extra) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.setData(keyword, requestId, list, source, type, loadParam, extra);
        }
    }

    public void postEvent(long delayTime, LoadTrace loadParam) {
        CarouselTimer timer = this.carouselTimer;
        if (timer != null) {
            timer.postEvent(delayTime, loadParam);
        }
    }

    public String getRequestId() {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            return manager.getRequestId();
        }
        return "";
    }

    public void setPendingBundle(Bundle bundle) {
        this.pendingBundle = bundle;
    }

    /**
     * A null bundle skips the click-parameter updates but still resets the non-carousel manager,
     * which then gets an empty word list.
     */
    public void updateHotWordSettings(Bundle bundle) {
        if (bundle != null) {
            ClickParamManager clickParamManager = this.clickParamManager;
            if (clickParamManager != null) {
                clickParamManager.onUpdateClickParam("show_hot_word_when_setting_close", bundle.getBoolean("show_hot_word_when_setting_close", false));
                this.clickParamManager.onUpdateClickParam("hotwords_exposure_setting_close", bundle.getString("hotwords_exposure_setting_close", ""));
            }
        }
        if (this.notCarouselManager != null) {
            String string = "";
            if (bundle != null) {
                string = bundle.getString("hotWordList", "");
            }
            this.notCarouselManager.setData(string);
        }
    }

    /**
     * Uses the timer's interval, or 6000 ms without a timer, to ask the manager whether rotation
     * may go on. A false answer queues runCheckCarouselActive on the executor instead of running
     * it on the caller's thread.
     */
    public void checkHotWordContinue(HotWord hotWord) {
        if (hotWord == null) {
            return;
        }
        if (this.hotWordManager != null) {
            if (!this.hotWordManager.checkCarouselContinue(hotWord, this.carouselTimer != null ? this.carouselTimer.getInterval() : 6000L)) {
                ActiveInactiveExecutor.getInstance().post(() -> runCheckCarouselActive());
            }
        }
    }

    /**
     * Listeners are asked in list order, and the first non-null word wins. When none shows a word,
     * HotWordManager2's static current word is returned, which may also be null.
     */
    public HotWordBean getShowHotWord() {
        HotWordBean hotWordBean = null;
        if (!this.hotWordListeners.isEmpty()) {
            for (CarouselListener listener : this.hotWordListeners) {
                if (listener != null) {
                    hotWordBean = listener.getShowHotWord();
                    if (hotWordBean != null) {
                        break;
                    }
                }
            }
        }
        PureSearchLog.logDebug("CarouselPresenter", "getShowHotWord hotWordBean : " + hotWordBean + " mCurHotWord : " + HotWordManager2.currentHotWord + " mHotWordChangeListeners.isEmpty:" + this.hotWordListeners.isEmpty());
        return hotWordBean == null ? HotWordManager2.currentHotWord : hotWordBean;
    }

    public void savePermanentWord(String key, String value) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.savePermanentWord(key, value);
        }
    }

    public String getConfigString(String key, String defaultValue) {
        ClickParamManager clickParamManager = this.clickParamManager;
        if (clickParamManager != null) {
            return clickParamManager.getConfigString(key, defaultValue);
        }
        return defaultValue;
    }

    public void sendAskAiPermanentShow() {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.sendAskAiPermanentShow();
        }
    }

    public void setIconBitmap(int index, Bitmap bitmap, Bitmap bitmap2) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.setIconBitmap(index, bitmap, bitmap2);
        }
    }

    /**
     * No listeners gives false. A model name that contains one of the listed codes, after
     * upper-casing and trimming, gives true without any view check. Otherwise the result is true
     * as soon as one BasePureSearchPresenter reports its view visible on screen, and an exception
     * also gives true.
     */
    public boolean checkViewGlobalVisible() {
        try {
            if (BrowserUtils.isEmpty(this.hotWordListeners)) {
                PureSearchLog.logError("CarouselPresenter", "no listener");
                return false;
            }
            String bbkModelName = BbkModelInfo.getInstance().getBbkModelName(this.context);
            if (!TextUtils.isEmpty(bbkModelName)) {
                bbkModelName = bbkModelName.toUpperCase().trim();
                // These models skip the visibility check
                if (bbkModelName.contains("PD2244") || bbkModelName.contains("PD2203") || bbkModelName.contains("PD2352") || bbkModelName.contains("PD2361") || bbkModelName.contains("PD2337") || bbkModelName.contains("PD2303")) {
                    PureSearchLog.logDebug("CarouselPresenter", "not checkViewGlobalVisibleTrue bbkModelNum:" + bbkModelName);
                    return true;
                }
            }
            PureSearchLog.logDebug("CarouselPresenter", "checkViewGlobalVisibleTrue bbkModelNum:" + bbkModelName);
            Iterator<CarouselListener> iterator = this.hotWordListeners.iterator();
            while (iterator.hasNext()) {
                CarouselListener listener = iterator.next();
                if (listener instanceof BasePureSearchPresenter) {
                    BasePureSearchPresenter iDataChangeListener = (BasePureSearchPresenter) listener;
                    boolean hasLocalVisible = iDataChangeListener.isViewVisibleOnScreen();
                    PureSearchLog.logDebug("CarouselPresenter", "checkViewLocalVisibleTrue " + this + " hasLocalVisible:" + hasLocalVisible);
                    if (hasLocalVisible) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "checkViewGlobalVisibleTrue", e);
            return true;
        }
    }

    public Bitmap getIconBitmap(int index, boolean reversed) {
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            return manager.getIconBitmap(index, reversed);
        }
        return null;
    }

    /**
     * Called from the constructor, so it needs the context passed to the first getInstance.
     */
    public void sendInitBroadcast() {
        Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.desk.presenter.init");
        CommonUtils.sendPureSearchBroadcast(context, intent);
    }

    /**
     * Delivery needs both a pending bundle and listeners; without listeners the bundle is kept for
     * a later call. The pending slot is cleared before delivery, so each bundle reaches the
     * BasePureSearchPresenter listeners only once.
     */
    public boolean useNewHotWordData(LoadTrace loadTrace) {
        if (pendingBundle != null && !BrowserUtils.isEmpty(hotWordListeners)) {
            Bundle bundle = this.pendingBundle;
            setPendingBundle(null);
            for (CarouselListener next : this.hotWordListeners) {
                if (next instanceof BasePureSearchPresenter) {
                    PureSearchLog.logDebug("otherScreenTask", "updateHotWordData from newRequestHotWordBundle");
                    ((BasePureSearchPresenter) next).updateHotWordData(bundle, true, loadTrace);
                }
            }
            return true;
        } else {
            PureSearchLog.logDebug("otherScreenTask", "useNewHotWordDataChange no data");
            return false;
        }
    }

    public void clearPreDataList() {
        PureSearchLog.logDebug("CarouselPresenter", "-pause----------------msg---------------clear mPreDataList！");
        HotWordManager2 manager = this.hotWordManager;
        if (manager != null) {
            manager.clearPreData();
        }
    }

    /**
     * -1 means no manager exists.
     */
    public int getChangeCount() {
        if (this.hotWordManager != null) {
            return this.hotWordManager.getChangeCount();
        }
        return -1;
    }

    /**
     * When a word is still unconsumed, the delay-turn flag is cleared directly, without the
     * pre-show refresh that setDelayTurnFlag would do. The consume request is sent at most once
     * every 10000 ms of elapsed realtime.
     */
    public void checkHotWordConsume() {
        if (this.hotWordManager != null && this.hotWordManager.hasNoConsumeWord()) {
            this.delayTurnFlag = false;
            if (SystemClock.elapsedRealtime() - this.lastRefreshTime > 10000) {
                this.hotWordManager.sendHotWordConsume(false);
                this.lastRefreshTime = SystemClock.elapsedRealtime();
            }
        }
    }

    public void notifyCheckInactive() {
        // Null entries are skipped; each other listener checks its own inactive state.
        for (CarouselListener next : this.hotWordListeners) {
            if (next == null) {
                continue;
            }
            next.onCheckInactive();
        }
    }

    /**
     * Returns change_word_wait_net_delay only when a last network response time is recorded, the
     * gap is positive, and more than gap minutes have passed since it. For example, a response 5
     * minutes ago with gap 3 gives the configured delay. A gap of -1 or no recorded time gives -1.
     */
    public long getWaitNetResDelay(Context context) {
        long waitTime = -1L;
        try {
            long lastNetResTime = getInstance(context).getConfigLong("last_net_res_time", -1L);
            long currentTimeMillis = System.currentTimeMillis();
            long waitNetGap = (long) getInstance(context).getConfigInt("change_word_wait_net_gap", -1);
            boolean overGap;
            if (currentTimeMillis - lastNetResTime > 60000L * waitNetGap) {
                overGap = true;
            } else {
                overGap = false;
            }
            if (lastNetResTime > 0 && waitNetGap > 0 && overGap) {
                waitTime = getInstance(context).getConfigLong("change_word_wait_net_delay", -1L);
            }
            PureSearchLog.logDebug("CarouselPresenter", "test word link lastNetResTime:" + lastNetResTime + " waitNetGap:" + waitNetGap + " overGap:" + overGap + " waitTime:" + waitTime);
            return waitTime;
        } catch (Exception e) {
            CommonUtils.reportException(this.context, null, "getWaitNetResDelay", e);
            return waitTime;
        }
    }

    public void setBoxHotWords(String boxHotWords) {
        this.boxHotWords = boxHotWords;
    }

    public void notifySpeedUpClick(int speedUpClick) {
        Iterator<CarouselListener> it = this.hotWordListeners.iterator();
        while (it.hasNext()) {
            CarouselListener listener = it.next();
            if (listener != null) {
                listener.onSpeedUpClick(speedUpClick);
            }
        }
    }

    public void handlePreShowNotConsume(String source, boolean firstFlag, boolean secondFlag) {
        hotWordManager.handlePreShowNotConsume(source, firstFlag, secondFlag);
    }

    public void setAiRecommendationConfig(AiRecommendationConfig config) {
        aiRecommendationConfig = config;
    }

    /**
     * Nothing happens while the clipboard shortcut is shown. Otherwise the manager's pending word
     * is dispatched again through notifyHotWordChange with a LoadTrace built from delayMillis.
     */
    public void freshCurWord(String source, int delayMillis) {
        boolean isShortcutShow = WebShortcutManager.getInstance().isClipboardChecked();
        PureSearchLog.logDebug(source, "freshCurWord isShortcutShow: " + isShortcutShow + " mResume:" + resumed);
        if (isShortcutShow) {
            return;
        }
        if (hotWordManager != null) {
            notifyHotWordChange(hotWordManager.pendingHotWord, new LoadTrace(delayMillis));
        }
    }

    public boolean hasValidPermanentWord() {
        if (this.hotWordManager != null) {
            return this.hotWordManager.hasValidPermanentWord();
        }
        return false;
    }

    public void setAiWallpaperOptSwitch(boolean aiWallpaperOptSwitch) {
        this.aiWallpaperOptSwitch = aiWallpaperOptSwitch;
    }

    public String getBoxHotWords() {
        return boxHotWords;
    }

    public boolean hasPendingWaitNet() {
        return carouselTimer != null && carouselTimer.hasPendingWaitNet();
    }

    public void setLastWordText(String lastWordText) {
        this.lastWordText = lastWordText;
    }

    public LauncherStyleState getLauncherStyleState() {
        return launcherStyleState;
    }

    /**
     * Returns early when there is no data. Outside delay-turn a big hot word is inserted into the
     * rotation; during delay-turn, a current word that is already a big hot word is refreshed in
     * place instead.
     */
    public void insertBigSpotAndUpdate(String source) {
        HotWordManager2 manager = hotWordManager;
        if (manager.isCarouselEmpty()) {
            PureSearchLog.logDebug(source, "insertBigSpotAndUpdateBigSpot forceUpdate data list is null or no need carousel !");
            return;
        }
        if (!delayTurnFlag) {
            manager.insertBigHotWord();
        }
        PureSearchLog.logDebug(source, "insertBigSpotAndUpdateBigSpot mCurHotWord : " + HotWordManager2.currentHotWord);
        if (delayTurnFlag && manager.isBigHotWord(HotWordManager2.currentHotWord)) {
            manager.updateBigHotWordCarousel(true, HotWordManager2.currentHotWord, true, false);
        }
    }

    public void setWaitWordStatus(boolean waiting) {
        HotWordManager2 manager = hotWordManager;
        if (manager != null) {
            manager.setWaitWordStatus(waiting);
        }
    }

    public AiRecommendationConfig getAiRecommendationConfig() {
        return aiRecommendationConfig;
    }

    public boolean isAiWallpaperOptSwitch() {
        PureSearchLog.logDebug("CarouselPresenter", "isAiWallpaperOptSwitch : " + aiWallpaperOptSwitch);
        return aiWallpaperOptSwitch;
    }

    /**
     * Applies the flag to every word the listeners show and to the static current word, which may
     * be the same object; an exception is reported and stops the loop.
     */
    public void setCanPermanentAll(boolean canPermanent) {
        try {
            if (!hotWordListeners.isEmpty()) {
                Iterator<CarouselListener> listener = hotWordListeners.iterator();
                while (listener.hasNext()) {
                    CarouselListener carouseListener = listener.next();
                    if (carouseListener != null) {
                        HotWordBean bean = carouseListener.getShowHotWord();
                        if (bean != null) {
                            bean.setCanPermanent(canPermanent);
                        }
                    }
                }
            }
            if (HotWordManager2.currentHotWord != null) {
                HotWordManager2.currentHotWord.setCanPermanent(canPermanent);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "setCanPermanent", e);
        }
    }

    public boolean getConfigBoolean(String key, boolean defaultValue) {
        ClickParamManager clickParamManager = this.clickParamManager;
        return clickParamManager != null ? clickParamManager.getConfigBoolean(key, defaultValue) : defaultValue;
    }

    public boolean isForcedPause() {
        return forcedPause;
    }

    public void setCanUpdateWordOnActive(boolean canUpdateWordOnActive) {
        this.canUpdateWordOnActive = canUpdateWordOnActive;
        PureSearchLog.logDebug("CarouselPresenter", " setCanUpdateWordOnActive " + this.canUpdateWordOnActive);
    }

    public String getLastWordText() {
        return lastWordText;
    }

    public boolean isHotWordUpdating() {
        return hotWordUpdating;
    }

    /**
     * Both values go to the timer; without a timer the call does nothing.
     */
    public void setTimerInterval(long defaultInterval, int configuredInterval) {
        CarouselTimer timer = this.carouselTimer;
        if (timer != null) {
            timer.setDefaultInterval(defaultInterval);
            this.carouselTimer.setConfiguredInterval(configuredInterval);
        }
    }

    public boolean isCanUpdateWordOnActive() {
        return canUpdateWordOnActive;
    }

    public boolean isNeedSwitchWord() {
        return needSwitchWord;
    }

    public void setCommunicationTime(int communicationTime) {
        PureSearchLog.logDebug("CarouselPresenter", "setCommunicationTime " + communicationTime);
        this.communicationTime = communicationTime;
    }

    /**
     * Falls back to 6000 ms, the same fallback checkHotWordContinue uses.
     */
    public long getTimerInterval() {
        CarouselTimer timer = carouselTimer;
        return timer != null ? timer.getInterval() : 6000L;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setForcedPause(boolean forcedPause) {
        this.forcedPause = forcedPause;
    }

    public long getTimerValidFlag() {
        CarouselTimer timer = carouselTimer;
        // Returns 0 when no timer exists.
        return timer != null ? timer.getValidFlag() : 0L;
    }

    /**
     * On a thread without a Looper, myLooper is null, so the result is false.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Entering the browser or not always forces the pause flag and sets mode "4". Only the
     * not-entered case asks for a word switch and marks the manager as pending resume.
     */
    public void setBrowserEntered(boolean isEntered) {
        forcedPause = true;
        carouselMode = "4";
        if (!isEntered) {
            needSwitchWord = true;
        }
        if (!isEntered) {
            hotWordManager.setPendingResume(true);
        }
    }

    /** Whether the carousel timer runs (resumed and not stopped). */
    public boolean isCarouselRunning() {
        return resumed;
    }

    public boolean hasHotWordData() {
        return hotWordManager != null && !hotWordManager.isCarouselEmpty();
    }

    public HotWordBean getCurrentHotWord() {
        return HotWordManager2.getCurrentHotWord();
    }

    public boolean isPendingResume() {
        return hotWordManager != null && hotWordManager.isPendingResume();
    }

    public void setPendingResume(boolean pendingResume) {
        if (hotWordManager != null) {
            hotWordManager.setPendingResume(pendingResume);
        }
    }

    public void insertFunctionWord(String tag, String functionWordJson) {
        PureSearchLog.logDebug(tag, "insertFunctionWord " + functionWordJson);
        if (hotWordManager != null && !TextUtils.isEmpty(functionWordJson)) {
            hotWordManager.insertFunctionWord(functionWordJson);
        }
    }

    /** The guide text from the browser is on screen, so hot words do not replace it. */
    public boolean isShowingGuideContent() {
        return showingGuideContent;
    }

    public void setShowingGuideContent(boolean showingGuideContent) {
        this.showingGuideContent = showingGuideContent;
    }

    /** The widget's font level, reported with each exposure. */
    public void setFontLevel(String fontLevel) {
        this.fontLevel = fontLevel;
    }

    /**
     * Returns the level stored by setFontLevel, which starts as an empty string.
     */
    public String getFontSize() {
        return fontLevel;
    }

    public void setNewHomePageStyle(int newHomePageStyle) {
        clickParamManager.onUpdateClickParam("newHomePageStyle", newHomePageStyle);
    }

    /** Set while the launcher shows apps side by side; the right icon is then kept. */
    public boolean isMultiWindow() {
        // Reads the same flag as isSuppressFlag, which is set through setSuppressFlag.
        return suppressFlag;
    }

    /**
     * Writes the message, tag and level in one debug line under the "CarouselPresenter" tag.
     */
    public void logWithStack(String msg, String tag, int stackLevel) {
        PureSearchLog.logDebug("CarouselPresenter", msg + " tag:" + tag + " level:" + stackLevel);
    }

}
