/*
 * Gathers device facts: model, series, market name and system version read from system properties
 * and cached in fields. It also holds the OAID, VAID and AAID, fetched through IdentifierManager
 * and persisted in the device_detail preferences. init loads the persisted identifiers, fetches
 * all three on the VHandlerThread, and only then marks the object initialized. After that, an
 * identifier getter that finds its value empty posts a new fetch and still returns the current
 * value at once. Before first browser use, or in privacy mode, fetches are skipped and the IMEI
 * getters return a fixed constant.
 */
package com.vivo.puresearch.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.task2.VHandlerThread;
import com.vivo.ic.SystemUtils;
import com.vivo.identifier.IdentifierManager;
import com.vivo.puresearch.client.manager.ConfigManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceDetail {
    private String model;
    /**
     * 0 means not yet parsed; parsing is retried on each call until a positive number is stored.
     */
    private int modelNumber;
    /**
     * Null until getDensityDpi first runs, then cached for the instance's lifetime.
     */
    private Integer densityDpi;
    /**
     * Volatile because background fetches write these while callers on other threads read them.
     * They are empty until loaded from preferences or fetched.
     */
    private volatile String oaid = "";
    private volatile String vaid = "";
    private volatile String aaid = "";
    private String series;
    private String marketName;
    private String systemVersion;
    private static final String DEVICE_DETAIL = "device_detail";
    /**
     * Set by init's background task after its three fetches; getters post refreshes only once it
     * is true, so no extra fetch is queued before that first batch ends.
     */
    private boolean initialized = false;
    /**
     * Compared with the first six characters of the model in isHighEnd.
     */
    private List<String> highEndModels = Arrays.asList("PD2227", "PD2241", "PD2254", "PD2243");


    // type: 1 = OAID, 2 = VAID, 3 = AAID
    private void fetchDeviceId(Context context, int type) {
        // Gated like the getters: nothing is fetched or saved before first browser use or in
        // privacy mode.
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return;
        }
        if (PureSearchContext.isPrivacyMode()) {
            return;
        }
        switch (type) {
            case 1:
                try {
                    String oaid = IdentifierManager.getOAID(context);
                    // A null result keeps the previous value, so a stored identifier survives an
                    // empty lookup.
                    if (oaid != null) {
                        this.oaid = oaid;
                    }
                    // Only a non-empty value is written back to the preferences.
                    if (!TextUtils.isEmpty(this.oaid)) {
                        saveToPrefs(context, "oaid", this.oaid);
                        break;
                    }
                } catch (Exception e) {
                    // Failures are logged and leave the field as it was.
                    PureSearchLog.logError("DeviceDetail", e.getMessage());
                    return;
                }
                break;
            case 2:
                try {
                    String vaid = IdentifierManager.getVAID(context);
                    if (vaid != null) {
                        this.vaid = vaid;
                    }
                    if (!TextUtils.isEmpty(this.vaid)) {
                        saveToPrefs(context, "vaid", this.vaid);
                        break;
                    }
                } catch (Exception e) {
                    PureSearchLog.logError("DeviceDetail", e.getMessage());
                    return;
                }
                break;
            case 3:
                try {
                    String aaid = IdentifierManager.getAAID(context);
                    if (aaid != null) {
                        this.aaid = aaid;
                    }
                    if (!TextUtils.isEmpty(this.aaid)) {
                        saveToPrefs(context, "aaid", this.aaid);
                        break;
                    }
                } catch (Exception e) {
                    PureSearchLog.logError("DeviceDetail", e.getMessage());
                    return;
                }
                break;
        }
    }

    public static DeviceDetail getInstance() {
        return DeviceDetailHolder.INSTANCE;
    }

    public static boolean isAndroid10OrLater() {
        // SDK level 29 and above, which is Android 10 onward.
        return Build.VERSION.SDK_INT > 28;
    }

    public String getAaid(final Context context) {
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return aaid;
        }
        if (PureSearchContext.isPrivacyMode()) {
            return aaid;
        }
        // The fetch runs later on the handler thread, so this call still returns the empty value;
        // a later call may see the result.
        if (TextUtils.isEmpty(aaid) && initialized) {
            VHandlerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    fetchDeviceId(context, 3);
                }
            });
        }
        return aaid;
    }

    public String getModel() {
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        // The first property is preferred, with the second as a fallback defaulting to "unknown".
        // An empty result is stored but fails the check above, so it is read again on the next
        // call.
        String str = SystemPropertiesUtils.get("ro.vivo.product.model", "");
        if (TextUtils.isEmpty(str)) {
            str = SystemPropertiesUtils.get("ro.product.model.bbk", "unknown");
        }
        model = str;
        return model;
    }

    public int getModelNumber() {
        int cachedNumber = this.modelNumber;
        if (cachedNumber > 0) {
            return cachedNumber;
        }
        try {
            // For example, model "pd2227f" becomes "PD2227F", group 2 is "2227", and 2227 is
            // cached. A model with no "PD" followed by digits leaves 0.
            Matcher matcher = Pattern.compile("(PD)\\s*(\\d+)(.*)").matcher(getInstance().getModel().toUpperCase().trim());
            if (matcher.find()) {
                String number = matcher.group(2);
                Objects.requireNonNull(number);
                // Digits beyond the int range throw here; the exception is caught and logged, and
                // the number stays 0.
                this.modelNumber = Integer.parseInt(number);
            } else {
                PureSearchLog.logDebug("DeviceDetail", "NO MATCH");
            }
        } catch (Exception e) {
            PureSearchLog.logDebug("DeviceDetail", e.getMessage());
        }
        PureSearchLog.logDebug("DeviceDetail", "isHighMachine num = " + this.modelNumber);
        return this.modelNumber;
    }

    public int getDensityDpi(Context context) {
        Integer num = this.densityDpi;
        if (num != null) {
            return num.intValue();
        }
        // Uses the given context's display metrics, so the first caller's context decides the
        // cached value.
        this.densityDpi = Integer.valueOf(context.getResources().getDisplayMetrics().densityDpi);
        String currentModel = getModel();
        // These four models always report 270 dpi, whatever the metrics say.
        if ("PD1403V".equals(currentModel) || "PD1403F".equals(currentModel) || "PD1403L".equals(currentModel) || "PD1403LG4".equals(currentModel)) {
            this.densityDpi = 270;
        }
        return this.densityDpi.intValue();
    }

    public synchronized String getImei() {
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return "543210987654321";
        }
        if (PureSearchContext.isPrivacyMode()) {
            return "543210987654321";
        }
        // The stored IMEI from the config manager, with the same constant as default when none is
        // stored.
        return ConfigManager.getInstance().getConfig("key_imei", "543210987654321");
    }

    public String getMarketName() {
        if (!TextUtils.isEmpty(marketName)) {
            return marketName;
        }
        // An absent product name is stored as empty, so it is queried again on the next call.
        marketName = SystemUtils.getProductName();
        if (TextUtils.isEmpty(marketName)) {
            marketName = "";
        }
        return marketName;
    }

    public String getOaid(final Context context) {
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return oaid;
        }
        if (PureSearchContext.isPrivacyMode()) {
            return oaid;
        }
        if (TextUtils.isEmpty(oaid) && initialized) {
            VHandlerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    fetchDeviceId(context, 1);
                }
            });
        }
        return oaid;
    }

    public String getDeviceId() {
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return "543210987654321";
        }
        if (PureSearchContext.isPrivacyMode()) {
            return "543210987654321";
        }
        // From Android 10 the VAID is returned in place of the IMEI, with a second constant when
        // it is empty.
        if (isAndroid10OrLater()) {
            String vaidValue = getVaid(PureSearchContext.getAppContext());
            return TextUtils.isEmpty(vaidValue) ? "123456789012345" : vaidValue;
        }
        return ImeiManager.getInstance().getImei();
    }

    public Map<String, String> getDeviceIds() {
        Map<String, String> hashMap = new HashMap<>();
        // The IMEI is only included before Android 10; each other identifier is added only when
        // non-empty, and each getter may post a background refresh.
        if (!isAndroid10OrLater()) {
            hashMap.put("imei", getImei());
        }
        String vaidValue = getVaid(PureSearchContext.getAppContext());
        if (!TextUtils.isEmpty(vaidValue)) {
            hashMap.put("vaid", vaidValue);
        }
        String aaidValue = getAaid(PureSearchContext.getAppContext());
        if (!TextUtils.isEmpty(aaidValue)) {
            hashMap.put("aaid", aaidValue);
        }
        String oaidValue = getOaid(PureSearchContext.getAppContext());
        if (!TextUtils.isEmpty(oaidValue)) {
            hashMap.put("oaid", oaidValue);
        }
        return hashMap;
    }

    public String getSeries() {
        if (!TextUtils.isEmpty(series)) {
            return series;
        }
        series = SystemPropertiesUtils.get("ro.vivo.product.series", "");
        return series;
    }

    public String getStoredValue(Context context, String key) {
        // Mode 0 is Context.MODE_PRIVATE; a missing key yields an empty string.
        return context.getSharedPreferences("device_detail", 0).getString(key, "");
    }

    public String getSystemVersion() {
        if (TextUtils.isEmpty(systemVersion)) {
            systemVersion = SystemUtils.getSysVersion();
        }
        if (TextUtils.isEmpty(systemVersion)) {
            return "";
        }
        return systemVersion;
    }

    public String getVaid(final Context context) {
        if (!PureSearchContext.hasUsedBrowserBefore()) {
            return vaid;
        }
        if (PureSearchContext.isPrivacyMode()) {
            return vaid;
        }
        if (TextUtils.isEmpty(vaid) && initialized) {
            VHandlerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    fetchDeviceId(context, 2);
                }
            });
        }
        return vaid;
    }

    public void init() {
        final Context context = PureSearchContext.getAppContext();
        // Persisted values come first, so getters have something to return before the background
        // fetch finishes.
        oaid = getStoredValue(context, "oaid");
        vaid = getStoredValue(context, "vaid");
        aaid = getStoredValue(context, "aaid");
        VHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                fetchDeviceId(context, 1);
                fetchDeviceId(context, 2);
                fetchDeviceId(context, 3);
                // Set after the three fetches even when they were skipped by the gate or failed.
                initialized = true;
            }
        });
    }

    public boolean isIqooSeries() {
        String mSeries = getInstance().getSeries();
        // A market name with digits after IQOO, such as "X IQOO 5", matches; one without digits
        // after it does not.
        if (!TextUtils.isEmpty(mSeries) && "IQOO".equalsIgnoreCase(mSeries)) {
            String str = getInstance().getMarketName();
            if (!TextUtils.isEmpty(str)) {
                try {
                    String upperCase = str.toUpperCase();
                    boolean find = Pattern.compile(".*IQOO\\s*(\\d+)(.*)").matcher(upperCase).find();
                    PureSearchLog.logDebug("DeviceDetail", "isIqooNumSeries marketName  = " + upperCase + "  find = " + find);
                    return find;
                } catch (Exception e) {
                    PureSearchLog.logDebug("DeviceDetail", e.getMessage());
                }
            }
        }
        return false;
    }

    public boolean isNoteOrFold() {
        String str = getInstance().getMarketName();
        boolean z = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String upperCase = str.toUpperCase();
        // This is a substring test on the upper-cased name, so "Note" or "fold" anywhere in it
        // counts.
        if (upperCase.contains("NOTE") || upperCase.contains("FOLD")) {
            z = true;
        }
        PureSearchLog.logDebug("DeviceDetail", "isNoteOrFold marketName  = " + str + "  b = " + z);
        return z;
    }

    public boolean isHighEnd() {
        String mModel = getInstance().getModel();
        if (TextUtils.isEmpty(mModel) || highEndModels == null) {
            return false;
        }
        // Models shorter than six characters are never high end; for example, "PD2227F" is cut to
        // "PD2227", which is in the list.
        if (mModel.length() >= 6) {
            return highEndModels.contains(mModel.substring(0, 6));
        }
        return false;
    }

    public boolean isXSeries() {
        String mSeries = getInstance().getSeries();
        return !TextUtils.isEmpty(mSeries) && "X".equalsIgnoreCase(mSeries);
    }

    public void saveToPrefs(Context context, String key, String value) {
        // apply updates memory at once and writes to disk asynchronously.
        SharedPreferences prefs = context.getSharedPreferences(DEVICE_DETAIL, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private DeviceDetail() {
    }

    private static class DeviceDetailHolder {
        /**
         * Created when the holder class is first used, which the JVM does once and under its
         * class-initialization lock.
         */
        private static final DeviceDetail INSTANCE = new DeviceDetail();
    }
}
