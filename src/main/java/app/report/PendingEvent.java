/*
 * Holds one queued analytics event for later replay: its name, a label or a trace id depending on
 * the constructor, a copy of its params, and the type code that picks the send method.
 */
package app.report;

import java.util.HashMap;
import java.util.Map;

public class PendingEvent {
    public String eventName;
    public String label;
    public Map<String, String> params;
    public int traceId;
    public int type;

    /**
     * Params are copied into a new map only when non-empty; null or empty input leaves params
     * null.
     */
    public PendingEvent(String eventName1, int traceId1, Map<String, String> params1, int type1) {
        this.eventName = eventName1;
        if (params1 != null && params1.size() > 0) {
            this.params = new HashMap();
            this.params.putAll(params1);
        }
        this.traceId = traceId1;
        this.type = type1;
    }

    public PendingEvent(String eventName1, String label1, Map<String, String> params1, int type1) {
        this.eventName = eventName1;
        if (params1 != null && params1.size() > 0) {
            this.params = new HashMap();
            this.params.putAll(params1);
        }
        this.label = label1;
        this.type = type1;
    }
}
