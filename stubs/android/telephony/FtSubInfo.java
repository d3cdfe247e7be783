package android.telephony;

/**
 * Stand-in for the vendor framework's SIM subscription info (the device's ROM), filled from the
 * platform's SubscriptionInfo.
 */
public class FtSubInfo {
    public int mSubId;
    public String mIccId;
    public int mSlotId;
    public String mDisplayName;
    public int mColor;
    public String mNumber;
    public int mDataRoaming;
}
