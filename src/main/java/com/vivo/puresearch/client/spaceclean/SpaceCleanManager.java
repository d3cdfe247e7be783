/*
 * Decides whether a cache or storage clean word may be shown, and tracks how often one has been
 * shown. getCleanBean loads the config from its persisted string when none is in memory. It then
 * applies click-today, time-window, 30-second recheck and per-days frequency gates, and picks the
 * first cache entry whose free-memory threshold is met, falling back to space entries. Show
 * records live in showCleanList, which is loaded lazily from preferences with records older than
 * seven days dropped; onDynamicRemindShow appends and persists new records. addIpcCheckValidTime
 * applies a subset of the gates and adds an ItemRecord carrying today's show window to the
 * caller's list.
 */
package com.vivo.puresearch.client.spaceclean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.bean.RemindPriorityItem;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.textreminderword.TextRemindWordReportUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.MemoryInfo;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.action.CommonActionHelper;
import app.font.HotWordUtils;
import app.model2.ItemRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpaceCleanManager {

    /**
     * Filled through updateConfig; getCleanBean and addIpcCheckValidTime load it from the
     * persisted string whenever it is null.
     */
    private ClearDeviceConfig clearDeviceConfig;
    /**
     * Time of the last threshold check in milliseconds. The value 0 makes meetCheckSpaceTime load
     * the stored value.
     */
    private long lastCheckCacheTime;
    /**
     * Shared show records. Copy-on-write iterators see a snapshot, so adds from
     * onDynamicRemindShow do not break a counting loop that is running.
     */
    private final List<ShowCleanBean> showCleanList = new CopyOnWriteArrayList<>();

    private SpaceCleanManager() {
    }

    /**
     * Remind type 1 switches the right-side function to the cache entry and schedules a refresh.
     * Type 2 switches to the space entry and opens one of two external pages, chosen by clickType
     * 1 or any other value. A null context skips the switch but is still passed to
     * startActivitySafely. Other remind types do nothing.
     */
    public static void onRemindClick(Context context, int remindType, int clickType, boolean is1PV3) {
        // 1: 清理缓存, 2: 清理空间
        if (remindType == 1) {
            if (context != null) {
                FunctionUtils.replaceRightFunctionByName(context.getResources().getString(R.string.remind_type_of_cache_funname));
            }
            CommonActionHelper.getInstance().scheduleRefresh(is1PV3);
        } else if (remindType == 2) {
            if (context != null) {
                FunctionUtils.replaceRightFunctionByName(context.getResources().getString(R.string.remind_type_of_space_funname));
            }
            if (clickType == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("iqoo://com.iqoo.secure/phone_clear?from_deeplikn=1&extra_back_function=0&deeplink_page_from={1}"));
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.iqoo.secure");
                CommonUtils.startActivitySafely(context, intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("com.evmerel.appstore.KEY_INTNET_OPEN_BY_THIRD", true);
                intent.setData(Uri.parse("vivomarket://home?"
                        + "q=vivoappstore%3A%2F%2Fappstore.example%2Fclearspace%3Fsource%3D7%26finishHome%3D1"
                        + "%26notifyAfterClearSpace%3D1"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.evmerel.appstore");
                CommonUtils.startActivitySafely(context, intent);
            }
        }
    }

    private static boolean isExpired(ShowCleanBean bean) {
        // 超过一周的展示记录视为过期
        return bean.mShowTime <= System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L;
    }

    public static SpaceCleanManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class delays creating the singleton until getInstance first runs, and class
     * initialization runs that creation once.
     */
    private static class InstanceHolder {
        private static final SpaceCleanManager instance = new SpaceCleanManager();
    }

    /**
     * Whether the show count within the given days is below the allowed number
     *
     * @param days    days
     * @param showNum The number of records you want to show
     * @param type    type
     * @return true if the show count is below showNum
     */
    public boolean isBelowShowNum(int days, int showNum, int type) {
        // 天数为0时不展示
        if (days == 0) {
            return false;
        }
        // Example: days 3 and showNum 2, with two records for which daysBetween yields 0 and 1.
        // Both count, showCount is 2, and 2 < 2 is false.
        List<ShowCleanBean> cleanBeans = getShowCleanList(type);
        int showCount = getShowCountByDays(days, cleanBeans);
        PureSearchLog.logDebug("SpaceCleanManager", "type:" + type + " days:" + days + " maxNum:" + showNum + " showCount:" + showCount);
        return showCount < showNum;
    }

    public SpaceCleanBean getCleanBean() {
        try {
            // The persisted config is read only when none is in memory. Passing false keeps
            // updateConfig from writing the same string back.
            if (clearDeviceConfig == null) {
                PureSearchLog.logDebug("SpaceCleanManager", "mClearDeviceConfig == null read cache");
                String configString = BrowserDataPersistHelper.getInstance().getCleanWordConfig();
                updateConfig(configString, false);
            }

            // With no config or an empty function list, nothing can be shown.
            if (clearDeviceConfig == null || BrowserUtils.isEmpty(clearDeviceConfig.mCleanList)) {
                return null;
            }

            if (!BrowserConfigManager.getInstance().isSupportFullFeatures()) {
                PureSearchLog.logDebug("SpaceCleanManager", "browserVersionSupport no");
                return null;
            }

            // When the config asks for it, a widget or right-area click on the current day of the
            // year suppresses the word.
            if (clearDeviceConfig.needJudgeClickToday()) {
                if (hasClickWidgetToday() || hasClickRightAreaToday()) {
                    PureSearchLog.logDebug("SpaceCleanManager", "click today");
                    return null;
                }
            }
            if (!isInShowTime(clearDeviceConfig.mShowStartTimeStr, clearDeviceConfig.mShowEndTimeStr)) {
                PureSearchLog.logDebug("SpaceCleanManager", "not isInShowTime");
                return null;
            }
            // Returns null when the last threshold check was 30 seconds ago or less, so repeated
            // calls do not query memory and storage again.
            if (!meetCheckSpaceTime()) {
                PureSearchLog.logDebug("SpaceCleanManager", "not meetCheckSpaceTime");
                return null;
            }
            // Overall cap: shows of every type within mFrequencyDay days must stay below
            // mFrequencyTimes before any single entry is considered.
            if (!isBelowShowNum(clearDeviceConfig.mFrequencyDay, clearDeviceConfig.mFrequencyTimes, SpaceCleanBean.ALL_TYPE)) {
                PureSearchLog.logDebug("SpaceCleanManager", "belowAllShowNum all false");
                return null;
            }
            SpaceCleanBean spaceCleanBean = null;
            boolean readCache = false;
            // Cache entries are tried first, in list order. The first whose own cap allows a show
            // and whose threshold is met wins, even when a later entry would also match.
            for (SpaceCleanBean cleanBean : clearDeviceConfig.mCleanList) {
                if (cleanBean.mFunctionType != SpaceCleanBean.CLEAN_CACHE_TYPE) {
                    continue;
                }
                if (!isBelowShowNum(clearDeviceConfig.mFrequencyDay, cleanBean.mShowTimes, SpaceCleanBean.CLEAN_CACHE_TYPE)) {
                    PureSearchLog.logDebug("SpaceCleanManager", "CLEAN_CACHE_TYPE belowAllShowNum 1 false");
                    continue;
                }
                // Set as soon as any cache entry passes its cap, so the check time is recorded
                // even when no threshold is met.
                readCache = true;
                float freeSize = MemoryInfo.getInstance().getAvailableMemoryFloat();
                PureSearchLog.logDebug("SpaceCleanManager", "CLEAN_CACHE_TYPE freeSize :" + freeSize + " lessNum:" + cleanBean.mLessNumberFloat);
                // Example: 1.5 available against a mLessNumberFloat of 2.0 selects this entry; 2.5
                // skips it.
                if (freeSize <= cleanBean.mLessNumberFloat) {
                    spaceCleanBean = cleanBean;
                    break;
                }
            }
            // Only clear-space types 1 and 2 run the space loop below. Any other value, for
            // example 0, leaves only a cache word possible.
            int clearSpaceType = HotWordUtils.getClearSpaceType(PureSearchContext.getAppContext());

            // 仅在支持清理空间的入口类型(1或2)时检查空间清理词
            if (spaceCleanBean == null && (clearSpaceType == 1
                    || clearSpaceType == 2)) {

                for (SpaceCleanBean cleanBean : clearDeviceConfig.mCleanList) {
                    if (cleanBean.mFunctionType != SpaceCleanBean.CLEAN_SPACE_TYPE) {
                        continue;
                    }

                    if (!isBelowShowNum(clearDeviceConfig.mFrequencyDay, cleanBean.mShowTimes, SpaceCleanBean.CLEAN_SPACE_TYPE)) {
                        PureSearchLog.logDebug("SpaceCleanManager", "CLEAN_SPACE_TYPE belowAllShowNum 2 false");
                        continue;
                    }

                    // Space entries compare free storage in GB, not memory, against the same
                    // threshold field.
                    float freeSize = PhoneInfoUtils.getFreeSpaceGB();
                    PureSearchLog.logDebug("SpaceCleanManager", "CLEAN_SPACE_TYPE freeSize :" + freeSize + " lessNum:" + cleanBean.mLessNumberFloat);
                    if (freeSize <= cleanBean.mLessNumberFloat) {
                        spaceCleanBean = cleanBean;
                        // Writes into the config's own list entry, so the value stays on that
                        // object for later calls.
                        spaceCleanBean.mShowClearPlaceType = clearSpaceType;
                        readCache = true;
                        break;
                    }
                    // A space entry that passes its cap but misses the threshold still counts as a
                    // check for the 30-second gap.
                    readCache = true;
                }
            }

            SharedPreferences prefs = PureSearchContext.getAppContext().getSharedPreferences("browser_data", 0);
            SharedPreferences.Editor editor = prefs.edit();
            long now = System.currentTimeMillis();
            // Both the field and the preference are updated. meetCheckSpaceTime reads storage
            // again whenever the field is 0, so the gap can still be enforced after the field is
            // reset.
            if (readCache) {
                lastCheckCacheTime = now;
                editor.putLong("last_read_cache_time", now);
            }
            editor.apply();

            if (spaceCleanBean != null) {
                // The title is rebuilt from live figures each time and cached in mHotWord for
                // getBrowserShowTitle. The entry's icon flag is replaced by the config-wide value.
                spaceCleanBean.mHotWord = spaceCleanBean.getWidgetShowTitle();
                spaceCleanBean.mButtonShowIcon = clearDeviceConfig.mButtonShowIcon;
                TextRemindWordReportUtils.reportError(String.valueOf(spaceCleanBean.mFunctionType), "100", spaceCleanBean.getWidgetShowTitle());
            }
            return spaceCleanBean;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("SpaceCleanManager", "getCleanBean error", e);
        }
        return null;
    }

    /**
     * Reads stored records only while the in-memory list is empty, so a list left empty after
     * expiry is read from storage again on each call. For ALL_TYPE it returns the shared list
     * itself; for other types it returns a new filtered copy.
     */
    public List<ShowCleanBean> getShowCleanList(int type) {
        if (BrowserUtils.isEmpty(showCleanList)) {
            List<ShowCleanBean> list = new ArrayList<>();
            try {
                String jsonString = BrowserDataPersistHelper.getInstance().getHasShowCleanWord();
                if (!TextUtils.isEmpty(jsonString)) {
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonString, new TypeToken<List<ShowCleanBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("SpaceCleanManager", "getShowCleanWordSpList", e);
            }
            if (!BrowserUtils.isEmpty(list)) {
                // Expired records are removed in place. When any were removed, the trimmed list is
                // saved back so storage shrinks too.
                boolean removeIf = list.removeIf(bean -> isExpired(bean));
                if (removeIf) {
                    // 移除过期记录并同步到SP中
                    BrowserDataPersistHelper.getInstance().saveString("has_show_clean_word", JsonParserUtils.toJsonString(list));
                    // 过期记录已移除，剩余记录加入列表
                    if (!BrowserUtils.isEmpty(list)) {
                        showCleanList.addAll(list);
                    }
                } else {
                    showCleanList.addAll(list);
                }
            }
        }
        if (BrowserUtils.isEmpty(showCleanList)) {
            return new ArrayList<>();
        }

        if (type == SpaceCleanBean.ALL_TYPE) {
            // This is the live shared list, so changes made through it reach the in-memory
            // records.
            return showCleanList;
        }
        List<ShowCleanBean> cleanBeans = new ArrayList<>();
        for (ShowCleanBean bean : showCleanList) {
            if (bean.mFunctionType == type) {
                cleanBeans.add(bean);
            }
        }
        return cleanBeans;
    }

    /**
     * Counts the records whose daysBetween value from now is below days; for example, days 1
     * counts only records with diffDays 0. An exception partway through returns the count reached
     * so far.
     */
    public int getShowCountByDays(int days, List<ShowCleanBean> cleanBeans) {
        long currentTime = System.currentTimeMillis();
        int count = 0;
        try {
            if (!BrowserUtils.isEmpty(cleanBeans)) {
                PureSearchLog.logDebug("SpaceCleanManager", "getShowCountByDays: " + cleanBeans.size());
                for (ShowCleanBean cleanBean : cleanBeans) {
                    PureSearchLog.logDebug("SpaceCleanManager",
                            "getShowCountByDays currentTime: " + currentTime + " mShowTime: " + cleanBean.mShowTime);
                    int diffDays = TimeUtils.daysBetween(currentTime, cleanBean.mShowTime);
                    PureSearchLog.logDebug("SpaceCleanManager", "getShowCountByDays diffDays: " + diffDays + " days: " + days);
                    if (diffDays < days) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("SpaceCleanManager", "getShowCountByDays", e);
        }
        return count;
    }

    /**
     * Compares the stored day of the year with today's. DAY_OF_YEAR runs from 1, so the default 0
     * never matches.
     */
    public boolean hasClickRightAreaToday() {
        int clickDay = BrowserDataPersistHelper.getInstance().getInt("click_space_right_area_time", 0);
        PureSearchLog.logDebug("SpaceCleanManager", "hasClickWidgetToday click day:" + clickDay);
        Calendar calendar = Calendar.getInstance();
        return clickDay == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Same day-of-year comparison, using the widget click day read from storage.
     */
    public boolean hasClickWidgetToday() {
        int clickDay = BrowserDataPersistHelper.getInstance().getLastClickWidgetTime();
        PureSearchLog.logDebug("SpaceCleanManager", "hasClickWidgetToday click day:" + clickDay);
        Calendar calendar = Calendar.getInstance();
        return clickDay == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Each time string is joined to today's date before parsing, so the window applies again each
     * day. Bounds are inclusive. A missing start leaves the window open until the end time, and a
     * missing end leaves it open from the start time.
     */
    public boolean isInShowTime(String showStartTimeStr, String showEndTimeStr) {
        if (TextUtils.isEmpty(showStartTimeStr) && TextUtils.isEmpty(showEndTimeStr)) {
            return true;
        }
        long nowTime = System.currentTimeMillis();
        String nowDay = TimeUtils.formatDate(nowTime);

        if (TextUtils.isEmpty(showStartTimeStr) && TextUtils.isEmpty(showEndTimeStr)) {
            return true;
        } else if (TextUtils.isEmpty(showStartTimeStr)) {
            String detailEndTime = nowDay + " " + showEndTimeStr;
            long detailEnd = TimeUtils.parseDateTime(detailEndTime);
            PureSearchLog.logDebug("SpaceCleanManager", "isInShowTime detailEnd:" + detailEndTime + " detailEndTime:" + detailEnd
                    + " nowTime:" + nowTime);
            return nowTime <= detailEnd;
        } else if (TextUtils.isEmpty(showEndTimeStr)) {
            String detailStartTime = nowDay + " " + showStartTimeStr;
            long detailStart = TimeUtils.parseDateTime(detailStartTime);
            PureSearchLog.logDebug("SpaceCleanManager", "isInShowTime detailStart:" + detailStartTime + " detailStartTime:" + detailStart
                    + " nowTime:" + nowTime);
            return nowTime >= detailStart;
        } else {
            String detailStartTime = nowDay + " " + showStartTimeStr;
            String detailEndTime = nowDay + " " + showEndTimeStr;
            long detailStart = TimeUtils.parseDateTime(detailStartTime);
            long detailEnd = TimeUtils.parseDateTime(detailEndTime);
            PureSearchLog.logDebug("SpaceCleanManager", "isInShowTime detailStart:" + detailStartTime + " detailEnd:" + detailEndTime
                    + " detailStartTime:" + detailStart + " detailEndTime:" + detailEnd + " nowTime:" + nowTime);
            return nowTime >= detailStart && nowTime <= detailEnd;
        }
    }

    /**
     * Example: last check at 1,000,000 ms and now 1,030,000 ms gives a 30,000 ms gap. That is not
     * greater than 30,000, so the result is false; one more millisecond gives true. A stored 0
     * passes at once, and storage is read again on each call until a time is set.
     */
    public boolean meetCheckSpaceTime() {
        if (lastCheckCacheTime == 0) {
            lastCheckCacheTime = BrowserDataPersistHelper.getInstance().getLastReadCacheTime();
        }
        PureSearchLog.logDebug("SpaceCleanManager", "meetCheckSpaceTime now:" + System.currentTimeMillis() +
                " mLastCheckCacheTime:" + lastCheckCacheTime);
        return System.currentTimeMillis() - lastCheckCacheTime > 30 * 1000L;
    }

    /**
     * Records a show only when the intent extra holds a positive function type; the default -1
     * means the extra is absent.
     */
    public void onDynamicRemindShow(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            int spaceCleanFunctionType = intent.getIntExtra("space_clean_function_type", -1);
            PureSearchLog.logDebug("SpaceCleanManager", "onDynamicRemindShow spaceCleanFunctionType :" + spaceCleanFunctionType);
            if (spaceCleanFunctionType > 0) {
                SharedPreferences prefs = PureSearchContext.getAppContext().getSharedPreferences("browser_data",
                        0);
                SharedPreferences.Editor editor = prefs.edit();
                // 确保已保存的展示记录已加载到列表中
                getShowCleanList(spaceCleanFunctionType);
                showCleanList.add(new ShowCleanBean(spaceCleanFunctionType, System.currentTimeMillis()));
                String jsonString = "";
                if (!BrowserUtils.isEmpty(showCleanList)) {
                    // The full list, with all types, replaces the stored string; an empty result
                    // leaves the stored value untouched.
                    jsonString = JsonParserUtils.toJsonString(showCleanList);
                }
                if (!TextUtils.isEmpty(jsonString)) {
                    editor.putString("has_show_clean_word", jsonString);
                }
                editor.apply();
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("SpaceCleanManager", "onDynamicRemindShow", e);
        }
    }

    /**
     * Only strings from the network are persisted; cached strings pass false so reading them does
     * not rewrite them. If parsing throws, the error is logged, the save is skipped and the
     * previous config object is kept.
     */
    public void updateConfig(String cleanDeviceConfig, boolean isFromNet) {
        PureSearchLog.logDebug("SpaceCleanManager", "updateConfig: " + cleanDeviceConfig + " is fromNet: " + isFromNet);
        try {
            clearDeviceConfig = JsonParserUtils.parseObject(cleanDeviceConfig, ClearDeviceConfig.class);
            if (isFromNet) {
                BrowserDataPersistHelper.getInstance().saveCleanWordConfig(cleanDeviceConfig);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("SpaceCleanManager", "updateConfig", e);
        }
        PureSearchLog.logDebug("SpaceCleanManager", "updateConfig");
    }

    /**
     * Acts only when the priority list holds an item equal to RemindPriorityItem(999, 0), as
     * judged by its equals. It applies the config, click-today and overall frequency gates, but
     * not the 30-second gap or the per-entry thresholds. Instead it stores today's window in the
     * record: modifyTime as the start and fileSize as the end.
     */
    public void addIpcCheckValidTime(List<ItemRecord> ipcList, List<RemindPriorityItem> priorityList) {
        try {
            if (BrowserUtils.isEmpty(priorityList)) {
                return;
            }
            if (!priorityList.contains(new RemindPriorityItem(999, 0))) {
                return;
            }

            if (clearDeviceConfig == null) {
                PureSearchLog.logDebug("SpaceCleanManager", "mClearDeviceConfig == null read cache");
                String configString = BrowserDataPersistHelper.getInstance().getCleanWordConfig();
                updateConfig(configString, false);
            }
            if (clearDeviceConfig == null || BrowserUtils.isEmpty(clearDeviceConfig.mCleanList)) {
                return;
            }

            if (clearDeviceConfig.needJudgeClickToday()) {
                if (hasClickWidgetToday() || hasClickRightAreaToday()) {
                    PureSearchLog.logDebug("SpaceCleanManager", "click today");
                    return;
                }
            }
            if (!isBelowShowNum(clearDeviceConfig.mFrequencyDay, clearDeviceConfig.mFrequencyTimes, SpaceCleanBean.ALL_TYPE)) {
                PureSearchLog.logDebug("SpaceCleanManager", "belowAllShowNum all false");
                return;
            }

            ItemRecord itemRecord = new ItemRecord(999);
            // The record joins the list before its times are set. If parsing a time throws, it
            // stays in the list with its constructor values.
            ipcList.add(itemRecord);
            String showStartTimeStr = clearDeviceConfig.mShowStartTimeStr;
            String showEndTimeStr = clearDeviceConfig.mShowEndTimeStr;
            if (TextUtils.isEmpty(showStartTimeStr) && TextUtils.isEmpty(showEndTimeStr)) {
                // With no start and no end, the range 0 to Long.MAX_VALUE is the widest possible.
                // An open side takes 0 or Long.MAX_VALUE in the same way below.
                itemRecord.modifyTime = 0;
                itemRecord.fileSize = Long.MAX_VALUE;
                return;
            }

            String nowDay = TimeUtils.formatDate(System.currentTimeMillis());
            if (TextUtils.isEmpty(showStartTimeStr)) {
                String detailEndTime = nowDay + " " + showEndTimeStr;
                long detailEnd = TimeUtils.parseDateTime(detailEndTime);
                itemRecord.modifyTime = 0;
                itemRecord.fileSize = detailEnd;
                PureSearchLog.logDebug("SpaceCleanManager", "addIpcCheckValidTimeList detailEnd:" + detailEndTime + " detailEndTime:" + detailEnd);
            } else if (TextUtils.isEmpty(showEndTimeStr)) {
                String detailStartTime = nowDay + " " + showStartTimeStr;
                long detailStart = TimeUtils.parseDateTime(detailStartTime);
                itemRecord.modifyTime = detailStart;
                itemRecord.fileSize = Long.MAX_VALUE;
                PureSearchLog.logDebug("SpaceCleanManager", "addIpcCheckValidTimeList detailStart:" + detailStartTime + " detailStartTime:" + detailStart);
            } else {
                String detailStartTime = nowDay + " " + showStartTimeStr;
                String detailEndTime = nowDay + " " + showEndTimeStr;
                long detailStart = TimeUtils.parseDateTime(detailStartTime);
                long detailEnd = TimeUtils.parseDateTime(detailEndTime);
                itemRecord.modifyTime = detailStart;
                itemRecord.fileSize = detailEnd;
                PureSearchLog.logDebug("SpaceCleanManager", "addIpcCheckValidTimeList detailStart:" + detailStartTime
                        + " detailEnd:" + detailEndTime + " detailStartTime:" + detailStart + " detailEndTime:" + detailEnd);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("SpaceCleanManager", "addIpcCheckValidTimeList", e);
        }
    }
}
