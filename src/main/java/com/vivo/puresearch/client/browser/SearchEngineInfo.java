/*
 * Holds the current search engine's id, data version and the file paths of its logo and icon
 * images, plus Bitmap fields that other code fills. It round-trips through JSON: toJson and
 * toJsonString write the values inside a searchEngineInfo object, and the String constructor
 * parses that text back through loadFromJson with the same keys. isChanged and isIdChanged compare
 * an instance against a previous one, so callers can tell whether image paths or the engine
 * identity moved. Fields are public and unsynchronized.
 */
package com.vivo.puresearch.client.browser;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchEngineInfo {
    private static final String TAG = "SearchEngineInfo";
    public int iconHeight;
    public int iconWidth;
    /**
     * These defaults hold only until a load, because loadFromJson calls clear, which nulls them
     * first.
     */
    public String dataVer = "-1";
    public String id = "baidu";
    public String logoWhitePath;
    public String logoBlackPath;
    /**
     * Bitmap fields take no part in the JSON, the comparisons or the logging. Each one sits beside
     * the path field with the same stem.
     */
    public Bitmap logoWhiteBitmap;
    public Bitmap logoBlackBitmap;
    public String iconWhiteGroundLeftImage;
    public Bitmap iconWhiteGroundLeftImageBitmap;
    public String iconOsVersion2Path;
    public Bitmap iconOsVersion2Bitmap;
    public String iconWhiteOs1Translucent;
    public Bitmap iconWhiteOs1TranslucentBitmap;
    public String iconBlackOs1Translucent;
    public Bitmap iconBlackOs1TranslucentBitmap;
    public String iconWhiteGroundOs2Path;
    public Bitmap iconWhiteGroundOs2Bitmap;
    public String iconWhiteGroundOs2PathNight;
    public Bitmap iconWhiteGroundOs2PathNightBitmap;
    public String iconToolsWidgetIcon;
    public Bitmap iconToolsWidgetIconBitmap;
    public String iconToolsWidgetIconNight;
    public Bitmap iconToolsWidgetIconNightBitmap;
    public String iconWhiteGroundOs1Night;
    public Bitmap iconWhiteGroundOs1NightBitmap;

    public String newStyle42A;
    public Bitmap newStyle42ABitmap;
    public String newStyle42ANight;
    public Bitmap newStyle42ANightBitmap;
    public String newStyle41;
    public Bitmap newStyle41Bitmap;

    public SearchEngineInfo() {
    }

    /**
     * Logs only the version, the id and four of the image paths.
     */
    public void logFields() {
        PureSearchLog.logDebug(TAG, "dataVer=" + dataVer);
        PureSearchLog.logDebug(TAG, "id=" + id);
        PureSearchLog.logDebug(TAG, "logoWhitePath=" + logoWhitePath);
        PureSearchLog.logDebug(TAG, "logoBlackPath=" + logoBlackPath);
        PureSearchLog.logDebug(TAG, "iconWhiteGroundLeftImage=" + iconWhiteGroundLeftImage);
        PureSearchLog.logDebug(TAG, "iconOsVer2IconPath=" + iconOsVersion2Path);
    }

    public String getId() {
        return id;
    }

    /**
     * A null or empty path gives false; otherwise File.exists decides.
     */
    public boolean fileExists(String path) {
        PureSearchLog.logDebug(TAG, "you input a path = " + path);
        if (TextUtils.isEmpty(path)) {
            PureSearchLog.logDebug(TAG, "you input a null path ,so return false");
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            PureSearchLog.logDebug(TAG, "file exists path = " + path);
            return true;
        }
        PureSearchLog.logDebug(TAG, "file not exists path = " + path);
        return false;
    }

    /**
     * Compares the fourteen image path strings with TextUtils.equals, so two nulls count as equal.
     * id, dataVer and the bitmaps are not compared. A null old returns false, so having no
     * previous state counts as unchanged.
     */
    public boolean isChanged(SearchEngineInfo old) {
        if (old == null)
            return false;
        else if (!TextUtils.equals(old.logoWhitePath, logoWhitePath))
            return true;
        else if (!TextUtils.equals(old.logoBlackPath, logoBlackPath))
            return true;
        else if (!TextUtils.equals(old.iconOsVersion2Path, iconOsVersion2Path))
            return true;
        else if (!TextUtils.equals(old.iconWhiteOs1Translucent, iconWhiteOs1Translucent))
            return true;
        else if (!TextUtils.equals(old.iconBlackOs1Translucent, iconBlackOs1Translucent))
            return true;
        else if (!TextUtils.equals(old.iconWhiteGroundOs2Path, iconWhiteGroundOs2Path))
            return true;
        else if (!TextUtils.equals(old.iconWhiteGroundOs2PathNight, iconWhiteGroundOs2PathNight))
            return true;
        else if (!TextUtils.equals(old.iconToolsWidgetIcon, iconToolsWidgetIcon))
            return true;
        else if (!TextUtils.equals(old.iconToolsWidgetIconNight, iconToolsWidgetIconNight))
            return true;
        else if (!TextUtils.equals(old.iconWhiteGroundLeftImage, iconWhiteGroundLeftImage))
            return true;
        else if (!TextUtils.equals(old.iconWhiteGroundOs1Night, iconWhiteGroundOs1Night))
            return true;
        else if (!TextUtils.equals(old.newStyle42A, newStyle42A))
            return true;
        else if (!TextUtils.equals(old.newStyle42ANight, newStyle42ANight))
            return true;
        else if (!TextUtils.equals(old.newStyle41, newStyle41))
            return true;
        else
            return false;
    }

    /**
     * Compares only when old has a non-empty dataVer and id; then a difference in either counts as
     * a change. A null value here counts as different, since old's non-empty value never equals
     * null.
     */
    public boolean isIdChanged(SearchEngineInfo old) {
        if (old == null || TextUtils.isEmpty(old.dataVer) || TextUtils.isEmpty(old.id)) {
            return false;
        } else
            return !old.dataVer.equals(dataVer) || !old.id.equals(id);
    }

    /**
     * Nulls id, dataVer, every path field and the two logo bitmaps. The other Bitmap fields keep
     * their values.
     */
    public void clear() {
        dataVer = null;
        id = null;
        logoWhitePath = null;
        logoBlackPath = null;
        logoWhiteBitmap = null;
        logoBlackBitmap = null;
        iconWhiteGroundLeftImage = null;
        iconOsVersion2Path = null;
        iconWhiteOs1Translucent = null;
        iconBlackOs1Translucent = null;
        iconWhiteGroundOs2Path = null;
        iconWhiteGroundOs2PathNight = null;
        iconToolsWidgetIcon = null;
        iconToolsWidgetIconNight = null;
        iconWhiteGroundOs1Night = null;
        newStyle42A = null;
        newStyle42ANight = null;
        newStyle41 = null;
    }

    public void loadFromJson(JSONObject data) {
        // Clearing first drops defaults and earlier values, so every field afterwards comes only
        // from this JSON through JsonParserUtils.
        clear();
        JSONObject jsonObject = new JSONObject();
        // Reads from the nested searchEngineInfo object, the same nesting that toJson writes.
        jsonObject = JsonParserUtils.getJSONObject("searchEngineInfo", data);
        dataVer = JsonParserUtils.getString("dataVer", jsonObject);
        id = JsonParserUtils.getString("id", jsonObject);
        logoBlackPath = JsonParserUtils.getString("logoBlackPath", jsonObject);
        logoWhitePath = JsonParserUtils.getString("logoWhitePath", jsonObject);
        iconWhiteGroundLeftImage = JsonParserUtils.getString("iconWhiteGroundLeftImage", jsonObject);
        // This key string must match the one in toJson exactly, or stored text no longer loads
        // into this field.
        iconOsVersion2Path = JsonParserUtils.getString("iconOSVersion2Psth", jsonObject);
        iconWhiteOs1Translucent = JsonParserUtils.getString("iconWhiteOS1Translucent", jsonObject);
        iconBlackOs1Translucent = JsonParserUtils.getString("iconBlackOS1Translucent", jsonObject);
        iconWhiteGroundOs2Path = JsonParserUtils.getString("iconWhiteGroundOs2Path", jsonObject);
        iconWhiteGroundOs2PathNight =
                JsonParserUtils.getString("iconWhiteGroundOs2PathNight", jsonObject);
        iconToolsWidgetIcon = JsonParserUtils.getString("iconToolsWidgetIcon", jsonObject);
        iconToolsWidgetIconNight =
                JsonParserUtils.getString("iconToolsWidgetIconNight", jsonObject);
        iconWhiteGroundOs1Night = JsonParserUtils.getString("iconWhiteGroundOs1Night", jsonObject);
        newStyle42A = JsonParserUtils.getString("newStyle42A", jsonObject);
        newStyle42ANight = JsonParserUtils.getString("newStyle42ANight", jsonObject);
        newStyle41 = JsonParserUtils.getString("newStyle41", jsonObject);
    }

    /**
     * Builds the inner object and wraps it under searchEngineInfo. org.json's put removes a key
     * when given null, so null fields are absent from the output. Returns null if any put throws.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("dataVer", dataVer);
            jsonParams.put("id", id);
            jsonParams.put("logoWhitePath", logoWhitePath);
            jsonParams.put("logoBlackPath", logoBlackPath);
            jsonParams.put("iconWhiteGroundLeftImage", iconWhiteGroundLeftImage);
            jsonParams.put("iconOSVersion2Psth", iconOsVersion2Path);
            jsonParams.put("iconWhiteOS1Translucent", iconWhiteOs1Translucent);
            jsonParams.put("iconBlackOS1Translucent", iconBlackOs1Translucent);
            jsonParams.put("iconWhiteGroundOs2Path", iconWhiteGroundOs2Path);
            jsonParams.put("iconWhiteGroundOs2PathNight", iconWhiteGroundOs2PathNight);
            jsonParams.put("iconToolsWidgetIcon", iconToolsWidgetIcon);
            jsonParams.put("iconToolsWidgetIconNight", iconToolsWidgetIconNight);
            jsonParams.put("iconWhiteGroundOs1Night", iconWhiteGroundOs1Night);
            jsonParams.put("newStyle42A", newStyle42A);
            jsonParams.put("newStyle42ANight", newStyle42ANight);
            jsonParams.put("newStyle41", newStyle41);
            jsonObject.putOpt("searchEngineInfo", jsonParams);
        } catch (JSONException e) {
            return null;
        }
        return jsonObject;
    }

    /**
     * Returns null when toJson fails, otherwise compact JSON text that the String constructor
     * reads back.
     */
    public String toJsonString() {
        JSONObject json = toJson();
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    /**
     * Empty input leaves the field defaults in place. Invalid JSON is logged and also leaves the
     * defaults, because the parse fails before loadFromJson runs.
     */
    public SearchEngineInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            PureSearchLog.logDebug(TAG,
                    "SearchEngineInfo(String jsonString) failed,because,jsonString is null");
            return;
        }
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(jsonString);
            loadFromJson(jsonObject);
        } catch (JSONException e) {
            PureSearchLog.logDebug(TAG,
                    "SearchEngineInfo(String jsonString) failed,jsonString = " + jsonString);
        }
    }
}
