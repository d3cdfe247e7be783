package com.vivo.puresearch.client.datareport.collect;

/**
 * One app's recent use, sent with the hot-word request ("appInfoFeatureList") so the server can
 * rank words by what the user opens.
 */
public class AppInfoFeature {
    public String packageName;
    /** Foreground time within the collected window, in milliseconds. */
    public long foregroundTime;
    /** Wall-clock time the app was last in the foreground. */
    public long lastTimeUsed;

    public AppInfoFeature() {
    }

    public AppInfoFeature(String packageName, long foregroundTime, long lastTimeUsed) {
        this.packageName = packageName;
        this.foregroundTime = foregroundTime;
        this.lastTimeUsed = lastTimeUsed;
    }

    @Override
    public String toString() {
        return "AppInfoFeature{" + packageName + ", fg=" + foregroundTime + ", last=" + lastTimeUsed + "}";
    }
}
