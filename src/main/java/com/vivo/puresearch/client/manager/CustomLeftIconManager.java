/*
 * Counts how often a custom left icon has been shown today. It keeps a total, a per-hot-word
 * count, and separate fire-icon and MT-icon counters, all in one preference store.
 * canCustomLeftIconShow compares the total against a configurable cap, and callers pass that
 * result into canWordCustomLeftIconShow, which then checks the word's own count.
 * updateCustomLeftIconLimit drops repeated reports that carry the same show time before
 * updateShowCounts either adds to the counters or restarts them. A stored day-of-year stamp ties
 * the counts to one day: resetLimitIfNewDay wipes the store when the stamp differs, and
 * updateShowCounts restarts the counts in that case.
 */
package com.vivo.puresearch.client.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Calendar;

public class CustomLeftIconManager {
    /**
     * Every key this class uses lives in this one store, so clearing it also drops every per-word
     * count and the day stamp.
     */
    private final SharedPreferences mPrefs;
    /**
     * Held in memory only; it starts at 0 for each instance, so a first report with showTime 0 is
     * treated as a duplicate.
     */
    private long lastShowTime;
    /**
     * Like lastShowTime, but for hot-list reminders; it is never persisted and is not touched by
     * the day reset.
     */
    private long lastHotListRemindTime;

    public CustomLeftIconManager() {
        mPrefs = BrowserDataPersistHelper.getInstance().getCustomLeftIconWordLimitPrefs();
    }

    /**
     * The key is the fixed prefix with the id appended; a null id gives the prefix followed by
     * "null".
     */
    private String getWordShowCountKey(String wordId) {
        return "key_word_custom_left_icon_show_count" + wordId;
    }

    public boolean canCustomLeftIconShow() {
        int maxLimit = getMaxShowCount();
        int showCount = mPrefs.getInt("key_custom_left_icon_show_count", 0);
        // The comparison is strict: with the default cap of 10, nine recorded shows give true and
        // ten give false.
        boolean isLimitSatisfied = maxLimit > showCount;
        PureSearchLog.logDebug("CustomLeftIconManager", "icon- canCustomLeftIconShow hasShowCount:" + showCount + " maxShowCount:" + maxLimit);
        return isLimitSatisfied;
    }

    public boolean canWordCustomLeftIconShow(boolean canCustomLeftIconShow, String hotKeyId, int hotWordMaxShowNum) {
        boolean isLimitSatisfied;
        // The total-limit answer comes from the caller, so canCustomLeftIconShow has to be
        // evaluated first for the word check to mean anything.
        if (!canCustomLeftIconShow) {
            PureSearchLog.logDebug("CustomLeftIconManager", "icon- canWordCustomLeftIconShow reachTotalLimit");
            return false;
        }
        int hasShowCount = mPrefs.getInt(getWordShowCountKey(hotKeyId), 0);
        // With a word maximum of 3, counts 0 to 2 pass and 3 fails; a maximum of 0 or below never
        // passes.
        isLimitSatisfied = hotWordMaxShowNum > hasShowCount;
        PureSearchLog.logDebug("CustomLeftIconManager", "icon- canWordCustomLeftIconShow curHotWordId:" + hotKeyId + " hasShowNum:" + hasShowCount + " hotWordMaxShowNum:" + hotWordMaxShowNum);
        return isLimitSatisfied;
    }

    public int getMaxShowCount() {
        // The cap is read from the helper's general store, not from mPrefs, so clearing mPrefs
        // leaves the cap in place; it defaults to 10.
        return BrowserDataPersistHelper.getInstance().getInt("key_custom_left_icon_show_limit", 10);
    }

