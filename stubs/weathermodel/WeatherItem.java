package weathermodel;

import weather.WeatherAlertBean;

/**
 * Stand-in for the weather app's client SDK (stubs/weatherclient): the data of one city.
 */
public class WeatherItem {
    private final WeatherAlertBean alert;

    public WeatherItem(WeatherAlertBean alert) {
        this.alert = alert;
    }

    public WeatherAlertBean getAlert() {
        return alert;
    }
}
