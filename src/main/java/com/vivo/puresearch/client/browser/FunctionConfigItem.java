/*
 * Holds one configurable function entry decoded from JSON by its Gson field names: its label, deep
 * link and link type, light and dark icons, version bounds, default flags and an extra-process
 * code, plus runtime-only fields marked transient so Java serialization skips them. Callers use
 * equals and hashCode to match items and isConfigEquals to tell whether the shown or launched
 * config changed. The two checks compare different field sets. The kind helpers isJovi, isScan and
 * isAskAiItem read dpLink, dpLinkType and extraProcess. replaceWithDefaultFunction rewrites a
 * remote entry into one of two built-in defaults, chosen by the local entry's link, and
 * parseItemToJson caches its JSON in itemJson.
 */
package com.vivo.puresearch.client.browser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.util.CopilotUtils;
import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.PureSearchContext;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/***
 * @description 功能配置实体
 */
@Keep
public class FunctionConfigItem implements Serializable{

    private static final String TAG = "FunctionConfigItem";

    /**
     * Kept fixed so items written by Java serialization still read back after the class changes;
     * transient fields are never written.
     */
    private static final long serialVersionUID = 7865435461321656568L;
    /**
     * At least FUNCTION_TYPE_ASK_AI (14) and FUNCTION_TYPE_DOUBAO (15) are matched against
     * extraProcess, not dpLinkType, by isAskAiItem and isDouBaoAiItem.
     */
    public static final int FUNCTION_TYPE_CALENDAR = 1;
    public static final int FUNCTION_TYPE_HEALTH_CODE = 3;
    public static final int FUNCTION_TYPE_WECHAT_SCAN = 4;
    public static final int FUNCTION_TYPE_WECHAT_PAY = 5;
    public static final int FUNCTION_TYPE_SPEED_UP = 6;
    public static final int FUNCTION_TYPE_WEATHER = 7;
    public static final int FUNCTION_TYPE_FLASHLIGHT = 8;
    public static final int FUNCTION_TYPE_VOICE_RECOGNIZE = 9;
    public static final int FUNCTION_TYPE_ASK_AI = 14;
    public static final int FUNCTION_TYPE_DOUBAO = 15;

    /**
     * Counts in equals and hashCode but not in isConfigEquals, so two entries that differ only in
     * id still have the same displayed config.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String funName;
    /**
     * Holds one of the JUMP_* constants; replaceWithDefaultFunction writes JUMP_COMMON_THIRD_APP
     * (3) or JUMP_VTOUCH_SCAN (10), and isScan tests for 10.
     */
    @SerializedName("dpLinkType")
    private int dpLinkType;
    /**
     * Its scheme, host and intentaction query parameter decide whether replaceWithDefaultFunction
     * sees a local item as the jovi default, and its host alone can make isScan true.
     */
    @SerializedName("dpLink")
    private String dpLink;
    /**
     * isValid needs both whiteIcon and blackIcon to be non-empty unless isDefault is set.
     */
    @SerializedName("whiteIcon")
    private String whiteIcon;
    @SerializedName("blackIcon")
    private String blackIcon;
    @SerializedName("packageName")
    private String packageName;
    /**
     * Serialized and printed by toString, but no comparison or hashCode reads it.
     */
    @SerializedName("isAddFunctionItem")
    private boolean mIsAddFunctionItem;
    /**
     * startVersion counts in both equality checks and in hashCode; endVersion counts in none of
     * them.
     */
    @SerializedName("startVersion")
    private int startVersion;
    @SerializedName("endVersion")
    private int endVersion;
    @SerializedName("whitePath")
    private String whitePath;
    @SerializedName("blackPath")
    private String blackPath;
    /**
     * Lets isValid accept an entry that has no icons; replaceWithDefaultFunction sets it to true
     * in every branch.
     */
    @SerializedName("isDefault")
    private boolean isDefault;
    /**
     * replaceWithDefaultFunction writes 0 for the jovi default and 1 for the scan default; no
     * comparison reads it.
     */
    @SerializedName("defaultType")
    private int defaultType;
    /**
     * 特殊功能处理使用
     */
    @SerializedName("extraProcess")
    private int extraProcess;
    /**
     * Public, not annotated and not transient, so Gson writes it under its own field name and
     * other classes can set it directly; no comparison here reads it.
     */
    public boolean isTransferUsable = false;
    @SerializedName("appName")
    private String mAppName;

