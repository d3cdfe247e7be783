package com.torviria.core.blur;

/**
 * Holds one bar's current blur or alpha value; -1 until a value is set.
 */
public class f_2 {
    private float value = -1f;

    public void H(float value) {
        this.value = value;
    }

    public float a() {
        return value;
    }
}
