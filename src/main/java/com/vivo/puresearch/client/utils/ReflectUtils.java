package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers. Most log and return null (or a default) on failure. invokeDeclaredMethod and
 * getDeclaredMethodOrThrow propagate their exceptions instead.
 */
public class ReflectUtils {

    /**
     * 使用反射的方式调用获取对象本身的私有方法来获取值
     *
     * @param obj
     * @param methodName 待调用的方法名
     * @param types      待调用的方法参数类型
     * @param objects    待调用的方法参数值
     * @return 使用反射的方式调用所获取的返回值
     */
    public static Object callObjectMethod(Object obj, String methodName,
            Class[] types, Object... objects) {
        try {
            // getDeclaredMethod searches only the runtime class itself. A method declared in a
            // superclass is not found and yields null.
            Method declaredMethod = obj.getClass().getDeclaredMethod(methodName, types);
            declaredMethod.setAccessible(true);
            // A null result means either failure or a method that returned null or void. Callers
            // cannot tell these apart.
            return declaredMethod.invoke(obj, objects);
        } catch (Exception e2) {
            PureSearchLog.logDebugWithThrowable("ReflectUtils", "callObjectMethod: e = ", e2);
            return null;
        }
    }

    /**
     * Pass null as obj to read a static field.
     */
    public static <T> T getFieldValue(Class cls, Object obj, String str) {
        try {
            Field declaredField = cls.getDeclaredField(str);
            declaredField.setAccessible(true);
            return (T) declaredField.get(obj);
        } catch (Exception e) {
            PureSearchLog.logError("ReflectUtils", e.getMessage());
            return null;
        }
    }

