/*
 * Static helpers that POST to a URL through OkHttpManager. They either block and return the body
 * as a string, or pass the request to enqueue along with a callback. Every entry point first needs
 * the browser to have been used before, and some also stop while the data-usage excess tip is
 * pending; each refusal or error returns null. Parameter maps go out as a JSON object, except in
 * requestUrl, which sends form fields. When requestSync is called with hotword true, it also
 * reports failures to HotWordManager.
 */
package app.network;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.FormBody;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.puresearch.client.hotword.HotWordManager;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.receiver.DataUsageExcessBroadcastReceiver;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Arrays;
import java.util.Map;

import network.okhttp.OkHttpManager;

import org.json.JSONObject;

public class HttpUtil {

    private static String TAG = "HttpUtil";

    /**
     * Adds the data-usage check on top of requestSync and never reports to HotWordManager, because
     * hotword is passed as false.
     */
    public static String requestSimpleData(String url, Map<String, Object> params, boolean noCache) {
        if (!BrowserConfigManager.getInstance().hasUsedBrowserBefore()) {
            PureSearchLog.logInfo(TAG, "requestSimpleDataSync not support network " + url);
            return null;
        }
        if (DataUsageExcessBroadcastReceiver.isExcessTipNeeded()) {
            PureSearchLog.logInfo(TAG, "requestSimpleDataSync excess data usage " + url);
            return null;
        }
        return requestSync(url, params, noCache, false);
    }

    public static String requestSync(String url, Map<String, Object> params, boolean noCache, boolean hotword) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Checked again here because requestSync is public and can be called directly.
        if (!BrowserConfigManager.getInstance().hasUsedBrowserBefore()) {
            PureSearchLog.logInfo(TAG, "requestSimpleDataSync not support network " + url);
            return null;
        }
        PureSearchLog.logInfo(TAG, "requestSync url:" + url);
        Response response = null;
        try {

            JSONObject jsonObject = new JSONObject();
            // params must not be null, because a null map throws inside the try and the call
            // returns null. Entries with a null key or value are dropped.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Request request = new Request.Builder().url(url).post(body).build();
            response = OkHttpManager.send(request, noCache);
            String result = null;
            if (response.isSuccessful()) {
                String len = response.header("Content-Length");
                long length = 0;
                // A missing Content-Length leaves length at 0, so the size check passes. A
                // non-numeric header throws NumberFormatException, which ends in the catch.
                if (!TextUtils.isEmpty(len)) {
                    length = Long.parseLong(len);
                }
                // 5242880 is 5 × 1024 × 1024, so bodies declared larger than 5 MiB are rejected
                // unread. For example, a header of 6000000 returns null, and a hotword call also
                // records failure 8 with "6000000".
                if (length > 5242880) {
                    PureSearchLog.logInfo(TAG, "error, len too large:" + length);

                    if (hotword) {
                        HotWordManager.getInstance().recordFailureWithMsg(8, String.valueOf(length));
                    }

                    return null;
                }
                result = response.body().string();
                PureSearchLog.logDebug(TAG, "response: " + result);
            } else {

                if (hotword) {
                    // A non-success status leaves result null. Hotword calls record failure 7 with
                    // the status code and message.
                    HotWordManager.getInstance().recordFailureWithMsg(7, "code: " + response.code() + " ,msg: " + response.message());
                }

                PureSearchLog.logDebug(TAG, "hot word response failed");
            }
            return result;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "requestSimpleDataSync", e);
            PureSearchLog.logDebug(TAG, e.getMessage() + "  " + Arrays.toString(e.getStackTrace()));

            if (hotword) {
                HotWordManager.getInstance().recordFailureWithMsg(7, "exception: " + e.getMessage());
            }

            return null;
        } finally {
            // Closing in finally releases the response on every path, including the size rejection
            // and exceptions.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Always returns null, and callback is handed to OkHttpManager.enqueue. Unlike the JSON
     * variants, params may be null or empty, which gives an empty form body.
     */
    public static String requestUrl(String url, Map<String, String> params, Callback callback) {
        if (DataUsageExcessBroadcastReceiver.isExcessTipNeeded()) {
            PureSearchLog.logInfo(TAG, "requestUrl excess data usage " + url);
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!BrowserConfigManager.getInstance().hasUsedBrowserBefore()) {
            PureSearchLog.logInfo(TAG, "requestUrl not support network " + url);

            return null;
        }
        PureSearchLog.logInfo(TAG, "requestSync url:" + url);
        try {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
            }

            RequestBody body = formBodyBuilder.build();
            Request request = new Request.Builder().url(url).post(body).build();

            OkHttpManager.enqueue(request, callback);
            PureSearchLog.logDebug(TAG, "hot word response failed");

        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "requestUrl", e);
            PureSearchLog.logDebug(TAG, e.getMessage() + "  " + Arrays.toString(e.getStackTrace()));
        }
        return null;
    }

    /**
     * Unlike requestUrl, this does not check the data-usage excess tip. params must be non-null,
     * or the call throws before anything is queued.
     */
    public static String requestUrlByJson(String url, Map<String, Object> params, Callback callback) {
        if (!BrowserConfigManager.getInstance().hasUsedBrowserBefore()) {
            PureSearchLog.logInfo(TAG, "requestUrlByJson not support network " + url);
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        PureSearchLog.logInfo(TAG, "requestSync url:" + url);
        try {

            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            Request request = new Request.Builder().url(url).post(body).build();

            OkHttpManager.enqueue(request, callback);
            PureSearchLog.logDebug(TAG, "hot word response failed");

        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "requestUrlByJson", e);
            PureSearchLog.logDebug(TAG, e.getMessage() + "  " + Arrays.toString(e.getStackTrace()));
        }

        return null;
    }
}
