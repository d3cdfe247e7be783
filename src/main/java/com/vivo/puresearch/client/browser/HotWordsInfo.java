/*
 * Holds one batch of hot search words plus their version, request id, display frequency, weather
 * and exposure settings, and moves that batch to and from JSON. parseFromJson clears the object
 * through reset and refills it from a root object holding "hotwordsInfo", and toJsonString writes
 * the same shape back, so a stored string can be parsed again. isSameAs compares two batches by
 * version, request id, frequency and word list. getNextHotWordList walks a previous batch as a
 * ring, using getFirstId, findById and getNextTurnId, to choose which of its words to show.
 */
package com.vivo.puresearch.client.browser;

import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.BigHotSpotItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordsInfo {
    private static final String TAG = "HotWordsInfo";

    /**
     * Order matters: getFirstId, getNextTurnId and the item-by-item compare in isSameAs all depend
     * on list positions.
     */
    public List<HotWordsItem> hotWordsList = new ArrayList<>();
    /**
     * Starts as "-1", but reset sets it to null, so a parsed batch without "dataVer" carries null
     * rather than "-1".
     */
    public String dataVer = "-1";
    public String requestId;
    /**
     * -1 means no frequency was given; parseFromJson falls back to -1 when the key is missing or
     * not an integer.
     */
    public int hotWordViewFrequency = -1;
    public WeatherInfo pendantWeather;
    public boolean isFakeRequest;
    public String pushBigHotspotData;
    /**
     * Read with getIntOrZero, so a missing or non-numeric value becomes 0.
     */
    public int fakeRequestCurId;
    /**
     * Stays null until a batch with an "exposureConfigs" array is parsed; reset empties the list
     * but keeps it, so a later batch without the array leaves an empty list.
     */
    public List<BigHotSpotItem> exposureConfigs;
    /**
     * Neither parsed nor serialized here, so it does not survive a toJsonString and parseFromJson
     * round trip.
     */
    public String cacheKey;
    /**
     * 打印热词数据
     *
     */
    public void logItems() {
        for (int i = 0; i < hotWordsList.size(); i++) {
            HotWordsItem hotItem = hotWordsList.get(i);
            hotItem.logItem();
        }
    }

    /**
     * Two batches match when dataVer, requestId and hotWordViewFrequency are equal and their word
     * lists match item by item through equalsContent; weather, exposure settings, the fake-request
     * fields and cacheKey are not compared. A null entry gives false.
     */
    public boolean isSameAs(HotWordsInfo entry) {
        if (entry == null) {
            return false;
        }
        if (!TextUtils.equals(this.dataVer, entry.dataVer)) {
            return false;
        }
        if (!TextUtils.equals(this.requestId, entry.requestId)) {
            return false;
        }
        if (this.hotWordViewFrequency != entry.hotWordViewFrequency) {
            return false;
        }
        // Two lists that BrowserUtils.isEmpty reports as empty count as equal, while an empty list
        // never matches a filled one.
        if (BrowserUtils.isEmpty(this.hotWordsList) && !BrowserUtils.isEmpty(entry.hotWordsList)) {
            return false;
        }
        if (!BrowserUtils.isEmpty(this.hotWordsList) && BrowserUtils.isEmpty(entry.hotWordsList)) {
            return false;
        }
        if (!BrowserUtils.isEmpty(this.hotWordsList) && !BrowserUtils.isEmpty(entry.hotWordsList)) {
            if (this.hotWordsList.size() != entry.hotWordsList.size()) {
                return false;
            }
            // Order-sensitive: the same words in a different order give false.
            for (int i = 0; i < this.hotWordsList.size(); ++i) {
                if (!this.hotWordsList.get(i).equalsContent(entry.hotWordsList.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the id of the first word, or -1 when the list is empty or its first slot is null;
     * getNextHotWordList treats -1 as "start from the first word".
     */
    public int getFirstId() {
        if (BrowserUtils.isEmpty(hotWordsList)) {
            return -1;
        }
        HotWordsItem item = hotWordsList.get(0);
        if (item != null) {
            return item.id;
        }
        return -1;
    }

    public int getViewFrequency() {
        return hotWordViewFrequency;
    }

    /**
     * Linear scan that returns the first item whose id matches, or null when none does or the list
     * is empty.
     */
    public HotWordsItem findById(int id) {
        if (BrowserUtils.isEmpty(this.hotWordsList)) {
            PureSearchLog.logDebug(TAG, "hotWordsList is null");
            return null;
        }
        for (HotWordsItem item : this.hotWordsList) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Runs on the new batch with preHotInfo as the previous one and returns items from preHotInfo,
     * not from this list: starting at curId it follows getNextTurnId around preHotInfo as a ring,
     * taking as many steps as this batch has words, capped at 100. For example, previous ids [5,
     * 7, 9], four new words and curId 7 give 7, 9, 5, 7.
     */
    public List<HotWordsItem> getNextHotWordList(HotWordsInfo preHotInfo, int curId) {
        PureSearchLog.logDebug(TAG, "getNextHotWordList firstId = " + curId);
        // preHotInfo must not be null; curId -1, or an id no longer in the previous list, restarts
        // the walk at its first word.
        if (curId == -1) {
            curId = preHotInfo.getFirstId();
        }
        HotWordsItem preItem = preHotInfo.findById(curId);
        if (preItem == null) {
            curId = preHotInfo.getFirstId();
        }
        int totalNum = BrowserUtils.isEmpty(this.hotWordsList) ? 0 : this.hotWordsList.size();
        final int MAX_NUM = 100;
        // Caps the result at 100 entries whatever the size of the new list.
        totalNum = Math.min(MAX_NUM, totalNum);
        List<HotWordsItem> resultList = new ArrayList<>();
        for (int i = 0; i < totalNum; ++i) {
            HotWordsItem item = preHotInfo.findById(curId);
            // A null item leaves curId unchanged, so if the first lookup fails every pass finds
            // nothing and the result is empty, as when preHotInfo has no words.
            if (item != null) {
                resultList.add(item);
                curId = preHotInfo.getNextTurnId(item.getId());
            }
        }
        return resultList;
    }

    /**
     * Returns the id after the given one in list order, wrapping from the last item to the first;
     * an unknown id also yields the first id, and an empty list yields -1. With ids [5, 7, 9], 7
     * gives 9 and 9 gives 5.
     */
    public int getNextTurnId(int id) {
        if (BrowserUtils.isEmpty(hotWordsList)) {
            return -1;
        }
        int index = -1;
        // There is no break, so when ids repeat the last matching position is used, whereas
        // findById returns the first match.
        for (int i = 0; i < hotWordsList.size(); i++) {
            HotWordsItem item = hotWordsList.get(i);
            if (item.id == id) {
                index = i;
            }
        }
        PureSearchLog.logDebug(TAG, "getNextTurnId index: " + index);
        if(index == -1){
            return hotWordsList.get(0).id;
        }
        int newIndex = index + 1;
        return newIndex < hotWordsList.size() ? hotWordsList.get(newIndex).id : hotWordsList.get(0).id;
    }

    /**
     * Replaces the parsed state with the contents of json["hotwordsInfo"]; if that object is
     * missing, the helpers return their defaults (false, null, 0, -1) and the word list stays
     * empty.
     */
    public void parseFromJson(JSONObject json) {
        reset();

        JSONObject rootJson = new JSONObject();
        JSONObject hotwordsListJson = new JSONObject();
        JSONArray hotwordArray = new JSONArray();

        rootJson = json;

        hotwordsListJson = JsonParserUtils.getJSONObject("hotwordsInfo", rootJson);
        isFakeRequest = JsonParserUtils.getBoolean("isFakeRequest", hotwordsListJson);
        pushBigHotspotData = JsonParserUtils.getString( "pushBigHotspotData", hotwordsListJson);
        fakeRequestCurId = JsonParserUtils.getIntOrZero( "fakeRequestCurId", hotwordsListJson);

        dataVer = JsonParserUtils.getString( "dataVer", hotwordsListJson);
        requestId = JsonParserUtils.getString( "request_id", hotwordsListJson);

        String weatherIconJson = JsonParserUtils.getString( "pendantWeather", hotwordsListJson);
        // The weather arrives as a JSON string nested inside the object and is decoded with Gson;
        // a missing or malformed value leaves it null.
        pendantWeather = JsonParserUtils.parseObject(weatherIconJson, WeatherInfo.class);

        hotWordViewFrequency = JsonParserUtils.getInt( "hotWordViewFrequency", hotwordsListJson, -1);

        //配置
        try {
            // Any exception while reading exposure settings is logged and skipped, so the hot
            // words below are still parsed; the field is replaced only after the whole array has
            // been read.
            JSONArray exposureConfigsJSONArray = JsonParserUtils.getJSONArray("exposureConfigs", hotwordsListJson);
            if (exposureConfigsJSONArray != null) {
                List<BigHotSpotItem> exposureConfigs = new ArrayList<>();
                for (int i = 0; i < exposureConfigsJSONArray.length(); i++) {
                    String exposureConfigStr = exposureConfigsJSONArray.getString(i);
                    // Empty entries are skipped rather than turned into items.
                    if (!TextUtils.isEmpty(exposureConfigStr)) {
                        BigHotSpotItem config = BigHotSpotItem.createFromJson(exposureConfigStr);
                        config.parseJson(exposureConfigStr);
                        exposureConfigs.add(config);
                    }
                }
                this.exposureConfigs = exposureConfigs;
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "parseHotWordFromSp", e);
        }


        // Without a "hotwords" array the method returns early, leaving an empty word list but
        // keeping the fields already parsed.
        hotwordArray = JsonParserUtils.getJSONArray("hotwords", hotwordsListJson);
        if (hotwordArray == null) {
            return;
        }
        for (int i = 0; i < hotwordArray.length(); i++) {
            HotWordsItem item = new HotWordsItem();

            try {
                JSONObject word = (JSONObject) hotwordArray.get(i);
                // A missing or non-numeric id becomes -1.
                item.id = JsonParserUtils.getIntOrMinusOne( word, "id");
                item.word = JsonParserUtils.getString( "word", word);
                item.value = JsonParserUtils.getString( "value", word);
                hotWordsList.add(item);
            } catch (JSONException e) {
                PureSearchLog.logDebug(TAG, "resetValueFromJson failed,we break,e.getmessage = " + e.getMessage());
                hotWordsList.clear();
                return;
            }
        }
    }

    /**
     * Clears the fields parseFromJson fills, apart from isFakeRequest, pushBigHotspotData and
     * fakeRequestCurId, which parseFromJson overwrites anyway; cacheKey is left as it is.
     */
    public void reset() {
        dataVer = null;
        requestId = null;
        hotWordsList.clear();
        hotWordViewFrequency = -1;
        pendantWeather = null;

        if (exposureConfigs != null) {
            exposureConfigs.clear();
        }
    }

    /**
     * Writes the same layout parseFromJson reads, wrapped under "hotwordsInfo"; returns null if a
     * put fails.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        JSONObject hotwordsInfoJSON = new JSONObject();
        JSONArray hotwordsJSONArray = new JSONArray();
        try {
            hotwordsInfoJSON.put("isFakeRequest", isFakeRequest);
            hotwordsInfoJSON.put("pushBigHotspotData", pushBigHotspotData);
            hotwordsInfoJSON.put("fakeRequestCurId", fakeRequestCurId);

            // org.json removes a key whose value is null, so a null dataVer or requestId is left
            // out and reads back as null.
            hotwordsInfoJSON.put("dataVer", dataVer);
            hotwordsInfoJSON.put("request_id", requestId);
            hotwordsInfoJSON.put("hotWordViewFrequency", hotWordViewFrequency);
            for (HotWordsItem item : hotWordsList) {
                JSONObject hotwordObject = new JSONObject();
                // Only id, word and value are stored; insertPosition is not kept.
                hotwordObject.put("id", item.id);
                hotwordObject.put("word", item.word);
                hotwordObject.put("value", item.value);
                hotwordsJSONArray.put(hotwordObject);
            }
            hotwordsInfoJSON.putOpt("hotwords", hotwordsJSONArray);
            //天气
            hotwordsInfoJSON.put("pendantWeather", JsonParserUtils.toJsonString(pendantWeather));
            if (exposureConfigs != null) {
                JSONArray exposureConfigsJSONArray = new JSONArray();
                for (BigHotSpotItem config : exposureConfigs) {
                    // Each setting becomes a Gson string element, matching the strings
                    // parseFromJson hands to BigHotSpotItem.createFromJson.
                    exposureConfigsJSONArray.put(JsonParserUtils.toJsonString(config));
                }
                hotwordsInfoJSON.putOpt("exposureConfigs", exposureConfigsJSONArray);
            }
            jsonObject.putOpt("hotwordsInfo", hotwordsInfoJSON);
        } catch (JSONException e) {
            PureSearchLog.logDebug(TAG, "toJsonString failed,e.getmessage = " + e.getMessage());
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * One hot word: a numeric id, the display text and a value string, plus an insertPosition that
     * is only shown by toString.
     */
    public static class HotWordsItem {
        public int id;
        public String word;
        public int insertPosition;

        public int getId() {
            return this.id;
        }

        public String getWord() {
            return this.word;
        }

        public String value;

        public HotWordsItem() {

        }

        public HotWordsItem(String word, int id, String value) {
            this.word = word;
            this.id = id;
            this.value = value;
        }

        /**
         * Private, but logItems can still call it because a nested class shares access with its
         * outer class.
         */
        private void logItem() {

            PureSearchLog.logDebug(TAG, "word = " + word + ";id = " + id + ";value= " + value);
        }

        /**
         * Compares word, id and value, treating null and "" as the same; entry must be non-null.
         * For example, a null word against "" matches, while "a" against null does not.
         */
        public boolean equalsContent(HotWordsItem entry) {
            if (TextUtils.isEmpty(word) && !TextUtils.isEmpty(entry.word)) {
                return false;
            }
            if (!TextUtils.isEmpty(this.word) && !word.equals(entry.word)) {
                return false;
            }
            if (this.id != entry.id) {
                return false;
            }
            if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(entry.value)) {
                return false;
            }
            if (!TextUtils.isEmpty(value) && !value.equals(entry.value)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "HotWordsItem{" +
                    "word='" + word + '\'' +
                    ", insertPosition=" + insertPosition +
                    '}';
        }
    }
}
