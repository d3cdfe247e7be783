/*
 * Binder interface with two boolean queries, on jump and search availability, callable across
 * processes. asInterface returns the same-process implementation when the binder holds one,
 * otherwise it wraps the binder in Proxy. Proxy marshals each call into a Parcel transaction and
 * reads the boolean back.
 */
package pendant.search;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPureSearchJumpInterface extends IInterface {
    boolean isJumpEnabled() throws RemoteException;

    boolean isSearchEnabled() throws RemoteException;

    public static abstract class Stub extends Binder implements IPureSearchJumpInterface {

        private static class Proxy implements IPureSearchJumpInterface {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // pendant.search.IPureSearchJumpInterface
            public boolean isJumpEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.browser.pendant.puresearch.IPureSearchJumpInterface");
                    // Code 2 selects isJumpEnabled and code 1 selects isSearchEnabled, so the
                    // receiving side must use the same codes. Flag 0 makes the call wait for a
                    // reply.
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows any exception the remote side wrote before the result is read. A
                    // nonzero int then means true.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels go back to the pool in finally, whether the call succeeds or
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // pendant.search.IPureSearchJumpInterface
            public boolean isSearchEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.browser.pendant.puresearch.IPureSearchJumpInterface");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IPureSearchJumpInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.vivo.browser.pendant.puresearch.IPureSearchJumpInterface");
            // queryLocalInterface matches on the descriptor token. A same-process object is used
            // directly, with no marshaling.
            if (localInterface != null && (localInterface instanceof IPureSearchJumpInterface)) {
                return (IPureSearchJumpInterface) localInterface;
            }
            return new Proxy(iBinder);
        }
    }
}
