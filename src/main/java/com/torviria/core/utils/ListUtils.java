package com.torviria.core.utils;

public class ListUtils {

    public static int size(float[] values) {
        return values == null ? 0 : values.length;
    }
}
