/*
 * Holds two fixed int constants for other code to use by name; javac inlines them at compile time.
 */
package app.support;

public final class ColorResIds {

    public static final int firstColorRes = 2131099940;

    public static final int secondColorRes = 2131099941;
}
