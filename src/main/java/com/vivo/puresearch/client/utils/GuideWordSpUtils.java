/*
 * Tracks per-feature guide word state in a private SharedPreferences file and decides whether the
 * guide word config is passed on. The config JSON itself lives in BrowserDataPersistHelper under
 * guideWordConfigSp. The preferences file holds, per feature ID, a clicked flag and a JSON list of
 * recorded show values. clearGuideWordRecordIfNeed wipes the file when the switch is off or the
 * feature ID changes, while saveShowGuideWord and saveClickGuideWord record events. getSpStr
 * returns the config only while the switch is on, the feature was not clicked and the show limit
 * is not reached.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.android.base.log.LogUtils;
import com.vivo.puresearch.bean.GuideWordBean;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.launcher.hotword.carousel.LeftCustomIconConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GuideWordSpUtils {
    /**
     * Compares the incoming config's feature ID with the one in the stored config; a missing or
     * unparsable stored config counts as ID -1. Example: stored ID 5 and new ID 6 clears all
     * records, while 5 and 5 keeps them. An empty incoming config, or a switch status other than
     * 1, also clears everything.
     */
    public static void clearGuideWordRecordIfNeed(String etStringGuideWordConfig) {
        try {

            if (TextUtils.isEmpty(etStringGuideWordConfig)) {
                PureSearchLog.logDebug("GuideWordUtils", "switch close");
                clearGuideSp();
                return;
            }
            GuideWordBean newGuideWordBean = JsonParserUtils.parseObject(etStringGuideWordConfig,GuideWordBean.class);
            if (newGuideWordBean == null) {
                PureSearchLog.logDebug("GuideWordUtils", "switch close");
                return;
            }
            if (1 != newGuideWordBean.mSwitchStatus) {
                PureSearchLog.logDebug("GuideWordUtils", "switch close");
                clearGuideSp();
                return;
            }

            boolean needClear;
            int oldFatureId = -1;

            String oldGuideWordConfig = BrowserDataPersistHelper.getInstance().getString("guideWordConfigSp", "");
            GuideWordBean oldGuideWordBean;
            if (!TextUtils.isEmpty(oldGuideWordConfig)) {
                oldGuideWordBean = JsonParserUtils.parseObject(oldGuideWordConfig,GuideWordBean.class);
                if (oldGuideWordBean != null) {
                    oldFatureId = oldGuideWordBean.mFeatureId;
                }
            }
            needClear = oldFatureId != newGuideWordBean.mFeatureId;
            if (needClear) {
                clearGuideSp();
            }
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(),-1, "", "clearGuideWordRecordIfNeed", e);
        }
    }

    /**
     * Removes every key in the guide file, so the click flags and show lists of all features go,
     * not only the current one. apply writes to disk asynchronously.
     */
    public static void clearGuideSp() {
        try {
            getGuideSp().edit().clear().apply();
            PureSearchLog.logDebug("GuideWordUtils", "clearGuideSpStr");
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "clearGuideSpStr", e);
        }
    }

    public static boolean getGuideSpBoolean(String key, boolean defValue) {
        return getGuideSp().getBoolean(key, defValue);
    }

    public static String getGuideWordClickKey(int fatureId) {
        return "guide_word_click_sp_" + fatureId;
    }

    public static SharedPreferences getGuideSp() {
        return PureSearchContext.getAppContext().getSharedPreferences("function_guide_word_save", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string whenever the guide should not be shown or any step throws, so
     * callers can treat empty as nothing to show.
     */
    public static String getSpStr(){
        try {
            final String etStringGuideWordConfig = BrowserDataPersistHelper.getInstance().getString("guideWordConfigSp", "");
            if (TextUtils.isEmpty(etStringGuideWordConfig)) {
                return "";
            }
            GuideWordBean guideWordBean = JsonParserUtils.parseObject(etStringGuideWordConfig,GuideWordBean.class);
            if (guideWordBean == null) {
                return "";
            }
            if (1 != guideWordBean.mSwitchStatus) {
                PureSearchLog.logDebug("GuideWordUtils", "switch close");
                return "";
            }
            if (hasClickGuideWord(guideWordBean.mFeatureId)) {
                PureSearchLog.logDebug("GuideWordUtils", "hasClickGuideWord");
                return "";
            }
            if (hasReachTotalShowCount(guideWordBean.mFeatureId, guideWordBean.mTotalShowTimesLimit)) {
                PureSearchLog.logDebug("GuideWordUtils", "hasReachTotalShowCount");
                return "";
            }
            // The stored show list and the guide word, copied as the hot word, are set on the bean
            // before serializing, so the returned JSON carries them. A stored showIcon of 1 also
            // attaches a left custom icon config.
            guideWordBean.mHasShowDayList = getGuideWordShow(guideWordBean.mFeatureId);
            guideWordBean.mHotWord = guideWordBean.mGuideWord;
            int showLeftIcon = BrowserDataPersistHelper.getInstance().getInt("showIcon", 0);
            if (1 == showLeftIcon) {
                guideWordBean.setLeftCustomIconConfig(new LeftCustomIconConfig(1));
            }
            final String spStr = JsonParserUtils.toJsonString(guideWordBean);
            PureSearchLog.logDebug("GuideWordUtils", "getSpStr spStr:" + spStr);
            return spStr;
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "getSpStr", e);
            return "";
        }
    }

    /**
     * Parses the feature's stored JSON list of integers. A missing key, or an exception that is
     * reported, gives a new empty list.
     */
    public static List<Integer> getGuideWordShow(int fatureId) {
        try {
            String settingsValue = GuideWordSpUtils.getGuideSpString(GuideWordSpUtils.getGuideWordShowKey(fatureId), "");
            if (settingsValue != null && !TextUtils.isEmpty(settingsValue)) {
                Type listType = new TypeToken<List<Integer>>() {
                }.getType();
                return JsonParserUtils.parseObjectByType(settingsValue, listType);
            }
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(),-1, "", "getGuideWordShow", e);
        }
        return new ArrayList<>();
    }

    public static String getGuideWordShowKey(int fatureId) {
        return "guide_word_show_sp_" + fatureId;
    }

    public static String getGuideSpString(String key, String defValue) {
        return getGuideSp().getString(key, defValue);
    }

    public static boolean hasClickGuideWord(int fatureId) {
        return getGuideSpBoolean(getGuideWordClickKey(fatureId), false);
    }

    /**
     * Example: a limit of 3 with three recorded entries returns true, and so does a limit of 0 or
     * below with an empty list.
     */
    public static boolean hasReachTotalShowCount(int fatureId, int totalShowTimesLimit) {
        List<Integer> showBeanList = GuideWordSpUtils.getGuideWordShow(fatureId);
        return (showBeanList != null) && showBeanList.size() >= totalShowTimesLimit;
    }

    public static void putGuideSpBoolean(final String key, final boolean value) {
        SharedPreferences.Editor editor = getGuideSp().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putGuideSpString(final String key, final String value) {
        SharedPreferences.Editor editor = getGuideSp().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Appends show to the feature's list and rewrites the whole JSON list; negative feature IDs
     * are ignored. Entries are never merged, so every call counts toward hasReachTotalShowCount.
     */
    public static void saveShowGuideWord(int fatureId, int show){
        if (fatureId < 0) {
            return;
        }
        try {
            List<Integer> showBeanList = getGuideWordShow(fatureId);
            if (showBeanList == null) {
                showBeanList = new ArrayList<>();
            }
            showBeanList.add(show);
            LogUtils.d("GuideWordUtils", "saveShowGuideWordToSp functionId:" + fatureId + " showBeanList:" + showBeanList);
            putGuideSpString(getGuideWordShowKey(fatureId), JsonParserUtils.toJsonString(showBeanList));
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "saveShowGuideWord", e);
        }
    }

    /**
     * Sets the flag checked by getSpStr; once it is true, that feature's guide stays suppressed
     * until clearGuideSp wipes the file.
     */
    public static void saveClickGuideWord(int fatureId) {
        if (fatureId < 0) {
            return;
        }
        GuideWordSpUtils.putGuideSpBoolean(GuideWordSpUtils.getGuideWordClickKey(fatureId), true);
    }
}
