package weather;

/**
 * A weather alert from the weather app: its id, type (such as "rainstorm"), level (the colour
 * word) and text.
 */
public class WeatherAlertBean {
    private String id;
    private String alertType;
    private String alertLevel;
    private String alertContent;

    public String getId() {
        return id;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getAlertLevel() {
        return alertLevel;
    }

    public String getAlertContent() {
        return alertContent;
    }

    @Override
    public String toString() {
        return "WeatherAlertBean{" + id + ", " + alertType + ", " + alertLevel + ", " + alertContent + "}";
    }
}
