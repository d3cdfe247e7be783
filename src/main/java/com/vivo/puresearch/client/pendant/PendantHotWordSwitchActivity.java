/*
 * Turns a widget's hot-word switch tap into a broadcast and finishes without showing UI. After the
 * trust check, initData reads the widget style and the close flag from the JSON "value" extra. The
 * flag goes out in the browser broadcast built by CommonUtils and is then reported together with
 * the style.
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

public class PendantHotWordSwitchActivity extends Activity {

    private String mWidgetStyle;
    private boolean mCloseHotWordsSwitch;

    private void initData() {
        String value = IntentUtils.getStringExtra(getIntent(), "value");
        JSONObject json = null;
        try {
            json = new JSONObject(value);
        } catch (Exception e) {
            // A parse failure leaves json null for the getters below.
            PureSearchLog.logErrorWithException("PendantHotWordSwitchActivity", "initData", e);
        }
        mWidgetStyle = JsonParserUtils.getString("key_bundle_widget_style", json);
        mCloseHotWordsSwitch = JsonParserUtils.getBoolean("close_hot_words_switch", json);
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

        Intent intent = CommonUtils.newBrowserTaskIntent("browser.intent.action.pendant.hot.word.switch");
        // The extra is an int: true becomes 1 and false becomes 0. If the intent was null the flag
        // stays false and 0 is sent.
        intent.putExtra("hotwords_switch", mCloseHotWordsSwitch ? 1 : 0);
        sendBroadcast(intent);

        ReportHandleHelper.reportPendantSwitch(this, mWidgetStyle, mCloseHotWordsSwitch);
        finish();
    }
}