    /**
     * Compared by isConfigEquals but not by equals or hashCode.
     */
    @SerializedName("fullScreenMode")
    private int mFullScreenMode;
    /**
     * Cache filled by parseItemToJson; Gson skips transient fields by default, so the JSON it
     * caches never contains itself.
     */
    private transient String itemJson;
    /**
     * Backing fields for isJovi's memoized answer; being transient, a freshly deserialized copy
     * starts uncomputed.
     */
    private transient boolean mIsJovi;
    private transient boolean mInitJoviType;
    /**
     * Read from the startTime and endTime keys; neither equality check nor hashCode looks at these
     * remind times.
     */
    @SerializedName("startTime")
    private long mRemindStartTime;
    @SerializedName("endTime")
    private long mRemindEndTime;
    /**
     * mProgramId and mProgramPath count in both equality checks and in hashCode.
     */
    @SerializedName("programId")
    private String mProgramId;
    @SerializedName("programPath")
    private String mProgramPath;
    @SerializedName("bigIcon")
    private String mBigIcon;
    @SerializedName("remindIcon")
    private String mRemindIcon;
    /**
     * Counts in equals, together with mRemindIcon, but not in isConfigEquals or hashCode.
     */
    @SerializedName("remindColour")
    private String mRemindColor;
    /**
     * From here through mAieSleepEndTime the fields are transient and play no part in equality or
     * hashCode, so they must be set again after each deserialization.
     */
    private transient int mWeatherCode;
    private transient long mWeatherAlertEndTime;
    private transient String mWeatherAlertLevel;
    private transient String mWeatherAlertType;
    private transient long mWeatherAlertStartTime;
    private transient String mFunDescription;
    private transient long mAieGetUpStartTime;
    private transient long mAieGetUpEndTime;
    private transient long mAieSleepStartTime;
    private transient long mAieSleepEndTime;
    /**
     * Starts at -1, which an item keeps until a setter or a decoder writes a scene value.
     */
    @SerializedName("scene")
    private int mScene = -1;
    @SerializedName("isRemindItem")
    private boolean mIsRemindItem;
    /**
     * The active icon URLs count in both equality checks; the matching *ActivePath fields count in
     * neither.
     */
    @SerializedName("whiteActiveIcon")
    private String whiteActiveIcon;
    @SerializedName("blackActiveIcon")
    private String blackActiveIcon;
    @SerializedName("bigActiveIcon")
    private String bigActiveIcon;
    @SerializedName("whiteActivePath")
    private String whiteActivePath;
    @SerializedName("blackActivePath")
    private String blackActivePath;
    @SerializedName("bigActivePath")
    private String bigActivePath;
    //AI推荐功能
    @SerializedName("aiRecommend")
    private boolean isAIRecommend;
    //颜色反转
    @SerializedName("reverseColor")
    private int reverseColor;
    /**
     * A String, unlike the int FUNCTION_TYPE_* codes, and no comparison or hashCode reads it.
     */
    @SerializedName("functionType")
    private String functionType;
    /**
     * getFunNameForDisplay prefers it over funName when it is non-empty; both equality checks
     * compare it.
     */
    @SerializedName("displayName")
    private String displayName;
    /**
     * isBigFontHide tests only for BIG_FONT_HIDE_ITEM (1), so any other stored value leaves the
     * item shown in big-font mode.
     */
    @SerializedName("bigFontHide")
    private int mBigFontHide = 0;//大字模式是否隐藏 1：隐藏 0：不隐藏

    /**
     * Neither mUpdateTime nor mSource joins equals or hashCode, so items that differ only in
     * update time or source compare equal.
     */
    @SerializedName("time")
    private long mUpdateTime;

    @SerializedName("source")
    private int mSource;

    public static final int BIG_FONT_SHOW_ITEM = 0;
    public static final int BIG_FONT_HIDE_ITEM = 1;
    public static final int FUNCTION_EXTRA_PROCESS_SCAN = 2;

    /**
     * isWiderIconItem tests extraProcess with ==, so 16 has to be the whole value: an extraProcess
     * of 18 is not a wider-icon item.
     */
    public static final int FUNCTION_EXTRA_PROCESS_WIDER_ICON = 16;
    @SerializedName("functionPageIconWhite")
    private String functionPageIconWhite;
    @SerializedName("functionPageIconBlack")
    private String functionPageIconBlack;

