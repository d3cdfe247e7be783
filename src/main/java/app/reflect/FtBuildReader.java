/*
 * Reads the OS version string from the platform class android.os.FtBuild by reflection, through a
 * lazily created singleton. The constructor resolves the class and its methods once. getOsVersion
 * invokes the cached method on each call, and isOsVersionAbove12 parses the string it returns. A
 * missing class or method leaves the matching field null, so later calls return null or false
 * instead of failing.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sdk.log.SdkLog;

public class FtBuildReader {

    private Class<?> ftBuildClass = null;

    private Method osNameMethod = null;

    private Method osVersionMethod = null;

    private static FtBuildReader instance;

    private FtBuildReader() {
        try {
            ftBuildClass = Class.forName("android.os.FtBuild");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // Without getOsName the version method is not looked up either
        try {
            osNameMethod = ftBuildClass.getDeclaredMethod("getOsName");
            osNameMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            osNameMethod = null;
            return;
        }

        try {
            osVersionMethod = ftBuildClass.getDeclaredMethod("getOsVersion");
            osVersionMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            osVersionMethod = null;
        }

    }

    /**
     * Synchronized so that concurrent first callers build only one reader.
     */
    public synchronized static FtBuildReader getInstance() {
        if (instance == null) {
            instance = new FtBuildReader();
        }
        return instance;
    }

    /**
     * 获取手机os版本号
     * @return 手机os版本号
     */
    public String getOsVersion() {
        if (osVersionMethod != null) {
            try {
                Object obj = osVersionMethod.invoke(null);
                if (obj != null) {
                    return (String) obj;
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                SdkLog.logDebug("FtBuild", "Invoke failed!", e);
            }
        }
        return null;
    }

    /**
     * The comparison is strictly greater: "12.5" gives true, "12.0" parses to 12 and gives false,
     * and a null version gives false without any parsing.
     */
    public boolean isOsVersionAbove12() {
        String osVersion = getOsVersion();
        return osVersion != null && Float.parseFloat(osVersion) > 12f;
    }
}
