/*
 * Holds the result of a compatibility check, filled in through setters and turned into a JSON
 * string by toJson. support starts at 1, while code and data stay 0 until they are set.
 */
package app.info;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompatResult implements Serializable {
    private int code;
    private int data;
    private String[] permissions;
    private int support = 1;
    private Object extra;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("support", support);
            jsonObject.put("code", code);
            jsonObject.put("data", data);
            // The permissions key is left out entirely when the array is null or empty.
            if (permissions != null && permissions.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String string : permissions) {
                    jsonArray.put(string);
                }
                jsonObject.put("permissions", jsonArray);
            }

            // With org.json, putting a null value removes the key, so "extra" appears only when it
            // is non-null.
            jsonObject.put("extra", extra);
        } catch (Exception e) {
            // A failure is logged, and the fields already written are still returned as JSON.
            PureSearchLog.logErrorWithException("CompatResult", "toJson", e);
        }

        return jsonObject.toString();
    }
}
