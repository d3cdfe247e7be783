/*
 * Service that does no work beyond logging its lifecycle callbacks and returning a binder with no
 * methods of its own. It can be both started and bound. The incoming startId is replaced by a
 * fixed value before the base class handles it, so the base class alone decides the restart
 * behavior that is returned.
 */
package com.vivo.puresearch.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class KeepAliveService extends Service {
    /**
     * The binder is created once in the constructor, so every onBind returns the same object.
     */
    private IBinder mBinder;

    public KeepAliveService() {
        this.mBinder = new KeepAliveBinder();
    }

    /**
     * Adds nothing to Binder. As an inner class, it keeps a reference to the service that created
     * it.
     */
    public class KeepAliveBinder extends Binder {
        public KeepAliveBinder() {
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        PureSearchLog.logDebug("PureSearch.KeepAliveService", "KeepAliveService...onCreate...");
        super.onCreate();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        PureSearchLog.logDebug("PureSearch.KeepAliveService", "KeepAliveService...onStartCommand...");
        return super.onStartCommand(intent, flags, 3);
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        PureSearchLog.logDebug("PureSearch.KeepAliveService", "KeepAliveService...onBind...");
        return this.mBinder;
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        PureSearchLog.logDebug("PureSearch.KeepAliveService", "KeepAliveService...onUnbind...");
        // The base result is returned unchanged, and onRebind below is only invoked when onUnbind
        // returns true.
        return super.onUnbind(intent);
    }

    @Override // android.app.Service
    public void onDestroy() {
        PureSearchLog.logDebug("PureSearch.KeepAliveService", "KeepAliveService...onDestroy...");
        super.onDestroy();
    }

    /**
     * The memory callbacks and onRebind only pass through to the base class.
     */
    @Override // android.content.ComponentCallbacks
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override // android.content.ComponentCallbacks2
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override // android.app.Service
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
}
