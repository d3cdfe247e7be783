/*
 * Keeps per-widget state keyed by widget id in concurrent maps saved as JSON strings: a wallpaper
 * gray value, the widget's geometry params and a search box background id. It also keeps an
 * opacity config that maps gray ranges to opacity values. The constructor reloads all of this on
 * the first getInstance. calculateWidgetGrayValue crops the wallpaper to the widget's rectangle on
 * a background thread, measures its gray value and stores the result on the main thread.
 * getSearchBoxBgId later turns that value into an opacity. checkWallpaperChange sets a flag that
 * forces the next calculations to run again.
 */
package com.vivo.puresearch.client.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.attrs.BoolConstants;
import app.task2.TaskExecutor;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.bean.OpacityConfig;
import com.vivo.puresearch.client.bean.OpacityPicConfig;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.GrayValueUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 系统小组件相关配置model
 */
public class WidgetGrayValueParamModule {
    private static final String TAG = "WidgetGrayValue";

    /**
     * Every parseOpacityConfig call with non-null input replaces this, including the constructor's
     * call with the stored text, which can be "".
     */
    private OpacityConfig opacityConfig;
    /**
     * Only checkWallpaperChange writes this flag, and only with true; once set, every
     * calculateWidgetGrayValue call recomputes even when the widget params have not changed.
     */
    private AtomicBoolean wallpaperChanged = new AtomicBoolean(false);
    private ConcurrentHashMap<Integer, Integer> grayValues = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, WidgetGrayValueParam> widgetParams = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, Integer> searchBoxBgIds = new ConcurrentHashMap<>();

    public static WidgetGrayValueParamModule getInstance() {
        return WidgetGrayValueHolder.INSTANCE;
    }

    /**
     * Each stored JSON map is decoded into its map, and an empty string or a null decode result
     * leaves that map empty.
     */
    private WidgetGrayValueParamModule() {
        String grayValueString = BrowserDataPersistHelper.getInstance().getString("key_widget_gray_value", "");

        if (!TextUtils.isEmpty(grayValueString)) {
            Map<Integer, Integer> grayValueMap = (Map<Integer, Integer>) JsonParserUtils.parseObjectByType(grayValueString, new TypeToken<Map<Integer, Integer>>() {}.getType());
            if (grayValueMap != null) {
                grayValues.clear();
                grayValues.putAll(grayValueMap);
            }
        }

        String paramsString = BrowserDataPersistHelper.getInstance().getString("key_widget_gray_value_params", "");

        if (!TextUtils.isEmpty(paramsString)) {
            Map<Integer, WidgetGrayValueParam> paramsMap = (Map<Integer, WidgetGrayValueParam>) JsonParserUtils.parseObjectByType(paramsString, new TypeToken<Map<Integer, WidgetGrayValueParam>>() {}.getType());
            if (paramsMap != null) {
                widgetParams.clear();
                widgetParams.putAll(paramsMap);
            }
        }

        String opacityString = BrowserDataPersistHelper.getInstance().getString("key_opacity_config", "");
        parseOpacityConfig(opacityString);

        String searchBoxString = BrowserDataPersistHelper.getInstance().getString("key_widget_search_box_bg", "");
        if (!TextUtils.isEmpty(searchBoxString)) {
            Map<Integer, Integer> searchBoxMap = (Map<Integer, Integer>) JsonParserUtils.parseObjectByType(searchBoxString, new TypeToken<Map<Integer, Integer>>() {}.getType());

            if (searchBoxMap != null) {
                searchBoxBgIds.clear();
                searchBoxBgIds.putAll(searchBoxMap);
            }
        }
    }

    /**
     * The holder class creates the instance, which also runs the storage reads, only on the first
     * getInstance call.
     */
    private static class WidgetGrayValueHolder {
        private static final WidgetGrayValueParamModule INSTANCE = new WidgetGrayValueParamModule();
    }

    /**
     * Each save rewrites the whole map as one JSON string; the other two save methods work the
     * same way.
     */
    private void saveWidgetParams() {
        String jsonString = JsonParserUtils.toJsonString(widgetParams);
        BrowserDataPersistHelper.getInstance().saveString("key_widget_gray_value_params", jsonString);
    }

    private void saveGrayValues() {
        String jsonString = JsonParserUtils.toJsonString(grayValues);
        BrowserDataPersistHelper.getInstance().saveString("key_widget_gray_value", jsonString);
    }

    private void saveSearchBoxBgIds() {
        String jsonString = JsonParserUtils.toJsonString(searchBoxBgIds);
        BrowserDataPersistHelper.getInstance().saveString("key_widget_search_box_bg", jsonString);
    }


    /**
     * Writes and saves only when the new param is not equal to the stored one, so repeated
     * identical layouts cause no storage writes.
     */
    public void setWidgetParam(int widgetId, WidgetGrayValueParam param) {
        WidgetGrayValueParam oldParam = widgetParams.get(widgetId);
        if ((oldParam == null || !oldParam.equals(param))) {
            PureSearchLog.logDebug(TAG, "addGrayValue addGrayParam widgetId: " + widgetId);
            widgetParams.put(widgetId, param);
            saveWidgetParams();
        }
    }

