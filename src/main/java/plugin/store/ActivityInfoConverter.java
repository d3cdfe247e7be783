/*
 * Maps one PluginActivityInfo to and from a flat JSON object keyed by its field names, serving as
 * the per-element step for storing the activity list in a single column.
 */
package plugin.store;

import app.model.PluginActivityInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Description: activity组件转化
 *
 */

public class ActivityInfoConverter extends AbstractListConverter<PluginActivityInfo> {

    @Override
    public PluginActivityInfo fromJsonString(String value) {
        PluginActivityInfo entityInfo = new PluginActivityInfo();
        try {
            JSONObject jsonObject = new JSONObject(value);
            // Each key but processName must exist and convert to the type read, or a JSONException
            // ends parsing and the element is dropped.
            entityInfo.name = jsonObject.getString("name");
            entityInfo.launchMode = jsonObject.getInt("launchMode");
            entityInfo.theme = jsonObject.getInt("theme");
            entityInfo.softInputMode = jsonObject.getInt("softInputMode");
            entityInfo.configChanges = jsonObject.getInt("configChanges");
            entityInfo.screenOrientation = jsonObject.getInt("screenOrientation");
            // Checked against JSONObject.NULL so that a JSON null comes back as a Java null
            // instead of going through getString.
            entityInfo.processName = jsonObject.get("processName") == JSONObject.NULL
                    ? null : jsonObject.getString("processName");
            return entityInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toJsonString(PluginActivityInfo activityInfo) {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("name", activityInfo.name);
        infoMap.put("launchMode", activityInfo.launchMode);
        infoMap.put("theme", activityInfo.theme);
        infoMap.put("softInputMode", activityInfo.softInputMode);
        infoMap.put("configChanges", activityInfo.configChanges);
        infoMap.put("screenOrientation", activityInfo.screenOrientation);
        infoMap.put("processName", activityInfo.processName);
        // The map's int values become JSON numbers, matching the getInt reads in fromJsonString.
        JSONObject jsonObject = new JSONObject(infoMap);
        return jsonObject.toString();
    }
}
