package com.torviria.core.utils;

/**
 * Positions of the nine border colours along an indicator: the accent sits in the corners, where
 * the rounded ends take a radius of half the height, and white fills the straight middle.
 */
public class LightEffectUtils {

    public static float[] calculateBorderPositions(float width, float height) {
        float corner = width > 0 ? Math.min(0.5f, (height / 2) / width) : 0.5f;
        return new float[]{0f, corner / 2, corner, 0.5f - corner / 2, 0.5f, 0.5f + corner / 2, 1f - corner, 1f - corner / 2, 1f};
    }
}
