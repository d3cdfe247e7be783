package weatherresult;

import java.util.HashMap;
import java.util.Map;

import weather.WeatherForecastGroup;
import weathermodel.WeatherItem;

/**
 * Stand-in for the weather app's client SDK (stubs/weatherclient): a query's answer, one entry a
 * city (the located city under key 0).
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
