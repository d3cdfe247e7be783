package app.resource.ids;

/**
 * Literal ints that javac inlines into callers. dimenB and dimenC are consecutive.
 */
public final class DimenIds {
    public static final int dimenA = 2131165421;
    public static final int dimenB  = 2131166285;
    public static final int dimenC  = 2131166286;
}
