/*
 * Lazily obtains a binder for the named system service through ServiceManagerDelegate, wraps it
 * with SpServiceStub.asInterface, and caches the result in a volatile field. The first fetch
 * retries with sleeps, while later fetches check only once. A death recipient linked to the binder
 * clears the cache and the link flag, so the next getService call fetches again.
 */
package speedup;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import app.reflect.ServiceManagerDelegate;
import app.speedup.ipc.SuperProcessService;

import sdk.log.SdkLog;

public class SpServiceManager {
    private volatile ISpeedUpService spService;
    private boolean checked = false;
    private boolean linkedToDeath = false;
    private final ServiceDeathRecipient deathRecipient = new ServiceDeathRecipient();

    public static SpServiceManager getInstance() {
        return SingletonHolder.instance;
    }

    private ISpeedUpService fetchService() {
        IBinder binder;
        // First attempt: up to 21 checks with 200 ms sleeps between them. retry goes 0 to 20 on
        // failures, the 21st failure makes ++retry 21 and stops, so a missing service blocks the
        // caller for about 4 seconds.
        if (!checked) {
            int retry = 0;
            while (true) {
                binder = ServiceManagerDelegate.getInstance().checkService("sps_rms");
                if (binder != null) {
                    if (retry > 0) {
                        SdkLog.logError("check sps_rms successed, has retried count=" + retry);
                    }
                    checked = true;
                    break;
                } else {
                    SdkLog.logError("check sps_rms failed, retried count=" + retry);
                    if (++retry > 20) {
                        // checked is set on failure too, so every later fetch makes one check and
                        // never sleeps.
                        checked = true;
                        SdkLog.logError("check sps_rms finally failed, retried count=" + retry);
                        break;
                    }
                    SystemClock.sleep(200L);
                }
            }
        } else {
            binder = ServiceManagerDelegate.getInstance().checkService("sps_rms");
        }

        if (binder != null) {
            linkDeathRecipient(binder);
            // The service is cached only while linked to death. If linkToDeath threw, the cache is
            // left as it was and that value is returned.
            if (linkedToDeath) {
                spService = SpServiceStub.asInterface(binder);
            }
        }
        return spService;
    }

    /**
     * Links at most once per live binder. The flag is set before the call and reset if linkToDeath
     * throws, so a later fetch can try again.
     */
    private void linkDeathRecipient(IBinder binder) {
        synchronized (this) {
            if (!linkedToDeath) {
                linkedToDeath = true;
                try {
                    binder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    linkedToDeath = false;
                }
            }
        }
    }

    public SuperProcessService getService() {
        // A non-null cached service is returned without any binder check; only null triggers
        // fetchService.
        return spService != null ? spService : fetchService();
    }

    private static class SingletonHolder {
        private static final SpServiceManager instance = new SpServiceManager();
    }

    private class ServiceDeathRecipient implements IBinder.DeathRecipient {
        private ServiceDeathRecipient() {
        }

        /**
         * Runs when the remote process dies. It clears both fields under the manager's lock, which
         * is the same lock linkDeathRecipient uses.
         */
        @Override
        public void binderDied() {
            SdkLog.logError("SpService has died");
            synchronized (SpServiceManager.this) {
                SpServiceManager.this.linkedToDeath = false;
                SpServiceManager.this.spService = null;
            }
        }
    }

    private SpServiceManager() {
    }
}
