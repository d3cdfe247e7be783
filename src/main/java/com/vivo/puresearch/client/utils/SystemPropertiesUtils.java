/*
 * Reads Android system properties through the hidden SystemProperties.get(String, String), looked
 * up once by reflection when the class loads. If that lookup fails, the fields stay null and get
 * returns the supplied default. A failed invocation is logged and also yields the default.
 */
package com.vivo.puresearch.client.utils;

import java.lang.reflect.Method;

public class SystemPropertiesUtils {
    private static Class<?> systemPropertiesClass;
    private static Method getPropertyMethod;

    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getPropertyMethod = systemPropertiesClass.getMethod("get", new Class<?>[]{String.class, String.class});
        } catch (Throwable th) {
            PureSearchLog.logErrorWithThrowable("PropertiesUtils", "static", th);
        }
    }

    public static String get(String str, String str2) {
        if (systemPropertiesClass == null || getPropertyMethod == null) {
            return str2;
        }
        try {
            // The method is static, so invoke gets a null receiver.
            return (String) getPropertyMethod.invoke(null, new Object[]{str, str2});
        } catch (Throwable th) {
            PureSearchLog.logErrorWithThrowable("PropertiesUtils", "get", th);
            return str2;
        }
    }
}
