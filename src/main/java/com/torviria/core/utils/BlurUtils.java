package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import com.torviria.core.blur.BlurCallback;

/**
 * Background blur behind bars and panels is a ROM feature (ROM 14 and later, switched on by
 * persist.vivo.blur.enable). Where it is missing the widget keeps its solid background, and the
 * callback hears that blur did not take effect.
 */
public class BlurUtils {

    public static boolean isBlurSupported(Context context) {
        return DeviceUtils2.getRomVersion() >= 14f;
    }

    public static boolean isBlurEnabledByDefault() {
        return "1".equals(DeviceUtils2.getSystemProperty("persist.vivo.blur.enable", "0"));
    }

    public static void setBlurEffect(View view, int type, boolean fixed, boolean enable, boolean globalTheme,
                                     boolean animate, int level, BlurCallback callback) {
        boolean blurred = enable && !globalTheme && isBlurSupported(view.getContext()) && isBlurEnabledByDefault();
        if (callback != null) {
            callback.onBlurChanged(blurred);
        }
    }
}
