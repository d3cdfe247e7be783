/*
 * Wraps org.json lookups and a shared Gson instance so that missing keys, JSON nulls and bad
 * values turn into defaults instead of exceptions. Each numeric getter reads the value through
 * getString and parses the text, so a number and a numeric string both work, and an empty text or
 * the literal "null" falls back to the default. Failures return null, 0, -1, false, "" or a
 * caller-given default, and some are logged.
 */
package com.vivo.puresearch.client.browser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtils {
    private static final String TAG = "JsonParserUtils";
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Any error, including malformed input, yields null, so callers cannot tell bad JSON apart
     * from a JSON null.
     */
    public static <T> T parseObject(String data, Class<T> clazz) {
        try {
            return gson.fromJson(data, clazz);
        } catch (Throwable e) {
        }
        return null;
    }
    public static <T> T parseObjectByType(String data, Type type) {
        try {
            return gson.fromJson(data, type);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Returns "" if serialization throws; a null object gives the text "null".
     */
    public static String toJsonString(Object object) {
        String json = "";
        try {
            json = gson.toJson(object);
        } catch (Throwable e) {

        }
        return json;
    }


    /**
     * Returns false for a null object, a missing key, a JSON null or a value that cannot be read
     * as a boolean.
     */
    public static boolean getBoolean(String key, JSONObject json) {
        try {
            if (json == null || json.isNull(key)) {
                return false;
            }
            return json.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    public static double getDouble(String key, JSONObject json, double defaultValue) {
        String value = getString(key, json);
        if (isEmptyOrNull(value)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * Returns 0 for empty text, "null" or anything Integer.parseInt rejects, such as "12.5" or a
     * number past int range.
     */
    private static int parseIntOrZero(String value) {
        if (isEmptyOrNull(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public static int getIntOrZero(String key, JSONObject json) {
        String value = getString(key, json);
        return parseIntOrZero(value);
    }

    /**
     * Unlike getIntOrZero, the caller picks the fallback; HotWordsInfo passes -1 for the view
     * frequency.
     */
    public static int getInt(String key, JSONObject json, int defaultValue) {
        String value = getString(key, json);
        if (isEmptyOrNull(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }


    /**
     * Takes the object first and the key second, the reverse of the other getters; "abc" or a
     * missing key gives -1, while "42" or 42 gives 42.
     */
    public static int getIntOrMinusOne(JSONObject json, String key) {
        String value = getString(key, json);
        if (isEmptyOrNull(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        try {
            // An empty key, a missing key, a JSON null or a non-array value all give null.
            if (json == null || TextUtils.isEmpty(key) || json.isNull(key)) {
                return null;
            }
            return json.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same result as getJSONObject, but a failure is logged together with the key.
     */
    public static JSONObject getJSONObjectOrNull(String key, JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            if (json.isNull(key)) {
                return null;
            }
            return json.getJSONObject(key);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "getJSONObject error: " + key, e);
        }
        return null;
    }

    public static JSONObject parseJsonObject(String json) {
        if(TextUtils.isEmpty(json)){
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e){
            PureSearchLog.logErrorWithException(TAG, "getJson : " + json, e);
        }
        return jsonObject;
    }


    private static long parseLongOrZero(String value) {
        if (isEmptyOrNull(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public static long getLong(String key, JSONObject json) {
        String value = getString(key, json);
        return parseLongOrZero(value);
    }


    /**
     * Silent counterpart of getJSONObjectOrNull: a missing key, a JSON null or a non-object value
     * gives null without logging.
     */
    public static JSONObject getJSONObject(String key, JSONObject json) {
        try {
            if (json == null || json.isNull(key)) {
                return null;
            }
            return json.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(String key, JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            if (json.isNull(key)) {
                return null;
            }
            // org.json converts numbers and booleans to text here, which the numeric getters rely
            // on.
            return json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getStringAt(JSONArray array, final int index) {
        try {
            // A null array or an index outside 0 to length-1 gives null before any lookup.
            if (array == null || index < 0 || index >= array.length()) {
                return null;
            }
            return array.getString(index);
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException(TAG, "getString", e);
        }
        return null;
    }

    private static boolean isEmptyOrNull(String value) {
        // Treats the four-letter text "null" like an empty string, so a value stored as that word
        // falls back to the default.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    public static JSONArray parseJSONArray(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            } else {
                return new JSONArray(json);
            }
        } catch (JSONException e) {
            PureSearchLog.logErrorWithException(TAG, "parseJSONArray", e);
        }
        return null;
    }

    /**
     * Builds a flat map of the top-level keys, skipping entries whose key or text is empty; nested
     * objects are kept as their JSON text. Any exception ends the loop and the entries collected
     * so far are returned, possibly none.
     */
    public static Map<String, String> parseToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jObject = new JSONObject(json);
            Iterator<String> keys = jObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jObject.getString(key);
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                map.put(key, value);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "parseToMap", e);
        }
        return map;
    }

    /**
     * Ignores an empty name; with org.json a null value removes the key, and any exception is
     * logged rather than thrown.
     */
    public static void putJsonValue(JSONObject json, String name, Object value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            json.put(name, value);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "put json name : " + name, e);
        }
    }
}
