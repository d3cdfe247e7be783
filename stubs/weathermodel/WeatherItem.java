package weathermodel;

import weather.WeatherAlertBean;

/**
 * Stand-in for the weather app's client SDK, which reads the weather app's data. The weather app is
 * not on this device, so every query answers an empty result.
 */
public class WeatherItem {
    private WeatherAlertBean alert;

    public WeatherAlertBean getAlert() {
        return alert;
    }
}
