/*
 * Carries home-style and widget-style settings as a JSON string passed in an Intent extra.
 * buildRecoveryData snapshots values from BrowserDataPersistHelper and the sp_widget_style_mapping
 * preferences into JSON. restoreRecoveryData reads that JSON back from the extra
 * key_down_grade_recovery_data. Restoring writes the three style integers through saveHomeStyle
 * and the two widget mapping strings into the preferences file, then calls
 * AppWidgetStyleManager.init after the write.
 */
package com.vivo.puresearch.client.utils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.AppWidgetStyleManager;

import org.json.JSONObject;

public class RecoveryUtil {
    public static void restoreRecoveryData(Intent intent) {
        // IntentUtils.getStringExtra can return null or empty; TextUtils.isEmpty treats both as no
        // data, and nothing is restored.
        String string = IntentUtils.getStringExtra(intent, "key_down_grade_recovery_data");
        if (!TextUtils.isEmpty(string)) {
            PureSearchLog.logInfo("RecoveryUtil", "recoveryData is not null, start recovery");
            // A null parse result, such as from text that is not a JSON object, skips the restore
            // entirely.
            JSONObject parseJsonObject = JsonParserUtils.parseJsonObject(string);
            if (parseJsonObject != null) {
                try {
                    // Missing fields arrive as -1 and are passed on unchanged. The JSON key is
                    // is_new, which buildRecoveryData fills from the isNew value.
                    BrowserDataPersistHelper.getInstance().saveHomeStyle(JsonParserUtils.getInt("is_new", parseJsonObject, -1), JsonParserUtils.getInt("key_pendant_style", parseJsonObject, -1), JsonParserUtils.getInt("key_pendant_home_style", parseJsonObject, -1));
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException("RecoveryUtil", "recover common setting", e);
                }
                // A separate try means a failure restoring the home style does not stop the widget
                // mapping from being restored, and the reverse.
                try {
                    String string2 = JsonParserUtils.getString("key_sp_widget_style_mapping_new", parseJsonObject);
                    String string3 = JsonParserUtils.getString("key_sp_last_widget_style_mapping_new", parseJsonObject);
                    // Both mapping strings are written in one edit. apply updates the in-memory
                    // preferences at once and writes to disk later, so a read of this file during
                    // init already sees the new strings.
                    SharedPreferences.Editor edit = PureSearchContext.getAppContext().getSharedPreferences("sp_widget_style_mapping", 0).edit();
                    edit.putString("key_sp_widget_style_mapping_new", string2);
                    edit.putString("key_sp_last_widget_style_mapping_new", string3);
                    edit.apply();
                    AppWidgetStyleManager.getInstance().init();
                } catch (Exception e2) {
                    PureSearchLog.logErrorWithException("RecoveryUtil", "recover widget style", e2);
                }
            }
        }
    }

    /**
     * Absent values are stored as -1, empty strings or false. Any exception yields an empty
     * string, which restoreRecoveryData treats as no data.
     */
    public static String buildRecoveryData() {
        String str = "";
        try {
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = jSONObject;
            JsonParserUtils.putJsonValue(jSONObject2, "is_new", BrowserDataPersistHelper.getInstance().getInt("isNew", -1));
            JsonParserUtils.putJsonValue(jSONObject2, "key_pendant_style", BrowserDataPersistHelper.getInstance().getInt("key_pendant_style", -1));
            JsonParserUtils.putJsonValue(jSONObject2, "key_pendant_home_style", BrowserDataPersistHelper.getInstance().getInt("key_pendant_home_style", -1));
            JsonParserUtils.putJsonValue(jSONObject2, "recovery_hot_word", BrowserDataPersistHelper.getInstance().getString("hot_words_dao", ""));
            SharedPreferences sharedPreferences = PureSearchContext.getAppContext().getSharedPreferences("sp_widget_style_mapping", 0);
            String string = sharedPreferences.getString("key_sp_widget_style_mapping_new", "");
            String string2 = sharedPreferences.getString("key_sp_last_widget_style_mapping_new", "");
            JsonParserUtils.putJsonValue(jSONObject2, "key_sp_widget_style_mapping_new", string);
            JsonParserUtils.putJsonValue(jSONObject2, "key_sp_last_widget_style_mapping_new", string2);
            JsonParserUtils.putJsonValue(jSONObject2, "changeByUser", BrowserDataPersistHelper.getInstance().getBoolean("key_is_user_change", false));
            JsonParserUtils.putJsonValue(jSONObject2, "leftIcon", BrowserDataPersistHelper.getInstance().getString("key_left_function_item", ""));
            JsonParserUtils.putJsonValue(jSONObject2, "rightIcon", BrowserDataPersistHelper.getInstance().getString("key_right_function_item", ""));
            return jSONObject.toString();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("RecoveryUtil", "initRecoveryData", e);
            return str;
        }
    }
}
