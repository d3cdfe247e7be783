/*
 * Decides whether the setup wizard enables the browser by combining metadata from the setup wizard
 * package with global and secure system settings. Each read is logged, and the two boolean checks
 * report false on failure rather than throwing.
 */
package com.vivo.puresearch.client.utils;

import android.provider.Settings;

public class SetupWizardUtils {
    /**
     * Short-circuits in order, so the browser status setting is read only after the wizard package
     * reports support and setup is complete.
     */
    public static boolean isSetupWizardBrowserEnabled() {
        return isSetupWizardAvailable() && hasFinishSetupWizard()
                && (getSetupWizardBrowserStatus() == 1);
    }

    /**
     * Returns -1 when the secure setting has never been written.
     */
    public static int getSetupWizardBrowserStatus() {
        int status = Settings.Secure.getInt(AppContextHolder.getContext().getContentResolver(),
                "setupwizard_vivo_browser_status", -1);
        PureSearchLog.logDebug("SetupWizardUtils", "getSetupWizardBrowserStatus : " + status);
        return status;
    }

    /**
     * getInt without a default throws when a setting is missing; the catch turns that into false.
     * Both flags must equal 1.
     */
    public static boolean hasFinishSetupWizard() {
        try {
            int deviceProvisioned = Settings.Global.getInt(AppContextHolder.getContext().getContentResolver(),
                    "device_provisioned");
            PureSearchLog.logDebug("SetupWizardUtils", "hasFinishSetupWizard, deviceProvisioned : " + deviceProvisioned);
            int userSetupConpllete = Settings.Secure.getInt(AppContextHolder.getContext().getContentResolver(),
                    "user_setup_complete");
            PureSearchLog.logDebug("SetupWizardUtils", "hasFinishSetupWizard, userSetupComplete : " + userSetupConpllete);
            if (deviceProvisioned == 1 && userSetupConpllete == 1) {
                return true;
            }
        } catch (Exception e) {
            PureSearchLog.logError("SetupWizardUtils", e.getMessage());
        }

        return false;
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, which makes metaData available. A missing package
     * or null metaData throws and is caught, and an absent key reads as 0, so each of these gives
     * false.
     */
    public static boolean isSetupWizardAvailable() {
        try {
            int available = AppContextHolder.getContext().getPackageManager().getApplicationInfo(
                    "com.vivo.setupwizard", 128).metaData.getInt("service_support_vivo_browser");
            PureSearchLog.logDebug("SetupWizardUtils", "isSetupWizardAvailable : " + available);
            return available == 1;
        } catch (Exception e) {
            PureSearchLog.logDebug("SetupWizardUtils", e.getMessage());
            return false;
        }
    }
}
