/*
 * Two consecutive int constants, firstResId and secondResId, usable at compile time.
 */
package app.resources;

public final class ResIdsSecondary {
    public static final int firstResId = 2131296655;
    public static final int secondResId = 2131296656;
}
