/*
 * Row of the hot-word report queue holding an id, word name, time and raw extra JSON string,
 * filled by setters in HotWordReportHelper.parseWordItem.
 */
package app.config;

import org.json.JSONObject;

public class HotWordReportItem {
    private String id;
    private String name;
    private long time;
    private String extra;

    /**
     * Parses extra as a JSON object and adds an empty request_id when the key is absent, e.g.
     * {"a":1} becomes {"a":1,"request_id":""}. If extra is null or not an object, it is returned
     * unchanged.
     */
    public String getExtraWithRequestId() {
        try {
            JSONObject obj = new JSONObject(this.extra);
            if (!obj.has("request_id")) {
                obj.put("request_id", "");
            }
            return obj.toString();
        } catch (Exception error) {
            return this.extra;
        }
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public long getTime() {
        return this.time;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HotWordReportItem{id='");
        sb.append(this.id);
        sb.append("', name='");
        sb.append(this.name);
        sb.append("', time=");
        sb.append(this.time);
        sb.append(", extra='");
        sb.append(this.extra);
        sb.append("'}");
        return sb.toString();
    }
}
