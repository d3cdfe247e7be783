/*
 * Process-wide registry that wakes RxFilters by tag. An RxFilter registers itself when it starts
 * waiting. dispatch hands the bundle to every registered filter whose getRxTag equals the tag:
 * onReceive if it is still waiting, onIdleReceive otherwise. It then unregisters each matched
 * filter, so each registration receives at most one dispatch.
 */
package app.filter.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxDispatcher {
    private static class RxDispatcherHolder {
        private static final RxDispatcher instance = new RxDispatcher();
    }

    /**
     * Copy-on-write, so dispatch can iterate while filters register from other threads.
     */
    private List<RxFilter> filters = new CopyOnWriteArrayList<>();

    private RxDispatcher() {
    }

    void register(RxFilter filter) {
        if (filter != null) {
            // contains uses equals, which Filter leaves as identity, so the same instance is never
            // listed twice.
            if (!filters.contains(filter)) {
                PureSearchLog.logDebug("SxRxFilterDispatcher", "register filter:" + filter);
                filters.add(filter);
            }
        }
    }

    private void unregister(RxFilter filter) {
        if (filter != null) {
            PureSearchLog.logDebug("SxRxFilterDispatcher", "unregister filter:" + filter);
            filter.setWaiting(false);
            filters.remove(filter);
        }
    }

    public void dispatch(String tag, Bundle rxExtra) {
        try {
            PureSearchLog.logDebug("SxRxFilterDispatcher", "receive rx tag:" + tag + ", bundle:" + rxExtra);
            // Matches are collected and removed only after the loop, so every matched filter is
            // notified before any unregistering happens.
            List<RxFilter> todoFilters = new ArrayList<>();
            for (RxFilter filter :
                    filters) {
                // TextUtils.equals treats two nulls as equal, so a null tag matches filters whose
                // rx tag is null.
                if (TextUtils.equals(tag, filter.getRxTag())) {
                    //可能当前已经从等待循环中退出，但是在这里进入了
                    if (filter.isWaiting()) {
                        PureSearchLog.logDebug("SxRxFilterDispatcher", "dispatch to filter:" + filter);
                        filter.onReceive(rxExtra);
                        todoFilters.add(filter);
                    } else {
                        //通知一次，作为通知的时候
                        filter.onIdleReceive(rxExtra);
                        todoFilters.add(filter);
                        PureSearchLog.logDebug("SxRxFilterDispatcher", "dispatch & match " + filter + ",but filter not waiting!");
                    }
                }
            }
            if (!ListUtils.isEmpty(todoFilters)) {
                for (RxFilter filter :
                        todoFilters) {
                    unregister(filter);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report("SxRxFilterDispatcher", RxDispatcher.this + " dispatch error", e);
        }
    }

    public static RxDispatcher getInstance() {
        return RxDispatcherHolder.instance;
    }
}
