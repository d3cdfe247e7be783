/*
 * Gson maps JSON into this profit point entry, and getValidResult decides whether the entry may be
 * used now. The create, start and end times arrive in seconds and are scaled to milliseconds
 * before any comparison. Validity is checked in two stages. First comes an optional freshness rule
 * chosen by mEffectiveTimeType: either the same day of year as creation, or within mEffectiveHours
 * of creation. Then comes the start/end window. isValid only reduces the returned code to a
 * boolean.
 */
package app.promo;

import com.google.gson.annotations.SerializedName;
import com.vivo.android.base.log.LogUtils;

import java.util.Calendar;
import java.util.List;

public class ProfitPointItem {
    @SerializedName("createTime")
    public long mCreateTime;
    @SerializedName("dpLink")
    public String mDpLink;
    @SerializedName("effectiveHours")
    public int mEffectiveHours;
    @SerializedName("effectiveTimeType")
    public int mEffectiveTimeType;
    @SerializedName("endTime")
    public long mEndTime;
    @SerializedName("functionName")
    public String mFunctionName;
    @SerializedName("jumpText")
    public String mJumpText;
    @SerializedName("originalPrice")
    public String mOriginalPrice;
    @SerializedName("profitPointConfig")
    public List<Object> mProfitPointConfig;
    @SerializedName("sellPrice")
    public String mSellPrice;
    @SerializedName("startTime")
    public long mStartTime;
    @SerializedName("type")
    public int mType;

    /**
     * The stored times are seconds, so each getter multiplies by 1000; for example, 90 becomes
     * 90000 ms.
     */
    public long getCreateTimeMillis() {
        return this.mCreateTime * 1000;
    }

    public long getStartTimeMillis() {
        return this.mStartTime * 1000;
    }

    public long getEndTimeMillis() {
        return this.mEndTime * 1000;
    }

    public boolean isValid() {
        return getValidResult() == 0;
    }

    /**
     * Returns 0 when valid, 1 when the freshness rule fails and 2 when now is outside the
     * start/end window. The freshness rule runs first, so an entry failing both returns 1.
     */
    public int getValidResult() {
        LogUtils.d("MTInfoTag", "getValidResult mEffectiveTimeType:" + this.mEffectiveTimeType);
        if (this.mEffectiveTimeType == 1) {
            long createTime = getCreateTimeMillis();
            // Calendar field 6 is DAY_OF_YEAR. The comparison uses only the day of year and
            // ignores the year.
            int today = Calendar.getInstance().get(6);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(createTime);
            int createDate = cal.get(6);
            LogUtils.d("MTInfoTag", "today :" + today + " createTime:" + createTime + " distributeDay:" + createDate);
            if (today != createDate) {
                return 1;
            }
        } else if (this.mEffectiveTimeType == 2 && this.mEffectiveHours > 0) {
            long nowTime = System.currentTimeMillis();
            // The 60L forces long arithmetic. For example, 24 hours gives 24 * 3600000 = 86400000
            // ms.
            long validTime = this.mEffectiveHours * 60L * 60 * 1000;
            long distributeTime = getCreateTimeMillis();
            LogUtils.d("MTInfoTag", "nowTime :" + nowTime + " validTime:" + validTime + " distributeTime:" + distributeTime);
            if (nowTime - distributeTime > validTime) {
                return 1;
            }
        }
        long nowTime2 = System.currentTimeMillis();
        long startTime = getStartTimeMillis();
        long endTime = getEndTimeMillis();
        LogUtils.d("MTInfoTag", "nowTime :" + nowTime2 + " startTime:" + startTime + " endTime:" + endTime);
        // A start or end of zero or less means that bound is absent, so an item with both zero
        // passes the window check.
        if (startTime > 0 && startTime > nowTime2) {
            return 2;
        }
        if (endTime > 0 && endTime < nowTime2) {
            return 2;
        }
        return 0;
    }

    @Override // java.lang.Object
    public String toString() {
        return "mType:" + this.mType + " mCreateTime:" + this.mCreateTime + " mOriginalPrice:" + this.mOriginalPrice + " mSellPrice:" + this.mSellPrice + " mProfitPointConfig:" + this.mProfitPointConfig + " mJumpText:" + this.mJumpText + " mStartTime:" + this.mStartTime + " mEndTime:" + this.mEndTime + " mEffectiveTimeType:" + this.mEffectiveTimeType + " mEffectiveHours:" + this.mEffectiveHours + " mDpLink:" + this.mDpLink + " mFunctionName:" + this.mFunctionName;
    }
}
