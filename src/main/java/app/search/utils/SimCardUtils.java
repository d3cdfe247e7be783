/*
 * Reads SIM and radio state through the FtTelephony adapter, TelephonyManager and
 * SystemReflectUtils, and packs a subscription into a SimInfo for display. buildSimInfo ties the
 * other helpers together: multi-SIM detection decides the display name and icon, and the slot id
 * selects the SIM type string. isMultiSim returns false for a null context, so the single-SIM
 * branches are taken then; most other methods call the context directly. Slot arguments are
 * limited to 0 or 1 only where the code checks them explicitly.
 */
package app.search.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.FtSubInfo;
import android.telephony.FtTelephony;
import android.telephony.FtTelephonyAdapter;
import android.telephony.TelephonyManager;

import com.vivo.puresearch.R;

import app.util.SystemReflectUtils;
import app.opensearch.OpenSearchLog;

public class SimCardUtils {

    private static final String TAG = "SimCardUtils";

    public static final Uri simUri = Uri.parse("content://com.vivo.contacts.sim");

    /**
     * Display-ready copy of one subscription. The strings start empty and slotId starts at -1
     * until buildSimInfo fills them in.
     */
    public static class SimInfo {
        public int subId;
        public String simType = "";
        public String iccId = "";
        public int iconRes;
        public int color;
        public String displayName = "";
        public String number = "";
        public int dataRoaming;

        public int slotId = -1;
    }


    public static void sendSmsBySim(Context context, String number, String displayName) {
        // Dialing on a chosen subscription happens only when both slots hold a SIM; with one card
        // or none, the plain dial path is used.
        if (!isDualSimInserted(context)) {
            BbkDialUtils.dial(context, number, displayName);
            return;
        }
        // A negative setting falls back to the plain dial, and any value from 0 up is passed on as
        // the subscription to dial on.
        int subId = BbkDialUtils.getMultiSimVoiceCallSetting(context);
        if (subId > -1) {
            BbkDialUtils.dialOnSim(context, number, displayName, subId);
        } else {
            BbkDialUtils.dial(context, number, displayName);
        }
    }

    public static SimInfo buildSimInfo(FtSubInfo subInfo, Context ctx) {

        SimInfo info = new SimInfo();
        info.subId = subInfo.mSubId;
        info.iccId = subInfo.mIccId;
        info.slotId = subInfo.mSlotId;

        // The display name is the subscription's own name unless three things hold: the device is
        // multi-SIM, the adapter is available, and radio 0 or radio 1 is off. In that case the
        // store_location_sim string is shown instead.
        if (isMultiSim(ctx)) {
            FtTelephony telephony = getFtTelephony(ctx);
            if (telephony != null) {
                if (telephony.isRadioOn(0) && telephony.isRadioOn(1)) {
                    info.displayName = subInfo.mDisplayName;
                } else {
                    if (ctx != null) {
                        info.displayName = ctx.getString(R.string.store_location_sim);
                    } else {
                        info.displayName = subInfo.mDisplayName;
                    }
                }
            } else {
                info.displayName = subInfo.mDisplayName;
            }
        } else {
            info.displayName = subInfo.mDisplayName;
        }
        info.color = subInfo.mColor;
        info.number = subInfo.mNumber;
        info.dataRoaming = subInfo.mDataRoaming;
        // The icon and SIM type are derived from the slot, not from the subscription id.
        info.iconRes = getSimIconRes(ctx, subInfo.mSlotId);
        info.simType = getSimType(ctx, subInfo.mSlotId);
        return info;

    }

    public static FtTelephony getFtTelephony(Context context) {
        return FtTelephonyAdapter.getFtTelephony(context);
    }


    public static SimInfo getSimInfoBySlot(Context context, int slotId) {
        // Comparing with 0 means anything other than PERMISSION_GRANTED returns null. An empty
        // slot also returns null.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != 0) {
            return null;
        }
        FtSubInfo subInfo = getFtTelephony(context).getSubInfoBySlot(slotId);
        if (subInfo == null) {
            return null;
        }
        return buildSimInfo(subInfo, context);
    }

    /**
     * 获取sim卡图标资源
     */
    public static int getSimIconRes(Context context, int slotId) {
        int res = 0;
        // For example, on a multi-SIM device slot 0 gets icon1, while slot 1 or any other value
        // gets icon2. A single-SIM device or a null context gets the plain icon whatever the slot.
        if (isMultiSim(context)) {
            if (slotId == 0) {
                res = R.drawable.bbk_contacts_sim_icon1;
            } else {
                res = R.drawable.bbk_contacts_sim_icon2;
            }

        } else {
            res = R.drawable.bbk_contacts_sim_icon;
        }

        return res;
    }


    public static int getSimState(Context context, int slot) {
        // Single-SIM devices ignore the slot and report the state of the default SIM.
        if (isMultiSim(context)) {
            return SystemReflectUtils.getSimState(getTelephonyManager(context), slot);
        }
        return getTelephonyManager(context).getSimState();
    }

    public static String getSimType(Context context, int slot) {
        return getFtTelephony(context).getSimTypeStringBySlotId(slot);

    }

    private static TelephonyManager getTelephonyManager(Context context) {
        OpenSearchLog.debug(TAG, "getTelePhoneyManager: context = " + context);
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDualSimInserted(Context context) {
        boolean isSim1Inserted = getFtTelephony(context).isSimInserted(0);
        boolean isSim2Inserted = getFtTelephony(context).isSimInserted(1);
        // Both slot 0 and slot 1 must report a SIM, so a single inserted card gives false.
        return isSim1Inserted && isSim2Inserted;
    }

    public static boolean isMultiSim(Context context) {
        if (context == null) {
            return false;
        }
        return SystemReflectUtils.isMultiSimEnabled(getTelephonyManager(context));
    }


    public static boolean isRadioOn(Context context, int slot) {
        if (context == null) {
            return false;
        }
        return getFtTelephony(context).isRadioOn(slot);
    }

    public static boolean isSimReady(Context context, int slot) {
        return TelephonyManager.SIM_STATE_READY == getSimState(context, slot);
    }


    public static boolean isVsimEnabled(int slotId) {
        // Only slots 0 and 1 are looked up. Slot 1 reads the property key ending in 1 and returns
        // true only when its value is 1; an unset property counts as 0.
        if (slotId != 0 && slotId != 1) {
            return false;
        }
        return SystemReflectUtils.getSystemIntProperty("gsm.radio.vivo.vsimenable" + slotId, 0) == 1;
    }

}
