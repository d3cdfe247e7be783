/*
 * Turns a raw binder into an ISpeedUpService. A null binder gives null, a same-process object
 * found under the interface token is returned as is, and any other binder is wrapped in a new
 * SpServiceProxy.
 */
package speedup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import sdk.log.SdkLog;

public abstract class SpServiceStub extends Binder implements ISpeedUpService {

    public SpServiceStub() {
    }

    public static ISpeedUpService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.vivo.common.SpServer");
            if (iin != null && iin instanceof ISpeedUpService) {
                SdkLog.logInfo("local same package");
                return (ISpeedUpService) iin;
            } else {
                SdkLog.logInfo("remote diff package");
                return new SpServiceProxy(obj);
            }
        }
    }
}
