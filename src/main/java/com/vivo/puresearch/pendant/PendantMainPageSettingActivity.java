/*
 * Opens a settings page in another package through an intent with a fixed action. It reports the
 * pendant closed with the widget style from the JSON "value" extra and finishes at once.
 */
package com.vivo.puresearch.pendant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;

import app.report.ReportHandleHelper;

import org.json.JSONObject;

/**
 * 唤醒浏览器设置页面
 */
public class PendantMainPageSettingActivity extends Activity {

    /**
     * 组件样式
     */
    private String widgetStyle;

    /**
     * 加载intent数据
     */
    private void loadIntentData() {
        String intentValue = getIntent().getStringExtra("value");
        JSONObject json = null;
        try {
            json = new JSONObject(intentValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        widgetStyle = JsonParserUtils.getString("key_bundle_widget_style", json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent, widgetStyle stays null and is reported as null.
        if (getIntent() != null) {
            //加载intent数据
            loadIntentData();
        }
        Intent intent = new Intent();
        intent.setAction("browser.intent.action.pendant.main.pager.setting");
        intent.setPackage("com.vivo.browser");
        // The settings page is started before reporting, and finish runs right after, so this
        // activity never shows.
        CommonUtils.startActivitySafely(this, intent);
        ReportHandleHelper.reportPendantClosed(this, widgetStyle);
        finish();
    }
}
