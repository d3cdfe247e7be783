/*
 * Client side of the observer Binder. onEvent writes the descriptor token, then the event name,
 * then the Bundle, and sends them as one-way transaction code 1. The stub's onTransact reads them
 * back in that same order.
 */
package ipc.misc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class MiscObserverProxy implements MiscObserver {
    private IBinder remote;

    public MiscObserverProxy(IBinder binder) {
        remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onEvent(String event, Bundle params) {
        // The Parcel comes from a pool, so the finally block must recycle it whether or not the
        // transaction throws.
        Parcel data = Parcel.obtain();
        try {
            // The token goes first so the stub's enforceInterface can check that both sides use
            // the same descriptor.
            data.writeInterfaceToken("com.vivo.common.SpMiscObserver");
            data.writeString(event);
            data.writeBundle(params);
            // one-way call, the stub writes no reply
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // the remote observer is gone
        } finally {
            data.recycle();
        }
    }
}
