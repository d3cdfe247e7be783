/*
 * Forwards a widget's function-edit tap to the matching edit page and finishes without showing UI.
 * After the trust check, initData reads the current left and right functions from the JSON "value"
 * extra. BrowserConfigManager then picks the target. When the PureSearch right function is
 * enabled, the target is the right-area edit page in the PureSearch package. Otherwise it is a
 * browser edit page chosen by the remind-setting flag, and that page also receives both functions.
 * An enabled report follows the launch.
 */
package com.vivo.puresearch.client.pendant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import org.json.JSONObject;

import app.report.ReportHandleHelper;

public class PendantFunctionEditActivity extends Activity {

    private String mLeftFunction;
    private String mRightFunction;

    private void initData() {
        String value = IntentUtils.getStringExtra(getIntent(), "value");
        JSONObject json = null;
        try {
            json = new JSONObject(value);
        } catch (Exception e) {
            // On a parse failure json stays null and is still passed to both getters below.
            PureSearchLog.logErrorWithException("PendantFunctionEditActivity", "initData", e);
        }
        mLeftFunction = JsonParserUtils.getString("current_left_function", json);
        mRightFunction = JsonParserUtils.getString("current_right_function", json);
        PureSearchLog.logDebug("PendantFunctionEditActivity", "initData mLeftFunction = " + mLeftFunction + "" +
                "mRightFunction = " + mRightFunction);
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
        // Only the PureSearch branch adds FLAG_ACTIVITY_NEW_TASK. The browser branch sets no
        // flags.
        Intent intent = new Intent();

        if (BrowserConfigManager.getInstance().isPureSearchRightFunction()) {
            // 此处调用puresearch的右区编辑页面，配置入口参数
            intent.putExtra("pendant_from_launch", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("puresearch.intent.action.pendant.function.right.area.edit.pager");
            intent.setPackage("com.vivo.puresearch");
        } else {
            // When remind setting is on, the browser's right-area edit page is used. Otherwise its
            // general function edit page is used.
            if (BrowserConfigManager.getInstance().isFunctionRemindSetting()) {
                intent.setAction("browser.intent.action.pendant.function.right.area.edit.pager");
            } else {
                intent.setAction("browser.intent.action.pendant.function.edit.pager");
            }

            // The current functions are passed only to the browser pages. The PureSearch page gets
            // just the launch marker.
            intent.putExtra("pendant_from_launch", true);
            intent.putExtra("current_left_function", mLeftFunction);
            intent.putExtra("current_right_function", mRightFunction);
            intent.setPackage("com.vivo.browser");
        }

        CommonUtils.startActivitySafely(this, intent);
        // The report is sent after the start call whichever target was chosen.
        ReportHandleHelper.reportPendantEnabled(this);
        finish();
    }
}