    /**
     * No comparison or hashCode reads it, so isConfigEquals misses a change that touches only this
     * link.
     */
    @SerializedName("smartModelLink")
    private String smartModelLink;

    /**
     * Values for dpLinkType. In this class only JUMP_COMMON_THIRD_APP and JUMP_VTOUCH_SCAN are
     * written, and only JUMP_VTOUCH_SCAN is tested.
     */
    public static final int JUMP_COPILOT = 11;

    /**
     *JUMP_PENDANT_INNER_FUNCTION 本身是应用内的一个功能
     *
     */
    public static final int JUMP_PENDANT_INNER_FUNCTION = 1;
    public static final int JUMP_HYBRID_APP = 2;
    public static final int JUMP_COMMON_THIRD_APP = 3;
    public static final int JUMP_WEB_TAB = 4;
    /**
     * 百度小程序
     */
    public static final int JUMP_BAIDU_MINI_APP = 5;
    public static final int JUMP_WECHAT_MINI_APP = 6;
    public static final int JUMP_WECHAT_FUNCTION = 7;
    public static final int JUMP_ALIPAY_MINI_APP = 8;
    public static final int JUMP_ALIPAY_FUNCTION = 9;
    public static final int JUMP_VTOUCH_SCAN = 10;

    public static void replaceWithDefaultFunction(FunctionConfigItem remoteItem, FunctionConfigItem localItem) {
        // Rewrites remoteItem in place into the default that localItem does not already hold: jovi
        // unless localItem carries the jovi link, in which case scan.
        try {
            // With no local item nothing has to be avoided, so the else branch always produces the
            // jovi default.
            if (localItem != null) {
                // All parsing of the local link runs before any setter, so if parsing throws,
                // remoteItem is left exactly as it was.
                Uri localUri = Uri.parse(localItem.getDpLink());
                String host = CommonUtils.getUriHost(localItem.getDpLink());
                String schema = localUri.getScheme();
                Map<String, String> params = CommonUtils.parseUrlParams(localItem.getDpLink());
                String intentAction = params.get("intentaction");
                //replace
                remoteItem.setFunName(PureSearchContext.getAppContext().getString(R.string.jovi_name));
                remoteItem.setDpLinkType(JUMP_COMMON_THIRD_APP);
                remoteItem.setDpLink("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.open.jovi");
                remoteItem.setDefaultType(0);
                remoteItem.setDefault(true);
                // All three parts must match the jovi link written above. For example, a local
                // link with that scheme and host but another intentaction keeps remote as jovi,
                // while the exact jovi link turns remote into scan with type 10 and defaultType 1.
                if (TextUtils.equals("vivobrowser", schema) && TextUtils.equals(host, "browser.vivo.com") && "com.vivo.browser.action.pendant.open.jovi".equals(intentAction)) {
                    remoteItem.setFunName(PureSearchContext.getAppContext().getString(R.string.scan_name));
                    remoteItem.setDpLinkType(JUMP_VTOUCH_SCAN);
                    remoteItem.setDpLink("vtouch://vivo.vtouch.com/launcher?id=browser_plugin_icon&default_mode=scan_code");
                    remoteItem.setDefaultType(1);
                    remoteItem.setDefault(true);
                }
            } else {
                remoteItem.setFunName(PureSearchContext.getAppContext().getString(R.string.jovi_name));
                remoteItem.setDpLinkType(JUMP_COMMON_THIRD_APP);
                remoteItem.setDpLink("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.open.jovi");
                remoteItem.setDefaultType(0);
                remoteItem.setDefault(true);
            }
        } catch (Exception e) {
            PureSearchLog.logDebug(TAG,"replaceWeatherFunction error");
        }
    }

