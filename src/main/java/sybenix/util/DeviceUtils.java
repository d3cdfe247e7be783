/*
 * Reads system properties by reflection and rounds the display refresh rate to standard values.
 */
package sybenix.util;

import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DeviceUtils {

    public static float getFloatProperty(String key, float def) {
        // Float.parseFloat throws NumberFormatException for a non-numeric property value; the
        // default is used only when the lookup itself fails.
        return Float.parseFloat(getSystemProperty(key, String.valueOf(def)));
    }

    public static String getSystemProperty(String key, String def) {
        String ret = def;
        try {
            // android.os.SystemProperties is looked up by reflection; any exception, such as a
            // missing class or method, falls through to returning def.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");

            Method get = SystemProperties.getMethod("get", new Class[]{String.class, String.class});
            // get is static, so the Class passed as the receiver is ignored.
            return (String)get.invoke(SystemProperties, new Object[]{key, def});
        } catch (Exception e) {

        }
        return ret;
    }

    public static int getRefreshRate(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        float rate = wm.getDefaultDisplay().getRefreshRate();
        SpringLog.verbose("getRefreshRate", "rate=" + rate);

        // Buckets the reported rate: 59.9 gives 60, 89 gives 72, 143 gives 144. Rates below 20 or
        // at 150 and above are truncated, e.g. 165.0 gives 165.
        if (rate >= 20 && rate < 59) {
            return 30;
        } else if (rate >= 59 && rate < 65) {
            return 60;
        } else if (rate >= 65 && rate < 90) {
            return 72;
        } else if (rate >= 90 && rate < 120) {
            return 90;
        } else if (rate >= 120 && rate < 140) {
            return 120;
        } else if (rate >= 140 && rate < 150) {
            return 144;
        }
        return (int)rate;
    }
}
