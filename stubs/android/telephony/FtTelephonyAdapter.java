package android.telephony;

import android.content.Context;

/**
 * Stand-in for the vendor framework's access point to FtTelephony (the device's ROM).
 */
public class FtTelephonyAdapter {

    public static FtTelephony getFtTelephony(Context context) {
        return new FtTelephony(context);
    }
}
