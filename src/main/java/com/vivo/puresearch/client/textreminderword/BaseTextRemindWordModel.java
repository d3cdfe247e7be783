/*
 * Decides whether one function's text reminder word may be shown now, and keeps the state that
 * decision needs. The config bean is held in memory and mirrored as JSON in the "browser_data"
 * SharedPreferences. Show and click records are cached in copy-on-write lists, loaded lazily from
 * those preferences, trimmed to today's day-of-year and written back. getWordBean runs its gates
 * in a fixed order: browser support, custom check, settings switch, unclicked-show cap, daily cap,
 * current time window, click and per-window caps, then jump target. On success it fills the icon
 * fields and broadcasts to the browser. onDynamicShow and onConsume append the records that later
 * gate checks count, and per-function preference keys carry the function type as a suffix.
 */
package com.vivo.puresearch.client.textreminderword;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.spaceclean.TimeUtils;
import com.vivo.puresearch.client.utils.AieRemindUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.ImageLoader;
import com.vivo.puresearch.client.utils.PendantManager;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import function.icon.RightFunctionIconHelper;
import app.model2.ItemRecord;
import app.task2.VHandlerThread;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state lives per instance and is keyed by getFunctionType(). Two instances that report the
 * same type share preference entries but not their in-memory records, bean or bitmaps.
 */
public abstract class BaseTextRemindWordModel implements TextRemindWordModel {
    private static final String TAG = "BaseTextReminderWordModel";

    /**
     * 3,600,000 ms, one hour. A morning or afternoon window spans this much before and after the
     * remind time, two hours in all. The value is stored as a float and cast to long at each use;
     * it is exact in float because it is below 2^24.
     */
    private static final float DEFAULT_MAX_HALF_HOUR_WINDOW = 3600_000;//默认一小时

    /**
     * Key prefixes. The function type is appended to each, e.g. type 3 gives
     * has_consume_text_reminder_word3, so each function keeps its own records.
     */
    private static final String KEY_SP_CONSUME_RECORDS_PREFIX = "has_consume_text_reminder_word";
    private static final String KEY_SP_SHOW_RECORDS_PREFIX = "has_show_text_reminder_word";

    private static final String KEY_SP_TEXT_REMINDER_WORD_CONFIG_PREFIX = "key_text_Reminder_word_config";
    private static final String KEY_SP_SPACE_NOT_CONSUME_SHOW_COUNT_PREFIX = "text_reminder_word_not_consume_show_count";
    private static final String KEY_SP_SETTING_SWITCH_PREFIX = "text_remind_word_setting_switch_key";
    /**
     * File-name prefixes that keep desk-button icons apart from the browser top-word icon in the
     * shared icon directory. getWidgetLocalFilePath picks one by its boolean flag.
     */
    private static final String DESK_ICON_PATH_PREFIX = "desk_icon_path";
    private static final String BROWSER_ICON_PATH_PREFIX = "browser_icon_path";
    /**
     * Subdirectory of the app's files dir that holds the downloaded icons. It is created on demand
     * by getWidgetLocalFilePath.
     */
    private static final String TEXT_REMIND_DIR = "text_reminder";
    /**
     * Today's show records. An empty list means "not yet loaded", so getShowRecords rereads
     * preferences whenever it is empty. Copy-on-write lets the counting loops iterate while
     * another thread appends.
     */
    private final List<ShowTextRemindWordBean> showRecords = new CopyOnWriteArrayList<>();
    /**
     * Today's click records. They are loaded lazily by getConsumeRecords on the same
     * empty-means-unloaded rule, and appended to by onConsume.
     */
    private final List<ConsumeTextRemindBean> consumeRecords = new CopyOnWriteArrayList<>();
    /**
     * Current config. It stays null until updateBean runs or a method loads it lazily through
     * getBeanFromSp. reset() sets it back to null, so the next getWordBean rereads preferences and
     * restarts icon downloads.
     */
    private volatile TextRemindWordBean textRemindWordBean;
    /**
     * Decoded icon cache. updateBean clears all three bitmaps so images from an old config are not
     * served after a config change.
     */
    private volatile Bitmap deskIconOneBitmap;
    private volatile Bitmap deskIconTwoBitmap;
    private volatile Bitmap browserIconBitmap;

