/*
 * Keeps string settings in one shared, lazily created instance backed by a concurrent map.
 * putConfig stores values, getConfig reads them with a fallback, and toJson serializes a copy with
 * several listed keys removed. notifyConfigChange only forwards a key and value to the single
 * registered listener and never stores them, while putConfig never notifies, so a caller that
 * wants both must make both calls.
 */
package com.vivo.puresearch.client.manager;

import android.text.TextUtils;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager {
    /**
     * ConcurrentHashMap lets threads read and write without locking, but it rejects null keys and
     * values with a NullPointerException.
     */
    private Map<String, String> configMap;
    /**
     * Holds one listener at a time; each call to setConfigChangeListener replaces the previous
     * one.
     */
    private ConfigChangeListener listener;

    public static ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization makes that creation happen once.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    private ConfigManager() {
        configMap = new ConcurrentHashMap<>();
    }

    public String getConfig(String key, String defValue) {
        // A missing key yields defValue; a present key returns its stored value.
        if (configMap != null && configMap.containsKey(key)) {
            return configMap.get(key);
        }
        return defValue;
    }

    public void notifyConfigChange(String key, String value) {
        // Four listed keys are never forwarded to the listener.
        if (!TextUtils.equals(key, "key_imei") && !TextUtils.equals(key,
                "key_vaid") && !TextUtils.equals(key,
                "locationInfo") && !TextUtils.equals(key, "00838|006")) {
            if (listener != null) {
                listener.onConfigChange(key, value);
            }
        }
    }

    public String toJson() {
        String result = "";
        try {
            // Removals act on a copy, so the live map keeps these keys; any failure is logged and
            // the empty string is returned.
            Map<String, String> cp = new HashMap<>(configMap);
            cp.remove("key_imei");
            cp.remove("key_vaid");
            cp.remove("00838|006");
            cp.remove("key_current_function_data_4_1");
            cp.remove("pendantQuickOpenWebSwitch");
            result = JsonParserUtils.toJsonString(cp);
        } catch (Exception e) {
            PureSearchLog.logError("ConfigManager", "parseConfigToJson error!");
        }
        return result;
    }

    public void putConfig(String key, String value) {
        configMap.put(key, value);
    }

    public void setConfigChangeListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    public interface ConfigChangeListener {
        void onConfigChange(String key, String value);
    }
}
