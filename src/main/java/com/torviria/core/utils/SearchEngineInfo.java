package com.torviria.core.utils;

import android.content.Context;

/**
 * The light effect switches of a tab item.
 */
public class SearchEngineInfo {

    public static boolean isLightEffectEnable(Context context) {
        return AmbientLightUtils.isSupportLightEffect(context);
    }

    public static boolean isSupportNewAmbientLight() {
        return AmbientLightUtils.isSupportNewAmbientLight();
    }

    public static float[] getBorderPositions(float width, float height) {
        return LightEffectUtils.calculateBorderPositions(width, height);
    }
}
