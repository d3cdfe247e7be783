package com.torviria.core.utils;

import android.content.Context;

/**
 * The ambient light under a selected tab is a ROM effect; it is on only from ROM 15 and when the
 * system turns it on through persist.vivo.ambient_light.
 */
public class AmbientLightUtils {

    public static boolean isSupportLightEffect(Context context) {
        return DeviceUtils2.getRomVersion() >= 15f
                && "1".equals(DeviceUtils2.getSystemProperty("persist.vivo.ambient_light", "0"));
    }

    public static boolean isSupportNewAmbientLight() {
        return isSupportLightEffect(null);
    }
}
