/*
 * Read-only holder of one forecast day. It has no setters, so a freshly constructed instance
 * reports a null date and temperatures and a code of 0.
 */
package weather;

/**
 * One day of the weather app's forecast; the date reads "yyyyMMdd".
 */
public class WeatherForecastBean {
    private String date;
    private String lowTemperature;
    private String highTemperature;
    private int weatherCode;

    public String getDate() {
        return date;
    }

    public String getLowTemperature() {
        return lowTemperature;
    }

    public String getHighTemperature() {
        return highTemperature;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    @Override
    public String toString() {
        // Temperatures print as low~high, for example 12~20; a missing one prints as null.
        return "WeatherForecastBean{" + date + ", " + lowTemperature + "~" + highTemperature + ", " + weatherCode + "}";
    }
}