    public static Object invokeDeclaredMethod(Class cls, Object obj, String str, Class[] clsArr, Object... objArr) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(obj, objArr);
    }

    public static Object invokeMethodOfClass(String str, Object obj, String str2, Class[] clsArr, Object... objArr) {
        try {
            return invokeDeclaredMethod(Class.forName(str), obj, str2, clsArr, objArr);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ReflectUtils", "invoke error", e);
            return null;
        }
    }

    /**
     * Only NoSuchMethodException is caught, and it yields null. Runtime exceptions from the lookup
     * or setAccessible propagate.
     */
    public static Method getDeclaredMethodAccessible(Class<?> cls, String str, Class... clsArr) {
        Method method = null;
        try {
            method = cls.getDeclaredMethod(str, clsArr);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            PureSearchLog.logDebug("ReflectUtils", "getMethod: var4 = " + e);
            return method;
        }
    }

    public static Method getDeclaredMethodOrThrow(Class<?> cls, String str, Class<?>... clsArr) throws NoSuchMethodException {
        Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    public static Object invokeStaticMethod(String str, String str2, Class<?>[] clsArr, Object[] objArr) {
        Object obj = null;
        try {
            Class loadClass = loadClass(str);
            // getMethod finds public methods, including inherited ones. The receiver is ignored
            // because the method is static.
            return loadClass.getMethod(str2, clsArr).invoke(loadClass, objArr);
        } catch (Exception e) {
            PureSearchLog.logError("ReflectUtils", "invokeStaticMethodForResult: " + e);
            return obj;
        }
    }

    /**
     * Unlike callObjectMethod, a failure here is logged at error level, including the owner and
     * method name.
     */
    public static Object invokeMethod(Object obj, String str, Class[] clsArr, Object... objArr) {
        try {
            Class cls = obj.getClass();
            Class[] clsArr2 = new Class[clsArr.length];
            for (int i = 0; i < clsArr.length; i++) {
                clsArr2[i] = clsArr[i];
            }
            Method declaredMethod = cls.getDeclaredMethod(str, clsArr2);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, objArr);
        } catch (Exception e) {
            PureSearchLog.logError("ReflectUtils", "invokeMethod-2: owner= " + obj + ", methodName= " + str + ", e= " + e);
            return null;
        }
    }

    public static Class<?> loadClass(String str) throws ClassNotFoundException {
        return Class.forName(str);
    }

    public static Object createObject(String str, Class<?>[] clsArr, Object[] objArr) {
        try {
            Class loadClass = loadClass(str);
            if (loadClass == null) {
                return null;
            }
            Constructor declaredConstructor = loadClass.getDeclaredConstructor(clsArr);
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance(objArr);
        } catch (Exception e) {
            PureSearchLog.logError("ReflectUtils", "createObject: " + e);
            return null;
        }
    }

    /**
     * Reads android.os.SystemProperties through reflection. Returns null when the class is missing
     * or the call throws one of the caught reflection exceptions.
     */
    public static String getSystemProperty(String str) {
        String str2 = null;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method;
            try {
                method = cls.getDeclaredMethod("get", new Class[]{String.class});
            } catch (NoSuchMethodException e2) {
                PureSearchLog.logErrorRaw("ReflectUtils", e2.getMessage());
                method = null;
            } catch (SecurityException e3) {
                PureSearchLog.logErrorRaw("ReflectUtils", e3.getMessage());
                method = null;
            }
            try {
                str2 = method.invoke(null, new Object[]{str}).toString();
            } catch (IllegalAccessException e4) {
                PureSearchLog.logErrorRaw("ReflectUtils", e4.getMessage());
            } catch (IllegalArgumentException e5) {
                PureSearchLog.logErrorRaw("ReflectUtils", e5.getMessage());
            } catch (InvocationTargetException e6) {
                PureSearchLog.logErrorRaw("ReflectUtils", e6.getMessage());
            }
        } catch (ClassNotFoundException e7) {
            PureSearchLog.logErrorRaw("ReflectUtils", e7.getMessage());
        }
        return str2;
    }

    public static String getSystemPropertyOrDefault(String str, String str2) {
        String systemProperty = getSystemProperty(str);
        // Only null is replaced by the default. An empty string is returned unchanged.
        return systemProperty != null ? systemProperty : str2;
    }

    public static boolean getSystemBooleanProperty(String str, boolean z) {
        // The default is passed to getBoolean as its fallback. It is also returned unchanged if
        // reflection fails.
        Boolean valueOf = Boolean.valueOf(z);
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method;
            try {
                method = cls.getDeclaredMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
            } catch (NoSuchMethodException e2) {
                PureSearchLog.logErrorRaw("ReflectUtils", e2.getMessage());
                method = null;
            } catch (SecurityException e3) {
                PureSearchLog.logErrorRaw("ReflectUtils", e3.getMessage());
                method = null;
            }
            try {
                valueOf = (Boolean) method.invoke(null, new Object[]{str, valueOf});
            } catch (IllegalAccessException e4) {
                PureSearchLog.logErrorRaw("ReflectUtils", e4.getMessage());
            } catch (IllegalArgumentException e5) {
                PureSearchLog.logErrorRaw("ReflectUtils", e5.getMessage());
            } catch (InvocationTargetException e6) {
                PureSearchLog.logErrorRaw("ReflectUtils", e6.getMessage());
            }
        } catch (ClassNotFoundException e7) {
            PureSearchLog.logErrorRaw("ReflectUtils", e7.getMessage());
        }
        return valueOf.booleanValue();
    }

    /**
     * Returns -1 when UserHandle.myUserId cannot be invoked.
     */
    public static int getCurrentUserId() {
        try {
            return ((Integer) getDeclaredMethodOrThrow(Class.forName("android.os.UserHandle"), "myUserId", new Class[0]).invoke(null, new Object[0])).intValue();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ReflectUtils", "Exception:", e);
            return -1;
        }
    }

    public static void goToSleep(Context context) {
        if (context == null) {
            PureSearchLog.logInfo("ReflectUtils", "goToSleep failed,input a null context!!!");
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        try {
            // goToSleep(long) is looked up by its public signature and given uptimeMillis as the
            // event time. Failures inside it arrive wrapped in InvocationTargetException.
            powerManager.getClass().getMethod("goToSleep", new Class[]{Long.TYPE}).invoke(powerManager, new Object[]{Long.valueOf(SystemClock.uptimeMillis())});
        } catch (IllegalAccessException e) {
            PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
        } catch (InvocationTargetException e2) {
            PureSearchLog.logErrorRaw("ReflectUtils", e2.getMessage());
        } catch (NoSuchMethodException e3) {
            PureSearchLog.logErrorRaw("ReflectUtils", e3.getMessage());
        }
    }
}
