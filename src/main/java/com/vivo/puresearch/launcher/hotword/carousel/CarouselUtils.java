/*
 * Helpers for the hot-word carousel: checking whether the screen is on and unlocked, and turning
 * JSON arrays into HotWordBean or HotWord lists. parseWords keeps only entries that parse and pass
 * check(). parseWordsAsync runs that same parse on LauncherWordThread and hands the list to a
 * ResultCallback through postToMain.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.font.LauncherWordThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarouselUtils {

    /**
     * Returns false for a null context or when a service call throws. Otherwise it returns true
     * only when the device is interactive and the keyguard is not restricting input.
     */
    public static boolean isScreenInteractiveUnlocked(Context context) {
        if (context == null){
            return false;
        }
        try {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);

            boolean isInteractive = powerManager.isInteractive();
            boolean isInKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
                PureSearchLog.logDebug("CarouselUtils", "isInteractive " + isInteractive + " inKeyguardRestrictedInputMode: " + isInKeyguardRestrictedInputMode);
                return isInteractive && !isInKeyguardRestrictedInputMode;
        }catch (Exception e)
        {
            PureSearchLog.logError("CarouselUtils", e.getMessage());
        }
        return false;
    }

    public interface ResultCallback {
        void onResult(List<HotWordBean> hotWordBeans);
    }

    private static void notifyListener(ResultCallback listener, List<HotWordBean> bigHotSpotBeens) {
            listener.onResult(bigHotSpotBeens);
    }

    private static void parseAndNotify(String jsonString, ResultCallback listener) {

        List<HotWordBean> bigHotSpotBeens = parseWords(jsonString);
        LauncherWordThread.getInstance().postToMain(() -> notifyListener(listener, bigHotSpotBeens));
    }

    /**
     * Empty input or an empty array returns an immutable empty list. If an element is not a JSON
     * object or the text is malformed, the error is logged and the items collected so far are
     * returned. For example, an array with one valid entry and one entry that fails check() gives
     * a one-item list.
     */
    public static List<HotWordBean> parseWords(String jsonString) {

        PureSearchLog.logDebug("CarouselUtils", "jsonStr : " + jsonString);
        if (TextUtils.isEmpty(jsonString)) {
            return Collections.emptyList();
        }
        List<HotWordBean> bigHotSpotBeens = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            if (jsonArray.length() < 1) {
                return Collections.emptyList();
            }
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    HotWordBean bigHotWord = JsonParserUtils.parseObject(jsonObject.toString(), HotWordBean.class);
                    if (null != bigHotWord && bigHotWord.check()) {
                        bigHotSpotBeens.add(bigHotWord);
                    } else {
                        PureSearchLog.logError("CarouselUtils", "parse object occur error ,or object no check ! ");
                    }
                }
            }
        } catch (JSONException e) {
            PureSearchLog.logErrorRaw("CarouselUtils", e.getMessage());
        }

        return bigHotSpotBeens;
    }

    /**
     * 解析 json 数据
     *
     * @param jsonString 要解析的数据
     * @param listener   解析后的回调
     */
    public static void parseWordsAsync(String jsonString, ResultCallback listener) {

        PureSearchLog.logDebug("CarouselUtils", "parseJsonDataAsync jsonStr : " + jsonString);
        // Empty input returns without ever calling the listener, so a caller waiting on the
        // callback gets nothing.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        // Parsing runs on LauncherWordThread, and parseAndNotify then posts the callback through
        // postToMain.
        LauncherWordThread.getInstance().post(() -> parseAndNotify(jsonString, listener));
    }

    /**
     * Works like parseWords but builds HotWord items, keeping those whose hasWord() is true and
     * dropping the others without logging.
     */
    public static List<HotWord> parseItems(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) {
            return Collections.emptyList();
        }
        List<HotWord> data = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);

            if (jsonArray.length() < 1) {
                return Collections.emptyList();
            }
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    HotWord obj = JsonParserUtils.parseObject(jsonObject.toString(), HotWord.class);
                    if (null != obj && obj.hasWord()) {
                        data.add(obj);
                    }
                }
            }
        } catch (JSONException e) {
            PureSearchLog.logErrorRaw("CarouselUtils", e.getMessage());
        }

        return data;
    }

}
