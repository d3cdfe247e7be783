/*
 * Keeps the last known weather and tells the host which weather icon code to show. The
 * "initBrowserData" request loads saved JSON from BrowserDataPersistHelper into the weatherInfo
 * field and sends its icon code, or 1 when nothing is saved. onTabGrouped takes
 * word.pendantWeather from a hot-word response, compares it with the cached info to decide whether
 * to send an icon update, then saves it and replaces the cache.
 */
package com.vivo.puresearch.client.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.WeatherInfo;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import widget.ActionType;

import org.json.JSONObject;

public class WeatherManager extends BaseWidgetStyleManager {

    /**
     * 天气信息
     */
    private WeatherInfo weatherInfo;

    public WeatherManager(BaseWidgetStyleManager.WidgetHost host) {
        super(host);
    }

    /**
     * 加载天气数据
     *
     * @return WeatherInfo
     */
    private WeatherInfo loadWeatherInfo() {
        String weatherInfoJson = BrowserDataPersistHelper.getInstance()
                .getString("key_weather_info", "");
        // Nothing saved yields null, which makes initWeather send the default icon code 1.
        if (TextUtils.isEmpty(weatherInfoJson)) {
            return null;
        }

        return JsonParserUtils.parseObject(weatherInfoJson, WeatherInfo.class);
    }

    private void initWeather() {
        WeatherInfo tempWeatherInfo = loadWeatherInfo();
        setWeatherInfo(tempWeatherInfo);
        // The loaded info is passed as the first argument with init true, so its code (or 1 when
        // it is null) is sent without any comparison.
        updateWeatherIcon(weatherInfo, null, true);
    }

    /**
     * 存储天气数据
     *
     * @param weatherInfo WeatherInfo
     */
    private void saveWeatherInfo(WeatherInfo weatherInfo) {

        // A null argument is ignored, so the stored JSON is never cleared here.
        if (weatherInfo == null) {
            return;
        }

        String json = weatherInfo.toJson();
        BrowserDataPersistHelper.getInstance().saveString("key_weather_info", json);
    }

    @Override
    public boolean handleStyleRequest(ActionType config, KeyValue params) {
        String key = params.getKey();
        boolean handled = false;
        switch (key) {
            case "initBrowserData":
                initWeather();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.WEATHER;
    }

    @Override
    public void onRefresh(IntentHolder intentHolder) {
    }

    @Override
    public void onTabGrouped(IntentHolder intentHolder) {
        Intent intent = intentHolder.getIntent();
        if (intent == null) {
            return;
        }
        String originData = IntentUtils.getStringExtra(intent, "response_hotwords");
        if (TextUtils.isEmpty(originData)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(originData);
            JSONObject wordObject = JsonParserUtils.getJSONObject("word", root);
            if (wordObject == null) {
                return;
            }
            String weatherInfoJson = JsonParserUtils.getString("pendantWeather", wordObject);
            // An empty object "{}" counts as no weather, so the cache and icon stay as they are.
            if (TextUtils.isEmpty(weatherInfoJson) || "{}".equals(weatherInfoJson)) {
                return;
            }
            WeatherInfo info = JsonParserUtils.parseObject(weatherInfoJson, WeatherInfo.class);
            if (null != info) {
                // The freshly parsed info goes in as the first argument and the current cache as
                // the second, and the comparison runs before the cache is replaced.
                updateWeatherIcon(info, weatherInfo, false);
                saveWeatherInfo(info);
                setWeatherInfo(info);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("WeatherManager", "catch exception when parse weather info", e);
        }
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public void sendWeatherIconUpdate(int weatherType) {
        dispatchToHost(new KeyValue("updateWeatherIcon", weatherType));
    }

    public void updateWeatherIcon(WeatherInfo oldWeatherInfo, WeatherInfo newWeatherInfo, boolean init) {
        if (init) {
            // On init a null info falls back to icon code 1.
            int type = oldWeatherInfo != null ? oldWeatherInfo.getIconCode() : 1;
            sendWeatherIconUpdate(type);
        } else {
            int oldType = oldWeatherInfo != null ? oldWeatherInfo.getIconCode() : 1;
            int newType = newWeatherInfo != null ? newWeatherInfo.getIconCode() : 1;
            // The first argument's code is sent when the second is null or the codes differ. With
            // the cached code 3 and the new code 5, 5 is sent; with 5 and 5, nothing is sent.
            if (null == newWeatherInfo || oldType != newType) {
                sendWeatherIconUpdate(oldType);
            }
        }
    }
}
