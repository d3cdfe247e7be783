/*
 * Holds one int constant, resId, assigned in a static initializer.
 */
package app.resources.ids;

public final class ResourceIds {
    static {
        resId = 2131624134;
    }
    public static final int resId;

}
