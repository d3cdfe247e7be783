/*
 * Rotates a list of hot words through a carousel and keeps the state around the word on show:
 * which word it is, exposure records and timing. setData loads a new server list, sending words
 * beyond the limit to a wait manager, and calls updateHotWord. After a debounce and an active
 * check, updateHotWord posts doUpdateHotWord to LauncherWordThread; that inserts a due permanent
 * word, advances wordIndex through pickNextWord and hands the chosen bean to
 * GlobalCarouselPresenter. Once pendingHotWord is set, notifyHotWordChange makes it
 * currentHotWord, updates counters, big-hot-spot state and exposure timing, notifies listeners and
 * records the exposure. Records queue in two lists and notifyWordExposure flushes them as a JSON
 * broadcast at 20 items or on pause, while up to five recent server lists stay in allDataLists so
 * edits can be mirrored into the list a word came from.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.puresearch.bean.GuideWordBean;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.spaceclean.SpaceCleanBean;
import com.vivo.puresearch.client.textreminderword.TextRemindWordBean;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ReportHelper;
import com.vivo.puresearch.launcher.Utils.LauncherUtils;
import com.vivo.puresearch.launcher.presenter.HotwordOneLinePresenter;
import app.font.LauncherWordThread;
import app.provider.ProviderCaller;
import app.task2.VHandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class HotWordManager2 {
    private static final String TAG = "HotWordManager";

    /**
     * Static and volatile, so every instance and thread sees the latest assignment;
     * notifyHotWordChange sets it from pendingHotWord and resetData sets it to null.
     */
    public static volatile HotWordBean currentHotWord;
    /**
     * Exposure clocks keyed by title + "_" + id. updateExposureTime clears the map before it adds
     * a new key, so the map holds at most one entry, the word being timed; this is why
     * pauseExposure reads only the first entry.
     */
    private static volatile Map<String, ExposureDuration> exposureDurations = new HashMap<>();

    private Context context;
    /**
     * Slot of the word on show in hotWordList. A value of -1 means nothing has been picked since
     * setData or sendHotWordConsume; the first increment in pickNextWord then lands on 0, and
     * lookups treat -1 as slot 0.
     */
    private int wordIndex = -1;
    /**
     * Slot seen at the last resumed notifyHotWordChange. Comparing it with wordIndex tells whether
     * the carousel moved to a new slot, which gates big-hot-spot counting and the insert
     * animation; it is reset to -1 whenever a round restarts.
     */
    private int lastWordIndex = -1;
    /**
     * Number of word changes, copied into every exposure record. It starts at -1 so the first
     * notifyHotWordChange raises it to 0, and resetIndices puts it back to -1.
     */
    private int changeCount = -1;

    /**
     * Big hot spots from updateBigHotSpot, which replaces this field with a parsed list, or with
     * null when the response is empty.
     */
    private List<HotWordBean> bigHotSpots = new CopyOnWriteArrayList<>();

    /**
     * elapsedRealtime of the last doUpdateHotWord. updateHotWord drops a change requested within
     * 200 ms of it. The field is written on LauncherWordThread and read on the thread that calls
     * updateHotWord.
     */
    private volatile long lastChangeWordTime;
    /**
     * Words in the current rotation, in show order. Insertions by insertBigHotWord and
     * insertFunctionWord go right after wordIndex, and pickNextWord appends at the end, so the
     * index keeps pointing at the word on show; onConsumeToLandingPage, which removes words before
     * the index, shifts wordIndex to match.
     */
    private final List<HotWordBean> hotWordList = new CopyOnWriteArrayList<>();
    /**
     * Source name and code from the last setData; every flush of exposure records carries them.
     */
    private String dataSource;
    private String dataId;
    private int sourceCode;
    /**
     * History of words made current. updatePreDataList appends to it without repeating the last id
     * and caps it at 50; getPreDataList returns it and clearPreData empties it.
     */
    private List<HotWordBean> preDataList = new CopyOnWriteArrayList<>();

    // Hotword data reporting
    private List<HotWord> exposureList = new ArrayList<>();
    /**
     * Records of word changes whose combined widget status is not 1311; see
     * addTurnWordIfWidgetNotExposure. notifyWordExposure flushes them together with exposureList.
     */
    private List<HotWord> notExposureList = new ArrayList<>();

    /**
     * Beans passed to notifyEnterBrowser; setData clears the list.
     */
    private List<HotWordBean> enterBrowserList = new CopyOnWriteArrayList<>();

    /**
     * Words that were shown and not yet consumed, oldest first. Tasks posted to the main thread
     * add and remove entries, and addPreShowNotConsumeHotWord may swap in a trimmed copy, so code
     * should read the field again rather than hold on to the list.
     */
    private List<HotWordBean> preShowNotConsumeList = new CopyOnWriteArrayList<>();

    /**
     * Function-word JSON saved by savePermanentWord and inserted by insertPermanentWordIfNeed. It
     * expires getDataTimeliness minutes after permanentWordSaveTime, and clearPermanentWord resets
     * both fields.
     */
    private String permanentWord;
    private long permanentWordSaveTime;

    /**
     * insertTime of the last text-remind word that sendAskAiPermanentShow has announced, so each
     * insert is broadcast once.
     */
    private long lastTextRemindInsertTime;

    private LauncherIconManager iconHelper;
    private HotListRemindManager hotListRemindHelper;

    /**
     * Running count for exposure style "3". addExposureItem stamps it on each exposure while the
     * style key is "3" and resets it to 1 for any other style; it is static, so all instances
     * share it.
     */
    public static int styleCount = 1;

    /**
     * Word handed in by setPendingHotWord for the next notifyHotWordChange to make current;
     * notifyHotWordChange does nothing while it is null.
     */
    public volatile HotWordBean pendingHotWord;

    /**
     * Recent server lists, newest at index 0, at most five after updateAllDataList. Each list is
     * identified by the request id, or in some lookups the data version, of its first bean that
     * has one.
     */
    private List<List<HotWordBean>> allDataLists = new CopyOnWriteArrayList<>();
    private LauncherTextRemindWordIconManager iconBitmapCache;
    /**
     * Cap on how many words setData keeps in the rotation; getWordLimit turns a value of 0 or less
     * into 50.
     */
    private int wordLimit;

    private boolean waitingFlag = false;

    private CheckAndWaitWordManager waitWordManager;
    private GuideWordManager guideWordManager;

    public HotWordManager2(Context context) {
        this.context = context;
        iconHelper = new LauncherIconManager();
        hotListRemindHelper = new HotListRemindManager();
        iconBitmapCache = new LauncherTextRemindWordIconManager(context);
        waitWordManager = new CheckAndWaitWordManager();
        guideWordManager = new GuideWordManager(context);
    }

    public static HotWordBean getCurrentHotWord() {
        return currentHotWord;
    }

    public void setWordLimit(int number) {
        this.wordLimit = number;
    }

    /**
     * Stops the clock of the word being timed. If the clock is running (start above 0), the
     * elapsed milliseconds are added to the duration and the start is set to 0. Example: start
     * 10,000 and now 13,500 adds 3,500 to the duration. A stopped entry is left alone, so calling
     * this twice never counts the same time twice.
     */
    public void pauseExposure() {
        PureSearchLog.logDebug(TAG, "CurHotWordExposure pauseCurHotWordExposure , start");
        Map.Entry<String, ExposureDuration> next = exposureDurations.entrySet().iterator().hasNext()
                ? exposureDurations.entrySet().iterator().next() : null;
        if (next != null) {
            ExposureDuration mapExposure = next.getValue();
            if (mapExposure.getExposureStartTime() > 0L) {
                long duration = SystemClock.elapsedRealtime() - mapExposure.getExposureStartTime();
                PureSearchLog.logDebug(TAG, "CurHotWordExposure pauseCurHotWordExposure key " + next.getKey()
                        + ", getDuration() " + mapExposure.getDuration() + " duration " + duration);
                mapExposure.setDuration(mapExposure.getDuration() + duration);
                mapExposure.setExposureStartTime(0L);
            }
            PureSearchLog.logDebug(TAG, "CurHotWordExposure pauseCurHotWordExposure key " + next.getKey()
                    + " , getDuration() " + mapExposure.getDuration());
        }
    }

    /**
     * Finds the stored server list whose request id equals the current rotation's, so changes to
     * hotWordList can be mirrored there. It returns null when no list matches, and the search
     * stops at the first exception.
     */
    public List<HotWordBean> findMatchingDataList() {
        for (int i = 0; i < allDataLists.size(); i++) {
            try {
                List<HotWordBean> tempList = allDataLists.get(i);
                if (TextUtils.equals(getRequestIdFromList(context, hotWordList),
                        getRequestIdFromList(context, tempList))) {
                    return tempList;
                }
            } catch (Exception e) {
                CommonUtils.reportException(context, null, "findDataListFromAllDataList", e);
                break;
            }
        }
        return null;
    }

    /**
     * Moves wordIndex to the next word that can be shown. It returns true only when the rotation
     * is empty after a wrap-around; every other path, errors included, returns false. Steps: top
     * up from the wait list, step the index, wrap at the end, swap an unshowable word for a
     * wait-list word, then search forward from the index and then from slot 0 for a word that both
     * canShow and canShowGuide accept. If no such word is found, the index stays where the step
     * left it.
     */
    public boolean pickNextWord() {
        try {
            // A word is taken from the wait list only while the rotation holds fewer normal (type
            // 0) words than the limit. It is appended both to hotWordList and to the matching
            // stored list.
            if (getWordLimit() > 0 && getWordLimit() > getNormalWordCount()) {
                HotWordBean validWord = waitWordManager.getValidWord(context, iconHelper);
                if (validWord != null) {
                    hotWordList.add(validWord);
                    addToAllDataList(validWord);
                }
            }
            this.wordIndex++;
            // Wrap-around example: with 4 words and wordIndex 3, the step gives 4. Carousel and
            // function words from the finished round are dropped, the index restarts at 0, and
            // lastWordIndex becomes -1 so the first slot counts as new.
            if (wordIndex >= hotWordList.size()) {
                removeCarouselWords();
                removeFunctionWords();
                PureSearchLog.logDebug(TAG, "updateWord reset turn");
                wordIndex = 0;
                lastWordIndex = -1;
                if (BrowserUtils.isEmpty(hotWordList)) {
                    return true;
                }
            }
            PureSearchLog.logDebug("CheckAndWaitWordManager", "start pick num:" + this.wordIndex);
            if (this.wordIndex >= 0 && wordIndex < hotWordList.size()) {
                HotWordBean curHotWord = hotWordList.get(this.wordIndex);
                // An unshowable word at the index is replaced in place by a wait-list word, in
                // hotWordList and in the stored list, so the slot is kept. If the wait list gives
                // nothing, the word stays and the scans below pass over it.
                if (!waitWordManager.canShow(context, curHotWord, iconHelper)) {
                    HotWordBean replaceWord = waitWordManager.getValidWord(context, iconHelper);
                    if (replaceWord != null) {
                        hotWordList.set(wordIndex, replaceWord);
                        replaceInAllDataList(curHotWord, replaceWord);
                    }
                }
            }
            // The first pass scans from the index to the end. The second block scans from slot 0
            // up to the index, so the search wraps around the round once.
            for (int i = this.wordIndex; i < hotWordList.size(); i++) {
                HotWordBean tempWord = hotWordList.get(i);
                if (waitWordManager.canShow(context, tempWord, iconHelper)) {
                    if (guideWordManager.canShowGuide(tempWord, true)) {
                        PureSearchLog.logDebug(TAG, "picNumWithReturn1 mNum:" + this.wordIndex + " i:" + i);
                        wordIndex = i;
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "picNumWithReturn", e);
            return false;
        }
        try {
            for (int k = 0; k < wordIndex; k++) {
                if (k < hotWordList.size()) {
                    HotWordBean hotWordBean = hotWordList.get(k);
                    if (waitWordManager.canShow(context, hotWordBean, iconHelper)) {
                        if (guideWordManager.canShowGuide(hotWordBean, true)) {
                            PureSearchLog.logDebug(TAG, "picNumWithReturn2 mNum:" + this.wordIndex + " i:" + k);
                            this.wordIndex = k;
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "picNumWithReturn2", e);
        }
        return false;
    }

    /**
     * Returns the first spot that is not consumed, is still in carousel, has been shown fewer
     * times than its number and is inside its valid time. It returns null for an empty list or
     * when no spot qualifies.
     */
    public HotWordBean getCurBigHotSpot(List<HotWordBean> bigHotSpots) {
        PureSearchLog.logDebug(TAG, "getCurBigHotSpot :" + bigHotSpots);
        if (BrowserUtils.isEmpty(bigHotSpots)) {
            return null;
        }
        HotWordBean curSpot = null;
        for (HotWordBean spot : bigHotSpots) {
            if (spot != null && !spot.isConsume() && spot.isCarousel()
                    && spot.getCount() < spot.getNumber() && spot.isValidTime()) {
                curSpot = spot;
                break;
            }
        }
        return curSpot;
    }

    /**
     * Removes every word titled title from each stored list whose data version equals dataVer.
     * When no list matches, it removes from the newest list (index 0) instead. An empty stored set
     * or an empty title does nothing.
     */
    public void removeConsumedWordFromRequest(String dataVer, String title) {
        try {
            if (BrowserUtils.isEmpty(allDataLists)) {
                return;
            }
            if (TextUtils.isEmpty(title)) {
                return;
            }
            boolean foundMatch = false;
            for (List<HotWordBean> tempList : allDataLists) {
                if (TextUtils.equals(getDataVerFromList(context, tempList), dataVer)) {
                    removeWordByTitle(title, tempList);
                    foundMatch = true;
                }
            }
            if (!foundMatch) {
                removeWordByTitle(title, allDataLists.get(0));
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "removeConsumeHotWord", e);
        }
    }

    /**
     * Removes every non-null bean whose title equals title. An empty list or an empty title does
     * nothing.
     */
    public void removeWordByTitle(String title, List<HotWordBean> tempList) {
        try {
            if (BrowserUtils.isEmpty(tempList)) {
                return;
            }
            if (TextUtils.isEmpty(title)) {
                return;
            }
            final Iterator<HotWordBean> ite = tempList.iterator();
            while (ite.hasNext()) {
                final HotWordBean bean = ite.next();
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(bean.getHotWord(), title)) {
                    ite.remove();
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "removeSameTitle", e);
        }
    }

    /**
     * Closes and returns the exposure total for item. If item is the word being timed and its
     * clock is running, the running interval is added to the duration and the clock stops.
     * Example: duration 2,000 and started 5,000 ms ago returns 7,000, and the word stays paused
     * until updateExposureTime restarts it. It returns 0 for null, for a word that is not timed,
     * or when the map is empty.
     */
    public long getExposureDuration(HotWordBean item) {
        if (item == null || exposureDurations.isEmpty()) {
            return 0L;
        }
        String key = item.mHotWord + "_" + item.mId;
        if (!exposureDurations.containsKey(key)) {
            return 0L;
        }
        ExposureDuration exposure = exposureDurations.get(key);
        if (exposure == null) {
            return 0L;
        }
        long duration = (exposure.getExposureStartTime() > 0L ? (SystemClock.elapsedRealtime()
                - exposure.getExposureStartTime()) : 0);
        PureSearchLog.logDebug(TAG, "CurHotWordExposure getCurHotWordExposureDuration , key " + key
                + " getDuration() " + exposure.getDuration() + " duration " + duration);
        exposure.setDuration(exposure.getDuration() + duration);
        exposure.setExposureStartTime(0L);
        return exposure.getDuration();
    }

    /**
     * Mirrors a slot replacement into the stored list matching the current request id: every entry
     * titled like originHotWord becomes replaceWord. Null arguments, or no matching list, leave
     * the stored lists unchanged.
     */
    public void replaceInAllDataList(HotWordBean originHotWord, HotWordBean replaceWord) {
        if (originHotWord == null) {
            return;
        }
        if (replaceWord == null) {
            return;
        }
        try {
            List<HotWordBean> beans = findMatchingDataList();
            if (beans == null) {
                return;
            }
            for (int i = 0; i < beans.size(); i++) {
                HotWordBean item = beans.get(i);
                if (TextUtils.equals(item.getHotWord(), originHotWord.getHotWord())) {
                    beans.set(i, replaceWord);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "replaceToAllDataList", e);
        }
    }

    /**
     * Data version of the first bean in the rotation that has one, or an empty string when none
     * does. getOrCreateHotWord and insertFunctionWord stamp it on the beans they create.
     */
    public String getDataVer() {
        if (BrowserUtils.isEmpty(hotWordList)) {
            return "";
        }
        for (HotWordBean bean : hotWordList) {
            if (bean != null && !TextUtils.isEmpty(bean.getDataVer())) {
                return bean.getDataVer();
            }
        }
        return "";
    }

    public int getWordLimit() {
        return this.wordLimit <= 0 ? 50 : this.wordLimit;
    }

    /**
     * Counts normal (type 0) words. If iterating throws, it reports the error and returns the full
     * list size instead.
     */
    public int getNormalWordCount() {
        if (BrowserUtils.isEmpty(hotWordList)) {
            return 0;
        }
        int count = 0;
        try {
            for (HotWordBean bean : hotWordList) {
                if (bean.getWordType() == 0) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getHotWordSize", e);
            return hotWordList.size();
        }
    }

    /**
     * Sends an error-channel report that joins the content and both flags with "-|-", for example
     * "appendTvShowContent-|-word-|-true-|-false". It returns early when there is no context.
     */
    public void reportAppendTvShow(String content, boolean hotWordCanChange, boolean hasInLocalList) {
        try {
            if (context == null) {
                return;
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("appendTvShowContent").append("-|-").append(content)
                    .append("-|-").append(hotWordCanChange).append("-|-").append(hasInLocalList);
            PureSearchLog.logDebug(TAG, "reportAppendTvShow msg:" + sb);
            CommonUtils.reportClickErrorAsync(context, sb.toString(), -1, "");
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "reportAppendTvShow", e);
        }
    }

    /**
     * Static helper: the data version of the first bean that has one, or an empty string for an
     * empty list or on error. Stored lists are matched by version with it.
     */
    public static String getDataVerFromList(Context context, List<HotWordBean> beansFinal) {
        try {
            if (BrowserUtils.isEmpty(beansFinal)) {
                return "";
            }
            for (HotWordBean bean : beansFinal) {
                if (bean != null && !TextUtils.isEmpty(bean.getDataVer())) {
                    return bean.getDataVer();
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getDataVerFromDataList", e);
        }
        return "";
    }

    /**
     * Sends errorCode only while a permanent word is saved; updateHotWord passes "11" and "12"
     * when it drops a change.
     */
    public void reportPermanentWordError(String errorCode) {
        try {
            if (TextUtils.isEmpty(permanentWord)) {
                return;
            }
            ReportHelper.reportErrorCode(context, errorCode);
        } catch (Exception e) {
            CommonUtils.reportException(context, null,
                    "reportInsertPermanentWordError", e);
        }
    }

    /**
     * When the given word counts as a big hot word, the exposure is credited to an earlier word
     * that getLastValidHotWord finds from wordIndex, which may be null. Any other word is returned
     * unchanged.
     */
    public HotWordBean getExposureHotWord(HotWordBean hotWordBean) {
        if (hotWordBean == null) {
            return null;
        }
        boolean bigHotWord = isBigHotWord(hotWordBean);
        PureSearchLog.logDebug(TAG, "getExposureHotWord--- bigHotWord : "
                + bigHotWord + " mNum : " + wordIndex + " hotWordBean:" + hotWordBean);
        return bigHotWord ? getLastValidHotWord(wordIndex, "") : hotWordBean;
    }

    public void resetIconConfig() {
        iconHelper.resetLeftCustomIconLimit();
    }

    public String getDataId() {
        return this.dataId;
    }

    /**
     * Clears the slot and change counters but keeps wordIndex. The next notifyHotWordChange
     * therefore treats the current slot as new and raises changeCount to 0.
     */
    public void resetIndices() {
        this.lastWordIndex = -1;
        this.changeCount = -1;
    }

    /**
     * Compares requestId with each stored list's data version, not its request id, and returns the
     * first match or a new empty list.
     */
    public List<HotWordBean> getHotWordListByRequestId(String requestId) {
        try {
            if (BrowserUtils.isEmpty(allDataLists)) {
                return new ArrayList<>();
            }
            for (List<HotWordBean> tempList : allDataLists) {
                if (TextUtils.equals(getDataVerFromList(context, tempList), requestId)) {
                    return tempList;
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getHotWordListByRequestId", e);
        }
        return new ArrayList<>();
    }

    // Falls back to the newest list when no list has the request id
    public List<HotWordBean> findHotWordListByRequestId(String requestId) {
        try {
            if (BrowserUtils.isEmpty(allDataLists)) {
                return new ArrayList<>();
            }
            for (List<HotWordBean> tempList : allDataLists) {
                if (TextUtils.equals(getRequestIdFromList(context, tempList), requestId)) {
                    return tempList;
                }
            }
            return allDataLists.get(0);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getHotWordListByRequestId", e);
            return new ArrayList<>();
        }
    }

    /**
     * Records a word as exposed when its title differs from the last record, when the title
     * matches but both request ids are set and differ, or when showExp forces it. With update
     * true, the wait manager counts the exposure only when param is set and its from is not
     * 1020000; the record is then appended and the presenter checks continuation against the
     * previous record. With update false, only a from of 1040000 is counted. Every accepted word
     * also goes through addTurnWordIfWidgetNotExposure.
     */
    public void addExposureRecord(HotWordBean hotWordBean, boolean update, boolean isUserClick,
                                  LoadTrace param, int hotWordViewVisibleStatus, boolean showExp) {
        if (exposureList == null) {
            return;
        }
        if (hotWordBean != null) {
            int size = exposureList.size();
            // The previous record is read before the new one is appended, so both the title test
            // and checkHotWordContinue see the word shown before this one.
            HotWord lastHotWord = size > 0 ? exposureList.get(size - 1) : null;
            boolean isTitleChange = !TextUtils.equals((lastHotWord != null ? lastHotWord.mWord : ""),
                    hotWordBean.getHotWord());
            boolean sameTitleNotSameRqd = isSameTitleNotSameRequestId(hotWordBean);
            if (isTitleChange || sameTitleNotSameRqd || showExp) {
                hotWordBean.time = System.currentTimeMillis();
                HotWord exposure = new HotWord(String.valueOf(hotWordBean.getId()), hotWordBean.getHotWord(),
                        System.currentTimeMillis());
                // Fields specific to the three bean subclasses are copied: the space-clean
                // function type, the text-remind function, or the guide word's feature id, dark
                // word and type. Plain beans get none of these.
                if (hotWordBean instanceof SpaceCleanBean) {
                    exposure.setSpaceCleanFunctionType(((SpaceCleanBean) hotWordBean).mFunctionType);
                } else if (hotWordBean instanceof TextRemindWordBean) {
                    exposure.setTextRemindFunction(((TextRemindWordBean) hotWordBean).function);
                } else if (hotWordBean instanceof GuideWordBean) {
                    exposure.setClickInfo(((GuideWordBean) hotWordBean).mFeatureId,
                            ((GuideWordBean) hotWordBean).mDarkWord,
                            ((GuideWordBean) hotWordBean).mGuideWordType);
                }
                exposure.setPushBigHotspotId(hotWordBean.getPushBigHotspotId());
                exposure.setInsertPosition(hotWordBean.getInsertPosition());
                exposure.setScore(hotWordBean.getPctr());
                exposure.setUuid(hotWordBean.getUuid());
                exposure.setShowHotListRemind(hotWordBean.isShowHotListRemind());
                exposure.setSource(hotWordBean.mHotWordId);
                exposure.setRequestId(hotWordBean.getRequestId());
                exposure.setChangeCount(changeCount);
                exposure.setShownLeftIconId(String.valueOf(hotWordBean.getShownLeftIconId()));
                // Words that can stay permanently are tagged with 1 plus their resident type and
                // resident time.
                if (hotWordBean.canPermanent()) {
                    exposure.setTriple(1, hotWordBean.getResidentType(),
                            hotWordBean.getResidentTimeSec());
                }
                exposure.setBuildIn(hotWordBean.isBuildIn());
                // The shared style key is stepped before the record is added, so addExposureItem
                // stamps the style chosen for this change.
                updateExpStyle();
                if (update) {
                    if (param != null && param.from != 1020000) {
                        waitWordManager.updateSingleHotWordExpCount(context, hotWordBean);
                    }
                    addExposureItem(isUserClick, exposure, dataSource, sourceCode,
                            param, hotWordViewVisibleStatus);
                    GlobalCarouselPresenter.getInstance(context).checkHotWordContinue(lastHotWord);
                } else {
                    if (param != null && param.from == 1040000) {
                        waitWordManager.updateSingleHotWordExpCount(context, hotWordBean);
                    }
                }
                addTurnWordIfWidgetNotExposure(hotWordBean, update, param,
                        hotWordViewVisibleStatus, dataSource, sourceCode);
            }
        }
    }

    /**
     * Appends one exposure enriched with presenter state. Built-in words arriving with from
     * 1040000 are skipped. When 20 records are queued they are flushed first, so this method never
     * grows the list past 20. The previous last record then gets its extra filled with the new
     * record's time and its exp-sub flag.
     */
    private void addExposureItem(boolean expSub, HotWord exposure, String source, int sourceCode,
                                 LoadTrace param, int hotWordViewVisibleStatus) {
        HotWordExtra extra = exposure.extra;
        if (extra != null && extra.mIsBuildInWord) {
            if (param != null && param.from == 1040000) {
                PureSearchLog.logDebug(TAG, "addHotWordItemAndNotify return:" + exposure.mWord);
                return;
            }
        }
        // Example: with 20 records queued, notifyWordExposure sends and clears them, and this
        // record starts a new batch.
        if (exposureList.size() >= 20) {
            notifyWordExposure(source, sourceCode);
        }
        // The copied list still holds the same record objects, so fillExtra changes the previous
        // last record itself, using the new record's time. When the flush above has emptied the
        // list, nothing is filled.
        reportExposure(new ArrayList<>(exposureList), exposure.time, source, sourceCode);
        PureSearchLog.logDebug(TAG, "notifyHotWordChange word:" + exposure);
        exposure.setInRequest(GlobalCarouselPresenter.getInstance(context).isWaitingFlag());
        PureSearchLog.logDebug("otherScreenTask", "add item " + exposure.mWord + " isInRequest = " + GlobalCarouselPresenter.getInstance(context).isWaitingFlag());
        // The exp-sub flag goes on the previous record, not the new one: "1" when expSub is true
        // and "2" otherwise.
        if (exposureList.size() > 0) {
            exposureList.get(exposureList.size() - 1).extra.mExp_Sub = expSub ? "1" : "2";
        }
        exposure.extra.mExpStyle = GlobalCarouselPresenter.getInstance(context).getConfigKey();
        exposure.extra.mFontSize = GlobalCarouselPresenter.getInstance(context).getFontSize();
        if (param != null && !TextUtils.isEmpty(param.ipcChannel)) {
            exposure.extra.mIpcChannel =param.ipcChannel;
            exposure.extra.mCostDuration = String.valueOf(param.duration);
        }
        // Defaults to "0" when there is no param or no wait-net result.
        exposure.extra.mChangeWordWaitNetState = (param != null && !TextUtils.isEmpty(param.waitNetRes)
                ? param.waitNetRes : "0");
        if (param != null) {
            int mFrom1 = param.from;
            // The exposure source is the from code, plus 1000 when the view status is not 1300.
            // For example, from 1060008 with status 1200 gives "1061008", and with status 1300 it
            // stays "1060008".
            mFrom1 = (hotWordViewVisibleStatus != 1300 ? mFrom1 + 1000 : mFrom1);
            exposure.extra.setExpSource(String.valueOf(mFrom1));
        }
        PureSearchLog.logDebug(TAG, "notifyHotWordChange expSub: "
                + exposure.extra.mExpStyle + "  mExpStyle: " + HotWordManager2.styleCount);
        // Consecutive exposures in style "3" get counts 1, 2, 3 and so on. The first exposure in
        // any other style resets the counter to 1, so the next run of "3" starts again at 1.
        if (TextUtils.equals(exposure.extra.mExpStyle, "3")) {
            exposure.extra.mExpCount = HotWordManager2.styleCount;
            HotWordManager2.styleCount++;
        } else {
            HotWordManager2.styleCount = 1;
        }
        exposureList.add(exposure);
        if (currentHotWord != null) {
            PureSearchLog.logDebug(TAG, "test word link addHotWordItemAndNotify id:"
                    + currentHotWord.getId() + " word:" + currentHotWord.getHotWord()
                    + " requestId:" + currentHotWord.getRequestId() + " param:" + param);
        }
    }

    private static boolean isSameHotWord(String item, HotWordBean bean) {
        return TextUtils.equals(item, bean.mHotWord);
    }

    /**
     * Builds the display config for currentHotWord, which must already be set. When a left custom
     * icon is allowed, a LeftIconCarouselConfig carries the white, black and guide bitmaps;
     * otherwise a plain config is used. In both cases the config gets the built-in-gif flag from
     * the previous build, and the helper stores this word's flag for the next build. The hot-list
     * remind is decided once per showing and is suppressed while the one-line container is
     * showing.
     */
    private CarouselConfig buildCarouselConfig(boolean showExposure, List<CarouselListener> list) {
        CarouselConfig carouselConfig;
        if (iconHelper.canShowLeftIcon(currentHotWord)) {
            int iconId = currentHotWord.getLeftCustomIconConfig().getIconId();
            PureSearchLog.logDebug(TAG, "icon- buildLeftIconCarouselConfig iconId:" + iconId);
            LeftIconCarouselConfig leftIconCarouselConfig = new LeftIconCarouselConfig(showExposure,
                    iconHelper.getLeftWhiteBitmap(currentHotWord),
                    iconHelper.getLeftBlackBitmap(currentHotWord),
                    currentHotWord.getLeftCustomIconConfig());
            leftIconCarouselConfig.setIsMTWord(currentHotWord.isMTWord());
            leftIconCarouselConfig.setCanShowGuideIcon(currentHotWord.canShowGuideIcon());
            leftIconCarouselConfig.setGuideLeftIconBitmap(iconHelper.getGuideIconBitmap(currentHotWord));
            carouselConfig = leftIconCarouselConfig;
            leftIconCarouselConfig.setLastShowBuiltInGif(iconHelper.getShowFireOrFlowerGif());
            iconHelper.setShowFireOrFlowerGif(LeftCustomIconConfig.isBuiltInCustomIcon(iconId));
        } else {
            PureSearchLog.logDebug(TAG, "icon- buildCarouselConfig");
            carouselConfig = new CarouselConfig(showExposure);
            carouselConfig.setLastShowBuiltInGif(iconHelper.getShowFireOrFlowerGif());
            iconHelper.setShowFireOrFlowerGif(false);
        }
        PureSearchLog.logDebug(TAG, "setShowHotListRemind getHotWord : "
                + currentHotWord.getHotWord() + " isInitShowHotListRemind : "
                + currentHotWord.isInitShowHotListRemind());
        // notifyHotWordChange clears the init flag on the outgoing word, so a word that comes
        // round again gets a fresh decision. Within one showing, later builds reuse
        // isShowHotListRemind, which notifyHotWordChange stores from the config.
        if (currentHotWord.isInitShowHotListRemind()) {
            carouselConfig.setShowHotListRemind(currentHotWord.isShowHotListRemind());
        } else {
            currentHotWord.setShowHotListRemindInitState(true);
            boolean canShowHotListRemind = this.hotListRemindHelper.canShowHotListRemind(context, currentHotWord);
            PureSearchLog.logDebug(TAG, "setShowHotListRemind canShowHotList : "
                    + canShowHotListRemind);
            carouselConfig.setShowHotListRemind(canShowHotListRemind
                    && !isHotWordContainerShowing(list));
        }
        carouselConfig.setHotListRemindContent(hotListRemindHelper.getRemindContent());
        carouselConfig.setCurHotWordId(currentHotWord.getHotWordId());
        carouselConfig.setRequesetId(currentHotWord.getRequestId());
        return carouselConfig;
    }

    /**
     * Only the first HotwordOneLinePresenter in the list is asked; other listener types are
     * ignored, and an empty list or an error gives false.
     */
    private boolean isHotWordContainerShowing(List<CarouselListener> list) {
        try {
            PureSearchLog.logDebug(TAG, "canShowRightAreaWithOutRemind ");
            if (BrowserUtils.isEmpty(list)) {
                return false;
            }
            for (CarouselListener listener : list) {
                if (listener instanceof HotwordOneLinePresenter) {
                    boolean hotWordShowing = ((HotwordOneLinePresenter) listener).isHotWordShowing();
                    PureSearchLog.logDebug(TAG, "isHotWordContainerShowingAnim , isShowing : "
                            + hotWordShowing);
                    return hotWordShowing;
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "hotWordManager isHotWordContainerShowingAnim error ", e);
        }
        return false;
    }

    /**
     * Steps the shared style key on each recorded change unless the presenter is suppressing it.
     * "1" becomes "2", "2" or "4" become "3", and "3" or any other value stays. A fresh "1"
     * therefore reaches "3" after two exposures.
     */
    private void updateExpStyle() {
        if (GlobalCarouselPresenter.getInstance(context).isSuppressFlag()) {
            PureSearchLog.logDebug(TAG, "expStyle 1= " + GlobalCarouselPresenter.getInstance(context).getConfigKey());
            return;
        }
        if (TextUtils.equals(GlobalCarouselPresenter.getInstance(context).getConfigKey(), "1")) {
            GlobalCarouselPresenter.getInstance(context).setConfigKey("2");
        } else if (TextUtils.equals(GlobalCarouselPresenter.getInstance(context).getConfigKey(), "2")
                || TextUtils.equals(GlobalCarouselPresenter.getInstance(context).getConfigKey(), "4")) {
            GlobalCarouselPresenter.getInstance(context).setConfigKey("3");
        }
        PureSearchLog.logDebug(TAG, "expStyle 2= " + GlobalCarouselPresenter.getInstance(context).getConfigKey());
    }

    /**
     * Called only at the wrap-around in pickNextWord, so words marked as carousel last a single
     * round.
     */
    private void removeCarouselWords() {
        if (BrowserUtils.isEmpty(hotWordList)) {
            return;
        }
        hotWordList.removeIf(HotWordBean::isCarousel);
    }

    /**
     * Function words, types 1 and 2 as tested by isFunctionWord, also last a single round;
     * insertFunctionWord can add them again.
     */
    private void removeFunctionWords() {
        try {
            if (BrowserUtils.isEmpty(hotWordList)) {
                return;
            }
            hotWordList.removeIf((item) -> isFunctionWord(item));
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "clearSpaceAndTextRemindWord", e);
        }
    }

    private static boolean isFunctionWord(HotWordBean item) {
        return item.getWordType() == 1 || item.getWordType() == 2;
    }

    /**
     * Walks back from startNum to slot 0 and returns the first bean that isValidCarouselWord
     * rejects and whose title differs from hotWord. Example: startNum 2 on [A, B, S], where S is a
     * valid carousel word, skips S and returns B. A startNum of 0 or less, or one past the end,
     * gives null.
     */
    private HotWordBean getLastValidHotWord(int startNum, String hotWord) {
        if (BrowserUtils.isEmpty(hotWordList)) {
            return null;
        }
        if (startNum <= 0 || startNum >= hotWordList.size()) {
            return null;
        }
        PureSearchLog.logDebug(TAG, "getLastHotWordId "
                + " hotword : ----" + hotWordList.size() + " startIndex :" + startNum);
        for (int i = startNum; i >= 0; i--) {
            HotWordBean bean = hotWordList.get(i);
            if (!isValidCarouselWord(bean) && !TextUtils.equals(bean.mHotWord, hotWord)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Unlike getCurBigHotSpot, this also requires check(), accepts a count equal to number, and
     * does not look at consumed state.
     */
    private boolean isValidCarouselWord(HotWordBean bean) {
        return bean != null && bean.check() && bean.isCarousel()
                && bean.getCount() <= bean.getNumber() && bean.isValidTime();
    }

    private void sendIntent(Intent intent) {
        CommonUtils.sendPureSearchBroadcast(context, intent);
    }

    /**
     * Static helper like getDataVerFromList, but for request ids; the rotation and the stored
     * lists are matched with it.
     */
    public static String getRequestIdFromList(Context context, List<HotWordBean> beansFinal) {
        try {
            if (BrowserUtils.isEmpty(beansFinal)) {
                return "";
            }
            for (HotWordBean bean : beansFinal) {
                if (bean != null && !TextUtils.isEmpty(bean.getRequestId())) {
                    return bean.getRequestId();
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getRequestIdFromDataList", e);
        }
        return "";
    }

    /**
     * Sends the whole big-hot-spot list as JSON under "current_big_hotspot";
     * updateBigHotWordCarousel calls it whenever a spot's style or count changes.
     */
    private void sendCarouselBroadcast() {
        if (context != null) {
            Intent intent = CommonUtils.newPureSearchIntent(
                    "com.vivo.puresearch.big.hotwords.carousel");
            intent.putExtra("current_big_hotspot", JsonParserUtils.toJsonString(bigHotSpots));
            CommonUtils.sendBroadcastSafely(context, intent);
        }
    }

    /**
     * Starts or resumes the exposure clock for hotWordBean. If the word already has an entry, a
     * stopped clock restarts when resume is true and a running one is left alone, so the
     * accumulated duration is kept. A new word replaces whatever was being timed, discarding that
     * word's total, and its clock runs only when resume is true.
     */
    private void updateExposureTime(HotWordBean hotWordBean, boolean resume) {
        if (hotWordBean == null) {
            return;
        }
        PureSearchLog.logDebug(TAG, "CurHotWordExposure updateCurrentHotWordExposureTime start");
        String key = hotWordBean.mHotWord + "_" + hotWordBean.mId;
        if (exposureDurations.containsKey(key)) {
            ExposureDuration exposure = exposureDurations.get(key);
            if (exposure != null) {
                if (exposure.getExposureStartTime() == 0L) {
                    exposure.setExposureStartTime((resume ? SystemClock.elapsedRealtime() : 0L));
                    PureSearchLog.logDebug(TAG, "CurHotWordExposure updateCurrentHotWordExposureTime , key "
                            + key + " , time " + exposure.getExposureStartTime());
                }
                return;
            }
        }
        exposureDurations.clear();
        long time = (resume ? SystemClock.elapsedRealtime() : 0);
        exposureDurations.put(key, new ExposureDuration(0L, time));
        PureSearchLog.logDebug(TAG, "CurHotWordExposure updateCurrentHotWordExposureTime"
                + " ,  key " + key + " sCurHotWordExposureTime " + time);
    }

    /**
     * True only when the last record and this bean share a title and both request ids are
     * non-empty and differ. For example, last "A"/r1 and bean "A"/r2 gives true, while bean "A"
     * with no request id gives false. Any exception gives false.
     */
    public boolean isSameTitleNotSameRequestId(HotWordBean hotWordBean) {
        try {
            if (exposureList == null) {
                return false;
            }
            if (hotWordBean == null) {
                return false;
            }
            int size = exposureList.size();
            HotWord lastHotWord = size > 0 ? exposureList.get(size - 1) : null;
            String lastRequestId = (lastHotWord != null ? lastHotWord.getRequestId() : "");
            boolean isSameTitle = TextUtils.equals((lastHotWord != null ? lastHotWord.mWord : ""),
                    hotWordBean.getHotWord());
            boolean isNotSameRequestId = !TextUtils.isEmpty(lastRequestId)
                    && !TextUtils.isEmpty(hotWordBean.getRequestId())
                    && !TextUtils.equals(lastRequestId, hotWordBean.getRequestId());
            PureSearchLog.logDebug(TAG, "isSameTitleNotSameRequestId isSameTitle:"
                    + isSameTitle + " isNotSameRequestId:" + isNotSameRequestId);
            return (isSameTitle && isNotSameRequestId);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "isSameTitleNotSameRequestId", e);
        }
        return false;
    }

    /**
     * Records currentHotWord unconditionally, with the same fields as addExposureRecord. There is
     * no duplicate test, no style step, no wait-count update and no not-exposed record. expSub is
     * false, so the previous record gets "2".
     */
    public void addCurrentWordExposure(String dataSource, int sourceCode, LoadTrace param, int hotWordViewVisibleStatus) {
        if (currentHotWord != null) {
            HotWord currentExposure = new HotWord(String.valueOf(currentHotWord.getId()),
                    currentHotWord.getHotWord(), System.currentTimeMillis());
            if (currentHotWord instanceof SpaceCleanBean) {
                currentExposure.setSpaceCleanFunctionType(((SpaceCleanBean) currentHotWord).mFunctionType);
            } else if (currentHotWord instanceof TextRemindWordBean) {
                currentExposure.setTextRemindFunction(((TextRemindWordBean) currentHotWord).function);
            } else if (currentHotWord instanceof GuideWordBean) {
                currentExposure.setClickInfo(((GuideWordBean) currentHotWord).mFeatureId,
                        ((GuideWordBean) currentHotWord).mDarkWord,
                        ((GuideWordBean) currentHotWord).mGuideWordType);
            }
            currentExposure.setPushBigHotspotId(currentHotWord.getPushBigHotspotId());
            currentExposure.setInsertPosition(currentHotWord.getInsertPosition());
            currentExposure.setScore(currentHotWord.getPctr());
            currentExposure.setUuid(currentHotWord.getUuid());
            currentExposure.setShowHotListRemind(currentHotWord.isShowHotListRemind());
            currentExposure.setSource(currentHotWord.mHotWordId);
            currentExposure.setRequestId(currentHotWord.getRequestId());
            currentExposure.setChangeCount(changeCount);
            currentExposure.setShownLeftIconId(String.valueOf(currentHotWord.getShownLeftIconId()));
            if (currentHotWord.canPermanent()) {
                currentExposure.setTriple(1, currentHotWord.getResidentType(),
                        currentHotWord.getResidentTimeSec());
            }
            currentExposure.setBuildIn(currentHotWord.isBuildIn());
            addExposureItem(false, currentExposure, dataSource, sourceCode, param, hotWordViewVisibleStatus);
        }
    }

    /**
     * The add is queued on the main thread by addPreShowNotConsumeHotWord, so the log line below
     * can run before the word is actually in the list.
     */
    public void addCurrentPreShow() {
        addPreShowNotConsumeHotWord(currentHotWord);
        if (currentHotWord != null) {
            PureSearchLog.logDebug(TAG, "getPreShowNotConsumeItem this request show hotWordBean id:"
                    + currentHotWord.getId() + " title:" + currentHotWord.mHotWord);
        }
    }

    /**
     * Changes with from 1130001 or 1040000 skip the presenter's active check in updateHotWord, and
     * so does any change made while no word is current.
     */
    public boolean canCheckActive(int from) {
        return ((from != 1130001) && (from != 1040000) && (currentHotWord != null));
    }

    /**
     * On the main thread, moves the word to the end of the pre-show list, unless it is null or
     * cannot be shown in a browser. Removing before adding keeps it from being listed twice. Above
     * 50 entries the two oldest are dropped, so 51 becomes 49.
     */
    public void addPreShowNotConsumeHotWord(HotWordBean hotWordBean) {
        TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (hotWordBean == null || !hotWordBean.canShowInBrowser()) {
                        PureSearchLog.logWarning(TAG, "addPreShowNotConsumeHotWord mCurHotWord == null,return!");
                        return;
                    }
                    preShowNotConsumeList.remove(hotWordBean);
                    preShowNotConsumeList.add(hotWordBean);
                    if (preShowNotConsumeList.size() > 50) {
                        preShowNotConsumeList = new CopyOnWriteArrayList<>(
                                preShowNotConsumeList.subList(2, preShowNotConsumeList.size()));
                    }
                    PureSearchLog.logWarning(TAG, "addPreShowNotConsumeHotWord " + hotWordBean.getHotWord());
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "addPreShowNotConsumeHotWord", e);
                }
            }
        });
    }

    /**
     * Updates every big spot whose title matches the shown word, and showExp resets that spot's
     * style to 0. On hotWordChange, a spot not yet in carousel is put into carousel with style 1;
     * its count is raised only when it is in time and above 1. A carousel spot still in time is
     * counted once per showing: style 0 marks it as not yet counted. Each change broadcasts the
     * list and, when update is true, records an exposure with from 1060008 and status 1300.
     */
    public void updateBigHotWordCarousel(boolean hotWordChange, HotWordBean hotWordBean,
                                         boolean update, boolean showExp) {
        if (BrowserUtils.isEmpty(bigHotSpots)) {
            return;
        }
        if (hotWordBean == null) {
            return;
        }
        if (TextUtils.isEmpty(hotWordBean.getHotWord())) {
            return;
        }
        PureSearchLog.logDebug(TAG, "updateBigHotWordCarousel curHotWord : " + hotWordBean);
        for (HotWordBean bean : bigHotSpots) {
            if (bean == null) {
                continue;
            }
            if (!TextUtils.equals(bean.getHotWord(), hotWordBean.getHotWord())) {
                continue;
            }
            if (showExp) {
                bean.setBigHotWordStyle(0);
            }
            if (!bean.isCarousel()) {
                PureSearchLog.logDebug(TAG, "updateBigHotWordCarouselBigHotspot1 : "
                        + bean + " canUpdateState:" + hotWordChange + " canSaveExposure:" + update);
                if (hotWordChange) {
                    if (bean.isValidTime() && bean.getCount() > 1) {
                        bean.addCount();
                    }
                    bean.setBigHotWordStyle(1);
                    bean.setCarousel(true);
                    sendCarouselBroadcast();
                    if (update) {
                        addExposureRecord(hotWordBean, true, false, new LoadTrace(1060008), 1300, false);
                    }
                }
            } else if (bean.isValidTime()) {
                PureSearchLog.logDebug(TAG, "updateBigHotWordCarouselBigHotspot2 : "
                        + bean.mHotWord + " canUpdateState:" + hotWordChange + " canSaveExposure:"
                        + update);
                // Example: insertBigHotWord sets style 0, and the next resumed notifyHotWordChange
                // at a new slot sets style 1 and raises the count, say from 2 to 3. A repeat call
                // for the same slot passes hotWordChange false, so the count stays at 3.
                if (hotWordChange) {
                    if (bean.getBigHotWordStyle() == 0) {
                        bean.setBigHotWordStyle(1);
                        bean.addCount();
                        sendCarouselBroadcast();
                        if (update) {
                            addExposureRecord(hotWordBean, true, false, new LoadTrace(1060008),
                                    1300, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the matching stored list in step when pickNextWord appends a wait-list word.
     */
    public void addToAllDataList(HotWordBean validWord) {
        if (validWord == null) {
            return;
        }
        try {
            List<HotWordBean> beans = findMatchingDataList();
            if (beans != null) {
                beans.add(validWord);
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "addToAllDataList", e);
        }
    }

    /**
     * Records the bean, then counts it as a big-hot-spot change with exposure recording turned on.
     */
    public void notifyEnterBrowser(HotWordBean hotWordBean) {
        try {
            enterBrowserList.add(hotWordBean);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "notifyEnterBrowser", e);
        }
        updateBigHotWordCarousel(true, hotWordBean, true, false);
    }

    /**
     * On a background task, builds a status code from the view status, plus 10 or 20 (showExposure
     * true or false), plus 1 or 2 (desk in foreground or not). Any total other than 1311 is saved
     * as a not-exposed record with source, request id, from and the code. For example, status 1300
     * with exposure shown and the desk in the background gives 1312, which is saved. At 20 saved
     * records both lists are flushed.
     */
    public void addTurnWordIfWidgetNotExposure(HotWordBean hotWordBean, boolean showExposure,
                                               LoadTrace param, int hotWordViewVisibleStatus,
                                               String dataSource, int sourceCode) {
        if (hotWordBean == null) {
            return;
        }
        TimeZoneTaskLoader.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    int isDeskForeground = (LauncherUtils.isDeskForeground(context) ? 1 : 2);
                    int exposureStatus = (showExposure ? 10 : 20);
                    int reportWidgetStatus = hotWordViewVisibleStatus + exposureStatus + isDeskForeground;
                    if (1311 != reportWidgetStatus) {
                        HotWord notExposure = new HotWord(String.valueOf(hotWordBean.getId()),
                                hotWordBean.getHotWord(), System.currentTimeMillis());
                        notExposure.setSource(hotWordBean.mHotWordId);
                        notExposure.setRequestId(hotWordBean.getRequestId());
                        if (param != null) {
                            notExposure.setPosition(param.from);
                        }
                        notExposure.setWidgetStatus(reportWidgetStatus);
                        notExposureList.add(notExposure);
                        if (notExposureList.size() >= 20) {
                            notifyWordExposure(dataSource, sourceCode);
                        }
                    }
                    PureSearchLog.logDebug("checkTurnWordFrom", " rank:" + hotWordBean.mId
                            + " title:" + hotWordBean.mHotWord + " param:" + param
                            + " reportWidgetStatus:" + reportWidgetStatus
                            + " time:" + SystemClock.elapsedRealtime());
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "addTurnWordIfWidgetNotExposure", e);
                }
            }
        });
    }

    /**
     * Sends both record lists in one broadcast. It fills the last exposure's extra with the
     * current time, snapshots and clears both lists, converts them to JSON and posts the send to
     * LauncherWordThread. With no exposures queued it returns early, and the not-exposed records
     * stay queued for the next flush.
     */
    public void notifyWordExposure(String source, int sourceCode) {
        try {
            PureSearchLog.logDebug(TAG, "notifyWordExposure hotWord");
            if (exposureList.isEmpty()) {
                PureSearchLog.logDebug(TAG, "notifyWordExposure is null");
                return;
            }
            reportExposure(exposureList, System.currentTimeMillis(), source, sourceCode);
            List<HotWord> tempList = new ArrayList<>(exposureList);
            exposureList.clear();
            String json = JsonParserUtils.toJsonString(tempList);
            PureSearchLog.logDebug(TAG, "exposure json : " + json);
            List<HotWord> notExposureList2 = new ArrayList<>(notExposureList);
            notExposureList.clear();
            final String notExposureJsonStr = JsonParserUtils.toJsonString(notExposureList2);
            PureSearchLog.logDebug(TAG, "notExposureJsonStr json : " + notExposureJsonStr);
            final Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.hot_word_exposure");
            intent.putExtra("exposure_word_json", json);
            intent.putExtra("not_exposure_word_json", notExposureJsonStr);
            LauncherWordThread.getInstance().post(() -> sendIntent(intent));
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "notifyWordExposure", e);
        }
    }

    /**
     * Only the last record gets its extra filled, with the given time, the source, the source code
     * and the presenter's timer interval; an empty list is left alone.
     */
    private void reportExposure(List<HotWord> hotWordBeans, long exposureDuration,
                                String source, int sourceCode) {
        if (hotWordBeans.size() > 0) {
            hotWordBeans.get(hotWordBeans.size() - 1).fillExtra(exposureDuration,
                    source, sourceCode, GlobalCarouselPresenter.getInstance(context).getTimerInterval());
        }
    }

    /**
     * Looks up hotWord by title across the stored lists, newest first, and returns the first
     * match. Otherwise it builds a bean with the rotation size plus one as the second argument,
     * stamped with the current request id and data version. Both paths call reportAppendTvShow,
     * whose last flag tells which case happened. Empty input gives null.
     */
    public HotWordBean getOrCreateHotWord(String hotWord, boolean canUpdateWord) {
        if (TextUtils.isEmpty(hotWord)) {
            return null;
        }
        if (!BrowserUtils.isEmpty(allDataLists)) {
            for (List<HotWordBean> hotWordlist : allDataLists) {
                for (HotWordBean bean : hotWordlist) {
                    if (bean != null && TextUtils.equals(bean.getHotWord(), hotWord)) {
                        reportAppendTvShow(hotWord, canUpdateWord, true);
                        return bean;
                    }
                }
            }
        }
        HotWordBean bean = new HotWordBean(hotWord, hotWordList.size() + 1);
        bean.setRequestId(getRequestId());
        bean.setDataVer(getDataVer());
        reportAppendTvShow(hotWord, canUpdateWord, false);
        return bean;
    }

    /**
     * When set, the next resumed notifyHotWordChange clears it and adds the word to the pre-show
     * list only after a background check finds the desk in the foreground.
     */
    private boolean pendingResume;

    /**
     * Makes pendingHotWord current. The outgoing word is told it changed (unless from is 1020000),
     * changeCount moves, and the field is replaced. Only then are exposure time, history,
     * pre-show, big-spot state, listener config and the exposure record updated, all of which read
     * currentHotWord. Errors from each listener are reported separately, so one failing listener
     * does not stop the others.
     */
    public void notifyHotWordChange(final boolean canAddExposure, final boolean resume, final List<CarouselListener> listeners,
                                    final LoadTrace param) {
        final HotWordBean hotWordBean = pendingHotWord;
        if (hotWordBean == null) {
            return;
        }
        if (param != null && param.from != 1020000) {
            if (currentHotWord != null) {
                currentHotWord.onChangeWord();
            }
        }
        PureSearchLog.logDebug(TAG, "notifyHotWordChange, " + currentHotWord);
        // changeCount rises for every new word. For an unchanged word it rises only on the very
        // first call (-1 to 0), or when a big hot word is shown at a different slot, for example
        // wordIndex 0 against lastWordIndex 3.
        boolean hotWordChange = !hotWordBean.equals(currentHotWord);
        if (hotWordChange) {
            changeCount++;
            if (currentHotWord != null) {
                currentHotWord.setShowHotListRemindInitState(false);
            }
        } else if (changeCount == -1 || isBigHotWord(hotWordBean) && wordIndex != lastWordIndex) {
            changeCount++;
        }
        currentHotWord = hotWordBean;
        if (param != null) {
            currentHotWord.mFrom = param.from;
        }
        // From codes whose last six digits are 040000 set the exit-animation flag; for example,
        // 1040000 % 1000000 = 40000.
        if (currentHotWord.mFrom % 1000000 == 40000) {
            currentHotWord.setNeedShowAnimWhenActivityExit(true);
        }
        // Restarts the exposure clock for the new word, whose key replaces the old one, and
        // appends the word to the history.
        updateExposureTime(hotWordBean, resume);
        updatePreDataList();
        // Only resumed changes reach the pre-show list. With pendingResume set, the add waits for
        // a background foreground check; otherwise the word is added directly.
        if (resume) {
            if (pendingResume) {
                pendingResume = false;
                TimeZoneTaskLoader.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        boolean isFront = LauncherUtils.isDeskForeground(context);
                        PureSearchLog.logDebug(TAG, "getPreShowNotConsumeItem "
                                + "resume isFront:" + isFront + " id:" + hotWordBean.mId + " title:" + hotWordBean.mHotWord);
                        if (isFront) {
                            addCurrentPreShow();
                        }
                    }
                });
            } else {
                addCurrentPreShow();
                PureSearchLog.logDebug(TAG, "getPreShowNotConsumeItem "
                        + "resume judgeDeskFront = false id:" + hotWordBean.mId + " title:" + hotWordBean.mHotWord);
            }
        } else {
            PureSearchLog.logDebug(TAG, "getPreShowNotConsumeItem is not "
                    + "resume id:" + hotWordBean.mId + " title:" + hotWordBean.mHotWord);
        }
        boolean isInsertBigHotWord = false;
        // The insert animation applies when the slot changed and the word is either a big hot word
        // or a hot spot.
        if ((wordIndex != lastWordIndex && isBigHotWord(hotWordBean))
                || (wordIndex != lastWordIndex && hotWordBean.isHotSpot())) {
            isInsertBigHotWord = true;
        }
        PureSearchLog.logDebug(TAG, hotWordBean.mHotWord
                + " isInsertBigSpot : mNum:" + wordIndex + " mLastNum:"
                + lastWordIndex + "  " + isBigHotWord(hotWordBean) + "  " + hotWordBean.isHotSpot());
        // The big spots see a change only when a resumed change moved to a new slot; update is
        // false, so no extra exposure record is made from here.
        updateBigHotWordCarousel(resume && wordIndex != lastWordIndex,
                hotWordBean, false, isInsertBigHotWord);
        boolean showHotWordAnim = isInsertBigHotWord ? isInsertBigHotWord : isSameTitleNotSameRequestId(hotWordBean);
        // lastWordIndex advances only on resumed changes, so a slot reached while not resumed
        // still counts as new at the next resumed change.
        if (resume) {
            if (wordIndex != lastWordIndex) {
                lastWordIndex = wordIndex;
            }
        }
        PureSearchLog.logDebug(TAG, "mHotWordChangeLastNum:" + changeCount + " " + hotWordBean.getHotWord());
        PureSearchLog.logDebug(TAG, "mHotWordChangeRunnable mResume:" + resume
                + " word:" + hotWordBean.getHotWord() + " isHotSpot:" + hotWordBean.isHotSpot()
                + " showHotWordAmin:" + showHotWordAnim + " param:" + param + " resume:" + resume);
        int hotWordViewVisibleStatus = GlobalCarouselPresenter.getInstance(context).getViewStatus();
        if (listeners != null) {
            PureSearchLog.logDebug(TAG, "changeHotWord listeners size = " + listeners.size());
            CarouselConfig carouselConfig = buildCarouselConfig(showHotWordAnim, listeners);
            // The icon id is reset before the listeners run, so the shown-icon id that
            // addExposureRecord reads below is 0 unless it was set during the listener calls.
            currentHotWord.setShownLeftIconId(0);
            if (carouselConfig != null) {
                currentHotWord.setIsShowHotListRemind(carouselConfig.isShowHotListRemind());
            }
            for (CarouselListener listener : listeners) {
                PureSearchLog.logDebug(TAG, "changeHotWord listeners = " + listener);
                try {
                    listener.onHotWordChange(currentHotWord, carouselConfig);
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "listener onHotWordChange", e);
                }
            }
        }
        // canAddExposure reaches addExposureRecord as isUserClick, and resume as update.
        addExposureRecord(hotWordBean, resume, canAddExposure, param, hotWordViewVisibleStatus, showHotWordAnim);
        saveSelfDefinedPermanentTime(hotWordViewVisibleStatus, param);
    }

    /**
     * On a click, tries to insert the current big hot spot after the slot unless the shown word is
     * already a big one, then changes the word with from 1040000. If the shown word is a
     * user-click-animation word and consumeWord differs from it, it stops before the change.
     * Nothing happens when the rotation is empty or no word is current.
     */
    public void handleHotWordClick(String consumeWord) {
        if (!BrowserUtils.isEmpty(hotWordList)) {
            if (currentHotWord == null) {
                return;
            }
            boolean bigHotWord = isBigHotWord(currentHotWord);
            PureSearchLog.logDebug(TAG, "handleHotWordClick hotWordBean : "
                    + currentHotWord.getHotWord() + "isBigHotWord : " + bigHotWord);
            if (!bigHotWord) {
                insertBigHotWord();
            }
            if (currentHotWord != null) {
                if (currentHotWord.mIsUserClickAnimIngWord) {
                    if (!TextUtils.equals(consumeWord, currentHotWord.getHotWord())) {
                        PureSearchLog.logDebug(TAG, "onConsumeToBrowser consumeWord:"
                                + consumeWord + " currentWord:" + currentHotWord.getHotWord());
                        return;
                    }
                }
            }
            updateHotWord(new LoadTrace(1040000));
        }
    }

    /**
     * Saves the real exposure of the current word and sets mOnActiveTime to 0, which lets
     * saveSelfDefinedPermanentTime start a new active period later.
     */
    public void pauseCurrentExposure() {
        if (currentHotWord != null && currentHotWord.mOnActiveTime > 0L) {
            currentHotWord.mRealExposureDuration = currentHotWord.getRealExposureDuration();
            currentHotWord.mOnActiveTime = 0L;
            PureSearchLog.logDebug(TAG, "onPause mExposureDuration:"
                    + currentHotWord.mRealExposureDuration);
        }
    }

    /**
     * Removes a consumed word from the rotation when it is present there, keeping wordIndex on the
     * same place in the order. If the rotation is empty afterwards it broadcasts a turn-over;
     * otherwise it changes the word when the consumed one was on show.
     */
    public void onConsumeToLandingPage(String consumeWord) {
        if (!BrowserUtils.isEmpty(hotWordList)) {
            if (currentHotWord == null) {
                return;
            }
            boolean hasSame = false;
            for (HotWordBean hotWordBean : hotWordList) {
                if (TextUtils.equals(consumeWord, hotWordBean.mHotWord)) {
                    hasSame = true;
                    break;
                }
            }
            if (!hasSame) {
                return;
            }
            // Counts the copies of the consumed title at or before wordIndex. Example: [A, B, A,
            // C] with wordIndex 2 and A consumed gives resIndex 3 and count 2, so wordIndex
            // becomes 0. After removal the list is [B, C], and updateHotWord's pick steps to slot
            // 1, showing C next.
            int resIndex = Math.min(wordIndex + 1, hotWordList.size());
            int count = 0;
            for (int i = 0; i < resIndex; i++) {
                HotWordBean hotWordBean2 = hotWordList.get(i);
                if (hotWordBean2 != null && TextUtils.equals(consumeWord, hotWordBean2.mHotWord)) {
                    count++;
                }
            }
            // Shift the index back by the removed words that were already shown
            wordIndex -= count;
            hotWordList.removeIf((item) -> {
                return isSameHotWord(consumeWord, item);
            });
            PureSearchLog.logDebug(TAG, "onConsumeToLandingPage size = " + hotWordList.size());
            if (BrowserUtils.isEmpty(hotWordList)) {
                sendHotWordConsume(true);
                return;
            }
            String title = (currentHotWord == null ? "" : currentHotWord.mHotWord);
            PureSearchLog.logDebug(TAG, "consumeHotWord hotWordBean :" + title + " consumeWord: " + consumeWord);
            // The word changes only when the consumed title is the word on show and wordIndex is
            // still in range.
            if (wordIndex < hotWordList.size() && TextUtils.equals(consumeWord, title)) {
                updateHotWord(new LoadTrace(1040000));
            }
        }
    }

    public void onGuideWordClick(GuideWordBean word) {
        if (guideWordManager != null) {
            guideWordManager.onGuideClick(word);
        }
    }

    /**
     * Returns false when the queued exposure count is a non-zero multiple of 5, or when more than
     * changePeriod + 1000 ms have passed since lastHotWord; a null lastHotWord gives true.
     * Example: changePeriod 5000 and the last change 6,500 ms ago gives 6500 > 6000, so false.
     * reportEventList is only logged.
     */
    public boolean checkCarouselContinue(HotWord lastHotWord, long changePeriod) {
        if (lastHotWord == null) {
            return true;
        }
        boolean continueCarousel = exposureList.size() > 0 && exposureList.size() % 5 == 0;
        boolean hasLargeDuration = System.currentTimeMillis() - lastHotWord.time > changePeriod + 1000;
        boolean reportEventList = exposureList.size() > 0 && exposureList.size() % 20 == 0;
        PureSearchLog.logDebug(TAG, "CHECK CAROUSEL, lastHotWord: " + lastHotWord
                + " continueCarousel\uff1a" + continueCarousel + " hasLargeDuration"
                + "\uff1a" + hasLargeDuration + " reportEventList"
                + "\uff1a" + reportEventList
                + " mExposureHotWord.size"
                + "\uff1a" + exposureList.size());
        return !continueCarousel && !hasLargeDuration;
    }

    /**
     * Announces an ask-AI text-remind word once per insert. insertFunctionWord stamps insertTime
     * instead of broadcasting, and this method sends the broadcast when that word is on show and
     * its stamp differs from the last one sent.
     */
    public void sendAskAiPermanentShow() {
        if ((currentHotWord instanceof TextRemindWordBean) && currentHotWord.isAskAiAnim()) {
            long insertTime = ((TextRemindWordBean) currentHotWord).insertTime;
            PureSearchLog.logDebug(TAG, "sendAskAiPermanentShow mLastTextRemindInsertTime : "
                    + lastTextRemindInsertTime + " | insertTime = " + insertTime);
            if (lastTextRemindInsertTime != insertTime) {
                lastTextRemindInsertTime = insertTime;
                sendDynamicRemindShow(currentHotWord);
            }
        }
    }

    public void showGuideWord(GuideWordBean word) {
        if (guideWordManager != null) {
            guideWordManager.onGuideShow(word);
        }
    }

    /**
     * True when the slot after wordIndex holds a non-normal word. It is false when wordIndex is
     * -1, at the last slot, or when the rotation is empty.
     */
    public boolean getNextWordIsFunctionWord() {
        try {
            if (BrowserUtils.isEmpty(hotWordList)) {
                return false;
            }
            if (wordIndex + 1 < hotWordList.size() && wordIndex >= 0) {
                HotWordBean nextHotWord = hotWordList.get(wordIndex + 1);
                return nextHotWord != null && nextHotWord.getWordType() != 0;
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getNextWordIsFunctionWord", e);
        }
        return false;
    }

    /**
     * Resets both indices to -1 so the next pick starts at slot 0, then broadcasts the turn-over
     * with from_consume.
     */
    public void sendHotWordConsume(boolean consumeToBrowser) {
        PureSearchLog.logInfo(TAG, "sendHotWordConsume");
        wordIndex = -1;
        lastWordIndex = -1;
        if (context != null) {
            Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.hotwords.turn.over");
            intent.putExtra("from_consume", consumeToBrowser);
            CommonUtils.sendPureSearchBroadcast(context, intent);
        }
    }

    /**
     * Order: end the word's active period, stop the exposure clock, then flush the queued records.
     * An exception in one step skips the steps after it.
     */
    public void onActivityPause(String dataSource, int dataCode) {
        try {
            pauseCurrentExposure();
            pauseExposure();
            notifyWordExposure(dataSource, dataCode);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "onPause", e);
        }
    }

    public List<HotWordBean> getPreDataList() {
        return this.preDataList;
    }

    /**
     * On VHandlerThread, sends the non-empty word values to the provider as a JSON list. The
     * request id and data version come from the first bean only, and are empty when it is null.
     * Errors are only logged.
     */
    public void sendLatestHotWordToBrowser(final List<HotWordBean> dataList) {
        VHandlerThread.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (BrowserUtils.isEmpty(dataList)) {
                        return;
                    }
                    HotWordBean bean = dataList.get(0);
                    String requestId = (bean == null ? "" : bean.getRequestId());
                    String dataVer = (bean != null ? bean.getDataVer() : "");
                    Bundle extras = new Bundle();
                    List<String> list = new ArrayList<>();
                    for (HotWordBean hotWordBean : dataList) {
                        if (hotWordBean != null && !TextUtils.isEmpty(hotWordBean.getWordValue())) {
                            list.add(hotWordBean.getWordValue());
                        }
                    }
                    PureSearchLog.logDebug(TAG, "sendLatestHotWordToBrowser : size:" + list.size());
                    extras.putString("key_latest_hot_word_list", JsonParserUtils.toJsonString(list));
                    extras.putString("key_latest_hot_word_request_id", requestId);
                    extras.putString("key_latest_hot_word_data_ver", dataVer);
                    ProviderCaller.callProvider(context, DeskPureSearchIpcProvider.getAuthorityUri(),
                            "method_send_latest_hot_words", null, extras);
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException(TAG, "sendLatestHotWordToBrowser  error", e);
                }
            }
        }, "send_hot_words_to_pure_search");

    }

    /**
     * Picks a shown, unconsumed word to offer after preShowEndHotWordBean ends. It returns null
     * for a null or untitled bean, an empty pre-show list, or when no entry passes the filters
     * below.
     */
    public HotWordBean getPreShowNotConsumeBean(HotWordBean preShowEndHotWordBean, HotWordBean mCurHotWordBean) {
        if (preShowEndHotWordBean == null) {
            return null;
        }
        try {
            PureSearchLog.logDebug(TAG, "getPreShowNotConsumeBean clickBean title"
                    + preShowEndHotWordBean.getHotWord() + " type = " + preShowEndHotWordBean.getWordType());
            String findWord = preShowEndHotWordBean.getHotWord();
            int wordType = preShowEndHotWordBean.getWordType();
            if (TextUtils.isEmpty(findWord)) {
                return null;
            }
            if (BrowserUtils.isEmpty(preShowNotConsumeList)) {
                return null;
            }
            // Newest first. Nulls, the ended title itself, user-click-animation words and guide
            // words are skipped. Type 0 returns the first candidate, except built-in words that
            // cannot show in a browser or equal the current word. Type 3 returns the first one
            // whose title differs from the current word. For other types, an ended type 1 word
            // accepts any non-type-1 word, and an ended text-remind word accepts a non-text-remind
            // word or one with a different function.
            for (int i = preShowNotConsumeList.size() - 1; i >= 0; i--) {
                HotWordBean bean = preShowNotConsumeList.get(i);
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(bean.mHotWord, findWord)) {
                    continue;
                }
                if (bean.mIsUserClickAnimIngWord) {
                    continue;
                }
                if (bean instanceof GuideWordBean) {
                    continue;
                }
                PureSearchLog.logDebug(TAG, "getPreShowNotConsumeBean "
                        + bean.getHotWord() + " requestId = " + bean.getRequestId());
                if (wordType == 0) {
                    if (bean.isBuildIn()) {
                        if (!bean.canShowInBrowser()) {
                            continue;
                        } else {
                            String curWord = (mCurHotWordBean != null ? mCurHotWordBean.getHotWord() : "");
                            if (TextUtils.equals(bean.getHotWord(), curWord)) {
                                continue;
                            }
                        }
                    }
                    return bean;
                } else if (wordType == 3) {
                    String curWord = (mCurHotWordBean != null ? mCurHotWordBean.getHotWord() : "");
                    if (!TextUtils.equals(bean.getHotWord(), curWord)) {
                        return bean;
                    }
                } else {
                    if (wordType == 1 && bean.getWordType() != 1) {
                        return bean;
                    }
                    if (preShowEndHotWordBean instanceof TextRemindWordBean) {
                        if (!(bean instanceof TextRemindWordBean)) {
                            return bean;
                        } else {
                            int functionType1 = ((TextRemindWordBean) preShowEndHotWordBean).function;
                            int functionType2 = ((TextRemindWordBean) bean).function;
                            if (functionType1 != functionType2) {
                                return bean;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getPreShowNotConsumeHotWord", e);
        }
        return null;
    }

    /**
     * Adds the function type to the extras for space-clean or text-remind words; any other bean
     * sends the action alone.
     */
    public void sendDynamicRemindShow(HotWordBean item) {
        final Intent intent = CommonUtils.newPureSearchIntent("com.vivo.puresearch.dynamic_remind_show");
        if (item instanceof SpaceCleanBean) {
            intent.putExtra("space_clean_function_type", ((SpaceCleanBean) item).mFunctionType);
        } else if (item instanceof TextRemindWordBean) {
            intent.putExtra("text_remind_function_type", ((TextRemindWordBean) item).function);
        }
        CommonUtils.sendPureSearchBroadcast(context, intent);
    }

    /**
     * Newest pre-show entry whose title equals targetTitle, or null.
     */
    public HotWordBean getPreShowNotConsumeWord(String targetTitle) {
        try {
            if (TextUtils.isEmpty(targetTitle)) {
                return null;
            }
            if (BrowserUtils.isEmpty(preShowNotConsumeList)) {
                return null;
            }
            for (int i = preShowNotConsumeList.size() - 1; i >= 0; i--) {
                final HotWordBean bean = preShowNotConsumeList.get(i);
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(bean.mHotWord, targetTitle)) {
                    return bean;
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "getPreShowNotConsumeWordByTitle", e);
        }
        return null;
    }

    public boolean isPendingResume() {
        return pendingResume;
    }

    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    /**
     * Newest normal (type 0) pre-show word that is not a user-click-animation word and can show in
     * a browser.
     */
    public HotWordBean getLastNormalPreShowWord() {
        if (BrowserUtils.isEmpty(preShowNotConsumeList)) {
            return null;
        }
        for (int i = preShowNotConsumeList.size() - 1; i >= 0; i--) {
            HotWordBean bean = preShowNotConsumeList.get(i);
            if (bean != null && bean.getWordType() == 0 && !bean.mIsUserClickAnimIngWord
                    && bean.canShowInBrowser()) {
                return bean;
            }
        }
        return null;
    }

    public void setWaitWordStatus(boolean isEnable) {
        waitWordManager.setEnabled(isEnable);
    }

    /**
     * Request id of the first bean in the rotation that has one, or empty when none does.
     */
    public String getRequestId() {
        return getRequestIdFromList(context, hotWordList);
    }

    /**
     * Clears the shown word, the exposure clocks, the rotation and the data id, and sets the
     * presenter's no-data flag to true. Stored lists, queued records and wordIndex are kept.
     */
    public void resetData() {
        currentHotWord = null;
        exposureDurations.clear();
        hotWordList.clear();
        dataId = "";
        PureSearchLog.logDebug(TAG, "setData return");
        GlobalCarouselPresenter.getInstance(context).setNoDataFlag(!false);
    }

    public void setWaitingFlag(boolean flag) {
        waitingFlag = flag;
    }

    public void setPendingHotWord(HotWordBean hotWord) {
        pendingHotWord = hotWord;
    }

    public Bitmap getIconBitmap(int iconId, boolean nightModeEnable) {
        return iconBitmapCache.getTextRemindWordIconBitmap(iconId, nightModeEnable);
    }

    public int getChangeCount() {
        return changeCount;
    }

    /**
     * Stores a copy of dataList. A stored list with the same request id is replaced in place;
     * otherwise the copy goes to the front and only the five newest are kept. Example: with five
     * lists stored, a new id makes six and the oldest is dropped. Empty input is ignored.
     */
    public void updateAllDataList(List<HotWordBean> dataList) {
        try {
            if (BrowserUtils.isEmpty(dataList)) {
                return;
            }
            List<HotWordBean> mVerDataList = new ArrayList<>(dataList);
            for (int i = 0; i < allDataLists.size(); i++) {
                List<HotWordBean> mHotWordBeans = allDataLists.get(i);
                if (TextUtils.equals(getRequestIdFromList(context, mVerDataList),
                        getRequestIdFromList(context, mHotWordBeans))) {
                    allDataLists.set(i, mVerDataList);
                    return;
                }
            }
            allDataLists.add(0, mVerDataList);
            if (allDataLists.size() > 5) {
                allDataLists = new CopyOnWriteArrayList<>(allDataLists.subList(0, 5));
            }
            PureSearchLog.logDebug(TAG, "updateAllDataList size:" + allDataLists.size());
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "updateAllDataList", e);
        }
    }

    /**
     * Runs on the main thread and does nothing when consumeTitle is empty or the pre-show list is
     * empty. Without initTvShow, the first rotation word titled consumeTitle is added to the
     * pre-show list again. With initTvShow, entries titled consumeTitle are removed, and when
     * needInsert is true so are entries whose title it contains; for example, "rain tomorrow" also
     * removes "rain".
     */
    public void handlePreShowNotConsume(String consumeTitle, boolean initTvShow, boolean needInsert) {
        TimeZoneTaskLoader.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(consumeTitle)) {
                        return;
                    }
                    if (BrowserUtils.isEmpty(preShowNotConsumeList)) {
                        return;
                    }
                    PureSearchLog.logDebug(TAG, "getPreShowNotConsumeItem: "
                            + consumeTitle
                            + " filterConsume: " + initTvShow
                            + " isSpaceWord: " + needInsert);
                    if (!initTvShow) {
                        if (BrowserUtils.isEmpty(hotWordList)) {
                            return;
                        }
                        for (HotWordBean bean : hotWordList) {
                            if (TextUtils.equals(consumeTitle, bean.mHotWord)) {
                                addPreShowNotConsumeHotWord(bean);
                                PureSearchLog.logDebug(TAG, "getPreShowNotConsumeItem "
                                        + "need add hot word in click widget id:"
                                        + bean.getId() + " title:" + bean.mHotWord);
                                return;
                            }
                        }
                    } else {
                        // Matches are collected before any are removed, so the loop never runs
                        // over entries it is deleting.
                        List<HotWordBean> tempList = new ArrayList<>();
                        for (HotWordBean tempBean : preShowNotConsumeList) {
                            boolean isSame = TextUtils.equals(consumeTitle, tempBean.mHotWord);
                            boolean needAdd = needInsert && consumeTitle.contains(tempBean.mHotWord);
                            if (isSame || needAdd) {
                                tempList.add(tempBean);
                            }
                        }
                        if (!BrowserUtils.isEmpty(tempList)) {
                            for (HotWordBean removeBean : tempList) {
                                preShowNotConsumeList.remove(removeBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "handlePreShowNotConsumeHotWord", e);
                }
            }
        });
    }

    public void clearExposureList() {
        if (exposureList == null) {
            return;
        }
        exposureList.clear();
    }

    /**
     * Replaces the big-spot list with the parsed response, or with null when the response is
     * empty.
     */
    public void updateBigHotSpot(String bigHotSpotsResponse) {
        PureSearchLog.logDebug(TAG, "updateBigHotSpot : " + bigHotSpotsResponse);
        bigHotSpots = (!TextUtils.isEmpty(bigHotSpotsResponse) ?
                CarouselUtils.parseWords(bigHotSpotsResponse) : null);
    }

    /**
     * True when the rotation is empty or holds no normal (type 0) word; an exception gives false.
     */
    public boolean hasNoConsumeWord() {
        try {
            if (BrowserUtils.isEmpty(hotWordList)) {
                return true;
            }
            for (HotWordBean bean : hotWordList) {
                if (bean != null && bean.getWordType() == 0) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "hasConsumeHotWord", e);
        }
        return false;
    }

    /**
     * Checks that the saved permanent word is still within getDataTimeliness minutes of its save,
     * converted to milliseconds; for example, 30 gives 1,800,000 ms. Unlike
     * insertPermanentWordIfNeed, it does not clear an expired word.
     */
    public boolean hasValidPermanentWord() {
        try {
            if (TextUtils.isEmpty(permanentWord)) {
                PureSearchLog.logDebug(TAG, "insertPermanentWordIfNeed no data");
                return false;
            }
            long permanentTimeSec = GlobalCarouselPresenter.getInstance(context).getDataTimeliness() * 60 * 1000L;
            long nowTime = SystemClock.elapsedRealtime();
            PureSearchLog.logDebug(TAG, "hasValidDynamicRemindWordNeedInsert now:"
                    + nowTime + " mDynamicRemindWordSaveTime:"
                    + permanentWordSaveTime + " validTimeGap:" + permanentTimeSec);
            if (nowTime - permanentWordSaveTime > permanentTimeSec) {
                PureSearchLog.logDebug(TAG, "hasPermanentWord over validTimeGap");
                return false;
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "hasValidPermanentWord", e);
        }
        return true;
    }

    /**
     * Puts the current big hot spot right after the shown slot unless the next slot already holds
     * a big hot word. It marks the spot as inserted and resets its style to 0, so the next change
     * counts it; with wordIndex -1 it goes into slot 0. Nothing happens without big spots or when
     * the rotation is empty.
     */
    public void insertBigHotWord(){
        if (BrowserUtils.isEmpty(bigHotSpots)) {
            return;
        }
        if (BrowserUtils.isEmpty(hotWordList)) {
            return;
        }
        try {
            HotWordBean curBigHotSpot = getCurBigHotSpot(bigHotSpots);
            boolean nextHotWordBig = false;
            if (wordIndex + 1 < hotWordList.size()) {
                nextHotWordBig = isBigHotWord(hotWordList.get(wordIndex + 1));
            }
            PureSearchLog.logDebug(TAG, "insertBigHotWord  curBigHotSpot" + curBigHotSpot
                    + " nextIsBigWord : " + nextHotWordBig + wordIndex);
            if (curBigHotSpot != null && curBigHotSpot.isValidTime() && !nextHotWordBig) {
                if (!hotWordList.isEmpty() && wordIndex < hotWordList.size()) {
                    hotWordList.add(wordIndex + 1, curBigHotSpot);
                    curBigHotSpot.mIsInsertBigHotSpot = true;
                    curBigHotSpot.setBigHotWordStyle(0);
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "insertBigHotWord", e);
        }
    }

    public void updateHotListConfig(Bundle extras) {
        this.hotListRemindHelper.updateHotListRemindLimit(context, extras);
    }

    /**
     * Parses word_type from result (1 for a space-clean bean, 2 for a text-remind bean; other
     * values are ignored) and inserts the word right after the shown slot. The word takes the
     * rotation's request id and data version, and wordIndex must lie in -1 to size - 1.
     */
    public void insertFunctionWord(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            int wordType = JsonParserUtils.getIntOrZero("word_type", jsonObject);
            PureSearchLog.logDebug(TAG, "insertFunctionWord wordType:" + wordType);
            HotWordBean textRemindWord = null;
            if (wordType == 1) {
                textRemindWord = JsonParserUtils.parseObject(result, SpaceCleanBean.class);
            } else if (wordType == 2) {
                textRemindWord = JsonParserUtils.parseObject(result, TextRemindWordBean.class);
            }
            if (textRemindWord == null) {
                return;
            }
            PureSearchLog.logDebug(TAG, "insertFunctionWord title:" + textRemindWord.mHotWord);
            if (hotWordList.isEmpty() || wordIndex < -1 || wordIndex >= hotWordList.size()) {
                return;
            }
            textRemindWord.setRequestId(getRequestId());
            textRemindWord.setDataVer(getDataVer());
            HotWordBean nextHotWordBean = null;
            if (wordIndex + 1 < hotWordList.size()) {
                nextHotWordBean = hotWordList.get(wordIndex + 1);
            }
            // The insert happens only when the next slot is empty or holds a normal word, so any
            // non-normal word there blocks it. A successful insert clears the saved permanent word
            // so it is not inserted again.
            if (nextHotWordBean == null || nextHotWordBean.getWordType() == 0) {
                hotWordList.add(wordIndex + 1, textRemindWord);
                clearPermanentWord();
                // Ask-AI text-remind words only get their insert time stamped, and
                // sendAskAiPermanentShow broadcasts once the word is on show; other function words
                // are announced at once.
                if (textRemindWord instanceof TextRemindWordBean && textRemindWord.isAskAiAnim()) {
                    ((TextRemindWordBean) textRemindWord).insertTime = System.currentTimeMillis();
                } else {
                    sendDynamicRemindShow(textRemindWord);
                }
            } else {
                PureSearchLog.logDebug(TAG, "insertFunctionWord nextHotWord canPermanent");
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "HotWordManagerinsertFunctionWord", e);
        }
    }


    /**
     * Entry point for a word change, with from defaulting to 1060010. If the presenter switches to
     * fresher data, that path takes over. Otherwise a change within 200 ms of the last one is
     * dropped while a word is shown (code "11"), and one failing the presenter's active check is
     * dropped (code "12"). A change that passes posts doUpdateHotWord to LauncherWordThread; an
     * exception during the checks still posts it.
     */
    public void updateHotWord(final LoadTrace param) {
        try {
            int from = 1060010;
            if (param != null) {
                from = param.from;
            }
            boolean isRequestSuccess = GlobalCarouselPresenter.getInstance(context).useNewHotWordData(param);
            if (isRequestSuccess) {
                PureSearchLog.logDebug("otherScreenTask", "updateHotWord notifyFreshNewData success = true");
                return;
            }
            PureSearchLog.logDebug("otherScreenTask ", "updateHotWord old ");
            // Example: last change at 10,000 ms and now 10,150 gives a gap of 150, which is at
            // most 200, so the change is skipped. Math.abs keeps the gap non-negative.
            final long changeWordGap = Math.abs(SystemClock.elapsedRealtime() - lastChangeWordTime);
            PureSearchLog.logDebug(TAG, "updateWord changeWordGap:" + changeWordGap
                    + " mLastChangeWordTime:" + lastChangeWordTime + " nowTime:" + SystemClock.elapsedRealtime());
            if (changeWordGap <= 200 && currentHotWord != null) {
                reportPermanentWordError("11");
                return;
            }
            if (canCheckActive(from) && !GlobalCarouselPresenter.getInstance(context).activeCheckSuccess()) {
                int hotWordViewVisibleStatus = GlobalCarouselPresenter.getInstance(context).getViewStatus();
                reportPermanentWordError("12");
                PureSearchLog.logInfo(TAG, "activeCheckFail viewStatus:" + hotWordViewVisibleStatus);
                return;
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "updateHotWord", e);
        }
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                doUpdateHotWord(param);
            }
        });
    }

    /**
     * Runs on LauncherWordThread. It inserts a due permanent word, stamps lastChangeWordTime
     * before picking so overlapping requests are debounced, then picks the next slot. The chosen
     * bean gets a fresh uuid and goes to the presenter.
     */
    private void doUpdateHotWord(final LoadTrace param) {
        try {
            int from = 1060010;
            if (param != null) {
                from = param.from;
            }
            PureSearchLog.logDebug(TAG, "onActiveChangeHot updateWord size = " + hotWordList.size() + " mNum = " + wordIndex + " param:" + param);
            if (BrowserUtils.isEmpty(hotWordList)) {
                return;
            }
            insertPermanentWordIfNeed();
            lastChangeWordTime = SystemClock.elapsedRealtime();
            PureSearchLog.logDebug(TAG, "updateWord size = " + hotWordList.size() + " mNum = " + wordIndex + " from:" + from);
            if (pickNextWord()) {
                PureSearchLog.logDebug(TAG, "updateWord return");
                return;
            }
            // With "change_word_exclude_word" on, a pick that repeats the shown title is followed
            // by one more pick; a second repeat is kept.
            if (GlobalCarouselPresenter.getInstance(context).getConfigBoolean("change_word_exclude_word", false) && currentHotWord != null) {
                HotWordBean showBean = hotWordList.get(wordIndex == -1 ? 0 : wordIndex);
                if (showBean != null && currentHotWord != null
                        && TextUtils.equals(currentHotWord.mHotWord, showBean.mHotWord)) {
                    PureSearchLog.logDebug(TAG, "test word link jump word :" + showBean.mHotWord);
                    if (pickNextWord()) {
                        PureSearchLog.logDebug(TAG, "updateWord return");
                        return;
                    }
                }

            }
            PureSearchLog.logDebug("CheckAndWaitWordManager", "end pick num:" + this.wordIndex);
            GlobalCarouselPresenter.getInstance(context).setTimerLastActiveTime(SystemClock.elapsedRealtime());
            PureSearchLog.logDebug(TAG, "updateWord ---aiUpdate mNum:" + wordIndex + " mDataList:" + hotWordList);
            // Slot 0 is used when wordIndex is still -1. Guide words are reported as shown before
            // the change goes out.
            HotWordBean hotWordBean = hotWordList.get(wordIndex != -1 ? wordIndex : 0);
            PureSearchLog.logDebug(TAG, "test word link change word :" + hotWordBean.mHotWord);
            if (hotWordBean instanceof GuideWordBean) {
                showGuideWord((GuideWordBean) hotWordBean);
            }
            hotWordBean.setUuid(CommonUtils.generateRandomId());
            GlobalCarouselPresenter.getInstance(context).notifyHotWordChange(hotWordBean, param);
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "updateHotWord", e);
        }
    }

    /**
     * Stored on LauncherWordThread, the same thread on which doUpdateHotWord reads it, together
     * with its save time. An empty result leaves any earlier word in place.
     */
    public void savePermanentWord(String tag, String resultStr) {
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PureSearchLog.logDebug(tag, "onActiveChangeHot savePermanentWord:" + resultStr);
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                permanentWord = resultStr;
                permanentWordSaveTime = SystemClock.elapsedRealtime();
            }
        });
    }

    /**
     * Inserts the saved permanent word as a function word when it is due. Error code "8" is
     * reported when the rotation has fewer than two words, "7" when the presenter has a remind
     * style, and "9" when the next slot is an inserted big hot spot. An expired word is cleared
     * instead of inserted, with validity measured in getDataTimeliness minutes from
     * permanentWordSaveTime.
     */
    public void insertPermanentWordIfNeed() {
        try {
            if (TextUtils.isEmpty(permanentWord)) {
                PureSearchLog.logDebug(TAG, "insertPermanentWordIfNeed no data");
                return;
            }
            if (isCarouselEmpty()) {
                ReportHelper.reportErrorCode(context, "8");
                PureSearchLog.logDebug(TAG, "insertPermanentWordIfNeed data list is null or no need carousel !");
                return;
            }
            long permanentTimeSec = GlobalCarouselPresenter.getInstance(context).getDataTimeliness() * 60 * 1000L;
            long nowTime = SystemClock.elapsedRealtime();
            PureSearchLog.logDebug(TAG, "insertPermanentWordIfNeed now:"
                    + nowTime + " mDynamicRemindWordSaveTime:" + permanentWordSaveTime
                    + " validTimeGap:" + permanentTimeSec);
            if (nowTime - permanentWordSaveTime > permanentTimeSec) {
                clearPermanentWord();
                PureSearchLog.logDebug(TAG, "insertPermanentWordIfNeed over validTimeGap");
                return;
            }
            boolean showRemindListStyle = GlobalCarouselPresenter.getInstance(context).hasRemindStyle();
            PureSearchLog.logDebug(TAG, "insertPermanentWordIfNeed showRemindStyle:" + showRemindListStyle);
            if (showRemindListStyle) {
                ReportHelper.reportErrorCode(context, "7");
                return;
            }
            HotWordBean nextHotWord = null;
            if (wordIndex + 1 < hotWordList.size()) {
                nextHotWord = hotWordList.get(wordIndex + 1);
            }
            if (nextHotWord == null || !nextHotWord.mIsInsertBigHotSpot) {
                insertFunctionWord(this.permanentWord);
            } else {
                ReportHelper.reportErrorCode(context, "9");
                PureSearchLog.logDebug(TAG, "insertPermanentWordIfNeed nextHotWord isInsertBigHotSpot");
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "insertPermanentWordIfNeed", e);
        }
    }

    public void saveIconConfig(Bundle extras) {
        this.iconHelper.updateIconLimit(extras);
    }

    /**
     * True when the word itself is a valid carousel word, or has the same title as the current big
     * spot. It is false without big spots, for null, or on error.
     */
    public boolean isBigHotWord(HotWordBean hotWordBean) {
        try {
            if (BrowserUtils.isEmpty(bigHotSpots)) {
                return false;
            }
            if (hotWordBean == null) {
                return false;
            }
            if (isValidCarouselWord(hotWordBean)) {
                return true;
            }
            HotWordBean curHotSpot = getCurBigHotSpot(bigHotSpots);
            if (curHotSpot != null) {
                return TextUtils.equals(curHotSpot.getHotWord(), hotWordBean.getHotWord());
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "isBigHotWord", e);
        }
        return false;
    }

    /**
     * Loads a new server list. The list is stored in allDataLists, and it is sent to the browser
     * provider when from is 1130001. The current word's clock restarts, guide words may be
     * inserted, and the rotation is refilled with wordIndex -1, so the first pick normally lands
     * on slot 0. hotWordList is cleared even when the incoming list ends up empty. Finally
     * updateHotWord starts the first change.
     */
    public void setData(String dataId, final String exposureUrl, List<HotWordBean> beans,
                        String dataSource, int dataCode, final LoadTrace param, String originStr) {
        this.dataSource = dataSource;
        this.sourceCode = dataCode;
        this.dataId = dataId;
        hotWordList.clear();
        waitWordManager.updateExposureList(context, exposureUrl);
        PureSearchLog.logDebug(TAG, "set data parse" + beans.size());
        // Beans beyond the limit go to the wait list; for example, with limit 50 and 70 beans, 50
        // are shown and 20 wait. Both parts are subList views backed by the caller's list. When
        // nothing overflows, the wait list is emptied.
        if (beans.size() > getWordLimit()) {
            List<HotWordBean> tempList = beans.subList(0, getWordLimit());
            int checkIncrPrefetchIndex = getWordLimit();
            List<HotWordBean> newWaitList = beans.subList(checkIncrPrefetchIndex, beans.size());
            waitWordManager.updateWaitDataList(context, newWaitList);
            beans = tempList;
        } else {
            waitWordManager.updateWaitDataList(context, new ArrayList<>());
        }
        if (BrowserUtils.isEmpty(beans)) {
            return;
        }
        if (param != null && param.from == 1130001) {
            sendLatestHotWordToBrowser(beans);
        }
        updateAllDataList(beans);
        updateExposureTime(currentHotWord, true);
        if (guideWordManager != null) {
            guideWordManager.insertGuideWordIfNeeded(beans, originStr);
        }
        hotWordList.addAll(beans);
        wordIndex = -1;
        enterBrowserList.clear();
        PureSearchLog.logDebug(TAG, "setData hotWordBeanList : "
                + hotWordList.size() + "  " + hotWordList);
        updateHotWord(param);
    }

    public boolean isWaitingFlag() {
        return this.waitingFlag;
    }

    public void setIconBitmap(int iconId, Bitmap selectedIcon, Bitmap unselectedIcon) {
        iconBitmapCache.cacheIconBitmaps(iconId, selectedIcon, unselectedIcon);
    }

    /**
     * Fewer than two words means there is nothing to rotate to.
     */
    public boolean isCarouselEmpty() {
        return BrowserUtils.isEmpty(hotWordList) || hotWordList.size() < 2;
    }

    /**
     * Appends currentHotWord unless its id equals that of the last entry. At 50 entries the oldest
     * is removed first, so the list stays at 50, and a null last entry counts as id -1.
     */
    public void updatePreDataList() {
        if (currentHotWord == null) {
            PureSearchLog.logWarning(TAG, "setmPreDataList mCurHotWord == null,return!");
            return;
        }
        if (preDataList.size() <= 0) {
            preDataList.add(currentHotWord);
            PureSearchLog.logDebug(TAG, "setmPreDataList add mCurHotWord.getId() == " + currentHotWord.getId());
        } else {
            int lastHotWordId = preDataList.get(preDataList.size() - 1) == null ? -1 : preDataList.get(preDataList.size() - 1).getId();
            if (lastHotWordId == currentHotWord.getId()) {
                PureSearchLog.logDebug(TAG, "setmPreDataList lastPreId == mCurHotWord.getId() == " + lastHotWordId);
            } else {
                int index = preDataList.size();
                PureSearchLog.logDebug(TAG, "setmPreDataList index= " + index);
                if (index > 49) {
                    preDataList.remove(0);
                }
                preDataList.add(currentHotWord);
                PureSearchLog.logDebug(TAG, "setmPreDataList add mCurHotWord.getId() == " + currentHotWord.getId());
            }
        }
        PureSearchLog.logDebug(TAG, "---------------CCCCC---------preHotWordIDJsonArray---------------------------");
        for (int i = 0; i < preDataList.size(); i++) {
            PureSearchLog.logDebug(TAG, preDataList.size() + " mCurHotWord:"
                    + currentHotWord.getId() + "preHotWordIDJsonArray:" + preDataList.get(i).getId());
        }
    }

    public void clearPermanentWord() {
        permanentWord = null;
        permanentWordSaveTime = 0;
    }

    /**
     * Starts the active period of a permanent word that is timed in real time, unless a period is
     * already running. With from 1020000 it always starts; otherwise it starts only when the view
     * status is 1300 and the presenter is not in forced pause. pauseCurrentExposure ends the
     * period.
     */
    public void saveSelfDefinedPermanentTime(int hotWordViewVisibleStatus, final LoadTrace param) {
        try {
            if (currentHotWord == null) {
                return;
            }
            if (currentHotWord.mOnActiveTime > 0L) {
                return;
            }
            boolean isCalculateByRealTime;
            if (!(currentHotWord != null && currentHotWord.canPermanent())
                    || !currentHotWord.isCalculateByRealTime()) {
                isCalculateByRealTime = false;
            } else {
                isCalculateByRealTime = true;
            }
            PureSearchLog.logDebug(TAG, "saveSelfDefinedPermanentTime "
                    + "isCalculateByRealTime:" + isCalculateByRealTime);
            if (!isCalculateByRealTime) {
                return;
            }
            int from = 1060010;
            if (param != null) {
                from = param.from;
            }
            PureSearchLog.logDebug(TAG, "saveSelfDefinedPermanentTime from:" + from);
            if (from == 1020000) {
                currentHotWord.mOnActiveTime = SystemClock.elapsedRealtime();
            } else {
                boolean isInBrowser = GlobalCarouselPresenter.getInstance(context).isForcedPause();
                PureSearchLog.logDebug(TAG, "saveSelfDefinedPermanentTime hotWordViewVisibleStatus:" + hotWordViewVisibleStatus + " isInBrowser:" + isInBrowser);
                if (hotWordViewVisibleStatus == 1300 && !isInBrowser) {
                    currentHotWord.mOnActiveTime = SystemClock.elapsedRealtime();
                }
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null, "HotWordManagersaveSelfDefinedPermanentTime", e);
        }
    }

    public void setIconConfig(Bundle extras) {
        this.iconHelper.updateSingleHotWordCanShowLeftIcon(extras);
    }

    public void clearPreData() {
        preDataList.clear();
        PureSearchLog.logDebug(TAG, "-pause----------------msg---------------clear mPreDataList\uff01");
    }

    public void applyIconConfig(final Bundle extras) {
        this.iconHelper.updateCustomLeftIconBitmap(extras);
    }

    public void setWaitWordCount(int limit) {
        waitWordManager.setMaxTurnCount(limit);
    }
}
