/*
 * Holds two fixed int constants for other code to use by name; javac inlines them at compile time.
 */
package app.support;

public final class DimenResIds {

    public static final int firstDimenRes = 2131165947;

    public static final int secondDimenRes = 2131165948;
}
