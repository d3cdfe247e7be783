/*
 * Binder interface type carrying SuperProcessService's operations, implemented by SpServiceProxy.
 */
package speedup;

import android.os.IInterface;

import app.speedup.ipc.SuperProcessService;

public interface ISpeedUpService extends IInterface, SuperProcessService {
}
