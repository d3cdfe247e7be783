/*
 * Fetches two server-side configurations and stores their values in the preferences owned by
 * BrowserDataPersistHelper. Each fetch runs on a TaskExecutor worker and sends the system version,
 * market name, device ids and app version code as JSON through HttpUtil; the pendant request also
 * sends rounded total memory. Replies are handled in an HTTP Callback, and only a successful
 * status with retcode 0 changes anything. Network failures, other codes and parse errors leave
 * stored values untouched. The pendant fetch also hands a non-empty URL blacklist to
 * EventDispatcher.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import broadcast.EventDispatcher;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import app.network.HttpUtil;
import app.task2.TaskExecutor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用无差别配置管理
 */
public class UniversalConfigUtils {


    /**
     * Prepends the https scheme to a bare host name.
     */
    private static String toHttpsUrl(String host) {
        return "https://" + host;
    }

    public static final String INDICATOR_CONFIG_URL = toHttpsUrl("config-server.example") + "/client/indicator/param/configs.do";
    public static final String PENDANT_DESKTOP_INIT_URL = toHttpsUrl("config-server.example") + "/client/pendant/desktop/init.do";

    /**
     * 请求指示器参数配置
     */
    public static void fetchIndicatorConfig(final Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> requestParam = new HashMap<>();
                // A null system version is sent as an empty string, while the market name is
                // passed as is.
                requestParam.put("sysver", DeviceDetail.getInstance().getSystemVersion() == null ? "" : DeviceDetail.getInstance().getSystemVersion());
                requestParam.put("model", DeviceDetail.getInstance().getMarketName());
                // Device ids are merged in as separate top-level keys; any id key equal to an
                // earlier key replaces that value.
                requestParam.putAll(DeviceDetail.getInstance().getDeviceIds());
                requestParam.put("clientVersion", String.valueOf(CommonUtils.getSelfVersionCode(context)));
                HttpUtil.requestUrlByJson(INDICATOR_CONFIG_URL, requestParam, new Callback() {
                    // A failed request is ignored: nothing is retried and stored preferences keep
                    // their previous values.
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // The early return still passes through the finally block, so the body
                            // is closed on every path.
                            if (!response.isSuccessful() || response.body() == null) {
                                return;
                            }
                            String responseContent = response.body().string();
                            try {
                                JSONObject root = new JSONObject(responseContent);
                                int retCode = JsonParserUtils.getIntOrMinusOne(root, "retcode");
                                if (retCode == 0) {
                                    JSONObject data = JsonParserUtils.getJSONObject("data", root);
                                    // -1 marks a value missing from data, and each missing field
                                    // leaves its preference untouched.
                                    int background = JsonParserUtils.getInt("backGround", data, -1);
                                    int hideBaiduLogo = JsonParserUtils.getInt("hideBaiduLogo", data, -1);
                                    int appAdviseExpand = JsonParserUtils.getInt("appAdviseExpand", data, -1);
                                    BrowserDataPersistHelper browserDataPersistHelper = BrowserDataPersistHelper.getInstance();
                                    boolean hasClickFold = browserDataPersistHelper.getBoolean("key_user_click_fold_btn", false);
                                    SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
                                    // The server's default fold state applies only while
                                    // key_user_click_fold_btn is false, so the user's own fold
                                    // choice is not overwritten. Example: appAdviseExpand 1 with
                                    // no user click stores true; any value other than 1 or -1
                                    // stores false.
                                    if (!hasClickFold && appAdviseExpand != -1) {
                                        editor.putBoolean("key_default_fold_state", appAdviseExpand == 1);
                                    }
                                    if (hideBaiduLogo != -1) {
                                        // Stored inverted: 0 writes true, and any other present
                                        // value writes false.
                                        editor.putBoolean("key_history_log_switch", hideBaiduLogo == 0);
                                    }
                                    if (background != -1) {
                                        editor.putBoolean("key_background_style", background == 1);
                                    }
                                    // apply() updates the in-memory preferences at once and writes
                                    // them to disk in the background.
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                PureSearchLog.logDebug("UniversalConfigUtils", "get config exception: " + e.getMessage());
                            }
                        } finally {
                            ResponseBody body = response.body();
                            if (body != null) {
                                body.close();
                            }
                        }
                    }
                });
            }
        });
    }

    public static void fetchDesktopPendantConfig() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> requestParam = new HashMap<>();
                requestParam.put("sysver", DeviceDetail.getInstance().getSystemVersion() == null ? "" : DeviceDetail.getInstance().getSystemVersion());
                requestParam.put("model", DeviceDetail.getInstance().getMarketName());
                requestParam.putAll(DeviceDetail.getInstance().getDeviceIds());
                requestParam.put("clientVersion", String.valueOf(CommonUtils.getSelfVersionCode(PureSearchContext.getAppContext())));
                // Only the pendant request carries the rounded total memory size.
                requestParam.put("memorySize", MemoryInfo.getInstance().getTotalMemoryRounded());
                HttpUtil.requestUrlByJson(PENDANT_DESKTOP_INIT_URL, requestParam, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            if (!response.isSuccessful() || response.body() == null) {
                                return;
                            }
                            String responseContent = response.body().string();
                            try {
                                JSONObject root = new JSONObject(responseContent);
                                int retCode = JsonParserUtils.getIntOrMinusOne(root, "retcode");
                                if (retCode == 0) {
                                    JSONObject data = JsonParserUtils.getJSONObject("data", root);
                                    String desktopUrlBlackList = JsonParserUtils.getString("desktopUrlBlackList", data);
                                    // Unlike the indicator fetch, these two values have defaults
                                    // (1 and 1000). Both preferences are therefore rewritten on
                                    // every retcode-0 reply, even when the keys are absent.
                                    int pullBrowserSwitch = JsonParserUtils.getInt("pullBrowserSwitch", data, 1);
                                    JSONObject dynamicConfig = JsonParserUtils.getJSONObject("dynamicConfig", data);
                                    // Read from the dynamicConfig object nested inside data.
                                    int observeTimeBeforeWidgetActive = JsonParserUtils.getInt("observeTimeBeforeWidgetActive", dynamicConfig, 1000);
                                    SharedPreferences.Editor editor = BrowserDataPersistHelper.getInstance().getEditor();
                                    editor.putBoolean("pull_browser_process", pullBrowserSwitch == 1);
                                    editor.putInt("observeTimeBeforeWidgetActive", observeTimeBeforeWidgetActive);
                                    editor.apply();
                                    // The blacklist is forwarded as the raw string in an intent
                                    // extra; an empty or missing value dispatches nothing.
                                    if (!TextUtils.isEmpty(desktopUrlBlackList)) {
                                        Intent intent = new Intent("com.vivo.puresearch.update.clip.blacklist");
                                        intent.putExtra("desktopUrlBlackList", desktopUrlBlackList);
                                        EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), intent);
                                    }
                                }
                            } catch (Exception e) {
                                PureSearchLog.logDebug("UniversalConfigUtils", "get config exception: " + e.getMessage());
                            }
                        } finally {
                            // Closes the body whether parsing succeeded, failed or was skipped.
                            ResponseBody body = response.body();
                            if (body != null) {
                                body.close();
                            }
                        }
                    }
                });
            }
        });
    }


}
