/*
 * Inspects the active network through ConnectivityManager, and through TelephonyManager for mobile
 * data. It answers as numeric type codes, as names such as "wifi" or "4g", or as yes/no checks.
 * Each method looks only at the current active network. Most return 0, "unknown" or false when the
 * context, the service or the network info is missing, or when a lookup throws.
 */
package app.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class NetWorkUtils {

    /**
     * The codes are 0 for none or unrecognised, 1 mobile, 2 Wi-Fi, 3 Bluetooth, 4 Ethernet and 5
     * mobile DUN. For example, a connected Wi-Fi network returns 2.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }

        NetworkInfo info = null;
        int type;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            try {
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                PureSearchLog.logWarning("NetWorkUtils", e.getMessage());
            }
        }

        if (info == null) {
            return 0;
        }

        // A network that is still connecting or is disconnecting counts as none.
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return 0;
        }

        type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 2;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
            return 3;
        } else if (type == ConnectivityManager.TYPE_ETHERNET) {
            return 4;
        } else if (type == ConnectivityManager.TYPE_MOBILE_DUN) {
            return 5;
        }

        return 0;
    }

    /**
     * Radio types not listed in the switch are reported as "2g".
     */
    public static String getNetTypeName(Context context) {
        return getCurrentNetTypeName(context, "2g");
    }

    public static String getCurrentNetTypeName(Context context, String defValue) {
        if (context == null) {
            return "unknown";
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return "unknown";
            }

            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return "unknown";
            }

            // Wi-Fi counts even while it is still connecting, unlike in getNetworkType and
            // isWifiConnected, which require CONNECTED.
            if (activeNetworkInfo.isConnectedOrConnecting() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }

            // 当前移动网络连接
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any active network that is not Wi-Fi, including Ethernet, is classified by the
            // phone's mobile network type.
            if (telephonyManager == null) {
                return "unknown";
            }

            // Checked before telephonyManager.getNetworkType, so a missing READ_PHONE_STATE grant
            // yields "unknown" without reaching that call.
            int permissionStatus = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                return "unknown";
            }
            int mobileNetworkType = telephonyManager.getNetworkType();
            PureSearchLog.logDebug("NetWorkUtils", "mobileNetworkType: " + mobileNetworkType);
            switch (mobileNetworkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN: //api<8 : replace by 11
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B: //api<9 : replace by 12
                case TelephonyManager.NETWORK_TYPE_EHRPD:  //api<11 : replace by 14
                case TelephonyManager.NETWORK_TYPE_HSPAP:  //api<13 : replace by 15
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:    //api<11 : replace by 13
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                // NETWORK_TYPE_UNKNOWN, and any type not listed above, falls here and returns the
                // caller's defValue.
                default:
                    return defValue;
            }
        } catch (Exception ex) {
            // The exception is swallowed, and execution continues to the "unknown" below.
            PureSearchLog.logError(TAG, "getCurrentNetTypeName error");
        }
        return "unknown";
    }


    /**
     * 当前连接是否为移动网络（含 DUN）
     *
     * @param context
     * @return
     */
    public static boolean isFastNetwork(Context context) {
        // Wi-Fi (2), Bluetooth (3), Ethernet (4) and no network (0) all give false. Only the
        // mobile codes 1 and 5 give true.
        int type = getNetworkType(context);
        return type == 1 || type == 5;
    }

    public static boolean isNetworkConnected(Context context) {
        // context must be non-null here, because this method has no null guard, unlike the others.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = null;
        if (cm != null) {
            netWorkInfo = cm.getActiveNetworkInfo();
        }
        // Requires CONNECTED, so a network that is still connecting gives false.
        return netWorkInfo != null && netWorkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * 判断当前是否能够正常联网
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = null;

        if (cm != null) {
            try {
                netWorkInfo = cm.getActiveNetworkInfo();
                if (netWorkInfo != null) {
                    // isAvailable reports whether connectivity is possible, which can be true
                    // before the network is connected. An exception leaves the result false.
                    result = netWorkInfo.isAvailable();
                }
            } catch (Exception e) {
                PureSearchLog.logWarning("NetWorkUtils", e.getMessage());
            }
        }

        return result;
    }

    /**
     * 判断[WIFI]网络是否连接
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWorkInfo = null;
            if (mConnectivity != null) {
                netWorkInfo = mConnectivity.getActiveNetworkInfo();
            }

            // All three conditions must hold. Any exception is logged and gives false.
            if (netWorkInfo != null && netWorkInfo.getState() == NetworkInfo.State.CONNECTED &&
                    netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {
            PureSearchLog.logError("NetWorkUtils", "isWifiConnected error " + e);
        }

        return false;
    }


    /**
     * Also used by the error log in getCurrentNetTypeName. A static field can be referenced there
     * even though it is declared below.
     */
    private static final String TAG = "NetWorkUtils";
}
