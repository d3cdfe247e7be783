/*
 * Maps one PluginReceiverInfo to and from JSON with a name key and an action key that joins all
 * actions into one semicolon-terminated string.
 */
package plugin.store;

import app.model.PluginReceiverInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Description: receiver组件转化
 *
 */

public class ReceiverInfoConverter extends AbstractListConverter<PluginReceiverInfo> {

    @Override
    public PluginReceiverInfo fromJsonString(String value) {
        PluginReceiverInfo entityInfo = new PluginReceiverInfo();
        try {
            JSONObject jsonObject = new JSONObject(value);
            entityInfo.name = jsonObject.getString("name");
            String actionsStr = jsonObject.getString("action");
            // split drops trailing empties, so "a;b;" gives [a, b], while an empty string gives
            // one empty action rather than an empty list.
            String[] actionsArray = actionsStr.split(";");
            // Arrays.asList returns a fixed-size list, so actions cannot be added to or removed
            // from the parsed entity.
            entityInfo.actions = Arrays.asList(actionsArray);
            return entityInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toJsonString(PluginReceiverInfo receiverInfo) {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("name", receiverInfo.name);
        StringBuilder actionBuilder = new StringBuilder();
        // Null actions are written as an empty string.
        if (receiverInfo.actions != null) {
            for (String action : receiverInfo.actions) {
                actionBuilder.append(action);
                actionBuilder.append(";");
            }
        }
        infoMap.put("action", actionBuilder.toString());
        JSONObject jsonObject = new JSONObject(infoMap);
        return jsonObject.toString();
    }
}
