/*
 * Reads string-valued dynamic configuration and converts it to booleans, ints and longs.
 * getConfigString is the single entry point. When setProcessName has recorded the search process,
 * it reads two local SharedPreferences files directly. Otherwise it first probes a separate IPC
 * content provider and then asks it through ContentResolver.call. The typed getters all build on
 * it and turn missing or unparsable values into their default, but they differ in the fallback
 * string they pass and in which failures they report.
 */
package app.jaldenia;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.provider.UnstableProviderChecker;

import com.vivo.android.base.log.LogUtils;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ReportHelper;

public class DynamicConfigHelper {
    /**
     * Null until setProcessName runs, and while it is null every lookup takes the IPC path.
     */
    private static String currentProcessName;

    public static void setProcessName(String processName) {
        currentProcessName = processName;
    }

    private static boolean isPureSearchProcess() {
        // The local path also needs an app context, so it is skipped when the context is absent
        // even in the matching process.
        return TextUtils.equals(currentProcessName, "com.vivo.puresearch") && PureSearchContext.getAppContext() != null;
    }

    private static String getLocalConfigString(String key, String defaultValue) {
        Context appContext = PureSearchContext.getAppContext();
        if (appContext == null) {
            return defaultValue;
        }
        try {
            // The news-derived file is checked first, so a key present in both files takes its
            // value from this one.
            SharedPreferences sp = appContext.getSharedPreferences("dynamic_config_from_news_do", Context.MODE_PRIVATE);
            // contains() separates an absent key from a stored one, letting a miss fall through to
            // the second file and then to defaultValue.
            if (sp.contains(key)) {
                return sp.getString(key, defaultValue);
            }
            sp = appContext.getSharedPreferences("dynamic_config_from_configs_do", Context.MODE_PRIVATE);
            if (sp.contains(key)) {
                return sp.getString(key, defaultValue);
            }
        } catch (Throwable throwable) {
            // A failure, such as a non-string value stored under the key, is logged and reported
            // before the default is returned.
            PureSearchLog.logErrorWithThrowable("DynamicConfigHelper", "getConfigString", throwable);
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "", "getConfigString", throwable);
        }

        return defaultValue;
    }

    // Inside the search process the config is read locally, elsewhere through the IPC provider.
    public static String getConfigString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            try {
                if (isPureSearchProcess()) {
                    return getLocalConfigString(key, defaultValue);
                }

                Bundle extras = new Bundle();
                extras.putString("key", key);
                extras.putString("defaultValue", defaultValue);
                // Probing with an unstable client first means a missing or dead provider yields
                // the default instead of a failing call.
                boolean providerUnavailable = UnstableProviderChecker.isUnstableProviderUnavailable(context.getContentResolver(), Uri.parse("content://com.vivo.deskpuresearch.ipc"));
                Bundle bundle = null;
                if (!providerUnavailable) {
                    bundle = context.getContentResolver().call(Uri.parse("content://com.vivo.deskpuresearch.ipc"), "get_pure_search_dynamic_config", null, extras);
                }
                // A reply Bundle without returnValue yields null rather than defaultValue.
                return bundle != null ? bundle.getString("returnValue") : defaultValue;
            } catch (Throwable throwable) {
                ReportHelper.reportWidgetError(context, -1, "", "getPureSearchDynamicConfig", throwable.getMessage(), PureSearchLog.getStackTraceText(throwable));
                return defaultValue;
            }
        }
    }

    public static boolean getDynamicBoolean(Context context, String key, boolean defaultValue) {
        // The default travels as text, so a missing provider yields "true" or "false".
        // parseBoolean returns true only for "true" in any letter case, so "1" gives false even
        // when the default is true.
        String value = getConfigString(context, key, String.valueOf(defaultValue));
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            ReportHelper.reportWidgetError(context, -1, "", "getPureSearchDynamicConfigBoolean", e.getMessage(), PureSearchLog.getStackTraceText(e));
            return defaultValue;
        }
    }

    public static boolean getConfigBoolean(Context context, String key, boolean defaultValue) {
        // Passing an empty fallback lets a missing key or a failed lookup map to defaultValue,
        // while any non-empty text other than "true" maps to false.
        String value = getConfigString(context, key, "");
        try {
            if (!TextUtils.isEmpty(value)) {
                try {
                    return Boolean.parseBoolean(value);
                } catch (Exception e) {
                    LogUtils.w("DynamicConfigHelper", "getConfigBoolean error by " + key, e);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable("DynamicConfigHelper", "getConfigBoolean", e);
        }
        return defaultValue;
    }

    public static int getDynamicInt(Context context, String key, int defaultValue) {
        String value = getConfigString(context, key, String.valueOf(defaultValue));
        try {
            // A null or non-numeric value throws NumberFormatException, as does a value outside
            // int range such as "3000000000"; each is reported before falling back to the default.
            return Integer.parseInt(value);
        } catch (Exception e) {
            ReportHelper.reportWidgetError(context, -1, "", "getPureSearchDynamicConfigInt", e.getMessage(), PureSearchLog.getStackTraceText(e));
            return defaultValue;
        }
    }

    public static int getDynamicInteger(Context context, String key, int defaultValue) {
        // Gives the same result as getDynamicInt, but the lookup sits inside the try and failures
        // are reported under a different tag.
        try {
            String value = getConfigString(context, key, String.valueOf(defaultValue));
            return Integer.parseInt(value);
        } catch (Exception e) {
            ReportHelper.reportWidgetError(context, -1, "", "getPureSearchDynamicConfigInteger", e.getMessage(), PureSearchLog.getStackTraceText(e));
            return defaultValue;
        }
    }

    public static long getDynamicLong(Context context, String key, long defaultValue) {
        String value = getConfigString(context, key, String.valueOf(defaultValue));
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            ReportHelper.reportWidgetError(context, -1, "", "getPureSearchDynamicConfigLong", e.getMessage(), PureSearchLog.getStackTraceText(e));
            return defaultValue;
        }
    }
}
