/*
 * query reads alert and forecast rows only for the local city's area_id and city pair. Once that
 * city is found, flag 4 always stores a forecast group, with an empty forecastList when there are
 * no day rows. Sorting the yyyyMMdd strings as text gives date order, because digit strings of
 * equal length compare in numeric order.
 */
package weatherclient;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import weather.WeatherAlertBean;
import weather.WeatherForecastGroup;
import weathermodel.WeatherItem;
import weatherrequest.WeatherRequest;
import weatherresult.WeatherResult;

/**
 * Stand-in for the weather app's client SDK. It reads the weather app's data from its provider
 * (content://com.vivo.weather.provider, stubs/com/vivo/weather/WeatherProvider) for the located
 * city (the city row marked "local"), and answers under key 0: the city's first alert (flag 32)
 * and its forecast days in date order (flag 4). Without the weather app the result is empty.
 */
public class WeatherClient {
    private static final Uri CONTENT_URI = Uri.parse("content://com.vivo.weather.provider");
    private static final WeatherClient INSTANCE = new WeatherClient();
    private Context context;

    public static WeatherClient getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public WeatherResult query(WeatherRequest request) {
        WeatherResult result = new WeatherResult();
        String[] city = null;
        try (Cursor cursor = query("city", new String[] {"area_id", "city"}, "local=?", new String[] {"local"},
                "_id")) {
            if (cursor != null && cursor.moveToFirst()) {
                city = new String[] {cursor.getString(0), cursor.getString(1)};
            }
        }
        if (city == null) {
            return result;
        }
        Gson gson = new Gson();
        if ((request.getDataFlags() & 32) != 0) {
            try (Cursor cursor = query("alert", new String[] {"_id", "type", "level", "content"},
                    "area_id=? and city=?", city, "_id")) {
                if (cursor != null && cursor.moveToFirst()) {
                    JsonObject alert = new JsonObject();
                    alert.addProperty("id", cursor.getString(0));
                    alert.addProperty("alertType", cursor.getString(1));
                    alert.addProperty("alertLevel", cursor.getString(2));
                    alert.addProperty("alertContent", cursor.getString(3));
                    result.getItems().put(0, new WeatherItem(gson.fromJson(alert, WeatherAlertBean.class)));
                }
            }
        }
        if ((request.getDataFlags() & 4) != 0) {
            JsonArray days = new JsonArray();
            try (Cursor cursor = query("day", new String[] {"date", "low", "high", "icon"},
                    "area_id=? and city=?", city, "date")) {
                while (cursor != null && cursor.moveToNext()) {
                    JsonObject day = new JsonObject();
                    day.addProperty("date", cursor.getString(0));
                    day.addProperty("lowTemperature", cursor.getString(1));
                    day.addProperty("highTemperature", cursor.getString(2));
                    day.addProperty("weatherCode", cursor.getInt(3));
                    days.add(day);
                }
            }
            JsonObject group = new JsonObject();
            group.add("forecastList", days);
            result.getDailyForecastGroups().put(0, gson.fromJson(group, WeatherForecastGroup.class));
        }
        return result;
    }

    private Cursor query(String table, String[] columns, String selection, String[] args, String order) {
        return context.getContentResolver().query(Uri.withAppendedPath(CONTENT_URI, table), columns, selection,
                args, order);
    }
}
