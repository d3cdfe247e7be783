/*
 * Binds to the browser's service by explicit action and package, then asks it on
 * TimeZoneTaskLoader whether search and jump are enabled, answering through a StateCallback with a
 * 150 ms timeout. bindAndQuery binds on first use and lets onServiceConnected queue the query;
 * once bound, it queues straight away. The query and timeout runnables share the callback field
 * and the resultReady flag, and each nulls the callback after reporting, so whichever runs second
 * finds nothing to call. unbind clears the binding so the next bindAndQuery binds again.
 */
package app.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.TimeZoneTaskLoader;
import pendant.search.IPureSearchJumpInterface;

public class AppStateModel {
    /**
     * Set on a bind request so the next onServiceConnected queues the query; a reconnect with it
     * cleared queues nothing.
     */
    private boolean pendingBind = false;
    private Intent intent;
    
    private IPureSearchJumpInterface service;

    private boolean bound;

    private boolean appRunning;

    private boolean resultReady;

    private StateCallback callback;

    private Runnable stateQueryRunnable = new Runnable() {
        @Override
        public void run() {
            boolean appState = false;
            try {
                // Both values come over the binder; if either call throws, appRunning is forced
                // false and appState stays false, yet both callbacks still fire.
                appRunning = service.isSearchEnabled();
                appState = service.isJumpEnabled();
            } catch (Exception e) {
                PureSearchLog.logErrorWithException("AppStateModel", "mRunnable", e);
                appRunning = false;
            }
            
            resultReady = true;
            if (callback != null) {
                callback.onIsRunning(appRunning);
                callback.onAppStateResult(appState);
            }
            callback = null;
        }
    };

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            PureSearchLog.logDebug("AppStateModel", "get state time out run");
            if (resultReady) {
                resultReady = false;
                return;
            }
            
            PureSearchLog.logDebug("AppStateModel", "get state time out");
            TimeZoneTaskLoader.getInstance().removeTask(stateQueryRunnable);
            if (callback != null) {
                callback.onTimeout();
            }
            callback = null;
        }
    };
    
    public void bindAndQuery(Context context, StateCallback callback) {
        this.callback = callback;
        // Already bound: reuse the connection and only queue the query.
        if (bound) {
            scheduleStateQuery();
            return;
        }
        
        intent = new Intent();
        intent.setAction("com.vivo.pendant.pre.pull.up.process");
        intent.setPackage("com.vivo.browser");
        pendingBind = true;
        if (context != null) {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }
    
    public void scheduleStateQuery() {
        TimeZoneTaskLoader.getInstance().postTask(stateQueryRunnable);
        // The timeout follows the query on the same loader 150 ms later; it reports onTimeout only
        // if the query has not set resultReady by then.
        TimeZoneTaskLoader.getInstance().postTaskDelayed(timeoutRunnable, 150);
    }

    public void queryStateWithCallback(StateCallback callback) {
        this.callback = callback;
        scheduleStateQuery();
    }
    
    public void unbind(Context context) {
        if (connection != null && intent != null) {
            try {
                context.unbindService(connection);
                context.stopService(intent);
            } catch (Exception e) {
                PureSearchLog.logDebug("AppStateModel", e.toString());
            }
            bound = false;
            service = null;
            intent = null;
        }
    }
    
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            bound = true;
            service = IPureSearchJumpInterface.Stub.asInterface(binder);
            if (pendingBind) {
                pendingBind = false;
                scheduleStateQuery();
            }
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping callback and pendingBind means nothing is reported for the lost connection,
            // and bound being false makes the next bindAndQuery bind afresh.
            bound = false;
            service = null;
            callback = null;
            pendingBind = false;
        }
    };
    
    public interface StateCallback {
        void onIsRunning(boolean running);

        void onAppStateResult(boolean isJumpEnable);
        
        void onTimeout();
    }
    
    /**
     * Leaves onTimeout abstract, so subclasses must handle the timeout while the other two
     * callbacks may be skipped.
     */
    public abstract static class EmptyStateCallback implements StateCallback {
        @Override
        public void onIsRunning(boolean running) {
        }

        @Override
        public void onAppStateResult(boolean isJumpEnable) {
        }
    }
}
