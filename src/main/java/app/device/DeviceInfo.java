/*
 * Static facade that forwards device and app queries to one pluggable provider installed through
 * setProvider. When no provider is set, or it has been set back to null, each getter returns a
 * fallback: an empty string, zero, or null for the header map, and isAvailable reports false. The
 * provider is a single shared static field, so the last setProvider call applies to every caller.
 */
package app.device;

import android.content.Context;

import java.util.Map;

public class DeviceInfo {
    /**
     * Written only by setProvider; null means no provider, and every getter then takes its
     * fallback branch.
     */
    private static DeviceInfoProvider provider;

    public static String getSerialNumber(Context context) {
        if (provider != null) return provider.getSerialNumber(context);
        return "";
    }

    public static int getVersionCode() {
        if (provider != null) return provider.getVersionCode();
        return 0;
    }

    public static long getBootTime() {
        if (provider != null) return provider.getBootTime();
        return 0L;
    }

    public static String getChannel() {
        if (provider != null) return provider.getChannel();
        return "";
    }

    public static String getOperatorName(Context context) {
        if (provider != null) return provider.getOperatorName(context);
        return "";
    }

    public static String getModel() {
        if (provider != null) return provider.getModel();
        return "";
    }

    public static Map<String, String> getHeaders() {
        if (provider != null) return provider.getHeaders();
        // Unlike the string getters, this fallback is null rather than an empty value, so callers
        // must null-check the map.
        return null;
    }

    public static String getRegion() {
        if (provider != null) return provider.getRegion();
        return "";
    }

    public static String getNetworkType(Context context) {
        if (provider != null) return provider.getNetworkType(context);
        return "";
    }

    public static boolean isAvailable() {
        // Short-circuits, so the provider's own isAvailable is consulted only once a provider is
        // set.
        return provider != null && provider.isAvailable();
    }

    public static void setProvider(DeviceInfoProvider deviceInfoProvider) {
        provider = deviceInfoProvider;
    }

    /**
     * Contract a provider must fulfil; each method backs the static getter of the same name.
     */
    public interface DeviceInfoProvider {

        String getSerialNumber(Context context);

        int getVersionCode();

        long getBootTime();

        String getChannel();

        String getOperatorName(Context context);

        String getModel();

        Map<String, String> getHeaders();

        String getRegion();

        String getNetworkType(Context context);

        boolean isAvailable();
    }
}
