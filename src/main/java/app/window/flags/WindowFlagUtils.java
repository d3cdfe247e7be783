/*
 * Three bit tests on an int, each passing mask 64, 32 or 8 to NumberUtils.hasFlag.
 */
package app.window.flags;

import com.torviria.core.utils.NumberUtils;

public class WindowFlagUtils {
    public static boolean isFlag64(int i) {
        return NumberUtils.hasFlag(i, 64);
    }

    public static boolean isFlag32(int i) {
        return NumberUtils.hasFlag(i, 32);
    }

    public static boolean isFlag8(int i) {
        return NumberUtils.hasFlag(i, 8);
    }
}
