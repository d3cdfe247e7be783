/*
 * Bound service that hands every client the same LocalBinder and logs its lifecycle. The binder
 * declares no methods, so binding gives a client a connection to the running service and nothing
 * to call.
 */
package com.vivo.puresearch;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class KeepAliveService extends Service {
    private final static String TAG = "PureSearch.KeepAliveService";
    /**
     * Created once per service instance and returned from every onBind.
     */
    private IBinder binder = new LocalBinder();

    /**
     * Empty binder: clients can hold it but cannot invoke anything through it.
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        PureSearchLog.logDebug(TAG, "KeepAliveService...onBind...");
        return binder;
    }

    @Override
    public void onCreate() {
        PureSearchLog.logDebug(TAG, "KeepAliveService...onCreate...");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        PureSearchLog.logDebug(TAG, "KeepAliveService...onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PureSearchLog.logDebug(TAG, "KeepAliveService...onStartCommand...");
        // The restart mode returned is whatever the base Service implementation returns.
        return super.onStartCommand(intent, flags, START_REDELIVER_INTENT);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PureSearchLog.logDebug(TAG, "KeepAliveService...onUnbind...");
        return super.onUnbind(intent);
    }
}
