/*
 * Wraps hidden platform APIs reached by reflection: system properties, the service registry,
 * TelephonyManager methods, and a telephony params class with its API call. The two hidden classes
 * are resolved once in static fields, in declaration order. The package manager proxy is then
 * built from them during class initialization. The methods catch reflective exceptions and log
 * them, then return a fallback value or, in putTelephonyParam, simply stop.
 */
package app.util;

import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemReflectUtils {

    /**
     * Returns null, after logging, when the class is absent. The methods that read
     * systemPropertiesClass depend on this lookup having succeeded.
     */
    private static Class<?> loadSystemPropertiesClass() {
        Class<?> SystemPropertiesClass = null;
        try {
            SystemPropertiesClass = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            PureSearchLog.logErrorWithException("SystemReflectUtils", " ClassNotFoundException ", e);
        }
        return SystemPropertiesClass;
    }

    private static Class<?> systemPropertiesClass = loadSystemPropertiesClass();

    /**
     * Gets the "package" binder from ServiceManager.getService and wraps it with
     * IPackageManager.Stub.asInterface. Any exception, or a null serviceManagerClass, gives null.
     * Because getService is static, invoke ignores the receiver passed to it.
     */
    public static Object getPackageManagerService() {
        Object ipm = null;
        try {
            Class<?> Stub = Class.forName("android.content.pm.IPackageManager$Stub");
            Method asInterface = Stub.getDeclaredMethod("asInterface", IBinder.class);
            if (serviceManagerClass == null) {
                return null;
            }
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            IBinder iBinder = (IBinder) getService.invoke(serviceManagerClass, "package");
            ipm = asInterface.invoke(null, iBinder);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("SystemReflectUtils", " getIPackageManager Exception ", e);
        }
        return ipm;
    }

    /**
     * Follows the same pattern as loadSystemPropertiesClass: it returns null and writes a log
     * entry when the class is missing.
     */
    private static Class<?> loadServiceManagerClass() {
        Class<?> serviceManagerClass = null;
        try {
            serviceManagerClass = Class.forName("android.os.ServiceManager");
        } catch (ClassNotFoundException e) {
           PureSearchLog.logErrorWithException("SystemReflectUtils", " ClassNotFoundException ", e);
        }
        return serviceManagerClass;
    }

    private static Class<?> serviceManagerClass = loadServiceManagerClass();

    // Initialized after serviceManagerClass, which it depends on
    private static volatile Object packageManagerService = getPackageManagerService();

    /**
     * Calls the getSimState overload that takes a slot, by reflection. On a caught reflective
     * failure the initial SIM_STATE_UNKNOWN is returned.
     */
    public static int getSimState(TelephonyManager tm, int slotId) {
        int simState = TelephonyManager.SIM_STATE_UNKNOWN;
        try {
            Class<?> aClass = TelephonyManager.class;
            Method m = aClass.getMethod("getSimState", int.class);
            simState =  (int) m.invoke(tm, slotId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            PureSearchLog.logErrorWithException("SystemReflectUtils", " getSimState Exception ", e);
        }
        return simState;
    }

    /**
     * Calls SystemProperties.getInt(key, def). def is also what comes back when the reflective
     * call throws one of the caught exceptions.
     */
    public static int getSystemIntProperty(String key, int def) {
        try {
            Method get = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            return (int) get.invoke(systemPropertiesClass, key, def);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            PureSearchLog.logErrorWithException("SystemReflectUtils", "getSystemIntProperty  Exception ", e);
        }
        return def;
    }

    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String key, String def) {
        // Works like getSystemIntProperty, but goes through get(String, String) and returns the
        // string.
        try {
            Method get = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) get.invoke(systemPropertiesClass, key, def);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            PureSearchLog.logErrorWithException("SystemReflectUtils", "getSystemProperty  Exception ", e);
        }
        return def;
    }

    /**
     * Returns false when the method cannot be found or invoked.
     */
    public static boolean isMultiSimEnabled(TelephonyManager tm) {
        boolean isMultiSim = false;
        try {
            Class<?> aClass = TelephonyManager.class;
            Method m = aClass.getMethod("isMultiSimEnabled");
            isMultiSim =  (boolean) m.invoke(tm);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            PureSearchLog.logErrorWithException("SystemReflectUtils", " isMultiSimEnabled Exception ", e);
        }
        return isMultiSim;
    }

    /**
     * Does nothing when any argument is null. put is looked up by the value's exact runtime class,
     * so an Integer value needs a put(String, Integer) method. A put declared with int or with a
     * supertype such as Object would not match, and that failure is only logged.
     */
    public static void putTelephonyParam(Object teleParams, String key, Object value) {
        if (teleParams == null || key == null || value == null) {
            return;
        }

        try {
            Class paramsClass = Class.forName("com.android.internal.telephony.VivoTelephonyApiParams");
            Method put = paramsClass.getMethod("put", String.class, value.getClass());
            put.invoke(teleParams, key, value);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            PureSearchLog.logErrorWithException("SystemReflectUtils", "  vivoTeleParamsPut Exception ", e);
        }
    }

    /**
     * iCls names a Stub class and serviceName names the service. The binder is wrapped with
     * asInterface, then the proxy's API method whose parameter type is exactly params.getClass()
     * is invoked. Null params, a missing ServiceManager class, a null proxy or a caught reflective
     * failure all give null.
     */
    public static Object callTelephonyApi(Object params, String iCls,  String serviceName) {
        if (params == null) {
            return null;
        }
        Object obj = null;
        try {
            Class<?> Stub = Class.forName(iCls);
            Method asInterface = Stub.getDeclaredMethod("asInterface", IBinder.class);
            if (serviceManagerClass == null) {
                return null;
            }
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            IBinder iBinder = (IBinder) getService.invoke(serviceManagerClass, serviceName);
            Object isb_ = asInterface.invoke(null, iBinder);
            if (isb_ != null) {
                Method api = isb_.getClass().getMethod("vivoTelephonyApi", params.getClass());
                obj = api.invoke(isb_, params);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            PureSearchLog.logErrorWithException("SystemReflectUtils", " vivoTelephonyApi Exception ", e);
        }

        return obj;
    }

    /**
     * Creates a VivoTelephonyApiParams instance through reflection.
     * @param dataInterface value passed to the VivoTelephonyApiParams constructor
     */
    public static Object createTelephonyApiParams(String dataInterface) {
        // Returns null, after logging, when the params class or its String constructor is missing
        // or construction fails. putTelephonyParam looks up put on this same class.
        Object apiParams = null;
        try {
            Class<?> clazz = Class.forName("com.android.internal.telephony.VivoTelephonyApiParams");
            Constructor<?> constructor = clazz.getConstructor(String.class);
            apiParams = constructor.newInstance(dataInterface);
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            PureSearchLog.logErrorWithException("SystemReflectUtils", " vivoTelephonyApiParams  Exception ", e);
        }
        return apiParams;
    }

}
