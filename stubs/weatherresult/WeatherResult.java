package weatherresult;

import java.util.HashMap;
import java.util.Map;

import weather.WeatherForecastGroup;
import weathermodel.WeatherItem;

/**
 * Stand-in for the weather app's client SDK, which reads the weather app's data. The weather app is
 * not on this device, so every query answers an empty result.
 */
public class WeatherResult {
    private final Map<Integer, WeatherItem> items = new HashMap<>();
    private final Map<Integer, WeatherForecastGroup> dailyForecastGroups = new HashMap<>();

    public Map<Integer, WeatherItem> getItems() {
        return items;
    }

    public Map<Integer, WeatherForecastGroup> getDailyForecastGroups() {
        return dailyForecastGroups;
    }
}
