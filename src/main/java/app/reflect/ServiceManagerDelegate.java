/*
 * Looks up system service binders by name through the hidden android.os.ServiceManager class,
 * reached by reflection from a singleton. The class is resolved once in the constructor. The
 * checkService method is resolved on first use and kept in a field for later calls.
 */
package app.reflect;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sdk.log.SdkLog;

public class ServiceManagerDelegate {

    private static volatile ServiceManagerDelegate instance = null;

    private Class<?> serviceManagerClass;
    private Method checkServiceMethod;

    private ServiceManagerDelegate() {
        try {
            serviceManagerClass = Class.forName("android.os.ServiceManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses double-checked locking. Because instance is volatile, a thread that skips the lock
     * still sees a fully built object.
     */
    public static ServiceManagerDelegate getInstance() {
        if (instance == null) {
            synchronized (ServiceManagerDelegate.class) {
                if (instance == null) {
                    instance = new ServiceManagerDelegate();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when the class was not found, or when the lookup or the invocation throws. A
     * failed lookup leaves the method field null, so the next call tries it again.
     */
    public IBinder checkService(String service) {
        IBinder binder = null;
        try {
            if (null != serviceManagerClass) {
                if (null == checkServiceMethod) {
                    checkServiceMethod = serviceManagerClass.getMethod("checkService", String.class);
                    checkServiceMethod.setAccessible(true);
                }
                binder = (IBinder) checkServiceMethod.invoke(null, service);
                SdkLog.logInfo("ServiceManagerDelegate", "mCheckService : " + service + "=" + binder);
            } else {
                SdkLog.logError("ServiceManagerDelegate", "mCheckService but ServiceManager class is null");
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return binder;
    }
}
