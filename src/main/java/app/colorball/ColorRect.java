/*
 * Immutable float rectangle with value-based equals and hashCode, suitable as a map key.
 */
package app.colorball;

import java.util.Objects;

/**
 * 浮点型字段（left, top, right, bottom）重写equals / hashCode
 */

public class ColorRect {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public ColorRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColorRect colorRect = (ColorRect) o;
        // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the boxed Float hashing inside Objects.hash, so equal rectangles always share a hash
        // code.
        return Float.compare(colorRect.left, left) == 0 &&
                Float.compare(colorRect.top, top) == 0 &&
                Float.compare(colorRect.right, right) == 0 &&
                Float.compare(colorRect.bottom, bottom) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, top, right, bottom);
    }
}