    /**
     * whether the display config is unchanged
     * **/
    public boolean isConfigEquals(FunctionConfigItem other) {
        // A null other never matches. Unlike equals, this check ignores id, mRemindIcon and
        // mRemindColor but compares mFullScreenMode and mBigIcon; endVersion, the default flags
        // and the transient fields count in neither check.
        if (other == null) return false;
        return TextUtils.equals(this.whiteIcon, other.getWhiteIcon())
                &&  TextUtils.equals(this.blackIcon, other.getBlackIcon())
                &&  TextUtils.equals(this.dpLink, other.getDpLink())
                &&  this.dpLinkType == other.getDpLinkType()
                &&  TextUtils.equals(this.funName, other.getFunName())
                &&  this.mFullScreenMode == other.getFullScreenMode()
                &&  TextUtils.equals(this.packageName, other.getPackageName())
                &&  TextUtils.equals(this.mAppName, other.getAppName())
                &&  this.startVersion == other.getStartVersion()
                &&  this.extraProcess == other.getExtraProcess()
                &&  TextUtils.equals(this.mBigIcon, other.getBigIcon())
                &&  TextUtils.equals(this.mProgramId, other.getProgramId())
                &&  TextUtils.equals(this.mProgramPath, other.getProgramPath())
                &&  TextUtils.equals(this.whiteActiveIcon, other.getWhiteActiveIcon())
                &&  TextUtils.equals(this.blackActiveIcon, other.getBlackActiveIcon())
                &&  TextUtils.equals(this.bigActiveIcon, other.getBigActiveIcon())
                &&  this.reverseColor == other.getReverseColor()
                &&  TextUtils.equals(this.displayName, other.getDisplayName())
                &&  TextUtils.equals(this.functionPageIconWhite, other.getFunctionPageIconWhite())
                &&  TextUtils.equals(this.functionPageIconBlack, other.getFunctionPageIconBlack());
    }

    @Override
    public boolean equals(Object o) {
        // Sends the Object override to the typed overload; a null o fails instanceof, so the
        // result is false.
        return o instanceof FunctionConfigItem && equals((FunctionConfigItem) o);
    }

    public boolean equals(FunctionConfigItem other) {
        if (this == other) return true;
        if (other == null) return false;
        // The item is equal only if none of these fields differs. hashCode hashes a subset of
        // them, so equal items hash alike; a field added to hashCode must also be compared here.
        return !(this.dpLinkType != other.dpLinkType
                || this.id != other.id
                || !TextUtils.equals(this.dpLink, other.dpLink)
                || !TextUtils.equals(this.mProgramId, other.mProgramId)
                || !TextUtils.equals(this.mProgramPath, other.mProgramPath)
                || !TextUtils.equals(this.packageName, other.packageName)
                || !TextUtils.equals(this.mAppName, other.mAppName)
                || this.extraProcess != other.extraProcess
                || !TextUtils.equals(this.funName, other.funName)
                || !TextUtils.equals(this.whiteIcon, other.whiteIcon)
                || this.startVersion != other.startVersion
                || !TextUtils.equals(this.blackIcon, other.blackIcon)
                || !TextUtils.equals(this.mRemindIcon, other.mRemindIcon)
                || !TextUtils.equals(this.mAppName, other.mAppName)
                || !TextUtils.equals(this.mRemindColor, other.mRemindColor)
                || !TextUtils.equals(this.whiteActiveIcon, other.whiteActiveIcon)
                || !TextUtils.equals(this.blackActiveIcon, other.blackActiveIcon)
                || !TextUtils.equals(this.bigActiveIcon, other.bigActiveIcon)
                || !TextUtils.equals(this.displayName, other.displayName)
                || !TextUtils.equals(this.functionPageIconWhite, other.functionPageIconWhite)
                || !TextUtils.equals(this.functionPageIconBlack, other.functionPageIconBlack)
                || this.reverseColor != other.reverseColor);

    }

