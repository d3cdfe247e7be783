/*
 * Snapshots icon display counters into a JSON string for reporting. buildReportJson creates a
 * fresh instance and fills its six public fields from BrowserDataPersistHelper stores. It then
 * logs the values and serializes the object, using the @SerializedName keys as the JSON names. No
 * state is kept between calls.
 */
package app.config;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class IconShowNumReport {
    //彩色icon最大展示次数
    @SerializedName("colorIconMaxShowNum")
    public int colorIconMaxShowNum;
    //彩色icon已展示次数
    @SerializedName("colorIconHasShowNum")
    public int colorIconHasShowNum;
    //左icon配置了最大展示次数
    @SerializedName("leftIconMaxShowNum")
    public int leftIconMaxShowNum;

    //左icon已展示次数
    @SerializedName("leftIconHasShowNum")
    public int leftIconHasShowNum;
    //左icon点火icon已展示次数
    @SerializedName("leftFireIconHasShowNum")
    public int leftFireIconHasShowNum;
    //左icon本地生活icon词条已展示次数
    @SerializedName("showLocalLifeWordsCount")
    public int showLocalLifeWordsCount;

    /**
     * Returns the JSON text, or "" if any step throws. The exception goes to
     * PureSearchCommonUtils.reportThrowable with code -1 and tag getReportJson instead of
     * propagating, so callers must treat "" as meaning there is no report.
     */
    public static String buildReportJson() {
        String result;
        try {
            IconShowNumReport bean = new IconShowNumReport();
            // Missing keys fall back to their defaults: 10 for both maximum counts and 0 for every
            // shown count. With nothing stored, the report therefore reads 10, 0, 10, 0, 0, 0.
            bean.colorIconMaxShowNum = BrowserDataPersistHelper.getInstance().getInt("max_show_icon_count", 10);
            bean.colorIconHasShowNum = BrowserDataPersistHelper.getInstance().getInt("has_show_icon_count", 0);
            bean.leftIconMaxShowNum = BrowserDataPersistHelper.getInstance().getInt("key_custom_left_icon_show_limit", 10);
            // The three left-icon counters come from the separate left-icon prefs store, not from
            // BrowserDataPersistHelper.getInt.
            bean.leftIconHasShowNum = BrowserDataPersistHelper.getInstance().getCustomLeftIconWordLimitPrefs().getInt("key_custom_left_icon_show_count", 0);
            bean.leftFireIconHasShowNum = BrowserDataPersistHelper.getInstance().getCustomLeftIconWordLimitPrefs().getInt("key_left_fire_icon_show_count_from_algorithm", 0);
            bean.showLocalLifeWordsCount = BrowserDataPersistHelper.getInstance().getCustomLeftIconWordLimitPrefs().getInt("key_left_mt_icon_show_count", 0);
            // The debug line is written before serialization, so the counters still reach the log
            // when toJsonString throws and the method returns "".
            PureSearchLog.logDebug("IconShowNumReportBean", "colorIconMaxShowNum:" + bean.colorIconMaxShowNum +
                    " colorIconHasShowNum:" + bean.colorIconHasShowNum +
                    " leftIconMaxShowNum:" + bean.leftIconMaxShowNum +
                    " leftIconHasShowNum:" + bean.leftIconHasShowNum +
                    " leftFireIconHasShowNum:" + bean.leftFireIconHasShowNum +
                    " showLocalLifeWordsCount:" + bean.showLocalLifeWordsCount
            );
            result = JsonParserUtils.toJsonString(bean);
        } catch (Exception e) {
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(),
                    -1, "", "getReportJson", e);
            result = "";
        }
        return result;
    }

}
