/*
 * Receives the SDK's event reports, which are either single or trace events, each sent immediately
 * or delayed.
 */
package com.vivo.aiModelSdk.lib;

import java.util.Map;

public interface IAISdkReportProxy {

    void onSingleImmediateEvent(String eventId, Map<String, String> params);

    void onSingleDelayEvent(String eventId, Map<String, String> params);

    void onTraceImmediateEvent(String eventId, Map<String, String> traceMap);

    void onTraceDelayEvent(String eventId, Map<String, String> traceMap);
}
