/*
 * Detects whether the display supports Ultra HDR UI through a hidden DisplayManager method. Only
 * when it does, it applies HDR settings to a Paint or Shader by calling their hidden setHdrInfo
 * through reflection. isHdrAvailable runs the support check lazily, using an application context
 * obtained from ActivityThread. Looked-up Method objects and the context are cached in static
 * fields. Each reflective failure is logged and swallowed, leaving HDR off or the target object
 * unchanged.
 */
package app.view.hdr;

import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.display.DisplayManager;

import java.lang.reflect.Method;

/**
 * HDR 工具类，用于处理 HDR 特性的检测和支持。
 */
public class ViewHdrUtils {

    /**
     * Set before the probe runs, so a failed probe is not retried and support stays false.
     */
    private static boolean hdrChecked = false;
    private static boolean hdrSupported = false;
    /**
     * Null means not yet read. isHdrEnabled turns it to true on first read, and nothing here sets
     * it false.
     */
    private static Boolean hdrEnabled = null;
    private static Method setPaintHdrInfoMethod = null;
    private static Method setShaderHdrInfoMethod = null;
    private static Context appContext = null;

    /**
     * 检查是否支持 HDR 显示。
     *
     * @param context 上下文
     */
    public static void checkHdrSupport(Context context) {
        // Example: on the first call the hidden method is missing and throws. hdrSupported stays
        // false and hdrChecked is already true, so later calls skip the probe.
        if ( !hdrChecked) {
            hdrChecked = true;
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                Method method = DisplayManager.class.getDeclaredMethod("isUltraHdrUiSupport");
                hdrSupported = (boolean) method.invoke(displayManager);
                EffectLog.debug("ViewHdrUtils", "checkIsSupportHDR:" + hdrSupported);
            } catch (Exception e) {
                EffectLog.debug("ViewHdrUtils", "checkIsSupportHDR: false");
            }
        }
    }

    /**
     * 通过反射获取 ApplicationContext。
     *
     * @return ApplicationContext 实例
     */
    public static Context getApplicationContext() {
        // Cached after the first success. A failure returns null without caching, so the next call
        // tries again.
        if (appContext != null) {
            return appContext;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThreadClass.getDeclaredMethod("currentApplication");
            currentApplicationMethod.setAccessible(true);
            Application application = (Application) currentApplicationMethod.invoke(null);
            if (application != null) {
                // Stores the application's own context rather than the Application object.
                appContext = application.getApplicationContext();
                EffectLog.debug("ViewHdrUtils", "Successfully get ApplicationContext via reflection");
                return appContext;
            }
        } catch (Exception e) {
            EffectLog.warn("ViewHdrUtils", "Failed to get ApplicationContext via reflection: " + e.getMessage());
        }
        EffectLog.warn("ViewHdrUtils", "ApplicationContext is not available");
        return null;
    }

    /**
     * 检查 HDR 特性是否启用。
     * 默认启用 HDR。
     *
     * @return 是否启用 HDR
     */
    public static boolean isHdrEnabled() {
        if (hdrEnabled == null) {
            hdrEnabled = true;
        }
        return hdrEnabled;
    }

    /**
     * 检查是否同时满足设备支持 HDR 和特性开关启用 HDR。
     *
     * @return 是否可以使用 HDR
     */
    public static boolean isHdrAvailable() {
        // If no context is found, the check is skipped and hdrChecked stays false. A later call
        // retries, and until then the result is false.
        if ( !hdrChecked) {
            Context context = getApplicationContext();
            if (context != null) {
                checkHdrSupport(context);
            }
        }
        return hdrSupported && isHdrEnabled();
    }

    /**
     * 设置 Paint 的 HDR 信息。
     *
     * @param paint Paint 实例
     * @param useHdr 是否启用 HDR
     * @param ratio 传给 setHdrInfo 的浮点参数
     */
    public static void setPaintHdrInfo(Paint paint, boolean useHdr, float ratio) {
        if (isHdrAvailable()) {
            try {
                // The Method is looked up once and reused. If the lookup throws, the field stays
                // null and the next call repeats it.
                if (setPaintHdrInfoMethod == null) {
                    setPaintHdrInfoMethod = Paint.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
                    setPaintHdrInfoMethod.setAccessible(true);
                }
                // When HDR is unavailable this call is skipped entirely, so it does not touch the
                // Paint.
                setPaintHdrInfoMethod.invoke(paint, useHdr, ratio);
            } catch (Exception e) {
                EffectLog.error("ViewHdrUtils", "sSetPaintHdrInfo error");
            }
        }
    }

    /**
     * 设置 Shader 的 HDR 信息。
     *
     * @param shader Shader 实例
     * @param useHdr 是否启用 HDR
     * @param ratio 传给 setHdrInfo 的浮点参数
     */
    public static void setShaderHdrInfo(Shader shader, boolean useHdr, float ratio) {
        if (isHdrAvailable()) {
            try {
                // Cached and retried the same way as the Paint method.
                if (setShaderHdrInfoMethod == null) {
                    setShaderHdrInfoMethod = Shader.class.getDeclaredMethod("setHdrInfo", boolean.class, float.class);
                    setShaderHdrInfoMethod.setAccessible(true);
                }
                setShaderHdrInfoMethod.invoke(shader, useHdr, ratio);
            } catch (Exception e) {
                EffectLog.error("ViewHdrUtils", "sSetShaderHdrInfo error");
            }
        }
    }
}
