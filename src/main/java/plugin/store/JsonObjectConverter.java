package plugin.store;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Description: extraJson 与数据库字符串的转换
 *
 */
public class JsonObjectConverter implements PropertyConverter<JSONObject, String> {

    @Override
    public JSONObject convertToEntityProperty(String databaseValue) {
        // An empty column or text that is not JSON reads back as null.
        if (databaseValue == null || databaseValue.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(databaseValue);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(JSONObject entityProperty) {
        return entityProperty == null ? "" : entityProperty.toString();
    }
}
