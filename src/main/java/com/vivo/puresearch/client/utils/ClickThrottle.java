/*
 * Tells whether a call comes within interval milliseconds of the previous one; for example, 500
 * with calls at 1000 and 1300 gives true.
 */
package com.vivo.puresearch.client.utils;

public class ClickThrottle {
    private static long lastCallTime;

    public static boolean isWithinInterval(int interval) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = ((long) interval) >= currentTimeMillis - lastCallTime;
        // This is updated on every call, even one that returns true.
        lastCallTime = currentTimeMillis;
        return z;
    }
}
