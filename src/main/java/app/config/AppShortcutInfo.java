/*
 * Holds one shortcut entry (package, display words, deep link type, url, icon, program id and
 * path, rank and version fields). It can be filled either by Gson through the @SerializedName keys
 * or by parseFromJson reading the same keys with org.json. Only five values have getters; the rest
 * are stored but not exposed by this class.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import com.vivo.puresearch.client.browser.JsonParserUtils;

public class AppShortcutInfo {
    /**
     * Each key below matches the key parseFromJson reads, so Gson and parseFromJson write the same
     * field for the same JSON key.
     */
    @SerializedName("pkn")
    private String mPackageName;

    @SerializedName("fs")
    private int mFullScreenMode;

    @SerializedName("fgw")
    private String mSearchBarWord;

    @SerializedName("igw")
    private String mSearchPageWord;

    @SerializedName("fbar")
    private String mFunGuideWord;

    @SerializedName("fbox")
    private String mFunBarWord;

    @SerializedName("id")
    private long mId;

    @SerializedName("rk")
    private int mRank;

    @SerializedName("gt")
    private int mGuideType;

    @SerializedName("gf")
    private int mGuideFunction;

    @SerializedName("sn")
    private String mStrategyName;

    @SerializedName("dpt")
    private int mDpLinkType;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("icon")
    private String mIcon;

    @SerializedName("dgf")
    private int mDiscoveryGuideFunction;

    @SerializedName("sv")
    private int mStartVersion;

    @SerializedName("an")
    private String mAppName;

    @SerializedName("pid")
    private String mProgramId;

    @SerializedName("ppath")
    private String mProgramPath;

    @SerializedName("exp")
    private int mExtraProcess;

    public int getDpLinkType() {
        return mDpLinkType;
    }

    public int getExtraProcess() {
        return mExtraProcess;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getRank() {
        return mRank;
    }

    public int getStartVersion() {
        return mStartVersion;
    }

    /**
     * Assigns each of the twenty fields from a JSON object string, using the int reader for
     * numeric keys and the string reader for text keys. Errors are swallowed, so a caller cannot
     * tell a failed parse from a successful one.
     */
    public void parseFromJson(String jsonStr) {
        try {
            // A string that is not a JSON object throws here, before any field is touched, so the
            // object keeps all its previous values.
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Assignment order matters on failure: a throw partway leaves the fields above it
            // updated and the ones below it unchanged.
            mRank = JsonParserUtils.getIntOrMinusOne(jsonObject, "rk");
            mGuideType = JsonParserUtils.getIntOrMinusOne(jsonObject, "gt");
            mGuideFunction = JsonParserUtils.getIntOrMinusOne(jsonObject, "gf");
            mUrl = JsonParserUtils.getString("url", jsonObject);
            mSearchBarWord = JsonParserUtils.getString("fgw", jsonObject);
            mSearchPageWord = JsonParserUtils.getString("igw", jsonObject);
            mFunGuideWord = JsonParserUtils.getString("fbar", jsonObject);
            mFunBarWord = JsonParserUtils.getString("fbox", jsonObject);
            mPackageName = JsonParserUtils.getString("pkn", jsonObject);
            // Read through the int reader, then widened into the long field.
            mId = JsonParserUtils.getIntOrMinusOne(jsonObject, "id");
            mStrategyName = JsonParserUtils.getString("sn", jsonObject);
            mDpLinkType = JsonParserUtils.getIntOrMinusOne(jsonObject, "dpt");
            mIcon = JsonParserUtils.getString("icon", jsonObject);
            mDiscoveryGuideFunction = JsonParserUtils.getIntOrMinusOne(jsonObject, "dgf");
            mStartVersion = JsonParserUtils.getIntOrMinusOne(jsonObject, "sv");
            mFullScreenMode = JsonParserUtils.getIntOrMinusOne(jsonObject, "fs");
            mAppName = JsonParserUtils.getString("an", jsonObject);
            mProgramId = JsonParserUtils.getString("pid", jsonObject);
            mProgramPath = JsonParserUtils.getString("ppath", jsonObject);
            mExtraProcess = JsonParserUtils.getIntOrMinusOne(jsonObject, "exp");
        } catch (Exception e) {
        }
    }
}
