/*
 * Written in the form that aidl generates from:
 *   interface IAiModelService {
 *       String runModel(String type, String params);
 *       void runModelAsync(String type, String params, IAiModelCallback callback);
 *       void runTask(String task);
 *   }
 */
package aidl;

/**
 * Binder interface for asking a service to run a model or a task, with string arguments and
 * results. On the client, Proxy writes the interface token and the arguments into a parcel and
 * transacts with a per-method code. On the service side, Stub.onTransact checks the token, reads
 * the arguments in the same order and calls the implementation. runModel returns a string in the
 * reply, runModelAsync passes along an IAiModelCallback binder for the service to answer through,
 * and runTask returns nothing.
 */
public interface IAiModelService extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements aidl.IAiModelService {
        /**
         * The token each Proxy writes and each Stub enforces; a peer using another string fails
         * enforceInterface.
         */
        private static final java.lang.String DESCRIPTOR = "aidl.IAiModelService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static aidl.IAiModelService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the service's own process this yields the Stub itself, so calls run directly
            // without parcels; otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof aidl.IAiModelService))) {
                return ((aidl.IAiModelService) iin);
            }
            return new aidl.IAiModelService.Stub.Proxy(obj);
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
                case TRANSACTION_runModel: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    // The result is written only after writeNoException, matching Proxy.runModel,
                    // which reads the exception header first and then the string.
                    java.lang.String _result = this.runModel(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_runModelAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    // The callback arrives as a binder and is turned into a local Stub or a Proxy;
                    // a null binder yields a null callback.
                    aidl.IAiModelCallback _arg2 = aidl.IAiModelCallback.Stub.asInterface(data.readStrongBinder());
                    this.runModelAsync(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_runTask: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.runTask(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which handles framework codes and
                    // otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements aidl.IAiModelService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public java.lang.String runModel(java.lang.String type, java.lang.String params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(params);
                    // Flag 0 makes this two-way: the client thread blocks until the service's
                    // runModel returns and the reply is read.
                    mRemote.transact(Stub.TRANSACTION_runModel, _data, _reply, 0);
                    _reply.readException();
                    // A null string returned by the service comes back as null.
                    _result = _reply.readString();
                } finally {
                    // Recycled in finally so the pooled parcels go back even when transact throws
                    // RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void runModelAsync(java.lang.String type, java.lang.String params, aidl.IAiModelCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(params);
                    // A null callback is sent as a null binder, which the Stub side turns back
                    // into null.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Still two-way: the call returns once the service's runModelAsync returns,
                    // and any later result reaches the client only through callback.onResult.
                    mRemote.transact(Stub.TRANSACTION_runModelAsync, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void runTask(java.lang.String task) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(task);
                    mRemote.transact(Stub.TRANSACTION_runTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes follow method order from FIRST_CALL_TRANSACTION; reordering the methods changes
         * the codes, and both processes must agree on them.
         */
        static final int TRANSACTION_runModel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_runModelAsync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_runTask = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public java.lang.String runModel(java.lang.String type, java.lang.String params) throws android.os.RemoteException;

    public void runModelAsync(java.lang.String type, java.lang.String params, aidl.IAiModelCallback callback) throws android.os.RemoteException;

    public void runTask(java.lang.String task) throws android.os.RemoteException;
}
