/*
 * Holds int constants and small int arrays for other code to use by name; several scalar constants
 * share the value 0.
 */
package app.support;

public final class StyleableResIds {

    public static final int modeDefault = 0;
    public static final int modeAlternate = 1;

    public static final int styleNone = 0;
    public static final int styleFull = 1;

    /**
     * indexFirst and indexZero are equal, so either one selects the first entry of an array.
     */
    public static final int indexFirst = 0;
    public static final int indexZero = 0;

    public static final int[] roundedAttrs = {
        2130969625, 2130969708
    };

    public static final int[] shadowAttrs = {
        2130969562, 2130969628
    };

    public static final int[] iconAttrs = {
        2130968664,
    };
    public static final int[] labelAttrs = {
        2130969112,
    };
}
