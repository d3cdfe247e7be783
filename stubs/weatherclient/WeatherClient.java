package weatherclient;

import android.content.Context;

import weatherrequest.WeatherRequest;
import weatherresult.WeatherResult;

/**
 * Stand-in for the weather app's client SDK, which reads the weather app's data. The weather app is
 * not on this device, so every query answers an empty result.
 */
public class WeatherClient {
    private static final WeatherClient INSTANCE = new WeatherClient();

    public static WeatherClient getInstance(Context context) {
        return INSTANCE;
    }

    public WeatherResult query(WeatherRequest request) {
        return new WeatherResult();
    }
}
