/*
 * Relays a hot-word switch to another app as a broadcast rather than an activity launch. It
 * reports the change with the widget style and closes at once.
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
 * 关闭热词或者打开热词
 */
public class PendantHotWordSwitchActivity extends Activity {

    private boolean hotWordsSwitchOn;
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
        // Read from the close_hot_words_switch key; below, true is sent as 1 and false as 0.
        hotWordsSwitchOn = JsonParserUtils.getBoolean("close_hot_words_switch", json);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            //加载intent数据
            loadIntentData();
        }

        // The intent comes from CommonUtils.newBrowserTaskIntent with this action; only the switch
        // value is added.
        Intent hotWordIntent = CommonUtils.newBrowserTaskIntent("browser.intent.action.pendant.hot.word.switch");
        hotWordIntent.putExtra("hotwords_switch",  hotWordsSwitchOn ? 1 : 0);
        sendBroadcast(hotWordIntent);
        ReportHandleHelper.reportPendantSwitch(this, widgetStyle, hotWordsSwitchOn);
        finish();
    }
}
