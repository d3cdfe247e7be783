/*
 * Gson-mapped holder for a weather icon code and a temperature string, read through getters and
 * turned back into JSON by toJson through JsonParserUtils.
 */
package com.vivo.puresearch.client.browser;

import com.google.gson.annotations.SerializedName;

public class WeatherInfo {
    @SerializedName("iconCode")
    private int mIconCode;

    @SerializedName("temperature")
    private String mTemperature;

    public WeatherInfo() {
    }

    public int getIconCode() {
        return mIconCode;
    }

    public String getTemperature() {
        return mTemperature;
    }

    public String toJson() {
        return JsonParserUtils.toJsonString(this);
    }
}
