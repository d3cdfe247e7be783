package com.vivo.ic.imei;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the vendor SDK's IMEI reader. The phone gives the IMEI only to apps with the
 * privileged permission; without it the answer is empty.
 */
public class ImeiUtil {

    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
