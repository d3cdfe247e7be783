/*
 * Plain holder of two int fields and eight long fields, with no logic beyond a toString that
 * prints every field on one line for logging.
 */
package com.vivo.puresearch.client.function.replace;

import androidx.annotation.Keep;

@Keep
public class AutoReplaceTime {
    public int t1;
    public int t2;
    public long lastFirstReplaceTime;
    public long lastFirstUseTime;
    public long lastSecondReplaceTime;
    public long lastSecondUseTime;
    public long firstReplaceInterval;
    public long firstUseInterval;
    public long secondReplaceInterval;
    public long secondUseInterval;


    @Override
    public String toString() {
        return "AutoReplaceTime{" +
                "t1=" + t1 +
                ", t2=" + t2 +
                ", lastFirstReplaceTime=" + lastFirstReplaceTime +
                ", lastFirstUseTime=" + lastFirstUseTime +
                ", lastSecondReplaceTime=" + lastSecondReplaceTime +
                ", lastSecondUseTime=" + lastSecondUseTime +
                ", firstReplaceInterval=" + firstReplaceInterval +
                ", firstUseInterval=" + firstUseInterval +
                ", secondReplaceInterval=" + secondReplaceInterval +
                ", secondUseInterval=" + secondUseInterval +
                '}';
    }

}
