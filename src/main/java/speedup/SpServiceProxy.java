/*
 * Client-side ISpeedUpService that sends submit as a one-way binder transaction. It writes the
 * interface token and the record, passes no reply parcel, logs a RemoteException instead of
 * throwing, and recycles the request parcel in finally.
 */
package speedup;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sp.sdk.speedup.SpeedUpRequestRecord;

import sdk.log.SdkLog;

public class SpServiceProxy implements ISpeedUpService {
    private final IBinder binder;

    public SpServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public void submit(SpeedUpRequestRecord requestRecord) {
        Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.vivo.common.SpServer");
            data.writeTypedObject(requestRecord, 0);
            this.binder.transact(6001, data, (Parcel) null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            SdkLog.logErrorWithThrowable("speedUp failed!", e);
        } finally {
            data.recycle();
        }

    }
}
