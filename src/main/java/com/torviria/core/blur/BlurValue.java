package com.torviria.core.blur;

/**
 * Holds one bar's current blur or alpha value; -1 until a value is set.
 */
public class BlurValue {
    private float value = -1f;

    public void set(float value) {
        this.value = value;
    }

    public float get() {
        return value;
    }
}
