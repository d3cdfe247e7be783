/*
 * Forwards a widget function-edit request to FunctionEditPageActivity. It reads the widget type
 * from the launching intent and reports the click under the category that FunctionUtils maps that
 * type to. It then starts the edit page in a fresh task carrying the type and finishes at once
 * without setting any layout.
 */
package com.vivo.puresearch.client.pendant;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.FunctionUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import org.json.JSONObject;

import app.report.DataReportHelper;

public class ToolFunctionChangeActivity extends Activity {
    private static final String TAG = "ToolFunctionChangeActiv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent("com.vivo.browser.pendant.tools.widget.function.edit");
        intent.setPackage("com.vivo.puresearch");
        // NEW_TASK together with CLEAR_TASK clears any existing task for the edit page before it
        // starts. setComponent makes the intent explicit, so the action string does not choose the
        // target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setComponent(new ComponentName(this, FunctionEditPageActivity.class));
        Intent extraIntent = getIntent();
        String jsonStr = IntentUtils.getStringExtra(extraIntent, "value");
        // The type comes from key_widget_type in the JSON value extra, or from the
        // function_widget_type extra when value is empty. It stays -1 when the JSON fails to
        // parse, and -1 is also the default for the plain extra.
        int widgetDpType = -1;
        if (TextUtils.isEmpty(jsonStr)) {
            widgetDpType = IntentUtils.getIntExtra(extraIntent, "function_widget_type", -1);
        } else {
            try {
                widgetDpType = JsonParserUtils.getIntOrMinusOne(new JSONObject(jsonStr), "key_widget_type");
            } catch (Exception e) {
                PureSearchLog.logError(TAG, e.getMessage());
            }
        }
        int type = FunctionUtils.mapDpLinkTypeToCategory(widgetDpType);
        DataReportHelper.reportComponentClick(this, type, 0);
        intent.putExtra("function_widget_type", widgetDpType);
        CommonUtils.startActivitySafely(this, intent);
        finish();
    }
}
