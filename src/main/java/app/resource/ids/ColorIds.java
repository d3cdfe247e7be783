package app.resource.ids;

/**
 * Literal ints that javac inlines into callers. colorB and colorC are consecutive.
 */
public final class ColorIds {
    public static final int colorA = 2131624216;
    public static final int colorB  = 2131624236;
    public static final int colorC  = 2131624237;
}
