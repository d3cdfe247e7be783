/*
 * Turns one hot-word exposure record from a JSON string into fields, then joins chosen fields into
 * delimited text. parseByHotWord reads every key, scales two time values by 1/100 with rounding,
 * and swaps empty values for placeholders. The to...Key methods and toReportLine then join fields
 * with "-|-" in a fixed order. They depend on parseByHotWord having run first; before that, most
 * string fields are null and print as "null". The public fields stay writable from outside between
 * parsing and formatting.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.hotword.HotWordDataHelper;
import com.vivo.puresearch.client.utils.PureSearchLog;

import org.json.JSONObject;

public class OptimizeReportItem {
    private String hotWordId;
    private String pendantForm;
    private String requestId;
    private String topwordRank;
    private String pctr;
    private String position;
    private String existButtonFlag;
    private String topword;
    public String carouselTime;
    /**
     * Starts at "-1", but parseByHotWord overwrites it with the raw font_size value and sets no
     * placeholder afterwards.
     */
    private String fontSize = "-1";
    //显示时长
    private String duration;
    //与传入时间的差值
    private String timeDiff;
    //实验字段
    public String expSub = "1";
    private String expSource;
    /**
     * These Gson names matter only for serialization. parseByHotWord reads the same keys itself
     * with a default of -1, which matches the initial values.
     */
    @SerializedName("exp_count")
    public int mExpCount = -1;
    @SerializedName("request_status")
    public int mRequestStatus = -1;
    //实验字段
    public String expStyle = "-1";

    private String pushBigHotSpotId;

    private String iconType;

    private String icpChannel;

    private String costDuration;
    public String showCountAfterZeroClock;
    public String showCountAfterSixClock;
    private int realRank;
    public boolean spaceClean;
    public int spaceFunctionType;
    public boolean textRemind;
    public boolean hotListRemind;
    public int textRemindFunctionType;
    /**
     * Starts as "" and becomes "-1" after a successful parse that finds no uuid.
     */
    private String uuid = "";
    // 常驻词类型
    public int residentWord = 0;
    // 常驻词消失的判断类型
    public int residentTimeCalcType = -1;
    // 常驻时长
    public int residentTime = -1;
    // 是否是引导词
    public boolean guideWord = false;
    // 功能id
    public int guideFeatureId = -1;
    public String guideDarkWord = "";
    // 引导词类型
    public int guideWordType = -1;
    public boolean buildIn;
    public String changeWordWaitNetState = "";

    public String getPushBigHotSpotId() {
        return pushBigHotSpotId;
    }

    /**
     * Fills the fields from a JSON object string. Null or empty content returns at once and leaves
     * every field unchanged. The argument time is subtracted from the JSON time field to produce
     * timeDiff. Any exception, such as malformed JSON, is logged and swallowed: fields assigned
     * before it keep their new values, and the placeholder block at the end is skipped.
     */
    public void parseByHotWord(String content, long time) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            // The JSON value is divided by 100 and rounded; for example, 2549 gives 25.49 and then
            // "25".
            duration = String.valueOf((int) Math.round(JsonParserUtils.getLong("duration", json) / 100.0));
            // Example: a JSON time of 10000 with an argument of 9750 gives 250 / 100 = 2.5, which
            // rounds to "3". Math.round rounds halves upward, so -2.5 would give "-2".
            timeDiff = String.valueOf((int) Math.round((JsonParserUtils.getLong("time", json) - time) / 100.0));
            hotWordId = JsonParserUtils.getString("hot_word_id", json);
            pendantForm = JsonParserUtils.getString("pendant_form", json);
            if (TextUtils.isEmpty(pendantForm)) {
                pendantForm = "1";
            }
            requestId = JsonParserUtils.getString("request_id", json);
            // An empty request_id falls back to the request id that HotWordDataHelper holds at
            // parse time.
            if (TextUtils.isEmpty(requestId)) {
                requestId = HotWordDataHelper.getRequestId();
            }
            topwordRank = JsonParserUtils.getString("topword_rank", json);
            existButtonFlag = JsonParserUtils.getString("is_exist_button", json);
            if (TextUtils.isEmpty(existButtonFlag)) {
                existButtonFlag = "0";
            }
            pushBigHotSpotId = JsonParserUtils.getString("push_big_hot_spot_id", json);
            // This must come after pushBigHotSpotId is read: an empty hot_word_id takes the push
            // id, so the first segment of the report line still carries an id.
            if (TextUtils.isEmpty(hotWordId) && !TextUtils.isEmpty(pushBigHotSpotId)) {
                hotWordId = pushBigHotSpotId;
            }
            pctr = JsonParserUtils.getString("pctr", json);
            position = JsonParserUtils.getString("position", json);
            // expSub starts at "1", and an empty exp_sub is replaced with "2" further down. So "1"
            // survives only when parsing returns early or throws before this read.
            expSub = JsonParserUtils.getString("exp_sub", json);
            expStyle = JsonParserUtils.getString("exp_style", json);
            topword = JsonParserUtils.getString("topword", json);
            fontSize = JsonParserUtils.getString("font_size", json);
            carouselTime = JsonParserUtils.getString("carousel_time", json);
            mExpCount = JsonParserUtils.getInt("exp_count", json, -1);
            mRequestStatus = JsonParserUtils.getInt("request_status", json, -1);
            spaceClean = JsonParserUtils.getBoolean("is_space_clean", json);
            spaceFunctionType = JsonParserUtils.getInt("space_function_type", json, -1);
            textRemind = JsonParserUtils.getBoolean("is_text_remind", json);
            hotListRemind = JsonParserUtils.getBoolean("is_hot_list_remind", json);
            // Read through getIntOrZero, unlike the other int fields, which pass an explicit
            // default.
            textRemindFunctionType = JsonParserUtils.getIntOrZero("text_remind_function_type", json);
            showCountAfterZeroClock = JsonParserUtils.getString("show_count_after_zero_clock", json);
            realRank = JsonParserUtils.getInt("real_rank", json, -1);
            uuid = JsonParserUtils.getString("uuid", json);
            expSource = JsonParserUtils.getString("exp_source", json);
            iconType = JsonParserUtils.getString("icon_type", json);
            icpChannel = JsonParserUtils.getString("icp_channel", json);
            costDuration = JsonParserUtils.getString("cost_duration", json);
            residentWord = JsonParserUtils.getInt("is_resident_word", json, 0);
            residentTimeCalcType = JsonParserUtils.getInt("resident_time_calculation_type", json, -1);
            residentTime = JsonParserUtils.getInt("resident_time", json, -1);
            guideWord = JsonParserUtils.getBoolean("is_guide_word", json);
            guideFeatureId = JsonParserUtils.getInt("guide_feature_id", json, -1);
            guideDarkWord = JsonParserUtils.getString("guide_dark_word", json);
            guideWordType = JsonParserUtils.getInt("guide_word_type", json, -1);
            buildIn = JsonParserUtils.getBoolean("is_build_in", json);
            changeWordWaitNetState = JsonParserUtils.getString("change_word_wait_net_state", json);

            // These placeholders run after every read: "0" for iconType and "-1" for the others.
            // As a result, the joined keys below hold no empty segment for these fields after a
            // successful parse.
            if (TextUtils.isEmpty(iconType)) {
                iconType = "0";
            }
            if (TextUtils.isEmpty(showCountAfterZeroClock)) {
                showCountAfterZeroClock = "-1";
            }
            showCountAfterSixClock = JsonParserUtils.getString("show_count_after_siz_clock", json);
            if (TextUtils.isEmpty(showCountAfterSixClock)) {
                showCountAfterSixClock = "-1";
            }
            if (TextUtils.isEmpty(expSub)) {
                expSub = "2";
            }
            if (TextUtils.isEmpty(expStyle)) {
                expStyle = "-1";
            }
            if (TextUtils.isEmpty(uuid)) {
                uuid = "-1";
            }
            if (TextUtils.isEmpty(expSource)) {
                expSource = "-1";
            }
            if (TextUtils.isEmpty(icpChannel)) {
                icpChannel = "-1";
            }
            if (TextUtils.isEmpty(costDuration)) {
                costDuration = "-1";
            }
            if (TextUtils.isEmpty(changeWordWaitNetState)) {
                changeWordWaitNetState = "-1";
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("OptimizeReportItem", "parseByHotWord", e);
        }
    }

    /**
     * Joins topword, duration, expStyle, timeDiff, pendantForm and expSource. For example, "news",
     * "25", "-1", "3", "1", "-1" give "news-|-25-|--1-|-3-|-1-|--1".
     */
    public String toTopWordKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(topword).append("-|-").append(duration).append("-|-").append(expStyle)
                .append("-|-").append(timeDiff).append("-|-").append(pendantForm).append("-|-").append(expSource);
        return builder.toString();
    }

    /**
     * Starts with the int guideFeatureId, then the shared timing fields, topword, expSource,
     * guideDarkWord and guideWordType, nine segments in all.
     */
    public String toGuideWordKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(guideFeatureId).append("-|-").append(duration).append("-|-").append(expStyle)
                .append("-|-").append(timeDiff).append("-|-").append(pendantForm).append("-|-")
                .append(topword).append("-|-").append(expSource).append("-|-").append(guideDarkWord)
                .append("-|-").append(guideWordType);
        return builder.toString();
    }

    /**
     * Segment positions are fixed by the append order, so adding, removing or reordering a field
     * shifts every later position. The line also reads storage through getTit2Status, so two calls
     * on the same item can differ.
     */
    public String toReportLine() {
        StringBuilder builder = new StringBuilder();
        builder.append(hotWordId).append("-|-").append(duration).append("-|-").append(topwordRank)
                .append("-|-").append(timeDiff).append("-|-").append(pendantForm).append("-|-").append(existButtonFlag).append("-|-");
        // When pushBigHotSpotId is set, the requestId segment is left empty but both separators
        // stay, so the segment count does not change.
        if (TextUtils.isEmpty(pushBigHotSpotId)) {
            builder.append(requestId);
        }
        // StringBuilder writes ints as digits (for example -1) and booleans such as hotListRemind
        // as true or false.
        builder.append("-|-").append(pctr).append("-|-").append(position).append("-|-")
                .append(expSub).append("-|-").append(topword).append("-|-")
                .append(expStyle).append("-|-").append(carouselTime).append("-|-")
                .append(fontSize).append("-|-").append(mExpCount)
                .append("-|-").append(mRequestStatus).append("-|-").append(showCountAfterZeroClock)
                .append("-|-").append(showCountAfterSixClock).append("-|-").append(expSource).append("-|-").append(realRank)
                .append("-|-").append(uuid).append("-|-").append(iconType).append("-|-").append(icpChannel)
                .append("-|-").append(costDuration)
                .append("-|-").append(residentWord)
                .append("-|-").append(residentTimeCalcType)
                .append("-|-").append(residentTime)
                .append("-|-").append(hotListRemind)
                .append("-|-").append(getTit2Status())
                .append("-|-").append(changeWordWaitNetState);
        return builder.toString();
    }

    /**
     * Uses the same leading segments as toReportLine but with topword in place of hotWordId.
     * requestId is always appended here, even for push items.
     */
    public String toRankKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(topword).append("-|-").append(duration).append("-|-").append(topwordRank)
                .append("-|-").append(timeDiff).append("-|-").append(pendantForm).append("-|-").append(existButtonFlag).append("-|-").append(requestId);
        return builder.toString();
    }

    /**
     * Starts with the int textRemindFunctionType, followed by the shared timing fields, topword
     * and expSource.
     */
    public String toTextRemindKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(textRemindFunctionType).append("-|-").append(duration).append("-|-").append(expStyle)
                .append("-|-").append(timeDiff).append("-|-").append(pendantForm).append("-|-").append(topword).append("-|-").append(expSource);
        return builder.toString();
    }

    /**
     * 内置位创意id是否有值，有值为"1"，否则为"0"
     */
    private String getTit2Status() {
        // Reads the store on every call, so the segment follows the current
        // key_inner_place_creative_id value rather than its value at parse time.
        String imWiseTit2 = BrowserDataPersistHelper.getInstance().getString("key_inner_place_creative_id", "");
        return TextUtils.isEmpty(imWiseTit2) ? "0" : "1";
    }
}
