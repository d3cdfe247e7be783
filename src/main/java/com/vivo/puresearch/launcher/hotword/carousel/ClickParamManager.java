/*
 * Keeps a shared key-value store of click parameters and reads them back through typed getters.
 * Updates come from a whole Bundle or a single pair and are merged into the map: existing keys are
 * overwritten, null values are skipped, and nothing is ever removed. A getter returns the stored
 * value only when its runtime type matches exactly; otherwise it returns the caller's default.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ClickParamManager {
    /**
     * ConcurrentHashMap accepts neither null keys nor null values. That is why updates drop null
     * values. A null key throws in put or get, and the surrounding catch either logs it or falls
     * back to the default.
     */
    private final Map<String, Object> params = new ConcurrentHashMap<>();

    public boolean getConfigBoolean(String key, boolean defaultValue) {
        try {
            Object paramvalue = params.get(key);
            // There is no conversion between types. A stored String "true" or Integer 1 returns
            // defaultValue here.
            if (paramvalue instanceof Boolean) {
                return (boolean) paramvalue;
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ClickParamManager", "getConfigBoolean", e);
        }

        return defaultValue;
    }

    public int getConfigInt(String key, int defaultValue) {
        try {
            Object paramvalue = params.get(key);
            if (paramvalue instanceof Integer) {
                return (int) paramvalue;
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ClickParamManager", "getConfigInt", e);
        }

        return defaultValue;
    }

    public long getConfigLong(String key, long defaultValue) {
        try {
            Object paramvalue = params.get(key);
            // Only a boxed Long matches. An Integer such as 5 stored from a Bundle fails this
            // check and returns defaultValue.
            if (paramvalue instanceof Long) {
                return (long) paramvalue;
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ClickParamManager", "getConfigInt", e);
        }
        return defaultValue;
    }

    public String getConfigString(String key, String defaultValue) {
        try {
            Object paramvalue = params.get(key);
            if (paramvalue instanceof String) {
                return (String) paramvalue;
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ClickParamManager", "getConfigString", e);
        }
        return defaultValue;
    }

    public void onUpdateClickParams(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        try {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // Keys are merged one at a time. If an exception stops the loop partway, the keys
                // already written stay in the map.
                Object value = bundle.get(key);
                if (value != null) {
                    PureSearchLog.logDebug("ClickParamManager", "onUpdateClickParam key:" + key + " value:" + value);
                    params.put(key, value);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ClickParamManager", "onUpdateClickParam", e);
        }
    }

    public void onUpdateClickParam(String key, Object value) {
        if (value != null) {
            try {
                PureSearchLog.logDebug("ClickParamManager", "onUpdateClickParam key:" + key + " value:" + value);
                params.put(key, value);
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("ClickParamManager", "onUpdateClickParam", e);
            }
        }
    }

}
