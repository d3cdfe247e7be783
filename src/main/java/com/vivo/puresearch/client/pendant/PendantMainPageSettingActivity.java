/*
 * Opens the browser's widget main-page setting screen from a widget tap and finishes without
 * showing UI. After the trust check, initData reads only the widget style from the JSON "value"
 * extra. The style is used only in the closed report sent after the launch.
 */
package com.vivo.puresearch.client.pendant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import org.json.JSONObject;

import app.report.ReportHandleHelper;

public class PendantMainPageSettingActivity extends Activity {

    private String mWidgetStyle;

    private void initData() {
        String value = IntentUtils.getStringExtra(getIntent(), "value");
        JSONObject json = null;
        try {
            json = new JSONObject(value);
        } catch (Exception e) {
            // json stays null on a parse failure and is still passed to the getter.
            PureSearchLog.logErrorWithException("PendantMainPageSettingActivity", "initData", e);
        }
        mWidgetStyle = JsonParserUtils.getString("key_bundle_widget_style", json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不是受信的就不继续了
        if (!ActivityUtils.isStartFromTrustedApp(this)) {
            finish();
            return;
        }

        if (getIntent() != null) {
            initData();
        }

        // Unlike case 3 in PendantShortcutBaseActivity, this launch sets no task flags.
        Intent intent = new Intent();
        intent.setAction("browser.intent.action.pendant.main.pager.setting");
        intent.setPackage("com.vivo.browser");
        CommonUtils.startActivitySafely(this, intent);
        ReportHandleHelper.reportPendantClosed(this, mWidgetStyle);
        finish();
    }
}
