/*
 * Shared Boolean constants; DEFAULT_DISABLED aliases DISABLED, and both are false.
 */
package app.attrs;

public final class BoolConstants {
    public static final Boolean DISABLED = Boolean.FALSE;
    public static final Boolean DEFAULT_DISABLED = DISABLED;
}
