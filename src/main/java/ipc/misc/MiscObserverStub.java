/*
 * Receiving side of the observer Binder, with subclasses supplying onEvent. onTransact handles
 * code 1 by checking the descriptor and then reading the event string before the Bundle, the order
 * the proxy writes them. asInterface returns the object directly when the binder belongs to this
 * process and otherwise wraps it in the proxy.
 */
package ipc.misc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sdk.log.SdkLog;

public abstract class MiscObserverStub extends Binder implements MiscObserver {
    public MiscObserverStub() {
        // Registering the descriptor lets queryLocalInterface on this binder return this object in
        // the same process, which is the branch asInterface takes first.
        attachInterface(this, "com.vivo.common.SpMiscObserver");
    }

    public static MiscObserver asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iinterface = binder.queryLocalInterface("com.vivo.common.SpMiscObserver");
        if (iinterface != null && iinterface instanceof MiscObserver) {
            SdkLog.logInfo("observer local same package");
            return (MiscObserver) iinterface;
        }
        SdkLog.logInfo("observer remote diff package");
        return new MiscObserverProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            // interface descriptor query
            if (code == 1598968902) {
                reply.writeString("com.vivo.common.SpMiscObserver");
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
        // Rejects a Parcel whose leading token does not match the descriptor before any payload is
        // read.
        data.enforceInterface("com.vivo.common.SpMiscObserver");
        onEvent(data.readString(), data.readBundle());
        return true;
    }
}