    public void addGrayValue(int widgetId, int grayValue) {
        Integer old = grayValues.get(widgetId);
        // The Integer is unboxed before the comparison. Example: a stored 120 and a new 120 skip
        // the save, while 121 replaces it and saves.
        if (old == null || old != grayValue) {
            PureSearchLog.logDebug(TAG, "addGrayValue, widgetId: " + widgetId + ", grayValue: " + grayValue);
            grayValues.put(widgetId, grayValue);
            saveGrayValues();
        }
    }

    /**
     * Does the work on the TaskExecutor background thread, and any exception is reported through
     * CommonUtils instead of being thrown.
     */
    public void calculateWidgetGrayValue(Context context, WidgetGrayValueParam widgetParam) {
        PureSearchLog.logDebug(TAG, "calculateWidgetGrayValue start");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (widgetParam == null) {
                        return;
                    }
                    // Compares the incoming geometry with the stored one. When they are equal and
                    // the wallpaper flag is not set, nothing is recomputed.
                    WidgetGrayValueParam param = getInstance().getWidgetParam(widgetParam.getWidgetId());
                    boolean equals = widgetParam.equals(param);

                    PureSearchLog.logDebug(TAG, "calculateWidgetGrayValue equals currentValue " + equals + " widgetId: " + widgetParam.getWidgetId());
                    Bitmap bitmap = GrayValueUtils.getScreenWallpaper(context, BoolConstants.DISABLED);
                    if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                        return;
                    }
                    boolean wallpaperChange = wallpaperChanged.get();
                    PureSearchLog.logDebug(TAG, "calculateWidgetGrayValue wallpaperChange " + wallpaperChange + " widgetId: " + widgetParam.getWidgetId());

