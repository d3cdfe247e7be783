/*
 * Two consecutive int constants, firstResId and secondResId, usable at compile time.
 */
package app.resources;

public final class ResIdsPrimary {
    public static final int firstResId = 2131165495;
    public static final int secondResId = 2131165496;
}
