package weather;

import java.util.List;

/**
 * The forecast days of one city, in date order.
 */
public class WeatherForecastGroup {
    private List<WeatherForecastBean> forecastList;

    public List<WeatherForecastBean> getForecastList() {
        return forecastList;
    }
}
