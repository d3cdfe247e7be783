package android.util;

/**
 * Stand-in for the vendor framework's feature registry (the ROM's optional features such as
 * "vivo.software.spacesystem"). Stock Android has none of them: no feature is supported, and an
 * attribute reads as the caller's default.
 */
public class FtFeature {

    public static boolean isFeatureSupport(String feature) {
        return false;
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return defaultValue;
    }
}
