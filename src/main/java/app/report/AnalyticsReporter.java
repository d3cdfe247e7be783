/*
 * Sends the app's analytics events to the tracker as single, trace or monitor events, each either
 * immediate or delayed. Every send adds shared common parameters, notifies the registered
 * listeners, then hands the event to the tracker. While realtimeReady is false, sends are instead
 * queued as PendingEvent entries, which flushPending later replays through the same send methods.
 * initialize must run first: it inits the tracker and applies one of two configurations, each at
 * most once per process unless fullConfigured is reset. A registered callback turns 403 upload
 * responses into a delayed error event of its own.
 */
package app.report;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.analytics.Callback;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.BaseSingleEvent;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.monitor.MonitorEvent;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.AppContextHolder;
import com.vivo.puresearch.client.utils.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsReporter {
    /**
     * These flags make each configuration path run configureTracker only once, and
     * setFullConfigured can set or clear the full flag from outside.
     */
    private static boolean basicConfigured;
    private static boolean fullConfigured;
    /**
     * Copy-on-write lists let listeners and the queue be iterated while other code adds entries,
     * because an iterator works on a snapshot.
     */
    private static CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<PendingEvent> pendingEvents = new CopyOnWriteArrayList<>();
    /**
     * While this is false, every send method queues instead of reporting. Only initialize sets it,
     * from its isGlobalRouter argument.
     */
    private static boolean realtimeReady = true;

    /**
     * Changes the caller's map in place, so the added keys are seen by listeners, by the event and
     * by any queued copy. A null map is left alone, so events sent with null params carry no
     * common fields. pendant_version is kept if it is already present, while if_internal_ad is
     * always overwritten: 1 when the stored creative id is non-empty, else 0.
     */
    private static void addCommonParams(Map<String, String> params) {
        if (params != null) {
            if (!params.containsKey("pendant_version")) {
                int pendantVersionCode = VersionUtils.getPendantVersionCode(AppContextHolder.getContext());
                params.put("pendant_version", String.valueOf(pendantVersionCode));
            }
            params.put("if_internal_ad", TextUtils.isEmpty(AppContextHolder.getContext().getSharedPreferences("browser_data", 0).getString("key_inner_place_creative_id", "")) ? "0" : "1");
        }
    }

    /**
     * A null list is recreated first. contains uses equals, so adding the same listener twice
     * keeps one entry.
     */
    public static void addListener(EventListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @SuppressLint({"SecDev_Quality_DR_17"})
    private static String truncate(String string) {
        // Caps the length at 1000 chars, so a 1500-char string returns its first 1000. Null, empty
        // or short strings pass through unchanged.
        return (TextUtils.isEmpty(string) || string.length() <= 1000) ? string : string.substring(0, 1000);
    }

    /**
     * Replays queued events through the send method that matches each type code, then clears the
     * queue. The codes mirror the ones the send methods store: 0/1 single immediate/delayed, 2/3
     * trace immediate/delayed, 4/5 monitor immediate/delayed. Replay runs addCommonParams again on
     * the stored copy, which refreshes if_internal_ad but keeps the recorded pendant_version.
     */
    public static void flushPending() {
        if (pendingEvents.size() > 0) {
            for (PendingEvent e : pendingEvents) {
                switch (e.type) {
                    case 0:
                        sendSingleImmediate(e.eventName, e.label, e.params);
                        continue;
                    case 1:
                        sendSingleDelayed(e.eventName, e.label, e.params);
                        continue;
                    case 2:
                        sendTraceImmediate(e.eventName, e.traceId, e.params);
                        continue;
                    case 3:
                        sendTraceDelayed(e.eventName, e.traceId, e.params);
                        continue;
                    case 4:
                        sendMonitorImmediate(e.eventName, e.label, e.params);
                        continue;
                    case 5:
                        sendMonitorDelayed(e.eventName, e.label, e.params);
                        break;
                }
            }
            pendingEvents.clear();
        }
    }

    /**
     * Runs before the event is built and gets the same map the tracker will receive. Null listener
     * entries are skipped.
     */
    private static void notifyListeners(String eventName, Map<String, String> params) {
        if (!isListEmpty(listeners)) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                EventListener listener = (EventListener) it.next();
                if (listener != null) {
                    listener.onEvent(eventName, params);
                }
            }
        }
    }

    /**
     * The identifier value is 62 on API level 29 and above and 63 below, and isLimit overrides it
     * to 32. The test branch reuses that value in the app id config; the other branch uses 0. Both
     * branches use the same upload URLs.
     */
    private static void initFullConfig(boolean isTest, boolean isLimit) {
        if (!fullConfigured) {
            int identifiers = isAndroidQOrLater() ? 62 : 63;
            if (isLimit) {
                identifiers = 32;
            }
            configureTracker(isTest, new Config.Builder().setReportEnableWhenNetWorkChange(false).setIdTransformEnable(true).setIdentifiers(identifiers).build());
            if (isTest) {
                VivoTracker.setAppIdConfig(new AppIdConfig.Builder().setIdentifiers(identifiers).setTraceDelayUrl("http://trace-delay.analytics.example/client/upload/reportTraceDelay").setTraceImdUrl("http://trace-imd.analytics.example/client/upload/reportTraceImd").setSingleDelayUrl("http://single-delay.analytics.example/client/upload/reportSingleDelay").setSingleImdUrl("http://single-imd.analytics.example/client/upload/reportSingleImd").build());
            } else {
                VivoTracker.setAppIdConfig(new AppIdConfig.Builder().setIdentifiers(0).setTraceDelayUrl("http://trace-delay.analytics.example/client/upload/reportTraceDelay").setTraceImdUrl("http://trace-imd.analytics.example/client/upload/reportTraceImd").setSingleDelayUrl("http://single-delay.analytics.example/client/upload/reportSingleDelay").setSingleImdUrl("http://single-imd.analytics.example/client/upload/reportSingleImd").build());
            }
            fullConfigured = true;
        }
    }

    private static boolean isAndroidQOrLater() {
        // True from API level 29 on.
        return Build.VERSION.SDK_INT > 28;
    }

    /**
     * The basic path sets identifiers to 0 and, unlike the full path, does not enable id
     * transform.
     */
    private static void initBasicConfig(boolean isTest) {
        if (!basicConfigured) {
            configureTracker(isTest, new Config.Builder().setReportEnableWhenNetWorkChange(false).setIdentifiers(0).build());
            basicConfigured = true;
        }
    }

    /**
     * realtimeReady is set before configuring, so it decides at once whether later sends are
     * queued. isFullMode is also passed as the isTest argument to either config path.
     */
    public static void initialize(boolean isFullMode, boolean isLimit, boolean isGlobalRouter) {
        VivoTracker.init("YOUR_APP_ID", AppContextHolder.getContext());
        realtimeReady = isGlobalRouter;
        if (isFullMode) {
            initFullConfig(isFullMode, isLimit);
        } else {
            initBasicConfig(isFullMode);
        }
    }

    private static void logSingleEvent(BaseSingleEvent singleEvent) {
    }

    private static void logTraceEvent(TraceEvent event) {
    }

    /**
     * Treats null and empty lists alike.
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * Monitor events carry the current epoch millis as a string and use value as the label. The
     * delayed variant hands them to onDelayEvent and queues them as type 5.
     */
    public static void sendMonitorDelayed(String id, String value, Map<String, String> params) {
        addCommonParams(params);
        if (!realtimeReady) {
            pendingEvents.add(new PendingEvent(id, value, params, 5));
            return;
        }
        notifyListeners(id, params);
        MonitorEvent event = new MonitorEvent(id, String.valueOf(System.currentTimeMillis()), value, params);
        VivoTracker.onDelayEvent(event);
        logSingleEvent(event);
    }

    /**
     * Same as sendMonitorDelayed, but reported through onImmediateEvent and queued as type 4.
     */
    public static void sendMonitorImmediate(String id, String value, Map<String, String> params) {
        addCommonParams(params);
        if (!realtimeReady) {
            pendingEvents.add(new PendingEvent(id, value, params, 4));
            return;
        }
        notifyListeners(id, params);
        MonitorEvent event = new MonitorEvent(id, String.valueOf(System.currentTimeMillis()), value, params);
        VivoTracker.onImmediateEvent(event);
        logSingleEvent(event);
    }

    /**
     * Single events follow the monitor pattern: add common params, then either queue as type 1 or
     * notify listeners and report delayed.
     */
    public static void sendSingleDelayed(String id, String value, Map<String, String> params) {
        addCommonParams(params);
        if (!realtimeReady) {
            pendingEvents.add(new PendingEvent(id, value, params, 1));
            return;
        }
        notifyListeners(id, params);
        SingleEvent event = new SingleEvent(id, String.valueOf(System.currentTimeMillis()), value, params);
        VivoTracker.onDelayEvent(event);
        logSingleEvent(event);
    }

    public static void sendSingleDelayedNoLabel(String id, Map<String, String> params) {
        sendSingleDelayed(id, null, params);
    }

    /**
     * Immediate single event, queued as type 0 when not ready.
     */
    public static void sendSingleImmediate(String id, String value, Map<String, String> params) {
        addCommonParams(params);
        if (!realtimeReady) {
            pendingEvents.add(new PendingEvent(id, value, params, 0));
            return;
        }
        notifyListeners(id, params);
        SingleEvent event = new SingleEvent(id, String.valueOf(System.currentTimeMillis()), value, params);
        VivoTracker.onImmediateEvent(event);
        logSingleEvent(event);
    }

    public static void sendSingleImmediateNoLabel(String id, Map<String, String> params) {
        sendSingleImmediate(id, null, params);
    }

    /**
     * Sends a delayed trace with traceId 1 and null params, so no common parameters are added.
     */
    public static void sendTraceNoParams(String id) {
        sendTraceDelayedDefault(id, null);
    }

    /**
     * Trace events take an int traceId instead of a label and carry no timestamp. They are queued
     * as type 3 through the traceId constructor.
     */
    public static void sendTraceDelayed(String id, int traceId, Map<String, String> params) {
        addCommonParams(params);
        if (!realtimeReady) {
            pendingEvents.add(new PendingEvent(id, traceId, params, 3));
            return;
        }
        notifyListeners(id, params);
        TraceEvent event = new TraceEvent(id, traceId, params);
        VivoTracker.onDelayEvent(event);
        logTraceEvent(event);
    }

    /**
     * Fixes traceId to 1.
     */
    public static void sendTraceDelayedDefault(String id, Map<String, String> params) {
        sendTraceDelayed(id, 1, params);
    }

    /**
     * Immediate trace, queued as type 2 when not ready.
     */
    public static void sendTraceImmediate(String id, int traceId, Map<String, String> params) {
        addCommonParams(params);
        if (!realtimeReady) {
            pendingEvents.add(new PendingEvent(id, traceId, params, 2));
            return;
        }
        notifyListeners(id, params);
        TraceEvent event = new TraceEvent(id, traceId, params);
        VivoTracker.onImmediateEvent(event);
        logTraceEvent(event);
    }

    public static void sendTraceImmediateDefault(String id, Map<String, String> params) {
        sendTraceImmediate(id, 1, params);
    }

    /**
     * Setting false lets the next full-mode initialize reapply the full config; setting true makes
     * it skip.
     */
    public static void setFullConfigured(boolean configured) {
        fullConfigured = configured;
    }

    /**
     * Applies the event config and a global config, then registers a callback. Both init paths
     * call this, and each call registers a new Callback object.
     */
    private static void configureTracker(boolean isTest, Config config) {
        VivoTracker.setConfig(config);
        // Default identifiers follow isTest. Reporting stays enabled when the network is
        // unavailable and is disabled while charging.
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder().setDefaultIdentifiersEnable(isTest).setH5IdentifiersStandardByMainAppId(10).setReportEnableWhenBatteryCharging(false).setReportEnableWhenNetworkUnavailable(true).build());
        VivoTracker.registerCallback(new Callback() {
            public void onRespond(int code, final String action, List<Event> events, final String msg) {
                // Only 403 responses with a non-null event list are reported; other codes are
                // ignored.
                if (events != null && 403 == code) {
                    // The list is copied before posting, so later changes to the callback's list
                    // do not affect the report.
                    final List<Event> errorEvents = new ArrayList<>(events);
                    final String codeString = String.valueOf(code);
                    // The report is built and sent on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            StringBuilder eventIds = new StringBuilder();
                            for (int i = 0; i < errorEvents.size(); i++) {
                                // A comma goes before every entry after the first even when the
                                // event is null, so positions are kept: ids a, null, c give a,,c.
                                if (i != 0) {
                                    eventIds.append(",");
                                }
                                Event event = (Event) errorEvents.get(i);
                                if (event != null) {
                                    eventIds.append(event.getEventId());
                                }
                            }
                            Map<String, String> params = new HashMap<>();
                            params.put("action", action);
                            params.put("msg", AnalyticsReporter.truncate(msg));
                            params.put("events", AnalyticsReporter.truncate(eventIds.toString()));
                            params.put("code", codeString);
                            // This goes through the normal send path, so it gets the common params
                            // and is queued if realtimeReady is false.
                            AnalyticsReporter.sendSingleDelayedNoLabel("00483|006", params);
                        }
                    });
                    // Logs on the callback thread without waiting for the posted report.
                    PureSearchLog.logDebug("DataAnalyticsUtil", "REPORT ERROR, code: " + codeString + " , error: " + msg);
                }
            }
        });
    }

    /**
     * Receives each event's name and final params before the tracker does. Queued events reach
     * listeners only when they are replayed.
     */
    public interface EventListener {
        void onEvent(String str, Map<String, String> map);
    }
}
