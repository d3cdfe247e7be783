/*
 * Keeps the in-memory list of big hot-spot words, the words the user has clicked and a pushed
 * payload string, and saves each one to persistent string storage (the lists as JSON).
 * loadFromPersist restores all three. mergeBigHotSpots rebuilds the list from a server
 * HotWordsInfo by pairing exposure configs with hot words by rank. It copies count, carousel and
 * consume state across from the previous list and drops expired entries. consumeHotWord and
 * reportRealCountUsed change entries and save right away, while getHotWordId and isForceInsertWord
 * only read the list. The lists are plain ArrayLists with no locking, so all calls are assumed to
 * come from one thread.
 */
package com.vivo.puresearch.client.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserApiAdapter;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.HotWordsInfo;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.BigHotSpotItem;
import com.vivo.puresearch.launcher.hotword.carousel.HotWordBean;
import com.vivo.puresearch.launcher.hotword.carousel.PushBigHotspotItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 大热点管理类
 */
public class BigHotSpotManger {
    private static final String TAG = "BigHotSpotManger";
    private static final String SP_KEY_PUSH_BIG_HOTSPOTS_DATA = "key_push_big_hotspots_data";
    private static final String SP_KEY_BIG_HOT_WORDS = "key_big_hot_word";
    private static final String SP_KEY_CLICK_BIG_HOT_WORDS = "key_has_click_big_hot_word";

    /**
     * 已经被用户点过的大热点词
     */
    private List<HotWordBean> clickedHotWords = new ArrayList<>();
    /**
     * 接口返回保存下来的大热点词
     */
    private List<HotWordBean> bigHotSpots = new ArrayList<>();
    /**
     * 推送的大热点
     */
    private String pushData;
    /*
        刷新数据回调
     */
    public interface RefreshCallback {
        void onRefreshed();
    }
    /**
     * The holder class creates the instance on the first call, and JVM class initialization runs
     * that only once.
     */
    public static BigHotSpotManger getInstance() {
        return BigHotSpotHolder.INSTANCE;
    }

    private BigHotSpotManger() {
    }

    private static class BigHotSpotHolder {
        private static final BigHotSpotManger INSTANCE = new BigHotSpotManger();
    }

