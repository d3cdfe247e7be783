/*
 * Reads an Android system property through reflection on the platform SystemProperties class, and
 * returns the given default whenever the lookup throws any exception.
 */
package animation;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class<?>[]{String.class, String.class});
            return (String) method.invoke(clazz, new Object[]{key, defaultValue});
        } catch (Exception e) {
        }
        return defaultValue;
    }
}
