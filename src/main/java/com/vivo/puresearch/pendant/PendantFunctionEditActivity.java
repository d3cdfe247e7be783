/*
 * Forwards the current left and right function names from the JSON "value" extra to an edit page
 * in another package. It then reports the pendant as enabled and closes at once, with no UI of its
 * own.
 */
package com.vivo.puresearch.pendant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;

import app.report.ReportHandleHelper;

import org.json.JSONObject;

/**
 * 打开浏览器挂件功能编辑页面
 */
public class PendantFunctionEditActivity extends Activity {

    private static final String TAG = "PendantFunctionEditActivity";

    private boolean isLaunchPending = false;
    /**
     * 左边功能名称
     */
    private String leftFunction;
    /**
     * 右边功能名称
     */
    private String rightFunction;

    /**
     * 加载intent数据
     */
    private void loadIntentData() {
        String intentValue = getIntent().getStringExtra("value");
        JSONObject json = null;
        // A missing extra or invalid JSON is caught here, leaving json null for the lookups that
        // follow.
        try {
            json = new JSONObject(intentValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        leftFunction = JsonParserUtils.getString("current_left_function", json);
        rightFunction = JsonParserUtils.getString("current_right_function", json);
        PureSearchLog.logDebug(TAG, "initData mLeftFunction = " + leftFunction + "mRightFunction = " + rightFunction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent, loadIntentData is skipped and both names stay null, yet the edit page is
        // still started with them.
        if (getIntent() != null) {
            //加载intent数据
            loadIntentData();
        }
        Intent intent = new Intent();
        intent.setAction("browser.intent.action.pendant.function.edit.pager");
        // Marks the launch as coming from this pendant, alongside the two function names.
        intent.putExtra("pendant_from_launch", true);
        intent.putExtra("current_left_function", leftFunction);
        intent.putExtra("current_right_function", rightFunction);
        intent.setPackage("com.vivo.browser");
        // The report and finish run after this launch call.
        CommonUtils.startActivitySafely(this, intent);
        ReportHandleHelper.reportPendantEnabled(this);
        finish();
    }
}
