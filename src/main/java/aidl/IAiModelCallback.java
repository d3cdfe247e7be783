/*
 * Written in the form that aidl generates from:
 *   interface IAiModelCallback { void onResult(String callResult); }
 */
package aidl;

/**
 * Binder interface through which a service hands one string result back to its caller. Stub is the
 * receiving side and dispatches incoming transactions to onResult. asInterface gives callers
 * either the local Stub or a Proxy that turns onResult into a transaction on the remote binder.
 * Proxy and Stub must write and read the interface token and the string in the same order.
 */
public interface IAiModelCallback extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements aidl.IAiModelCallback {
        private static final java.lang.String DESCRIPTOR = "aidl.IAiModelCallback";

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object, so
            // asInterface in the same process skips the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static aidl.IAiModelCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof aidl.IAiModelCallback))) {
                return ((aidl.IAiModelCallback) iin);
            }
            return new aidl.IAiModelCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // Rejects a parcel whose interface token, written by Proxy through
                    // writeInterfaceToken, is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.onResult(_arg0);
                    // Pairs with the readException call in Proxy.onResult.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements aidl.IAiModelCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(java.lang.String callResult) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callResult);
                    // Flag 0 makes the call two-way: the caller blocks until the receiving
                    // onResult returns and the reply arrives.
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and go back to it even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * FIRST_CALL_TRANSACTION plus the method's position; both ends must agree on this code.
         */
        static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void onResult(java.lang.String callResult) throws android.os.RemoteException;
}