    public boolean resetLimitIfNewDay() {
        boolean changed = false;
        int lastShowDay = mPrefs.getInt("key_custom_left_icon_show_day", 0);
        // Only the day of the year is compared and the year is ignored. A missing stamp reads as
        // 0, which Calendar never returns, so the first run always counts as a new day.
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastShowDay != curDay) {
            PureSearchLog.logDebug("CustomLeftIconManager", "resetCustomLeftIconLimit");
            // The clear also removes the day stamp, so the next updateShowCounts still sees 0 and
            // writes fresh counts instead of adding to old ones.
            mPrefs.edit().clear().apply();
            changed = true;
        }
        return changed;
    }

    public boolean updateCustomLeftIconLimit(String curHotWordId, long showTime, boolean isFireIconFromAlgorithm, boolean isMTIcon, boolean isShowCount) {
        // An empty or null word id, or a show time equal to the last accepted one, is rejected
        // without touching any counter.
        if (!TextUtils.isEmpty(curHotWordId) && showTime != lastShowTime) {
            updateShowCounts(curHotWordId, showTime, isFireIconFromAlgorithm, isMTIcon, isShowCount);
            return true;
        }
        PureSearchLog.logDebug("CustomLeftIconManager", "icon- updateCustomLeftIconLimit duplicate curHotWordId:" + curHotWordId + " showTime:" + showTime);
        return false;
    }

    public boolean updateHotListRemindLimit(long showTime) {
        // Only the time is remembered here; nothing is written to preferences for reminders.
        if (showTime == lastHotListRemindTime) {
            PureSearchLog.logDebug("CustomLeftIconManager", "icon- updateHotListRemindLimit duplicate showTime:" + showTime);
            return false;
        }
        lastHotListRemindTime = showTime;
        return true;
    }

    public void updateShowCounts(String curHotWordId, long showTime, boolean isFireIconFromAlgorithm, boolean isMTIcon, boolean isShowCount) {
        // The dedupe time is recorded here, so direct callers of this public method skip the
        // empty-id check but still set the time.
        lastShowTime = showTime;
        SharedPreferences.Editor editor = mPrefs.edit();
        int lastShowDay = mPrefs.getInt("key_custom_left_icon_show_day", 0);
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // On a new day each counter is overwritten with 1 or 0 from its flag, discarding
        // yesterday's value instead of adding to it.
        if (lastShowDay != curDay) {
            // 新的一天，重置所有计数
            if (isShowCount) {
                editor.putInt("key_custom_left_icon_show_count", 1);
            } else {
                editor.putInt("key_custom_left_icon_show_count", 0);
            }
            if (isShowCount) {
                editor.putInt(getWordShowCountKey(curHotWordId), 1);
            } else {
                editor.putInt(getWordShowCountKey(curHotWordId), 0);
            }
            if (isFireIconFromAlgorithm) {
                editor.putInt("key_left_fire_icon_show_count_from_algorithm", 1);
            } else {
                editor.putInt("key_left_fire_icon_show_count_from_algorithm", 0);
            }
            if (isMTIcon) {
                editor.putInt("key_left_mt_icon_show_count", 1);
            } else {
                editor.putInt("key_left_mt_icon_show_count", 0);
            }
            PureSearchLog.logDebug("CustomLeftIconManager", "icon- updateCustomLeftIconLimit totalShowCount = 1 " + "wordShowCount = 1 showTime = " + showTime + " isFireIconFromAlgorithm:" + isFireIconFromAlgorithm);
        } else {
            // 同一天，计数累加
            if (isShowCount) {
                // Reads come from mPrefs while writes go to the pending editor, so each read sees
                // the value stored before this call.
                int totalShowCount = mPrefs.getInt("key_custom_left_icon_show_count", 0);
                totalShowCount++;
                editor.putInt("key_custom_left_icon_show_count", totalShowCount);
                PureSearchLog.logDebug("CustomLeftIconManager", "icon- updateCustomLeftIconLimit totalShowCount:" + totalShowCount + " showTime:" + showTime);
            }
            if (isShowCount) {
                int wordShowCount = mPrefs.getInt(getWordShowCountKey(curHotWordId), 0);
                // The pre-increment makes the stored value and the logged value the same; for
                // example, a stored 2 becomes 3.
                editor.putInt(getWordShowCountKey(curHotWordId), ++wordShowCount);
                PureSearchLog.logDebug("CustomLeftIconManager", "icon- updateCustomLeftIconLimit " + " wordShowCount:" + wordShowCount + " showTime:" + showTime);
            }
            if (isFireIconFromAlgorithm) {
                int fireIconShowCount = mPrefs.getInt("key_left_fire_icon_show_count_from_algorithm", 0);
                fireIconShowCount++;
                editor.putInt("key_left_fire_icon_show_count_from_algorithm", fireIconShowCount);
                PureSearchLog.logDebug("CustomLeftIconManager", "icon- updateCustomLeftIconLimit fireIconShowCount:" + fireIconShowCount);
            }
            if (isMTIcon) {
                int mtIconShowCount = mPrefs.getInt("key_left_mt_icon_show_count", 0);
                mtIconShowCount++;
                editor.putInt("key_left_mt_icon_show_count", mtIconShowCount);
                PureSearchLog.logDebug("CustomLeftIconManager", "icon- updateCustomLeftIconLimit mtIconShowCount:" + mtIconShowCount);
            }
        }
        // The stamp is written on every call, so later calls on the same day take the accumulating
        // branch.
        editor.putInt("key_custom_left_icon_show_day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        // SharedPreferences.apply updates the in-memory values at once and writes to disk in the
        // background.
        editor.apply();
    }
}