    /**
     * Compares the stored day-of-year only. getConsumeRecords uses it to drop click records from
     * other days when it loads them.
     */
    private static boolean isConsumeNotToday(ConsumeTextRemindBean bean) {
        return bean.mShowDay != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Same test as for clicks. getShowRecords uses it while filtering records freshly parsed from
     * preferences.
     */
    private static boolean isShowNotToday(ShowTextRemindWordBean bean) {
        return bean.mShowDay != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Same day test. getShowRecords uses it to prune the already-loaded in-memory list, e.g. after
     * midnight.
     */
    private static boolean isShowNotTodayForRecords(ShowTextRemindWordBean b) {
        return b.mShowDay != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * getWordBean calls this after the bean is loaded and before the settings switch check. A
     * false result makes getWordBean return null.
     */
    public boolean isCustomCheckPassed() {
        //各业务可覆盖此方法进行自定义校验
        return true;
    }

    /**
     * Downloads the browser icon only when a URL is set and its local file is absent. On success
     * the bitmap is cached at once and written to disk on the VHandlerThread, so the file check
     * passes next time. A failure is only logged, so a later call tries again.
     */
    public void downloadBrowserIcon() {
        if (textRemindWordBean == null) {
            return;
        }
        String browserBeforeTopWordIconUrl = textRemindWordBean.browserBeforeTopWordIcon;
        if (!TextUtils.isEmpty(browserBeforeTopWordIconUrl)) {
            Context context = PureSearchContext.getContext();
            // false selects the browser prefix. This path must match the one that
            // hasDownloadBrowserIcon and getBrowserIconUri compute, or the saved file would never
            // be found.
            String iconPath = getWidgetLocalFilePath(context, browserBeforeTopWordIconUrl, getFunctionType(), false);
            if (!isIconFileExist(iconPath)) {
                ImageLoader.downloadIcon(PureSearchContext.getContext(), browserBeforeTopWordIconUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onFail() {
                        PureSearchLog.logDebug(TAG, "onDownloadFailed");
                    }

                    @Override
                    public boolean onSuccess(Bitmap bitmap) {
                        PureSearchLog.logDebug(TAG, "onDownloadSuccess");
                        if (bitmap == null) {
                            return false;
                        }
                        // The cache is set before the disk write is queued, so
                        // hasDownloadBrowserIcon reports true even before the file exists.
                        browserIconBitmap = bitmap;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The disk write runs on the VHandlerThread with the bitmap handed
                                // to this callback, keeping file I/O off the callback's thread.
                                RightFunctionIconHelper.saveBitmap(bitmap, iconPath);
                            }
                        };
                        VHandlerThread.getInstance().post(runnable);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Same flow as downloadBrowserIcon, for the first desk-button icon. Both desk icons use the
     * desk prefix, so their file names differ only by the URL-derived part, and two equal URLs map
     * to one file.
     */
    public void downloadDeskIconOne() {
        if (textRemindWordBean == null) {
            return;
        }
        String deskRightButtonIconOsOneUrl = textRemindWordBean.deskRightButtonIconOsOne;
        if (!TextUtils.isEmpty(deskRightButtonIconOsOneUrl)) {
            Context context = PureSearchContext.getContext();
            // true selects the desk prefix. getDeskIconOne and hasDownloadDeskIconOne must build
            // the same path to reuse this file.
            String iconPath = getWidgetLocalFilePath(context, deskRightButtonIconOsOneUrl, getFunctionType(), true);
            boolean iconFileExist = isIconFileExist(iconPath);
            PureSearchLog.logDebug(TAG, "iconFileExist:" + iconFileExist);
            if (!iconFileExist) {
                ImageLoader.downloadIcon(PureSearchContext.getContext(), deskRightButtonIconOsOneUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onFail() {
                        PureSearchLog.logDebug(TAG, "onDownloadFailed");
                    }

                    @Override
                    public boolean onSuccess(Bitmap bitmap) {
                        PureSearchLog.logDebug(TAG, "onDownloadSuccess");
                        if (bitmap == null) {
                            return false;
                        }
                        // Caching first lets getDeskIconOne return the image immediately, while
                        // the save below catches up.
                        deskIconOneBitmap = bitmap;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads the field when it runs rather than the
                                // callback argument. The image saved is therefore whatever
                                // deskIconOneBitmap holds at that moment.
                                RightFunctionIconHelper.saveBitmap(deskIconOneBitmap, iconPath);
                            }
                        };
                        VHandlerThread.getInstance().post(runnable);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Same flow again, for the second desk-button icon. It uses the desk prefix and the
     * deskRightButtonIconOsTwo URL.
     */
    public void downloadDeskIconTwo() {
        if (textRemindWordBean == null) {
            return;
        }
        String deskRightButtonIconOsTwoUrl = textRemindWordBean.deskRightButtonIconOsTwo;
        if (!TextUtils.isEmpty(deskRightButtonIconOsTwoUrl)) {
            Context context = PureSearchContext.getContext();
            String iconPath = getWidgetLocalFilePath(context, deskRightButtonIconOsTwoUrl, getFunctionType(), true);
            boolean iconFileExist = isIconFileExist(iconPath);
            PureSearchLog.logDebug(TAG, "iconFileExist:" + iconFileExist);
            if (!iconFileExist) {
                ImageLoader.downloadIcon(PureSearchContext.getContext(), deskRightButtonIconOsTwoUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onFail() {
                        PureSearchLog.logDebug(TAG, "onDownloadFailed");
                    }

                    @Override
                    public boolean onSuccess(Bitmap bitmap) {
                        PureSearchLog.logDebug(TAG, "onDownloadSuccess");
                        if (bitmap == null) {
                            return false;
                        }
                        deskIconTwoBitmap = bitmap;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                RightFunctionIconHelper.saveBitmap(deskIconTwoBitmap, iconPath);
                            }
                        };
                        VHandlerThread.getInstance().post(runnable);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Starts all three downloads. Each one skips itself when the bean is null, its URL is empty or
     * its file already exists. Callers are updateBean, the first lazy load in getWordBean, and
     * decodeDownloadBitmap when a file is missing.
     */
    public void downloadAllIcons() {
        downloadDeskIconOne();
        downloadDeskIconTwo();
        downloadBrowserIcon();
    }

    /**
     * Builds an intent with the deep link as its data, limited to appPackage, and reports whether
     * any activity resolves it. A null appPackage leaves the intent unrestricted, so any app may
     * match. Any exception is logged and gives false.
     */
    private boolean isDpLinkResolvable(Context context, String deeplink, String appPackage) {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(deeplink));
            intent.setPackage(appPackage);
            PackageManager manager = context.getPackageManager();
            List<ResolveInfo> list = manager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (list == null || list.size() == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "checkDpLink error", e);
        }
        return false;
    }

    /**
     * Returns null for a null or empty path, for a missing file, or when BitmapFactory cannot
     * decode the file. Exceptions are logged rather than thrown.
     */
    private Bitmap decodeDownloadBitmap(String iconFileName) {
        try {
            PureSearchLog.logDebug(TAG, "getDownloadBitmap path = " + iconFileName);
            if (TextUtils.isEmpty(iconFileName)) {
                return null;
            }
            File file = new File(iconFileName);
            if (!file.exists()) {
                // A missing file triggers downloadAllIcons, which fetches every missing icon and
                // not only this one. A later call can then decode the saved file.
                downloadAllIcons();
                return null;
            }
            return BitmapFactory.decodeFile(iconFileName);
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, "getDownloadBitmap Exception" + e.getMessage());
        }
        return null;
    }

    /**
     * Parses the JSON that saveTextReminderWordConfig stored. An empty value and a parse error
     * both give null. It does not set textRemindWordBean; each caller assigns the result itself.
     */
    public TextRemindWordBean getBeanFromSp() {
        try {
            String configStr = getTextReminderWordConfig();
            PureSearchLog.logDebug(TAG, "read cache configStr：" + configStr);
            if (TextUtils.isEmpty(configStr)) {
                return null;
            }
            return JsonParserUtils.parseObject(configStr, TextRemindWordBean.class);
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "getBeanFromSp error", e);
        }
        return null;
    }

    /**
     * Raw JSON of the click records for this function, or "" when none has been saved.
     */
    public String getConsumeTextReminderWordSp() {
        PureSearchLog.logDebug(TAG, "getConsumeTextReminderWord: functionType: " + getFunctionType());
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        return sp.getString(getConsumeRecordsKey(), "");
    }

    /**
     * Loads lazily: only an empty in-memory list triggers a parse of preferences. Entries not from
     * today are dropped, and preferences are rewritten only if something was dropped. A list that
     * is already loaded is returned as is, without pruning. Example: stored records for days 40
     * and 41, read on day 41, keep only the day-41 entry, and that entry is saved back.
     */
    public List<ConsumeTextRemindBean> getConsumeRecords() {
        if (BrowserUtils.isEmpty(consumeRecords)) {
            List<ConsumeTextRemindBean> list = new ArrayList<>();
            try {
                String jsonString = getConsumeTextReminderWordSp();
                if (!TextUtils.isEmpty(jsonString)) {
                    Type type = new TypeToken<List<ConsumeTextRemindBean>>() {
                    }.getType();
                    list = new Gson().fromJson(jsonString, type);
                }
            } catch (Exception e) {
                PureSearchLog.logErrorWithThrowable(TAG, "getConsumeTextReminderWordSpList", e);
            }
            if (!BrowserUtils.isEmpty(list)) {
                // If every stored entry was stale, nothing is added. saveConsumeRecords then
                // returns early on the empty list, so the old JSON stays in preferences and is
                // pruned again on the next load.
                if (list.removeIf(bean -> isConsumeNotToday(bean))) {
                    if (!BrowserUtils.isEmpty(list)) {
                        consumeRecords.addAll(list);
                    }
                    saveConsumeRecords(consumeRecords);
                } else {
                    consumeRecords.addAll(list);
                }
            }
        }
        return consumeRecords;
    }

    /**
     * Count of shows since the last click, or 0 when absent. onDynamicShow raises it while the cap
     * is on, and onConsume resets it.
     */
    public int getNotConsumeShowCount() {
        PureSearchLog.logDebug(TAG, "getNotConsumeShowCount: functionType: " + getFunctionType());
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        return sp.getInt(getNotConsumeShowCountKey(), 0);
    }

    /**
     * Raw JSON of the show records for this function, or "" when none has been saved.
     */
    public String getShowTextReminderWordSp() {
        PureSearchLog.logDebug(TAG, "getShowTextReminderWord: functionType: " + getFunctionType());
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        return sp.getString(getShowRecordsKey(), "");
    }

    /**
     * Sorts the configured windows by ShowTimeComparator, higher displayTimePeriod first (2, 1,
     * 0). It returns the first window containing now, after writing that window's start and end
     * into it. Morning and afternoon windows are the remind time plus or minus one hour. Other
     * period values use today's date joined with the custom start and end text. Returns null when
     * there is no bean, no window, or no match.
     */
    public ShowTimeAndLimitBean getCurrentShowTimeBean() {
        if (textRemindWordBean == null) {
            return null;
        }
        List<ShowTimeAndLimitBean> showTimeAndLimitBeans = textRemindWordBean.showTimeAndLimit;
        if (BrowserUtils.isEmpty(showTimeAndLimitBeans)) {
            return null;
        }
        // Sorts the bean's own list in place, so the new order stays in textRemindWordBean.
        // addValidTimeList later walks the list in that order.
        Collections.sort(showTimeAndLimitBeans, new ShowTimeComparator());
        long nowTime = System.currentTimeMillis();
        // Date text prefixed, with a space, to each custom start and end time.
        // TimeUtils.parseDateTime then turns the result back into epoch milliseconds.
        String nowDateHourMs = TimeUtils.formatDate(nowTime);
        for (ShowTimeAndLimitBean showTimeAndLimitBean : showTimeAndLimitBeans) {
            if (showTimeAndLimitBean == null) {
                continue;
            }
            int displayTimePeriod = showTimeAndLimitBean.displayTimePeriod;
            PureSearchLog.logDebug(TAG, "displayTimePeriod :" + displayTimePeriod);
            if (displayTimePeriod == 0) {
                // 上午
                long amRemindTime = AieRemindUtils.getAmRemindTime();
                // Example: an am remind time of 09:00 gives a window from 08:00 to 10:00, and both
                // ends count as inside.
                long detailStartTime = amRemindTime - (long) DEFAULT_MAX_HALF_HOUR_WINDOW;
                long detailEndTime = amRemindTime + (long) DEFAULT_MAX_HALF_HOUR_WINDOW;
                PureSearchLog.logDebug(TAG, "isInShowTime detailStartTime:" + detailStartTime + " detailEndTime:" + detailEndTime
                        + " nowTime:" + nowTime);
                if (nowTime >= detailStartTime && nowTime <= detailEndTime) {
                    // Stores the resolved bounds on the bean. getWordBean reads them back for
                    // hasClickInPeriod and getShowCountInPeriod.
                    showTimeAndLimitBean.startTime = detailStartTime;
                    showTimeAndLimitBean.endTime = detailEndTime;
                    return showTimeAndLimitBean;
                }
            } else if (displayTimePeriod == 1) {
                // 下午
                long amRemindTime = AieRemindUtils.getPmRemindTime();
                long detailStartTime = amRemindTime - (long) DEFAULT_MAX_HALF_HOUR_WINDOW;
                long detailEndTime = amRemindTime + (long) DEFAULT_MAX_HALF_HOUR_WINDOW;
                PureSearchLog.logDebug(TAG, "isInShowTime detailStartTime:" + detailStartTime + " detailEndTime:" + detailEndTime
                        + " nowTime:" + nowTime);
                if (nowTime >= detailStartTime && nowTime <= detailEndTime) {
                    showTimeAndLimitBean.startTime = detailStartTime;
                    showTimeAndLimitBean.endTime = detailEndTime;
                    return showTimeAndLimitBean;
                }
            } else {
                String customTimeStart = showTimeAndLimitBean.customTimeStart;
                String customTimeEnd = showTimeAndLimitBean.customTimeEnd;
                // A custom window with either bound empty is skipped and never matched.
                if (!TextUtils.isEmpty(customTimeStart) && !TextUtils.isEmpty(customTimeEnd)) {
                    String detailStart = nowDateHourMs + " " + customTimeStart;
                    String detailEnd = nowDateHourMs + " " + customTimeEnd;
                    // If the end time parses earlier than the start, no moment passes both tests,
                    // so that window never matches.
                    long detailStartTime = TimeUtils.parseDateTime(detailStart);
                    long detailEndTime = TimeUtils.parseDateTime(detailEnd);
                    PureSearchLog.logDebug(TAG, "isInShowTime detailStart:" + detailStart + " detailEnd:" + detailEnd
                            + " detailStartTime:" + detailStartTime + " detailEndTime:" + detailEndTime + " nowTime:" + nowTime);
                    if (nowTime >= detailStartTime && nowTime <= detailEndTime) {
                        showTimeAndLimitBean.startTime = detailStartTime;
                        showTimeAndLimitBean.endTime = detailEndTime;
                        return showTimeAndLimitBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Raw config JSON for this function, or "" when nothing has been saved.
     */
    public String getTextReminderWordConfig() {
        PureSearchLog.logDebug(TAG, "getTextReminderWordConfig: functionType: " + getFunctionType());
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        return sp.getString(getTextReminderWordConfigKey(), "");
    }

    /**
     * Counts show records whose day-of-year is today. getShowRecords has already pruned older
     * entries, so this normally equals the list size. An exception is logged and the count reached
     * so far is returned.
     */
    public int getTodayShowCount() {
        List<ShowTextRemindWordBean> showRecords = getShowRecords();
        int count = 0;
        try {
            if (!BrowserUtils.isEmpty(showRecords)) {
                PureSearchLog.logDebug(TAG, "getShowCountByDays: " + showRecords.size());
                for (ShowTextRemindWordBean b : showRecords) {
                    if (b.mShowDay == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "getTodayHasShowCount error", e);
        }
        return count;
    }

    /**
     * Counts today's shows strictly inside (start, end), so a show exactly at a bound is not
     * counted. Example: with a window of 08:00–10:00 and shows at 08:00 and 09:15, the result is
     * 1.
     */
    public int getShowCountInPeriod(long start, long end) {
        List<ShowTextRemindWordBean> showRecords = getShowRecords();
        int count = 0;
        try {
            if (!BrowserUtils.isEmpty(showRecords)) {
                PureSearchLog.logDebug(TAG, "getShowCountByDays: " + showRecords.size());
                for (ShowTextRemindWordBean b : showRecords) {
                    if (b.mShowDay == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                        if (b.mShowTime > start && b.mShowTime < end) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "getTodayHasShowCountInPeriod error", e);
        }
        return count;
    }

    /**
     * Loads the same way as getConsumeRecords when the list is empty. When the list is already
     * loaded, it also drops records from other days and saves if any were removed, so the list
     * stays today-only across midnight.
     */
    public List<ShowTextRemindWordBean> getShowRecords() {
        if (BrowserUtils.isEmpty(showRecords)) {
            List<ShowTextRemindWordBean> list = new ArrayList<>();
            try {
                String jsonString = getShowTextReminderWordSp();
                if (!TextUtils.isEmpty(jsonString)) {
                    Type type = new TypeToken<List<ShowTextRemindWordBean>>() {
                    }.getType();
                    list = new Gson().fromJson(jsonString, type);
                }
            } catch (Exception e) {
                PureSearchLog.logErrorWithThrowable(TAG, "getTodayShowTextReminderWordSpList", e);
            }
            if (!BrowserUtils.isEmpty(list)) {
                if (list.removeIf(b -> isShowNotToday(b))) {
                    if (!BrowserUtils.isEmpty(list)) {
                        showRecords.addAll(list);
                    }
                    saveShowRecords(showRecords);
                } else {
                    showRecords.addAll(list);
                }
            }
        } else {
            // If this removes every record, saveShowRecords returns early on the empty list and
            // the old JSON stays stored. The next call then finds the list empty, reloads it and
            // prunes it again.
            if (showRecords.removeIf(b -> isShowNotTodayForRecords(b))) {
                saveShowRecords(showRecords);
            }
        }
        return showRecords;
    }

    /**
     * True when any click recorded today falls strictly between start and end. One click inside
     * the current window suppresses all further shows in it. getConsumeRecords does not prune a
     * loaded list, which is why the day is checked here as well.
     */
    public boolean hasClickInPeriod(long start, long end) {
        List<ConsumeTextRemindBean> consumeRecords = getConsumeRecords();
        try {
            if (!BrowserUtils.isEmpty(consumeRecords)) {
                PureSearchLog.logDebug(TAG, "hasClickInPeriod: " + consumeRecords.size());
                for (ConsumeTextRemindBean b : consumeRecords) {
                    if (b.mShowDay == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                        if (b.mShowTime > start && b.mShowTime < end) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "getTodayHasShowCountInPeriod error", e);
        }

        return false;
    }

    /**
     * Checks the memory cache first, then decodes the file on disk into the cache, loading the
     * bean from preferences if needed. A missing file also starts downloads through
     * decodeDownloadBitmap, so a false answer can turn true on a later call.
     */
    public boolean hasDownloadBrowserIcon() {
        if (browserIconBitmap != null) {
            PureSearchLog.logDebug(TAG, "hasDownloadBrowserIcon has download from cache");
            return true;
        }
        if (textRemindWordBean == null) {
            textRemindWordBean = getBeanFromSp();
        }
        if (textRemindWordBean == null) {
            PureSearchLog.logDebug(TAG, "hasDownloadBrowserIcon no bean");
            return false;
        }
        String browserBeforeTopWordIconUrl = textRemindWordBean.browserBeforeTopWordIcon;
        Context context = PureSearchContext.getContext();
        String filePath = getWidgetLocalFilePath(context, browserBeforeTopWordIconUrl, getFunctionType(), false);
        browserIconBitmap = decodeDownloadBitmap(filePath);
        if (browserIconBitmap != null) {
            PureSearchLog.logDebug(TAG, "hasDownloadBrowserIcon has download from file");
            return true;
        }
        PureSearchLog.logDebug(TAG, "hasDownloadBrowserIcon no download");
        return false;
    }

    /**
     * Same cache-then-file check for the first desk icon, using the desk path prefix.
     */
    public boolean hasDownloadDeskIconOne() {
        if (deskIconOneBitmap != null) {
            PureSearchLog.logDebug(TAG, "hasDownloadDeskIconOne has download from cache");
            return true;
        }
        if (textRemindWordBean == null) {
            textRemindWordBean = getBeanFromSp();
        }
        if (textRemindWordBean == null) {
            PureSearchLog.logDebug(TAG, "hasDownloadDeskIconOne no bean");
            return false;
        }
        String deskRightButtonIconOsOneUrl = textRemindWordBean.deskRightButtonIconOsOne;
        Context context = PureSearchContext.getContext();
        String filePath = getWidgetLocalFilePath(context, deskRightButtonIconOsOneUrl, getFunctionType(), true);
        deskIconOneBitmap = decodeDownloadBitmap(filePath);
        if (deskIconOneBitmap != null) {
            PureSearchLog.logDebug(TAG, "hasDownloadDeskIconOne has download from file");
            return true;
        }
        PureSearchLog.logDebug(TAG, "hasDownloadDeskIconOne no download");
        return false;
    }

    /**
     * Same cache-then-file check for the second desk icon, using the desk path prefix.
     */
    public boolean hasDownloadDeskIconTwo() {
        if (deskIconTwoBitmap != null) {
            PureSearchLog.logDebug(TAG, "hasDownloadDeskIconTwo has download from cache");
            return true;
        }
        if (textRemindWordBean == null) {
            textRemindWordBean = getBeanFromSp();
        }
        if (textRemindWordBean == null) {
            PureSearchLog.logDebug(TAG, "hasDownloadDeskIconTwo no bean");
            return false;
        }
        String deskRightButtonIconOsTwoUrl = textRemindWordBean.deskRightButtonIconOsTwo;

        Context context = PureSearchContext.getContext();
        String filePath = getWidgetLocalFilePath(context, deskRightButtonIconOsTwoUrl, getFunctionType(), true);

        deskIconTwoBitmap = decodeDownloadBitmap(filePath);
        if (deskIconTwoBitmap != null) {
            PureSearchLog.logDebug(TAG, "hasDownloadDeskIconTwo has download from file");
            return true;
        }
        PureSearchLog.logDebug(TAG, "hasDownloadDeskIconTwo no download");
        return false;
    }

    /**
     * Only the value 1 turns on the unclicked-show cap. A null bean counts as off.
     */
    public boolean isNotConsumeLimitOn() {
        if (textRemindWordBean != null && textRemindWordBean.haveNotConsumeTotalMaxShowTimes == 1) {
            return true;
        }
        return false;
    }

    /**
     * new File(null) throws NullPointerException, which is caught here. A null path, which
     * getWidgetLocalFilePath returns for a null context, therefore reads as not existing.
     */
    public boolean isIconFileExist(String filePath) {
        try {
            File file = new File(filePath);
            return file.exists();
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "isIconFileExist error", e);
        }
        return false;
    }

    /**
     * Returns the bean only when every gate passes; any failed gate or exception gives null. A
     * successful return also has side effects. It writes mHotWord, the icon URI and the resource
     * name into the shared bean. It broadcasts to the browser and sends a report with code "100".
     */
    @Override
    public TextRemindWordBean getWordBean() {
        try {
            PureSearchLog.logDebug(TAG, "getTextRemindWordBean type:" + getFunctionType());
            boolean browserVersionSupported = BrowserConfigManager.getInstance().isSupportFullFeatures();
            if (!browserVersionSupported) {
                PureSearchLog.logDebug(TAG, "browserVersionSupport no");
                return null;
            }
            // A bean already set, for example through updateBean, skips this block. Its remindText
            // is then not rechecked, and downloads are not restarted here.
            if (textRemindWordBean == null) {
                PureSearchLog.logDebug(TAG, "mTextReminderWordBean == null read cache");
                textRemindWordBean = getBeanFromSp();
                if (textRemindWordBean == null || TextUtils.isEmpty(textRemindWordBean.remindText)) {
                    PureSearchLog.logDebug(TAG, "mTextReminderWordBean == null");
                    return null;
                }
                downloadAllIcons();
            }
            boolean canShow = isCustomCheckPassed();
            if (!canShow) {
                PureSearchLog.logDebug(TAG, "customCheck false");
                return null;
            }
            boolean isSettingSwitchOpen = isSettingSwitchOpen(getFunctionType());
            if (!isSettingSwitchOpen) {
                PureSearchLog.logDebug(TAG, "getSettingSwitchOpen false");
                return null;
            }
            // When the cap is off, the stored counter is reset to 0 on every call, so turning the
            // cap on later starts counting from zero.
            boolean isNotConsumeLimitOn = this.isNotConsumeLimitOn();
            if (isNotConsumeLimitOn) {
                int notConsumeShowCount = getNotConsumeShowCount();
                PureSearchLog.logDebug(TAG, "notConsumeHasShowCount:" + notConsumeShowCount + " maxShowCount:" + textRemindWordBean.notConsumeTotalMaxShowTimes);
                // Example: with notConsumeTotalMaxShowTimes 3, three shows without a click leave
                // the counter at 3. The word then stays hidden until onConsume resets the counter.
                if (notConsumeShowCount >= textRemindWordBean.notConsumeTotalMaxShowTimes) {
                    PureSearchLog.logDebug(TAG, "over allDayShowCount");
                    return null;
                }
            } else {
                saveNotConsumeShowCount(0);
            }

            int todayShowCount = getTodayShowCount();
            PureSearchLog.logDebug(TAG, "todayShowCount:" + todayShowCount + " maxShowCount:" + textRemindWordBean.todayShowTimes);
            // A todayShowTimes of 0 blocks every show, because the count is never below zero.
            if (todayShowCount >= textRemindWordBean.todayShowTimes) {
                PureSearchLog.logDebug(TAG, "over todayShowCount");
                return null;
            }

            // Also sets startTime and endTime on the returned window; the next two checks use
            // those bounds.
            ShowTimeAndLimitBean showTimeAndLimitBean = getCurrentShowTimeBean();
            if (showTimeAndLimitBean == null) {
                PureSearchLog.logDebug(TAG, "showTimeAndLimitBean == null");
                return null;
            }

            boolean hasClickInPeriod = hasClickInPeriod(showTimeAndLimitBean.startTime, showTimeAndLimitBean.endTime);
            if (hasClickInPeriod) {
                PureSearchLog.logDebug(TAG, "hasClickInPeriod == true");
                return null;
            }
            int todayShowCountInPeriod = getShowCountInPeriod(showTimeAndLimitBean.startTime, showTimeAndLimitBean.endTime);
            PureSearchLog.logDebug(TAG, "showCountInPeriod:" + todayShowCountInPeriod + " maxShowCountInPeriod:" + showTimeAndLimitBean.displayableTimes);
            // Example: with displayableTimes 2 and two shows already inside this window today, the
            // word is withheld until the next window.
            if (todayShowCountInPeriod >= showTimeAndLimitBean.displayableTimes) {
                PureSearchLog.logDebug(TAG, "over showCountInPeriod");
                return null;
            }

            //按跳转类型校验跳转目标是否可用
            int wordJumpTo = textRemindWordBean.wordJumpTo;
            PureSearchLog.logDebug(TAG, "wordJumpTo:" + wordJumpTo);
            // Only for this jump type are the package and the deep link checked. Each check runs
            // only when its field is set, so with both fields empty the branch passes.
            if (wordJumpTo == 1) {
                //应用的包名
                String appPackage = textRemindWordBean.appPackage;
                PureSearchLog.logDebug(TAG, "appPackage:" + appPackage);
                if (!TextUtils.isEmpty(appPackage)) {
                    Context context = PureSearchContext.getContext();
                    //如果弹内容时，所需的应用不存在，则不弹出内容，并且上报。
                    if (!CommonUtils.isPackageInstalled(context, textRemindWordBean.appPackage)) {
                        TextRemindWordReportUtils.reportError(String.valueOf(getFunctionType()), "5", appPackage);
                        PureSearchLog.logDebug(TAG, "not install");
                        return null;
                    }
                }
                String dplink = textRemindWordBean.dpLink;
                if (!TextUtils.isEmpty(dplink)) {
                    //强校验dplink，如果匹配不上，则不弹出内容。
                    boolean checkDPLink = isDpLinkResolvable(PureSearchContext.getContext(), textRemindWordBean.dpLink, textRemindWordBean.appPackage);
                    if (!checkDPLink) {
                        TextRemindWordReportUtils.reportError(String.valueOf(getFunctionType()), "6", dplink);
                        PureSearchLog.logDebug(TAG, "check fail");
                        return null;
                    }
                    // Runs after the resolvability check. A native-page link that resolves can
                    // still be refused because of browser capability.
                    if (!judgeCanJumpToBrowserDp(dplink)) {
                        PureSearchLog.logDebug(TAG, "check browser dp fail");
                        return null;
                    }
                }
            } else if (wordJumpTo == 2) {
                // This jump type needs a non-empty url. The url itself is not validated beyond
                // that.
                String url = textRemindWordBean.url;
                if (TextUtils.isEmpty(url)) {
                    PureSearchLog.logDebug(TAG, "url is null ");
                    return null;
                }
                PureSearchLog.logDebug(TAG, "url = " + url);
            } else if (wordJumpTo == 0) {
                int internalPage = textRemindWordBean.internalPage;
                // Only internalPage values 0, 1 and 2 pass. Any wordJumpTo other than 0, 1 or 2
                // skips target checks altogether.
                if (internalPage != 0 && internalPage != 1 && internalPage != 2) {
                    PureSearchLog.logDebug(TAG, "internal page not support " + internalPage);
                    return null;
                }
            }

            textRemindWordBean.mHotWord = textRemindWordBean.remindText;//通过bean对象来传递remindText
            Context context = PureSearchContext.getContext();
            // Gives an empty string while the browser icon file does not exist yet. The broadcast
            // below still goes out with that empty URI.
            String browserIconDownloadUriString = getBrowserIconUri(context, textRemindWordBean);
            textRemindWordBean.iconBrowserDownloadUri = browserIconDownloadUriString;
            String browserIconBuiltResourceName = getBrowserIconName();
            textRemindWordBean.iconBrowserResourceName = browserIconBuiltResourceName;
            onBrowserIconNotified(getFunctionType(), browserIconDownloadUriString, browserIconBuiltResourceName);
            PureSearchLog.logDebug(TAG, "has find " + textRemindWordBean.remindText + " browserIconDownloadUriString:" + browserIconDownloadUriString + " browserIconBuiltResourceName:" + browserIconBuiltResourceName);

            // Sent on every successful return, tagged with bean.function rather than
            // getFunctionType().
            TextRemindWordReportUtils.reportError(String.valueOf(textRemindWordBean.function), "100", textRemindWordBean.remindText);

            return textRemindWordBean;
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "getTextReminderWordBean error", e);
        }
        return null;
    }

    /**
     * Tries the memory cache, then the file, then the built-in image (true selects the first desk
     * icon). The file lookup loads the bean if needed. No setting switch or show limit is checked,
     * so this always yields some bitmap from one of the three sources.
     */
    @Override
    public Bitmap getDeskIconOne() {
        if (deskIconOneBitmap != null) {
            return deskIconOneBitmap;
        }
        if (textRemindWordBean == null) {
            textRemindWordBean = getBeanFromSp();
        }
        if (textRemindWordBean == null) {
            return getDeskBuiltBitmap(true);
        }
        String deskRightButtonIconOsOneUrl = textRemindWordBean.deskRightButtonIconOsOne;

        Context context = PureSearchContext.getContext();
        String filePath = getWidgetLocalFilePath(context, deskRightButtonIconOsOneUrl, getFunctionType(), true);
        deskIconOneBitmap = decodeDownloadBitmap(filePath);
        if (deskIconOneBitmap != null) {
            return deskIconOneBitmap;
        }
        return getDeskBuiltBitmap(true);
    }

    /**
     * Writes nothing for an empty list or empty JSON, so the previous stored value stays in place.
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public void saveConsumeRecords(List<ConsumeTextRemindBean> list) {
        if (BrowserUtils.isEmpty(list)) {
            return;
        }
        String jsonString = JsonParserUtils.toJsonString(list);
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        PureSearchLog.logDebug(TAG, "saveConsumeTextReminderWord: " + jsonString + " functionType: " + getFunctionType());
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getConsumeRecordsKey(), jsonString);
        editor.apply();
    }

    /**
     * Broadcasts icon details to the browser only when both PendantManager checks pass; otherwise
     * it returns without notice. The extras carry the function type, the content URI string (which
     * may be empty) and the built-in icon resource name.
     */
    @Override
    public void onBrowserIconNotified(int functionType, String iconDownloadUri, String iconResourceName) {
        boolean canPullBrowser = false;
        if (PendantManager.getInstance().isShowAppSupportPendant()
                && PendantManager.getInstance().isBrowserSupportPendant()) {
            canPullBrowser = true;
        }
        PureSearchLog.logDebug(TAG, "notifyBrowserGetIcon canPullBrowser:" + canPullBrowser);
        if (!canPullBrowser) {
            return;
        }
        Intent intent = CommonUtils.newBrowserTaskIntent("com.vivo.action.pendant.get.text.remind_icon");
        intent.putExtra("text.remind_function_type", functionType);
        intent.putExtra("text.remind_icon_download_uri", iconDownloadUri);
        intent.putExtra("text.remind_icon_built_resource_name", iconResourceName);
        CommonUtils.sendBroadcastSafely(PureSearchContext.getContext(), intent);
    }

    /**
     * The new count is visible to getNotConsumeShowCount right away, because apply() updates the
     * in-memory preferences before the disk write finishes.
     */
    public void saveNotConsumeShowCount(int count) {
        PureSearchLog.logDebug(TAG, "saveNotConsumeHasShowCount: " + count + " functionType: " + getFunctionType());
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(getNotConsumeShowCountKey(), count);
        editor.apply();
    }

    /**
     * Appends an ItemRecord for each configured window still usable today. It runs the bean,
     * unclicked-cap and daily-cap checks of getWordBean, then computes the bounds of every window,
     * not just the current one. addValidTimeRange then filters each window by clicks and
     * per-window count. Browser, custom, switch and jump-target checks are skipped, and no
     * download is started. An error is logged and keeps whatever was already appended.
     */
    @Override
    public void addValidTimeList(List<ItemRecord> list) {
        PureSearchLog.logDebug(TAG, "getTextRemindWordBean type:" + getFunctionType());
        try {
            if (textRemindWordBean == null) {
                PureSearchLog.logDebug(TAG, "mTextReminderWordBean == null read cache");
                textRemindWordBean = getBeanFromSp();
                if (textRemindWordBean == null || TextUtils.isEmpty(textRemindWordBean.remindText)) {
                    PureSearchLog.logDebug(TAG, "mTextReminderWordBean == null");
                    return;
                }
            }

            // Unlike getWordBean, this method leaves the counter alone when the cap is off.
            boolean isNotConsumeLimitOn = this.isNotConsumeLimitOn();
            if (isNotConsumeLimitOn) {
                int notConsumeShowCount = getNotConsumeShowCount();
                PureSearchLog.logDebug(TAG, "notConsumeHasShowCount:" + notConsumeShowCount + " maxShowCount:" + textRemindWordBean.notConsumeTotalMaxShowTimes);
                if (notConsumeShowCount >= textRemindWordBean.notConsumeTotalMaxShowTimes) {
                    PureSearchLog.logDebug(TAG, "over allDayShowCount");
                    return;
                }
            }

            int todayShowCount = getTodayShowCount();
            PureSearchLog.logDebug(TAG, "todayShowCount:" + todayShowCount + " maxShowCount:" + textRemindWordBean.todayShowTimes);
            if (todayShowCount >= textRemindWordBean.todayShowTimes) {
                PureSearchLog.logDebug(TAG, "over todayShowCount");
                return;
            }

            List<ShowTimeAndLimitBean> showTimeAndLimitBeans = textRemindWordBean.showTimeAndLimit;
            if (BrowserUtils.isEmpty(showTimeAndLimitBeans)) {
                return;
            }

            long nowTime = System.currentTimeMillis();
            String nowDateHourMs = TimeUtils.formatDate(nowTime);
            // Windows are visited in stored order. getCurrentShowTimeBean may already have sorted
            // this same list in place.
            for (ShowTimeAndLimitBean showTimeAndLimitBean : showTimeAndLimitBeans) {
                if (showTimeAndLimitBean == null) {
                    continue;
                }
                int displayTimePeriod = showTimeAndLimitBean.displayTimePeriod;
                PureSearchLog.logDebug(TAG, "displayTimePeriod :" + displayTimePeriod);
                if (displayTimePeriod == 0) {
                    // 上午
                    long amRemindTime = AieRemindUtils.getAmRemindTime();
                    // These writes overwrite the bounds that getCurrentShowTimeBean stored on the
                    // same objects. Both compute the same values for morning and afternoon
                    // windows.
                    showTimeAndLimitBean.startTime = amRemindTime - (long) DEFAULT_MAX_HALF_HOUR_WINDOW;
                    showTimeAndLimitBean.endTime = amRemindTime + (long) DEFAULT_MAX_HALF_HOUR_WINDOW;
                    addValidTimeRange(list, showTimeAndLimitBean);
                } else if (displayTimePeriod == 1) {
                    // 下午
                    long amRemindTime = AieRemindUtils.getPmRemindTime();
                    showTimeAndLimitBean.startTime = amRemindTime - (long) DEFAULT_MAX_HALF_HOUR_WINDOW;
                    showTimeAndLimitBean.endTime = amRemindTime + (long) DEFAULT_MAX_HALF_HOUR_WINDOW;
                    addValidTimeRange(list, showTimeAndLimitBean);
                } else {
                    String customTimeStart = showTimeAndLimitBean.customTimeStart;
                    String customTimeEnd = showTimeAndLimitBean.customTimeEnd;
                    // A custom window missing either bound contributes nothing to the list.
                    if (!TextUtils.isEmpty(customTimeStart) && !TextUtils.isEmpty(customTimeEnd)) {
                        String detailStart = nowDateHourMs + " " + customTimeStart;
                        String detailEnd = nowDateHourMs + " " + customTimeEnd;
                        long detailStartTime = TimeUtils.parseDateTime(detailStart);
                        long detailEndTime = TimeUtils.parseDateTime(detailEnd);
                        showTimeAndLimitBean.startTime = detailStartTime;
                        showTimeAndLimitBean.endTime = detailEndTime;
                        addValidTimeRange(list, showTimeAndLimitBean);
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "addIpcCheckValidTimeList", e);
        }
    }

    /**
     * Writes nothing for an empty list or empty JSON. Show records therefore cannot be cleared in
     * preferences through this method.
     */
    public void saveShowRecords(List<ShowTextRemindWordBean> list) {
        if (BrowserUtils.isEmpty(list)) {
            return;
        }
        String jsonString = JsonParserUtils.toJsonString(list);
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        PureSearchLog.logDebug(TAG, "saveShowTextReminderWord: " + jsonString + " functionType: " + getFunctionType());
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getShowRecordsKey(), jsonString);
        editor.apply();
    }

    /**
     * Records a click and saves the click records. If clickReplacementTool is 1, it swaps the
     * right-side function to replacementTool. Finally it clears the unclicked-show counter, so
     * that cap starts again from zero.
     */
    @Override
    public void onConsume() {
        // Must come before the add. On an empty cache, adding first would make the list non-empty,
        // and getConsumeRecords would then skip loading the stored records, which the save would
        // overwrite.
        getConsumeRecords();
        consumeRecords.add(new ConsumeTextRemindBean(System.currentTimeMillis(), Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
        saveConsumeRecords(consumeRecords);
        if (textRemindWordBean != null) {
            if (textRemindWordBean.clickReplacementTool == 1) {
                FunctionUtils.replaceRightFunctionById(textRemindWordBean.replacementTool);
            }
        }
        saveNotConsumeShowCount(0);
    }

    /**
     * Stores the raw config string under this function's key. getBeanFromSp parses it back on the
     * next lazy load.
     */
    public void saveTextReminderWordConfig(String data) {
        PureSearchLog.logDebug(TAG, "saveTextReminderWordConfig: " + data + " functionType: " + getFunctionType());
        SharedPreferences sp = PureSearchContext.getContext().getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getTextReminderWordConfigKey(), data);
        editor.apply();
    }

    /**
     * Mirrors getDeskIconOne for the second desk icon, with false selecting the second built-in
     * image as the fallback.
     */
    @Override
    public Bitmap getDeskIconTwo() {
        if (deskIconTwoBitmap != null) {
            return deskIconTwoBitmap;
        }
        if (textRemindWordBean == null) {
            textRemindWordBean = getBeanFromSp();
        }
        if (textRemindWordBean == null) {
            return getDeskBuiltBitmap(false);
        }
        String deskRightButtonIconOsTwoUrl = textRemindWordBean.deskRightButtonIconOsTwo;

        Context context = PureSearchContext.getContext();
        String filePath = getWidgetLocalFilePath(context, deskRightButtonIconOsTwoUrl, getFunctionType(), true);
        deskIconTwoBitmap = decodeDownloadBitmap(filePath);
        if (deskIconTwoBitmap != null) {
            return deskIconTwoBitmap;
        }
        return getDeskBuiltBitmap(false);
    }

    /**
     * Replaces the config and drops the three cached bitmaps. It then starts downloads for any
     * icon whose file is missing and saves the bean as JSON for getBeanFromSp. A null bean is
     * ignored. Show and click records and the unclicked counter are kept.
     */
    @Override
    public void updateBean(TextRemindWordBean bean) {
        if (bean == null) {
            return;
        }
        textRemindWordBean = bean;
        deskIconOneBitmap = null;
        deskIconTwoBitmap = null;
        browserIconBitmap = null;
        // Downloads start before the JSON is saved; each download reads the field set just above,
        // not the stored copy.
        downloadAllIcons();
        try {
            String jsonString = JsonParserUtils.toJsonString(bean);
            saveTextReminderWordConfig(jsonString);
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "updateConfig error", e);
        }
    }

    /**
     * Clears only the bean. Icons, records and counters stay, and the next accessor reloads the
     * bean from preferences.
     */
    @Override
    public void reset() {
        textRemindWordBean = null;
    }

    /**
     * Records one show. With no bean, in memory or stored, nothing is recorded. Records are loaded
     * before the add for the same reason as in onConsume. With the cap on, the unclicked counter
     * is raised by one; with it off, the counter is left as is.
     */
    @Override
    public void onDynamicShow() {
        if (textRemindWordBean == null) {
            textRemindWordBean = getBeanFromSp();
        }
        if (textRemindWordBean == null) {
            PureSearchLog.logDebug(TAG, "onDynamicRemindShow no bean");
            return;
        }
        getShowRecords();
        showRecords.add(new ShowTextRemindWordBean(System.currentTimeMillis(), Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
        saveShowRecords(showRecords);

        boolean isNotConsumeLimitOn = this.isNotConsumeLimitOn();
        if (isNotConsumeLimitOn) {
            int notConsumeHasShowCount = getNotConsumeShowCount();
            PureSearchLog.logDebug(TAG, "onDynamicRemindShow notConsumeHasShowCount:" + notConsumeHasShowCount);
            saveNotConsumeShowCount(notConsumeHasShowCount + 1);
        }
    }

    /**
     * Adds the window's [startTime, endTime] for this function type, unless a click lies inside it
     * or its show count has reached displayableTimes. The caller must set both bounds on the bean
     * first.
     */
    public void addValidTimeRange(List<ItemRecord> list, ShowTimeAndLimitBean showTimeAndLimitBean) {
        if (showTimeAndLimitBean == null) {
            return;
        }
        boolean hasClickInPeriod = hasClickInPeriod(showTimeAndLimitBean.startTime, showTimeAndLimitBean.endTime);
        if (hasClickInPeriod) {
            PureSearchLog.logDebug(TAG, "hasClickInPeriod == true");
            return;
        }
        int todayShowCountInPeriod = getShowCountInPeriod(showTimeAndLimitBean.startTime, showTimeAndLimitBean.endTime);
        PureSearchLog.logDebug(TAG, "showCountInPeriod:" + todayShowCountInPeriod + " maxShowCountInPeriod:" + showTimeAndLimitBean.displayableTimes);
        if (todayShowCountInPeriod >= showTimeAndLimitBean.displayableTimes) {
            PureSearchLog.logDebug(TAG, "over showCountInPeriod");
            return;
        }
        ItemRecord record = new ItemRecord(getFunctionType(), showTimeAndLimitBean.startTime, showTimeAndLimitBean.endTime);
        list.add(record);
    }

    /**
     * Builds <filesDir>/text_reminder/<prefix><function>_<encoded key>.<extension> and creates the
     * directory when needed. The key is the URL with ".webp" or ".png" removed when the URL ends
     * in one of them. Any other URL gives an empty key, so all such icons of one kind and function
     * share one path. Returns null only for a null context.
     */
    private String getWidgetLocalFilePath(Context context, String iconUrl, int function, boolean deskOrBrowser) {
        if (context == null) {
            PureSearchLog.logDebug(TAG, "getWidgetLocalFilePath.context == null || searchEngineInfo == null");
            return null;
        }
        String photoPathNamePrefix = deskOrBrowser ? DESK_ICON_PATH_PREFIX : BROWSER_ICON_PATH_PREFIX;
        File file = new File(context.getFilesDir(), TEXT_REMIND_DIR);
        if (!file.exists()) {
            boolean createFile = file.mkdirs();
            PureSearchLog.logDebug(TAG, "createFile = " + createFile);
        }
        String suffix = "";
        if (!TextUtils.isEmpty(iconUrl)) {
            if (iconUrl.endsWith(".webp")) {
                // replace removes every occurrence, not only the ending. For example,
                // a.png.cdn/b.png becomes a.cdn/b.
                suffix = iconUrl.replace(".webp", "");
            }
            // A URL can end with only one of the two extensions, so at most one of these branches
            // changes the key.
            if (iconUrl.endsWith(".png")) {
                suffix = iconUrl.replace(".png", "");
            }
        }
        String photoPath = file + "/" + photoPathNamePrefix + function + "_" + RightFunctionIconHelper.encodeString(suffix) + "." + BrowserUtils.getExtension(".png");
        PureSearchLog.logDebug(TAG, "-----------oldPath = " + ".png");
        PureSearchLog.logDebug(TAG, "-----------photoPath = " + photoPath);
        return photoPath;
    }

    /**
     * Returns a FileProvider content URI string for the browser icon when its file exists, after
     * granting read access on it to the browser package. Otherwise, or on any error, it returns
     * "". The path uses bean.function, so it matches the downloaded file only when that equals
     * getFunctionType().
     */
    private String getBrowserIconUri(Context context, TextRemindWordBean bean) {
        if (bean == null) {
            return "";
        }
        try {
            String iconUrl = bean.browserBeforeTopWordIcon;
            String filePath = getWidgetLocalFilePath(context, iconUrl, bean.function, false);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    // FileProvider throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths. The catch below turns that into an empty
                    // result.
                    Uri uri = FileProvider.getUriForFile(context, "com.vivo.puresearch.fileprovider2", file);
                    context.grantUriPermission("com.vivo.browser", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    PureSearchLog.logDebug(TAG, "grantUriPermission:" + file);
                    return uri.toString();
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithThrowable(TAG, "grantUriPermission error", e);
        }

        return "";
    }

    /**
     * Parses the link's query parameters, and only links whose intentaction is the native-page
     * action are restricted. For those, a path_type of "17" always passes. Any other path_type
     * needs the browser to support arbitrary deep links, and a refusal is reported with code "6".
     * Links without that action always pass.
     */
    private boolean judgeCanJumpToBrowserDp(String dpLink) {
        if (TextUtils.isEmpty(dpLink)) {
            return false;
        }
        Map<String, String> paramsMap = BrowserUtils.parseQueryParams(dpLink);
        String intentaction = paramsMap.get("intentaction");
        if ("android.intent.action.NATIVE_PAGE".equals(intentaction)) {
            String path_type = paramsMap.get("path_type");
            if (TextUtils.equals(String.valueOf(17), path_type)) {
                PureSearchLog.logDebug(TAG, "judgeCanJumpToBrowserDp path_type:" + path_type);
                return true;
            } else {
                boolean res = BrowserConfigManager.getInstance().isSupportDeskWidgetJumpAnyDp();
                if (!res) {
                    TextRemindWordReportUtils.reportError("", "6", "browser_not_support");
                }
                PureSearchLog.logDebug(TAG, "judgeCanJumpToBrowserDp res:" + res);
                return res;
            }
        } else {
            PureSearchLog.logDebug(TAG, "judgeCanJumpToBrowserDp action:" + intentaction);
            return true;
        }
    }

    /**
     * Per-function preference keys. For example, type 2 gives
     * text_reminder_word_not_consume_show_count2.
     */
    public String getNotConsumeShowCountKey() {
        return KEY_SP_SPACE_NOT_CONSUME_SHOW_COUNT_PREFIX + getFunctionType();
    }

    public String getTextReminderWordConfigKey() {
        return KEY_SP_TEXT_REMINDER_WORD_CONFIG_PREFIX + getFunctionType();
    }

    public String getConsumeRecordsKey() {
        return KEY_SP_CONSUME_RECORDS_PREFIX + getFunctionType();
    }

    public String getShowRecordsKey() {
        return KEY_SP_SHOW_RECORDS_PREFIX + getFunctionType();
    }

    /**
     * Reads the user switch for a function type; an absent key counts as on. The method is static
     * and keyed by its argument, so it works without an instance.
     */
    public static boolean isSettingSwitchOpen(int functionType) {
        Context context = PureSearchContext.getContext();
        SharedPreferences sp = context.getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        String key = getSettingSwitchKey(functionType);
        boolean isOpen = sp.getBoolean(key, true);//默认true
        PureSearchLog.logDebug(TAG, "getSettingSwitchOpen functionType:" + functionType + " isOpen:" + isOpen);
        return isOpen;
    }

    /**
     * Stores the switch that isSettingSwitchOpen reads. getWordBean then returns null for that
     * function while the switch is off.
     */
    public static void setSettingSwitchOpen(int functionType, boolean open) {
        PureSearchLog.logDebug(TAG, "setSettingSwitchOpen: functionType:" + functionType + " open: " + open);
        Context context = PureSearchContext.getContext();
        SharedPreferences sp = context.getSharedPreferences("browser_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = getSettingSwitchKey(functionType);
        editor.putBoolean(key, open);
        editor.apply();
    }

    private static String getSettingSwitchKey(int functionType) {
        return KEY_SP_SETTING_SWITCH_PREFIX + functionType;
    }

    /**
     * Orders windows by displayTimePeriod, highest first. For example, periods [0, 2, 1] sort to
     * [2, 1, 0], so custom windows are tried before afternoon ones, and afternoon ones before
     * morning ones.
     */
    public static class ShowTimeComparator implements Comparator<ShowTimeAndLimitBean> {
        @Override
        public int compare(ShowTimeAndLimitBean a, ShowTimeAndLimitBean b) {
            return b.displayTimePeriod - a.displayTimePeriod;
        }
    }
}