    /**
     * 保存大热点数据
     * @param hotSpots  大热点列表
     */
    private void saveBigHotSpots(List<HotWordBean> hotSpots) {
        // Failures are only logged, so the stored copy can lag behind the in-memory list.
        try {
            String hotWordJson = JsonParserUtils.toJsonString(hotSpots);
            BrowserDataPersistHelper.getInstance().saveString(SP_KEY_BIG_HOT_WORDS, hotWordJson);
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, e.getMessage());
        }
    }

    /**
     * 保存点击过的大热点词
     * @param clickedWords 点击过的大热点词
     */
    public void saveClickedHotWords(List<HotWordBean> clickedWords) {
        try {
            String clickedWordsJson = JsonParserUtils.toJsonString(clickedWords);
            BrowserDataPersistHelper.getInstance().saveString(SP_KEY_CLICK_BIG_HOT_WORDS, clickedWordsJson);
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, e.getMessage());
        }
    }

    /**
     * 将所有大热点词标记为热点
     */
    private void markAllAsHotSpot() {
        // Only loadFromPersist calls this, to set the hot-spot flag on every entry it loaded; an
        // empty list is left alone.
        if (BrowserUtils.isEmpty(bigHotSpots)) {
            return;
        }
        for (HotWordBean hotWord : bigHotSpots) {
            hotWord.setHotSpot(true);
        }
    }

    /**
     * 消费一次大热点词
     * @param hotWord 要消费的大热点词
     */
    public boolean consumeHotWord(String hotWord) {
        if (BrowserUtils.isEmpty(bigHotSpots)) {
            return false;
        }
        for (int i = 0; i < bigHotSpots.size(); i++) {
            if (bigHotSpots.get(i) == null) {
                continue;
            }
            if (TextUtils.equals(hotWord, bigHotSpots.get(i).getHotWord())) {
                bigHotSpots.get(i).setConsume(true);
                clickedHotWords.add(bigHotSpots.get(i));
                saveClickedHotWords(clickedHotWords);
                saveBigHotSpots(bigHotSpots);
                return true;
            }
        }
        return false;
    }

    /**
     * 根据热点信息获取对应的热点id
     * @param hotWord       热点词
     * @param hotWordId     热点词id
     * @return              对应的热点词id，为空表示没有匹配上
     */
    public String getHotWordId(String hotWord, int hotWordId) {
        // The word text takes priority. When hotWord is non-empty, hotWordId is ignored even if no
        // text matches. Example: getHotWordId("", 3) returns the mHotWordId of the first entry
        // whose mId is 3, and getHotWordId("", -1) returns "".
        if (BrowserUtils.isEmpty(bigHotSpots)) {
            return "";
        }
        if (!TextUtils.isEmpty(hotWord)) {
            for (int i = 0; i < bigHotSpots.size(); i++) {
                HotWordBean hw = bigHotSpots.get(i);
                if (hw != null && TextUtils.equals(hotWord, hw.getHotWord())) {
                    return hw.mHotWordId;
                }
            }
        } else if (hotWordId >= 0) {
            for (int i = 0; i < bigHotSpots.size(); i++) {
                HotWordBean hw = bigHotSpots.get(i);
                if (hw != null && hotWordId == hw.mId) {
                    return hw.mHotWordId;
                }
            }
        }
        return "";
    }

    public List<HotWordBean> getBigHotSpots() {
        return bigHotSpots;
    }

    public String getPushData() {
        return pushData;
    }

    /**
     * 刷新大热点数据
     */
    public void refreshBigHotSpots(HotWordsInfo hotWordsInfo, RefreshCallback callback) {
        mergeBigHotSpots(hotWordsInfo, callback);
    }

    /**
     * Builds the new list, copies state over from the old list, filters out expired entries,
     * replaces the field, notifies the callback and then saves.
     */
    public void mergeBigHotSpots(HotWordsInfo hotWordsInfo, RefreshCallback callback) {
        if (BrowserUtils.isEmpty(hotWordsInfo.exposureConfigs)) {
            // 接口返回的曝光配置为空时清除大热点数据
            bigHotSpots.clear();
        }
        List<HotWordBean> spotList = new ArrayList<>();
        if (!BrowserUtils.isEmpty(hotWordsInfo.hotWordsList) && !BrowserUtils.isEmpty(hotWordsInfo.exposureConfigs)) {
            // Every config is checked against every hot word, so a rank shared by several hot-word
            // ids produces one bean for each match.
            for (BigHotSpotItem spotItem : hotWordsInfo.exposureConfigs) {
                for (HotWordsInfo.HotWordsItem hotWordItem : hotWordsInfo.hotWordsList) {
                    // Configs with number 0 or less never become hot spots.
                    if (hotWordItem.getId() == spotItem.getRank() && spotItem.getNumber() > 0) {
                        HotWordBean hotSpotItem;
                        // Push configs also carry their own id and a force-insert flag, which
                        // isForceInsertWord reads later.
                        if (spotItem instanceof PushBigHotspotItem) {
                            PushBigHotspotItem pushBigHotspotItem = (PushBigHotspotItem) spotItem;
                            hotSpotItem = new HotWordBean(hotWordItem.getWord(), hotWordItem.getId(),
                                    spotItem.getNumber(), spotItem.getStartTime(), spotItem.getEndTime(),
                                    pushBigHotspotItem.getId(), pushBigHotspotItem.isForceInsertWord());
                        } else {
                            hotSpotItem = new HotWordBean(hotWordItem.getWord(), hotWordItem.getId(),
                                    spotItem.getNumber(), spotItem.getStartTime(), spotItem.getEndTime());
                        }
                        hotSpotItem.setRequestId(hotWordsInfo.requestId);
                        hotSpotItem.setDataVer(hotWordsInfo.dataVer);
                        BrowserApiAdapter.parseWordValue(hotWordItem.value, hotSpotItem);

                        spotList.add(hotSpotItem);
                    }
                }
            }
        }

        PureSearchLog.logDebug(TAG, "handleOldBigHotSpotData spotList: " + spotList);
        List<HotWordBean> validSpotList = new ArrayList<>();
        // State is carried over only when both the new and the old lists are non-empty; otherwise
        // every new entry keeps its default count and flags.
        if (!BrowserUtils.isEmpty(spotList) && !BrowserUtils.isEmpty(bigHotSpots)) {
            for (HotWordBean spotListWord : spotList) {
                for (HotWordBean bigHotSpotWord : bigHotSpots) {
                    if (spotListWord.equalsWord(bigHotSpotWord)) {
                        // A new time window that starts after the old one ended counts as a fresh
                        // run. Example: old endTime 1000 and new startTime 1500 give count 1,
                        // while new startTime 900 keeps the old count. When several old entries
                        // match, the last one wins.
                        if (spotListWord.getStartTime() > bigHotSpotWord.getEndTime()) {
                            spotListWord.setCount(1);
                        } else {
                            spotListWord.setCount(bigHotSpotWord.getCount());
                        }
                        spotListWord.setCarousel(bigHotSpotWord.isCarousel());
                        spotListWord.setConsume(bigHotSpotWord.isConsume());
                    }
                }
                // Every new entry is added here, matched or not, so this list has the same entries
                // as spotList before the expiry filter.
                validSpotList.add(spotListWord);
            }
        }
        if (!BrowserUtils.isEmpty(validSpotList)) {
            long currentTime = System.currentTimeMillis();
            validSpotList.removeIf(hotSpotItem -> BigHotSpotManger.isExpired(currentTime, hotSpotItem));
        }
        // When every entry has expired, or when there was no old list, the field falls back to
        // spotList, and spotList is not filtered for expiry. Example: with an empty old list,
        // expired server entries are kept.
        bigHotSpots = BrowserUtils.isEmpty(validSpotList)? spotList: validSpotList;
        PureSearchLog.logDebug(TAG, "big hot spot list: " + bigHotSpots);
        // The callback runs before the save, so it sees the new in-memory list while storage still
        // holds the previous one.
        if (callback != null) {
            callback.onRefreshed();
        }
        saveBigHotSpots(bigHotSpots);
    }

    /**
     * 是否是强插词
     * @param hotWordId 热点词id
     * @return true 表示强插词，false非强插词
     */
    public boolean isForceInsertWord(String hotWordId) {
        // Matching uses getHotWordId, and the first matching entry decides the result; an empty id
        // or an empty list gives false.
        if (BrowserUtils.isEmpty(bigHotSpots) || TextUtils.isEmpty(hotWordId)) {
            return false;
        }
        for (int i = 0; i < bigHotSpots.size(); i++) {
            HotWordBean hw = bigHotSpots.get(i);
            if (hw != null && TextUtils.equals(hotWordId, hw.getHotWordId())) {
                return hw.isForceInsertWord();
            }
        }
        return false;
    }

    /**
     * 是否已经有推送消息了
     * @return 是否有推送消息
     */
    public boolean hasPushData() {
        return !TextUtils.isEmpty(pushData);
    }

    /**
     * 判断热点是否已过期
     * @param currentTime   当前时间
     * @param hotSpotItem   热点信息
     * @return              true表示已过期
     */
    private static boolean isExpired(long currentTime, HotWordBean hotSpotItem) {
        // The comparison is strict, so an entry whose end time equals currentTime in milliseconds
        // is still valid.
        return hotSpotItem.getEndTime() < currentTime;
    }

    /**
     * 从持久层加载数据
     */
    public void loadFromPersist() {
        //加载大热点配置
        String bigHotString = BrowserDataPersistHelper.getInstance().getString(SP_KEY_BIG_HOT_WORDS, "");
        String clickedString = BrowserDataPersistHelper.getInstance().getString(SP_KEY_CLICK_BIG_HOT_WORDS, "");
        try {
            JSONArray bigHotJson = JsonParserUtils.parseJSONArray(bigHotString);
            List<HotWordBean> bigHot = new Gson().fromJson(bigHotJson.toString(), new TypeToken<List<HotWordBean>>() {}.getType());
            if (!BrowserUtils.isEmpty(bigHot)) {
                bigHotSpots.clear();
                bigHotSpots.addAll(bigHot);
                markAllAsHotSpot();
            }
            JSONArray clickedJson = JsonParserUtils.parseJSONArray(clickedString);
            List<HotWordBean> clicked = new Gson().fromJson(clickedJson.toString(), new TypeToken<List<HotWordBean>>() {}.getType());
            if (!BrowserUtils.isEmpty(clicked)) {
                clickedHotWords.clear();
                clickedHotWords.addAll(clicked);
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG, e.getMessage());
        }
        pushData = BrowserDataPersistHelper.getInstance().getString(SP_KEY_PUSH_BIG_HOTSPOTS_DATA, "");
    }

    /**
     * 设置大热点
     */
    public void setBigHotSpots(List<HotWordBean> hotSpots) {
        // Stores the caller's list object itself and does not save it; the next mutating call or
        // merge writes it to storage.
        bigHotSpots = hotSpots;
    }

    /**
     * 设置推送的数据
     */
    public void setPushData(String pushData) {
        // The in-memory value and the stored value are updated together, so hasPushData stays
        // consistent across restarts.
        this.pushData = pushData;
        BrowserDataPersistHelper.getInstance().saveString(SP_KEY_PUSH_BIG_HOTSPOTS_DATA, this.pushData);
    }

    public void clearPushData() {
        // In memory the value becomes null, but storage gets an empty string; after a reload
        // pushData is "" instead of null.
        this.pushData = null;
        BrowserDataPersistHelper.getInstance().saveString(SP_KEY_PUSH_BIG_HOTSPOTS_DATA,"");
    }

    /**
     * Parses obj as a JSON HotWordBean and decrements realCount on the first entry with the same
     * word, with a floor of 1. Example: 3 becomes 2, and 1 becomes 0, which is raised to 1.
     * Unparsable input, an empty list or no match changes nothing and saves nothing.
     */
    public void reportRealCountUsed(String obj) {
        HotWordBean hotWordBean = JsonParserUtils.parseObject(obj, HotWordBean.class);
        if (BrowserUtils.isEmpty(bigHotSpots) || hotWordBean == null) {
            return;
        }
        for (int i = 0; i < bigHotSpots.size(); i++) {
            if (bigHotSpots.get(i) == null) {
                continue;
            }
            if (TextUtils.equals(hotWordBean.mHotWord, bigHotSpots.get(i).getHotWord())) {
                int realCount = bigHotSpots.get(i).getRealCount() - 1;
                if (realCount <= 0) {
                    realCount = 1;
                }
                bigHotSpots.get(i).setRealCount(realCount);
                saveBigHotSpots(bigHotSpots);
                return;
            }
        }
    }
}
