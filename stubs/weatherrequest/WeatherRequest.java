package weatherrequest;

/**
 * Stand-in for the weather app's client SDK, which reads the weather app's data. The weather app is
 * not on this device, so every query answers an empty result.
 */
public class WeatherRequest {
    /**
     * dataFlags picks the parts to read, one bit each (4 daily forecast, 32 alerts).
     */
    public WeatherRequest(int dataFlags) {
    }
}
