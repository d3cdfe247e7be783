/*
 * Sends usage events through EventTransferProxy for search-icon clicks, hot-word exposure time and
 * widget deletion. getInstance builds one shared helper using the application context of the first
 * caller's context. Each track method posts its work to CommonWorkExecutor and returns at once.
 * The event is built and sent on that executor, and any exception is logged rather than thrown.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;

import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import java.util.HashMap;
import java.util.Map;

public class VCodeHelper {
    private final static String TAG = "PureSearch.VCodeHelper";
    private Context appContext;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VCodeHelper instance = null;

    public VCodeHelper(Context context) {
        if (context != null) {
            // A null context leaves appContext null, and trackWidgetDeleted then passes null to
            // getVersionName.
            this.appContext = context;
        } else {
            PureSearchLog.logError(TAG, "context is null ! ");
        }
    }


    public static VCodeHelper getInstance(Context context) {
        // Once the instance exists, later calls ignore their context argument.
        if (instance == null) {
            synchronized (VCodeHelper.class) {
                if (instance == null) {
                    instance = new VCodeHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void trackSearchIconClick(final int clickFrom) {
        CommonWorkExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("click", "1");
                    // Only 0 and 1 set call_out; any other value sends the click without it.
                    if (clickFrom == 0) {
                        map.put("call_out", "0");
                    } else if (clickFrom == 1) {
                        map.put("call_out", "1");
                    }
                    // Start and end times are both taken when the task runs, not when the click
                    // happened.
                    EventTransferProxy.singleEvent("A461", "A461|10001", System.currentTimeMillis(), System.currentTimeMillis(), map);
                    PureSearchLog.logDebug(TAG, "VCodeClickSearchIconTiggerJovi success! clickFrom = " + clickFrom);
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "VCodeClickSearchIconTiggerJovi exception,e = " + e.getMessage());
                }
            }
        });


    }

    public void trackHotWordExposure(final long duration) {
        CommonWorkExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new HashMap<>();
                    // Sent as decimal text, for example 1500 becomes "1500", in whatever unit the
                    // caller used.
                    map.put("duration", String.valueOf(duration));
                    EventTransferProxy.singleEvent("A461", "A461|10003", System.currentTimeMillis(), System.currentTimeMillis(), map);
                    PureSearchLog.logDebug(TAG, "VCodeHotWordExposure success!");
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "VCodeHotWordExposure exception,e = " + e.getMessage());
                }
            }
        });
    }

    public void trackWidgetDeleted() {
        CommonWorkExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    String versionName = CommonUtils.getVersionName(appContext);
                    Map<String, String> map = new HashMap<>();
                    map.put("del", "1");
                    map.put("type", "1");
                    // String concatenation turns a null version name into the text "null".
                    map.put("ver", "" + versionName);
                    EventTransferProxy.singleEvent("A461", "A461|10004", System.currentTimeMillis(), System.currentTimeMillis(), map);
                    PureSearchLog.logDebug(TAG, "VCodeSearchWidgetDeleted success!");
                } catch (Exception e) {
                    PureSearchLog.logDebug(TAG, "VCodeSearchWidgetDeleted exception,e = " + e.getMessage());
                }
            }
        });
    }
}
