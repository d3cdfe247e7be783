package weatherrequest;

/**
 * Stand-in for the weather app's client SDK (stubs/weatherclient): what a query reads.
 */
public class WeatherRequest {
    private final int dataFlags;

    /**
     * dataFlags picks the parts to read, one bit each (4 daily forecast, 32 alerts).
     */
    public WeatherRequest(int dataFlags) {
        this.dataFlags = dataFlags;
    }

    public int getDataFlags() {
        return dataFlags;
    }
}
