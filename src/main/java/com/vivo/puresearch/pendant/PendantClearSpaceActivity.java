/*
 * Launches a storage cleanup screen with no UI of its own, then reports the pendant removed and
 * closes. onCreate reads the JSON in the "value" extra and takes a cleanup type from it. Type 1
 * goes to a deep link in the package set on that intent, and every other type goes to a store deep
 * link. The activity finishes in the same call.
 */
package com.vivo.puresearch.pendant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;

import app.report.ReportHandleHelper;

import org.json.JSONObject;

/**
 * 打开清理空间或者应用商店清理空间
 */
public class PendantClearSpaceActivity extends Activity {

    private static final String TAG = "PendantClearSpaceActivity";

    /**
     * 清理空间类型
     */
    private int clearSpaceType;

    /**
     * 加载intent数据
     */
    private void loadIntentData() {
        String intentValue = getIntent().getStringExtra("value");
        JSONObject json = null;
        // A missing extra or invalid JSON throws here; the trace is printed and json stays null
        // for the lookup below.
        try {
            json = new JSONObject(intentValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearSpaceType = JsonParserUtils.getIntOrZero("key_bundle_clear_space_type", json);
        PureSearchLog.logDebug(TAG, "initData mClearSpaceType = " + clearSpaceType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            //加载intent数据
            loadIntentData();
        }
        // Without an intent, clearSpaceType keeps its default 0 and the store branch runs.
        if (clearSpaceType == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String page = "iqoo://com.iqoo.secure/phone_clear"
                    + "?from_deeplikn=1&extra_back_function=0&deeplink_page_from={1}";
            intent.setData(Uri.parse(page));
            intent.setPackage("com.iqoo.secure");
            CommonUtils.startActivitySafely(this, intent);
        } else {
            Intent externalLinkIntent = new Intent(Intent.ACTION_VIEW);
            externalLinkIntent.putExtra("com.evmerel.appstore.KEY_INTNET_OPEN_BY_THIRD", true);
            externalLinkIntent.setData(Uri.parse("vivomarket://home"
                    + "?q=vivoappstore%3A%2F%2Fmarket.example%2Fclearspace%3F"
                    + "source%3D7%26finishHome%3D1%26notifyAfterClearSpace%3D1"));
            externalLinkIntent.setPackage("com.evmerel.appstore");
            CommonUtils.startActivitySafely(this, externalLinkIntent);
        }
        // Reported whichever branch ran, and before the activity finishes.
        ReportHandleHelper.reportPendantRemoved(this);
        finish();
    }
}
