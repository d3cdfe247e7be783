/*
 * Assembles a map of common string parameters covering device, app version, network, timing and
 * session fields, returned either as a map or merged into a JSONObject. buildCommonParams is the
 * central path. It adds the boot-time field to the caller's map and, when isPuresearch is set,
 * merges in the full set from buildPuresearchParams; it never returns null. A single session id is
 * created lazily and stored in the static lastSessionId. Every later parameter map shares that id
 * until generateSessionId replaces it.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.device.DeviceInfo;
import app.network.NetWorkUtils;

public class CommonParamsUtils {
    /**
     * Shared session id. It is null until the first getSessionId or generateSessionId call, and is
     * reused by every parameter map built after that.
     */
    private static String lastSessionId = null;

    /**
     * Changes and returns the same map, which must be non-null. When DeviceInfo.getBootTime()
     * returns 0, the key is left out rather than written as "0".
     */
    public static Map<String, String> addFirstAccessTime(Map<String, String> map) {
        long bootTime = DeviceInfo.getBootTime();
        if (bootTime != 0) {
            map.put("firstAccessTime", String.valueOf(bootTime));
        }
        return map;
    }

    /**
     * A non-null caller map is modified in place and returned. Merged entries replace the caller's
     * on key clashes, so a caller "model" entry is overwritten by the built one.
     */
    public static Map<String, String> buildCommonParams(Context context, Map<String, String> map, boolean isPuresearch) {
        if (map != null) {
            map = addFirstAccessTime(map);
        }
        if (isPuresearch) {
            if (map != null) {
                map.putAll(buildPuresearchParams(context));
            } else {
                // A null caller map yields the built parameters alone, without firstAccessTime,
                // because addFirstAccessTime only ran on a non-null map.
                map = buildPuresearchParams(context);
            }
        }
        // Reached with a null map only when isPuresearch is false, so the result is an empty new
        // map.
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * Copies every common parameter into jsonObject as a string value, creating the object if it
     * is null. The caller's map is also changed, through buildCommonParams.
     */
    public static JSONObject appendParamsToJson(Context context, JSONObject jsonObject, Map<String, String> map, boolean isPuresearch) {
        Map<String, String> commonParams = buildCommonParams(context, map, isPuresearch);
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (commonParams != null && commonParams.size() > 0) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                // A failing put is logged and skipped, so the remaining keys are still copied.
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    PureSearchLog.logDebug("ParamsUtils", e.getMessage());
                }
            }
        }
        return jsonObject;
    }

    /**
     * Joins the model string's hashCode with the current epoch milliseconds. For example, hash 123
     * and time 5000 give "1235000"; a negative hash keeps its minus sign. The result replaces any
     * earlier shared session id.
     */
    public static String generateSessionId() {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceInfo.getModel().hashCode());
        sb.append(System.currentTimeMillis());
        lastSessionId = sb.toString();
        str = lastSessionId;
        return str;
    }

    /**
     * Has the same keys as buildPuresearchParams, but the two swap packages: here clientVersion
     * and versionName come from the browser package and ver from this app's package. appPackage is
     * this app's package name in both builders.
     */
    public static Map<String, String> buildBrowserParams(Context context) {
        HashMap hashMap = new HashMap();
        hashMap.put("model", DeviceInfo.getChannel());
        // Header entries can overwrite "model", and any later put overwrites a header with the
        // same key.
        hashMap.putAll(DeviceInfo.getHeaders());
        hashMap.put("clientVersion", String.valueOf(VersionUtils.getPackageVersionCode(context, "com.vivo.browser")));
        hashMap.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        hashMap.put("sysver", DeviceInfo.getRegion());
        hashMap.put("nt", NetWorkUtils.getNetTypeName(context));
        hashMap.put("ver", String.valueOf(VersionUtils.getPackageVersionCode(context, "com.vivo.puresearch")));
        hashMap.put("pver", String.valueOf(0));
        hashMap.put("sessionId", getSessionId());
        hashMap.put("pixel", String.valueOf(DeviceInfo.getVersionCode()));
        hashMap.put("av", String.valueOf(Build.VERSION.SDK_INT));
        // The Android release string is sent under both "an" and "adrVerName".
        String str = Build.VERSION.RELEASE;
        hashMap.put("an", str);
        hashMap.put("adrVerName", str);
        hashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        hashMap.put("browserSystem", "1");
        hashMap.put("mobilePhoneType", String.valueOf(DeviceInfo.isAvailable() ? 1 : 0));
        hashMap.put("browserSubSystem", "2");
        hashMap.put("versionName", String.valueOf(VersionUtils.getPackageVersionName(context, "com.vivo.browser")));
        hashMap.put("appPackage", "com.vivo.puresearch");
        return hashMap;
    }

    /**
     * Each call reads fresh elapsedtime and timestamp values, so two maps built one after another
     * differ in those fields but share sessionId.
     */
    public static Map<String, String> buildPuresearchParams(Context context) {
        HashMap hashMap = new HashMap();
        hashMap.put("model", DeviceInfo.getChannel());
        hashMap.putAll(DeviceInfo.getHeaders());
        hashMap.put("clientVersion", String.valueOf(VersionUtils.getPackageVersionCode(context, "com.vivo.puresearch")));
        hashMap.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        hashMap.put("sysver", DeviceInfo.getRegion());
        hashMap.put("nt", NetWorkUtils.getNetTypeName(context));
        hashMap.put("ver", String.valueOf(VersionUtils.getPackageVersionCode(context, "com.vivo.browser")));
        hashMap.put("pver", String.valueOf(0));
        hashMap.put("sessionId", getSessionId());
        hashMap.put("pixel", String.valueOf(DeviceInfo.getVersionCode()));
        hashMap.put("av", String.valueOf(Build.VERSION.SDK_INT));
        String str = Build.VERSION.RELEASE;
        hashMap.put("an", str);
        hashMap.put("adrVerName", str);
        hashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        hashMap.put("browserSystem", "1");
        hashMap.put("mobilePhoneType", String.valueOf(DeviceInfo.isAvailable() ? 1 : 0));
        hashMap.put("browserSubSystem", "2");
        hashMap.put("versionName", String.valueOf(VersionUtils.getPackageVersionName(context, "com.vivo.puresearch")));
        hashMap.put("appPackage", "com.vivo.puresearch");
        return hashMap;
    }

    /**
     * Double-checked lazy creation. The outer check skips the lock once an id exists; the inner
     * check stops two threads that both saw an empty id from generating twice.
     */
    public static String getSessionId() {
        if (TextUtils.isEmpty(lastSessionId)) {
            synchronized (CommonParamsUtils.class) {
                if (TextUtils.isEmpty(lastSessionId)) {
                    generateSessionId();
                }
            }
        }
        return lastSessionId;
    }
}