    /**
     * 是否与另一个item同名
     */
    public boolean isSameName(FunctionConfigItem other) {
        // other must be non-null, because its field is read directly; two null names count as the
        // same under TextUtils.equals.
        return TextUtils.equals(this.funName, other.funName);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public int getDpLinkType() {
        return dpLinkType;
    }

    public void setDpLinkType(int dpLinkType) {
        this.dpLinkType = dpLinkType;
    }

    public String getDpLink() {
        return dpLink;
    }

    public void setDpLink(String dpLink) {
        this.dpLink = dpLink;
    }

    public String getWhiteIcon() {
        return whiteIcon;
    }

    public void setWhiteIcon(String whiteIcon) {
        this.whiteIcon = whiteIcon;
    }

    public String getBlackIcon() {
        return blackIcon;
    }

    public void setBlackIcon(String blackIcon) {
        this.blackIcon = blackIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStartVersion() {
        return startVersion;
    }

    public void setStartVersion(int startVersion) {
        this.startVersion = startVersion;
    }

    public int getEndVersion() {
        return endVersion;
    }

    public void setEndVersion(int endVersion) {
        this.endVersion = endVersion;
    }

    public String getWhitePath() {
        return whitePath;
    }

    public void setWhitePath(String whitePath) {
        this.whitePath = whitePath;
    }

    public String getBlackPath() {
        return blackPath;
    }

    public void setBlackPath(String blackPath) {
        this.blackPath = blackPath;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public int getDefaultType() {
        return defaultType;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    @Override
    public String toString() {
        // Includes the cached itemJson, so after parseItemToJson has run this string embeds the
        // whole JSON; the weather and time-window fields are not printed.
        return "FunctionConfigItem{" +
                "id=" + id +
                ", funName='" + funName + '\'' +
                ", dpLinkType=" + dpLinkType +
                ", dpLink='" + dpLink + '\'' +
                ", whiteIcon='" + whiteIcon + '\'' +
                ", blackIcon='" + blackIcon + '\'' +
                ", packageName='" + packageName + '\'' +
                ", mIsAddFunctionItem='" + mIsAddFunctionItem + '\'' +
                ", startVersion=" + startVersion +
                ", endVersion=" + endVersion +
                ", whitePath='" + whitePath + '\'' +
                ", blackPath='" + blackPath + '\'' +
                ", isDefault=" + isDefault +
                ", defaultType=" + defaultType +
                ", mFullScreenMode=" + mFullScreenMode +
                ", extraProcess=" + extraProcess +
                ", mAppName=" + mAppName +
                ", itemJson='" + itemJson + '\'' +
                ", mIsJovi=" + mIsJovi +
                ", mInitJoviType=" + mInitJoviType +
                ", mProgramId=" + mProgramId +
                ", mProgramPath=" + mProgramPath +
                ", mRemindIcon=" + mRemindIcon +
                ", mScene=" + mScene +
                ", mIsRemindItem=" + mIsRemindItem +
                ", functionType=" + functionType +
                ", displayName=" + displayName +
                '}';
    }

    public int getExtraProcess() {
        return extraProcess;
    }

    public void setExtraProcess(int extraProcess) {
        this.extraProcess = extraProcess;
    }

    public int getFullScreenMode() {
        return mFullScreenMode;
    }

    public void setFullScreenMode(int fullScreenMode) {
        this.mFullScreenMode = fullScreenMode;
    }

    public String parseItemToJson() {
        // The JSON is built once and then reused. Setters never clear itemJson, so after fields
        // change a caller gets the old JSON unless it calls parseItemToJson(true); an empty cached
        // string is rebuilt on each call.
        if (TextUtils.isEmpty(itemJson)) {
            itemJson = JsonParserUtils.toJsonString(this);
        }
        // The toString part embeds itemJson again, so each call logs the JSON twice.
        PureSearchLog.logDebug(TAG,"parseItemToJson0 : " + itemJson + "  " + this);
        return itemJson;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public boolean isJoviOrScan() {
        // isJovi always runs first and fills its cache, even when the item turns out to be a scan
        // entry.
        return isJovi() || isScan();
    }

    public boolean isJovi() {
        // CommonUtils.isOpenJoviFunction runs at most once per instance; later changes to dpLink
        // or dpLinkType do not refresh the stored answer.
        if (mInitJoviType) {
            return mIsJovi;
        } else {
            mInitJoviType = true;
            mIsJovi = CommonUtils.isOpenJoviFunction(this);
            return mIsJovi;
        }
    }

    /**
     * 判断是否为 扫一扫功能
     */
    public boolean isScan(){
        // Either test is enough. The host check also catches scan links stored under another
        // link type.
        String host = CommonUtils.getUriHost(dpLink);
        // When dpLink yields no host, TextUtils.equals(null, host literal) is false, so only the
        // type test can make the result true.
        return  dpLinkType == JUMP_VTOUCH_SCAN || TextUtils.equals(host, "vivo.vtouch.com");
    }

    public long getRemindStartTime() {
        return mRemindStartTime;
    }

    public void setRemindStartTime(long startTime) {
        this.mRemindStartTime = startTime;
    }

    public long getRemindEndTime() {
        return mRemindEndTime;
    }

    public void setRemindEndTime(long endTime) {
        this.mRemindEndTime = endTime;
    }

    public String getProgramId() {
        return mProgramId;
    }

    public void setProgramId(String programId) {
        this.mProgramId = programId;
    }

    public String getProgramPath() {
        return mProgramPath;
    }

    public void setProgramPath(String programPath) {
        this.mProgramPath = programPath;
    }

    public String getBigIcon() {
        return mBigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.mBigIcon = bigIcon;
    }

    public String getRemindIcon() {
        return mRemindIcon;
    }

    public void setRemindIcon(String remindIcon) {
        this.mRemindIcon = remindIcon;
    }

    public String getRemindColor() {
        return mRemindColor;
    }

    public void setRemindColor(String remindColor) {
        this.mRemindColor = remindColor;
    }

    public int getWeatherCode() {
        return mWeatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.mWeatherCode = weatherCode;
    }

    public long getWeatherAlertEndTime() {
        return mWeatherAlertEndTime;
    }

    public void setWeatherAlertEndTime(long weatherAlertEndTime) {
        this.mWeatherAlertEndTime = weatherAlertEndTime;
    }

    public String getWeatherAlertLevel() {
        return mWeatherAlertLevel;
    }

    public void setWeatherAlertLevel(String weatherAlertLevel) {
        this.mWeatherAlertLevel = weatherAlertLevel;
    }

    public String getWeatherAlertType() {
        return mWeatherAlertType;
    }

    public void setWeatherAlertType(String weatherAlertType) {
        this.mWeatherAlertType = weatherAlertType;
    }

    public long getWeatherAlertStartTime() {
        return mWeatherAlertStartTime;
    }

    public void setWeatherAlertStartTime(long weatherAlertStartTime) {
        this.mWeatherAlertStartTime = weatherAlertStartTime;
    }


    public String getFunDescription() {
        return mFunDescription;
    }

    public void setFunDescription(String mFunDescription) {
        this.mFunDescription = mFunDescription;
    }

    public long getAieGetUpStartTime() {
        return mAieGetUpStartTime;
    }

    public void setAieGetUpStartTime(long mAieGetUpStartTime) {
        this.mAieGetUpStartTime = mAieGetUpStartTime;
    }

    public long getAieGetUpEndTime() {
        return mAieGetUpEndTime;
    }

    public void setAieGetUpEndTime(long mAieGetUpEndTime) {
        this.mAieGetUpEndTime = mAieGetUpEndTime;
    }

    public long getAieSleepStartTime() {
        return mAieSleepStartTime;
    }

    public void setAieSleepStartTime(long mAieSleepStartTime) {
        this.mAieSleepStartTime = mAieSleepStartTime;
    }

    public long getAieSleepEndTime() {
        return mAieSleepEndTime;
    }

    public void setAieSleepEndTime(long mAieSleepEndTime) {
        this.mAieSleepEndTime = mAieSleepEndTime;
    }

    public int getScene() {
        return mScene;
    }

    public void setScene(int mScene) {
        this.mScene = mScene;
    }

    /**
     * 是否是提醒生成的推荐item
     */
    public boolean isRemindItem() {
        return mIsRemindItem;
    }

    public void setRemindItem(boolean remindItem) {
        this.mIsRemindItem = remindItem;
    }

    public boolean isAddFunctionItem() {
        return mIsAddFunctionItem;
    }

    public void setAddFunctionItem(boolean mAddFunctionItem) {
        this.mIsAddFunctionItem = mAddFunctionItem;
    }

    public String getWhiteActiveIcon() {
        return whiteActiveIcon;
    }

    public void setWhiteActiveIcon(String whiteActiveIcon) {
        this.whiteActiveIcon = whiteActiveIcon;
    }

    public String getBlackActiveIcon() {
        return blackActiveIcon;
    }

    public void setBlackActiveIcon(String blackActiveIcon) {
        this.blackActiveIcon = blackActiveIcon;
    }

    public String getBigActiveIcon() {
        return bigActiveIcon;
    }

    public void setBigActiveIcon(String bigActiveIcon) {
        this.bigActiveIcon = bigActiveIcon;
    }

    public String getWhiteActivePath() {
        return whiteActivePath;
    }

    public void setWhiteActivePath(String whiteActivePath) {
        this.whiteActivePath = whiteActivePath;
    }

    public String getBlackActivePath() {
        return blackActivePath;
    }

    public void setBlackActivePath(String blackActivePath) {
        this.blackActivePath = blackActivePath;
    }

    public String getBigActivePath() {
        return bigActivePath;
    }

    public void setBigActivePath(String bigActivePath) {
        this.bigActivePath = bigActivePath;
    }

    public boolean isAIRecommend() {
        return isAIRecommend;
    }

    public void setAIRecommend(boolean AIRecommend) {
        isAIRecommend = AIRecommend;
    }

    /**
     * 需要传递AskAI的nativeBitmap
     */
    public boolean needAskAiNativeBitmap() {
        // Gives the same answer as isAskAiItem: true only when extraProcess is 14.
        if (isAskAiItem()) {
            return true;
        }
        return false;
    }

    public int getReverseColor() {
        return reverseColor;
    }

    public void setReverseColor(int reverseColor) {
        this.reverseColor = reverseColor;
    }

    public boolean isAskAiItem () {
        return getExtraProcess() == FUNCTION_TYPE_ASK_AI;
    }

    public boolean isDouBaoAiItem () {
        return getExtraProcess() == FUNCTION_TYPE_DOUBAO;
    }

    public boolean isWiderIconItem () {
        return getExtraProcess() == FUNCTION_EXTRA_PROCESS_WIDER_ICON;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        this.mSource = source;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }


    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public String getFunctionPageIconWhite() {
        return functionPageIconWhite;
    }

    public void setFunctionPageIconWhite(String functionPageIconWhite) {
        this.functionPageIconWhite = functionPageIconWhite;
    }

    public String getFunctionPageIconBlack() {
        return functionPageIconBlack;
    }

    public void setFunctionPageIconBlack(String functionPageIconBlack) {
        this.functionPageIconBlack = functionPageIconBlack;
    }

    public int getBigFontHide() {
        return mBigFontHide;
    }

    public void setBigFontHide(int hide) {
        this.mBigFontHide = hide;
    }

    /**
     * 大字模式下是否隐藏该item
     */
    public boolean isBigFontHide() {
        return mBigFontHide == BIG_FONT_HIDE_ITEM;
    }

    public String getFunNameForDisplay(Context context) {
        try {
            // The copilot label replaces only a funName equal to the localized jovi_name string,
            // and only when CopilotUtils reports support; in that case displayName is ignored even
            // when it is set.
            if (CopilotUtils.isJoviActionSupported(context)) {
                if (TextUtils.equals(funName, context.getString(R.string.jovi_name))) {
                    return context.getString(R.string.blue_lm_copilot_name);
                }
            }
            // Otherwise a non-empty displayName wins, and a null or empty displayName falls back
            // to funName.
            return TextUtils.isEmpty(getDisplayName()) ? getFunName() : getDisplayName();
        } catch (Exception e) {
            // Any exception while resolving the label falls back to the raw funName, which can
            // itself be null.
            PureSearchLog.logErrorWithException(TAG, "getFunNameForDisplay", e);
            return getFunName();
        }
    }

    public String getSmartModelLink() {
        return smartModelLink;
    }

    public void setSmartModelLink(String smartModelLink) {
        this.smartModelLink = smartModelLink;
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, which keeps equal items hashing alike;
        // hashing a field that equals ignores would break HashMap and HashSet lookups.
        return Objects.hash(this.id, this.funName,
                this.dpLinkType,this.dpLink,
                this.whiteIcon,this.blackIcon,
                this.packageName,this.startVersion,
                this.extraProcess,this.mAppName,
                this.mProgramId,this.mProgramPath);
    }

    public boolean isValid() {
        // Needs a non-empty name, plus both icons unless the item is a default. For example, a
        // named item with isDefault false and an empty blackIcon gives false, while the same item
        // with isDefault true gives true.
        return !TextUtils.isEmpty(funName) &&
                (isDefault || (!TextUtils.isEmpty(whiteIcon) && !TextUtils.isEmpty(blackIcon)));
    }

    public String parseItemToJson(boolean force) {
        // force=false goes through the cached path. force=true always rebuilds and overwrites
        // itemJson, which is how a caller picks up changes made after the first call.
        if (!force) {
            return parseItemToJson();
        }
        itemJson = JsonParserUtils.toJsonString(this);
        PureSearchLog.logDebug(TAG,"force parseItemToJson : " + itemJson + "  " + this);
        return itemJson;
    }
}
