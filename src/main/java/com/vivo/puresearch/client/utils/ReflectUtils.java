/*
 * Reflection helpers for calling non-public methods, reading fields, constructing objects and
 * reading Android system properties. Many helpers look up declared members, call
 * setAccessible(true) and catch exceptions, logging them and returning null, -1 or a default.
 * invokeDeclaredMethod, getDeclaredMethodOrThrow and loadClass instead let exceptions reach the
 * caller. getSystemProperty and getSystemBooleanProperty go through android.os.SystemProperties by
 * name, and getCurrentUserId and goToSleep reach platform methods the same way.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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
        // getDeclaredMethod sees only methods declared on the object's runtime class, so a method
        // inherited from a superclass is not found and null comes back. A null return is
        // ambiguous: a void method or a method returning null gives the same result.
        try {
            Method declaredMethod = obj.getClass().getDeclaredMethod(methodName, types);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, objects);
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable("ReflectUtils", "callObjectMethod: e = ", e);
            return null;
        }
    }

    /**
     * The class is passed apart from obj, so a field declared on a superclass can still be read,
     * and obj can be null for a static field. The cast to T is unchecked, so a type mismatch
     * throws at the caller.
     */
    public static <T> T getFieldValue(Class clazz, Object obj, String fieldName) {
        try {
            Field declaredField = clazz.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return (T) declaredField.get(obj);
        } catch (Exception e) {
            PureSearchLog.logError("ReflectUtils", e.getMessage());
            return null;
        }
    }

    /**
     * Throws instead of logging. An exception raised by the called method itself arrives wrapped
     * in InvocationTargetException.
     */
    public static Object invokeDeclaredMethod(Class clazz, Object obj, String methodName, Class[] paramTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method declaredMethod = clazz.getDeclaredMethod(methodName, paramTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod.invoke(obj, args);
    }

    /**
     * className is loaded with Class.forName, so it must be visible to this class's loader. Every
     * failure, a missing class included, ends as a logged null.
     */
    public static Object invokeMethodOfClass(String className, Object obj, String methodName, Class[] paramTypes, Object... args) {
        try {
            return invokeDeclaredMethod(Class.forName(className), obj, methodName, paramTypes, args);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ReflectUtils", "invoke error", e);
            return null;
        }
    }

    /**
     * Only NoSuchMethodException is caught, and then method is still null and is returned. A
     * SecurityException from the lookup propagates.
     */
    public static Method getDeclaredMethodAccessible(Class<?> clazz, String methodName, Class... paramTypes) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            PureSearchLog.logDebug("ReflectUtils", "getMethod: var4 = " + e);
            return method;
        }
    }

    /**
     * Same lookup as getDeclaredMethodAccessible, but a missing method reaches the caller as
     * NoSuchMethodException.
     */
    public static Method getDeclaredMethodOrThrow(Class<?> clazz, String methodName, Class<?>... paramTypes) throws NoSuchMethodException {
        Method declaredMethod = clazz.getDeclaredMethod(methodName, paramTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] paramTypes, Object[] args) {
        Object obj = null;
        try {
            Class loadClass = loadClass(className);
            // Unlike the declared-member helpers, getMethod finds public methods, including
            // inherited ones, but no private ones. The Class object is passed as the receiver,
            // which Method.invoke ignores for a static method.
            return loadClass.getMethod(methodName, paramTypes).invoke(loadClass, args);
        } catch (Exception e) {
            PureSearchLog.logError("ReflectUtils", "invokeStaticMethodForResult: " + e);
            return obj;
        }
    }

    public static Object invokeMethod(Object obj, String methodName, Class[] paramTypes, Object... args) {
        try {
            Class clazz = obj.getClass();
            // paramTypes is copied into a new array before the lookup. A null paramTypes throws
            // here and is logged, returning null.
            Class[] paramTypesCopy = new Class[paramTypes.length];
            for (int i = 0; i < paramTypes.length; i++) {
                paramTypesCopy[i] = paramTypes[i];
            }
            Method declaredMethod = clazz.getDeclaredMethod(methodName, paramTypesCopy);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, args);
        } catch (Exception e) {
            PureSearchLog.logError("ReflectUtils", "invokeMethod-2: owner= " + obj + ", methodName= " + methodName + ", e= " + e);
            return null;
        }
    }

    /**
     * Class.forName never returns null; a missing class throws ClassNotFoundException instead.
     */
    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Object createObject(String className, Class<?>[] paramTypes, Object[] args) {
        try {
            Class loadClass = loadClass(className);
            if (loadClass == null) {
                return null;
            }
            // getDeclaredConstructor also finds non-public constructors, and setAccessible lets
            // newInstance call them. An exception thrown by the constructor is logged and gives
            // null.
            Constructor declaredConstructor = loadClass.getDeclaredConstructor(paramTypes);
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance(args);
        } catch (Exception e) {
            PureSearchLog.logError("ReflectUtils", "createObject: " + e);
            return null;
        }
    }

    public static String getSystemProperty(String key) {
        String value = null;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method;
            try {
                // Looks up the static get(String) of SystemProperties; a failed lookup is logged
                // and leaves method null.
                method = cls.getDeclaredMethod("get", new Class[]{String.class});
            } catch (NoSuchMethodException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
                method = null;
            } catch (SecurityException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
                method = null;
            }
            try {
                // toString turns the invoked result into the returned value. Access, argument and
                // target failures are logged and leave value null.
                value = method.invoke(null, new Object[]{key}).toString();
            } catch (IllegalAccessException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
            } catch (IllegalArgumentException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
            } catch (InvocationTargetException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
        }
        return value;
    }

    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        String systemProperty = getSystemProperty(key);
        // defaultValue is used only when getSystemProperty returns null; an empty string is passed
        // through unchanged.
        return systemProperty != null ? systemProperty : defaultValue;
    }

    public static boolean getSystemBooleanProperty(String key, boolean defaultValue) {
        // The default serves twice: it is handed to SystemProperties.getBoolean as that method's
        // fallback, and it is what comes back when the reflective call fails.
        Boolean value = Boolean.valueOf(defaultValue);
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method;
            try {
                method = cls.getDeclaredMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
            } catch (NoSuchMethodException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
                method = null;
            } catch (SecurityException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
                method = null;
            }
            try {
                value = (Boolean) method.invoke(null, new Object[]{key, value});
            } catch (IllegalAccessException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
            } catch (IllegalArgumentException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
            } catch (InvocationTargetException e) {
                PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
            }
        } catch (ClassNotFoundException e) {
            PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
        }
        return value.booleanValue();
    }

    public static int getCurrentUserId() {
        try {
            // Calls UserHandle.myUserId through reflection; -1 signals that the call failed.
            return ((Integer) getDeclaredMethodOrThrow(Class.forName("android.os.UserHandle"), "myUserId", new Class[0]).invoke(null, new Object[0])).intValue();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("ReflectUtils", "Exception:", e);
            return -1;
        }
    }

    /**
     * Looks up PowerManager.goToSleep(long) at runtime and passes the current uptime as the event
     * time. Failures are only logged. getMethod sees only public methods, so a method that is not
     * public shows up as NoSuchMethodException, and an exception thrown inside the call arrives as
     * InvocationTargetException.
     */
    public static void goToSleep(Context context) {
        if (context == null) {
            PureSearchLog.logInfo("ReflectUtils", "goToSleep failed,input a null context!!!");
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        try {
            powerManager.getClass().getMethod("goToSleep", new Class[]{Long.TYPE}).invoke(powerManager, new Object[]{Long.valueOf(SystemClock.uptimeMillis())});
        } catch (IllegalAccessException e) {
            PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
        } catch (InvocationTargetException e) {
            PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
        } catch (NoSuchMethodException e) {
            PureSearchLog.logErrorRaw("ReflectUtils", e.getMessage());
        }
    }
}