                    if (wallpaperChange || !equals) {
                        int x = widgetParam.getX();
                        int y = widgetParam.getY();
                        int width = widgetParam.getWidth();
                        int height = widgetParam.getHeight();
                        // A rectangle that crosses the right edge, or has a negative x, falls back
                        // to the full bitmap width. Example: with a bitmap 1080 wide, x 900 and
                        // width 300 give 1200 > 1080, so x becomes 0 and width 1080. The vertical
                        // check works the same way.
                        if ((x + width > bitmap.getWidth()) || x < 0) {
                            x = 0;
                            width = bitmap.getWidth();
                        }
                        if ((y + height > bitmap.getHeight()) || y < 0) {
                            y = 0;
                            height = bitmap.getHeight();
                        }
                        // A zero or negative width or height makes createBitmap throw
                        // IllegalArgumentException, which the catch below reports.
                        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
                        int grayValue = GrayValueUtils.getGrayValue(cropBitmap);
                        PureSearchLog.logDebug(TAG, "calculateWidgetGrayValue addGrayParam widgetId: " + widgetParam.getWidgetId() + " grayValue: " + grayValue);
                        // Both maps are updated on the main thread. Because the new param is
                        // stored as well, the next call with the same geometry skips the
                        // calculation unless the wallpaper flag is set.
                        TaskExecutor.getInstance().postToMain(new Runnable() {
                            @Override
                            public void run() {
                                getInstance().addGrayValue(widgetParam.getWidgetId(), grayValue);
                                getInstance().setWidgetParam(widgetParam.getWidgetId(), widgetParam);
                            }
                        });
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(context, null, "calculateWidgetGrayValue", e);
                }
            }
        });
    }

    /**
     * Removes each id from all three maps and then saves all three once; an exception, including
     * one from a null array, is only logged.
     */
    public void deleteGrayValueData(int[] widgetIds) {
        try {
            //移除对应小组件的数据
            for (int widgetId : widgetIds) {
                grayValues.remove(widgetId);
                widgetParams.remove(widgetId);
                searchBoxBgIds.remove(widgetId);
            }

            saveGrayValues();
            saveWidgetParams();
            saveSearchBoxBgIds();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "deleteGrayValueDataArrays",e);
        }
    }

    public WidgetGrayValueParam getWidgetParam(int widgetId) {
        // Returns null when the widget has no stored geometry.
        return widgetParams.getOrDefault(widgetId, null);
    }

    public int getGrayValue(int widgetId) {
        // A result of -1 means no gray value has been computed for this widget.
        return grayValues.getOrDefault(widgetId, -1);
    }

    /**
     * The result is an opacity value, not a background id. It comes from the first range in the
     * black or white list whose half-open range [low, high) contains the widget's gray value.
     * Example: with ranges [0,128) giving 40 and [128,256) giving 20, a gray value of 128 gives
     * 20. The method returns -1 when there is no gray value, no config, an empty list or no
     * matching range.
     */
    public int getSearchBoxBgId(int widgetId, boolean isBlack) {
        int grayValue = getGrayValue(widgetId);
        PureSearchLog.logDebug(TAG, "getSearchBoxBgId widgetId = " + widgetId + " grayValue = " + grayValue);
        int opacity = -1;
        if (grayValue == -1 || opacityConfig == null) {
            return opacity;
        }

        try {
            PureSearchLog.logDebug(TAG, "getSearchBoxBgId isBlack = " + isBlack + " widgetId = " + widgetId);

            if (isBlack) {
                 if (opacityConfig == null || BrowserUtils.isEmpty(opacityConfig.blackConfig)) {
                     return opacity;
                 }
                for (OpacityPicConfig blackConfig : opacityConfig.blackConfig) {
                    int[] gray = blackConfig.numberRange;
                    // numberRange needs at least two entries; a shorter array throws, and the
                    // catch then leaves the result at -1.
                    if (gray[0] <= grayValue && grayValue < gray[1]) {
                        opacity = blackConfig.opacity;
                        PureSearchLog.logDebug(TAG, "getSearchBoxBgId opacity = " + opacity + " widgetId = " + widgetId);

                        return opacity;
                    }
                }
            } else {
                if (opacityConfig == null || BrowserUtils.isEmpty(opacityConfig.whiteConfig)) {
                    return opacity;
                }
                for (OpacityPicConfig whiteConfig : opacityConfig.whiteConfig) {
                    int[] gray = whiteConfig.numberRange;
                    if (gray[0] <= grayValue && grayValue < gray[1]) {
                        opacity = whiteConfig.opacity;
                        PureSearchLog.logDebug(TAG, "getSearchBoxBgId opacity = " + opacity + " widgetId = " + widgetId);

                        return opacity;
                    }
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "getSearchBoxBgId", e);
        }
        return opacity;
    }

    public int getSearchBoxBg(int widgetId) {
        // Returns -1 when no background id has been stored for the widget.
        return searchBoxBgIds.getOrDefault(widgetId, -1);
    }

    /**
     * Copies each value stored under oldId to newId in all three maps while keeping the old
     * entries. All three maps are saved even when nothing was copied.
     */
    public void replaceGrayValueData(int oldId, int newId) {
        try {
            //将旧Id的数据复制到新Id
            if (grayValues != null && grayValues.get(oldId) != null) {
                grayValues.put(newId, grayValues.get(oldId));
            }
            if (widgetParams != null && widgetParams.get(oldId) != null) {
                widgetParams.put(newId, widgetParams.get(oldId));
            }
            if (searchBoxBgIds != null && searchBoxBgIds.get(oldId) != null) {
                searchBoxBgIds.put(newId, searchBoxBgIds.get(oldId));
            }
            saveGrayValues();
            saveWidgetParams();
            saveSearchBoxBgIds();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "replaceGrayValueDataArrays", e);
        }
    }

    public void setSearchBoxBg(int widgetId, int bgId) {
        // The value is written and saved every time, with no check for a change.
        searchBoxBgIds.put(widgetId, bgId);
        saveSearchBoxBgIds();
    }

    /**
     * Null input keeps the previous config. Any other input first replaces the config with a fresh
     * object, then reads whiteConfig and blackConfig as text, parses each one as an object and
     * decodes its opacityList into a list of OpacityPicConfig. A list that fails to decode stays
     * null, and getSearchBoxBgId then returns -1 for that color.
     */
    public void parseOpacityConfig(String jsonString) {
        if (jsonString == null) {
            return;
        }
        opacityConfig = new OpacityConfig();
        JSONObject jsonObject = JsonParserUtils.parseJsonObject(jsonString);
        JSONObject whileObject = JsonParserUtils.parseJsonObject(JsonParserUtils.getString("whiteConfig", jsonObject));
        String whiteList = JsonParserUtils.getString("opacityList", whileObject);
        opacityConfig.whiteConfig = (List<OpacityPicConfig>) JsonParserUtils.parseObjectByType(whiteList, new TypeToken<List<OpacityPicConfig>>() {}.getType());
        JSONObject blackObject = JsonParserUtils.parseJsonObject(JsonParserUtils.getString("blackConfig", jsonObject));
        String blackList = JsonParserUtils.getString("opacityList", blackObject);
        opacityConfig.blackConfig = (List<OpacityPicConfig>) JsonParserUtils.parseObjectByType(blackList, new TypeToken<List<OpacityPicConfig>>() {}.getType());
    }

    /**
     * On a background thread, compares the string form of the current wallpaper bitmap with the
     * stored string. When they differ, it sets the change flag and stores the new string; a null
     * wallpaper changes nothing.
     */
    public void checkWallpaperChange(Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap wallpaper = GrayValueUtils.getScreenWallpaper(context, BoolConstants.DISABLED);
                if (wallpaper == null) {
                    return;
                }
                String currentWallpaper = BrowserDataPersistHelper.getInstance().getString("key_search_box_wallpaper", "");
                String newWallpaperString = GrayValueUtils.bitmapToString(wallpaper);
                if (!TextUtils.equals(currentWallpaper, newWallpaperString)) {
                    wallpaperChanged.set(true);
                    BrowserDataPersistHelper.getInstance().saveString("key_search_box_wallpaper", newWallpaperString);
                }
            }
        });
    }
}
