/*
 * Creates a TypefaceSpan from a Typeface object, a constructor available only from API 28, so it
 * is called only on those versions.
 */
package search.associate;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanFactory {
    public static TypefaceSpan createSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
