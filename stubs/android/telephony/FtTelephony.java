package android.telephony;

import android.content.Context;

/**
 * Stand-in for the vendor framework's per-slot telephony API (the device's ROM), answered from
 * the platform's TelephonyManager and SubscriptionManager.
 */
public class FtTelephony {
    private final Context context;

    FtTelephony(Context context) {
        this.context = context.getApplicationContext();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private SubscriptionInfo subscription(int slot) {
        try {
            SubscriptionManager manager = context.getSystemService(SubscriptionManager.class);
            return manager == null ? null : manager.getActiveSubscriptionInfoForSimSlotIndex(slot);
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean isSimInserted(int slot) {
        int state = telephony().getSimState(slot);
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public boolean isRadioOn(int slot) {
        return telephony().getSimState(slot) == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isIdle(int slot) {
        try {
            return telephony().getCallState() == TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return true;
        }
    }

    public FtSubInfo getSubInfoBySlot(int slot) {
        SubscriptionInfo info = subscription(slot);
        if (info == null) {
            return null;
        }
        FtSubInfo subInfo = new FtSubInfo();
        subInfo.mSubId = info.getSubscriptionId();
        subInfo.mIccId = info.getIccId();
        subInfo.mSlotId = info.getSimSlotIndex();
        subInfo.mDisplayName = String.valueOf(info.getDisplayName());
        subInfo.mColor = info.getIconTint();
        subInfo.mNumber = info.getNumber();
        subInfo.mDataRoaming = info.getDataRoaming();
        return subInfo;
    }

    public String getSimTypeStringBySlotId(int slot) {
        SubscriptionInfo info = subscription(slot);
        return info == null ? "" : String.valueOf(info.getCarrierName());
    }
}
