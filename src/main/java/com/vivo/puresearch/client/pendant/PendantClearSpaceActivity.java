/*
 * Relays a widget's clear-space tap to another app and then finishes without showing any UI.
 * onCreate finishes at once if the caller is not trusted. Otherwise initData parses the "value"
 * extra as JSON to read the clear-space type. Type 1 opens the phone-clear deep link in the
 * security package, and any other value opens the app store's clear-space page. A removal report
 * is sent in both cases.
 */
package com.vivo.puresearch.client.pendant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import org.json.JSONObject;

import app.report.ReportHandleHelper;

public class PendantClearSpaceActivity extends Activity {
    private int mClearSpaceType;

    private void initData() {
        String value = IntentUtils.getStringExtra(getIntent(), "value");
        JSONObject json = null;
        try {
            json = new JSONObject(value);
        } catch (Exception e) {
            // On a parse failure json stays null and is still handed to the getter below.
            PureSearchLog.logErrorWithException("PendantClearSpaceActivity", "initData", e);
        }
        // Read with the same key that PendantShortcutBaseActivity uses for its clear-space case.
        mClearSpaceType = JsonParserUtils.getIntOrZero("key_bundle_clear_space_type", json);
        PureSearchLog.logDebug("PendantClearSpaceActivity", "initData mClearSpaceType = " + mClearSpaceType);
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
        // A null intent skips initData, so the type keeps its default 0 and the app-store branch
        // runs.
        if (mClearSpaceType == 1) { // 内存清理
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(
                    "iqoo://com.iqoo.secure/phone_clear?from_deeplikn=1"
                            + "&extra_back_function=0&deeplink_page_from={1}"));
            intent.setPackage("com.iqoo.secure");

            CommonUtils.startActivitySafely(this, intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("com.evmerel.appstore.KEY_INTNET_OPEN_BY_THIRD", true);
            intent.setData(Uri.parse(
                    "vivomarket://home?q=vivoappstore%3A%2F%2Fappstore.vivo.com"
                            + ".cn%2Fclearspace%3Fsource%3D7%26finishHome%3D1"
                            + "%26notifyAfterClearSpace%3D1"));
            intent.setPackage("com.evmerel.appstore");
            CommonUtils.startActivitySafely(this, intent);
        }
        ReportHandleHelper.reportPendantRemoved(this);
        finish();
    }
}
