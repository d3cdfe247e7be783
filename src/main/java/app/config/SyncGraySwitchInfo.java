/*
 * Carries a retry count, retry time and upgrade version, which Gson maps from keys of the same
 * names. The getters and setters store and return the values unchecked, and toString lists count,
 * version, then time.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public class SyncGraySwitchInfo {
    @SerializedName("retryCount")
    private int retryCount;
    @SerializedName("retryTime")
    private long retryTime;
    @SerializedName("upgradeVersion")
    private int upgradeVersion;

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * A long, unlike the two int fields; its unit is not fixed by this class.
     */
    public long getRetryTime() {
        return this.retryTime;
    }

    public int getUpgradeVersion() {
        return this.upgradeVersion;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryTime(long retryTime) {
        this.retryTime = retryTime;
    }

    public void setUpgradeVersion(int upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    @Override
    public String toString() {
        return "SyncGraySwitchInfo{retryCount=" + this.retryCount + ", upgradeVersion=" + this.upgradeVersion + ", retryTime=" + this.retryTime + '}';
    }
}
