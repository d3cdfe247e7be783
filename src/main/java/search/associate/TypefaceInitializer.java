package search.associate;

/**
 * Called before a typeface span is made on API 28 and up. The platform TypefaceSpan there holds
 * the Typeface it is given, so nothing has to be loaded first.
 */
public final class TypefaceInitializer {
    public static void init() {
    }
}
