/*
 * Null-tolerant list helpers: a null array or list has size 0, and a null list or a bad index
 * reads as null instead of throwing.
 */
package com.torviria.core.utils;

public class ListUtils {

    public static int size(float[] values) {
        return values == null ? 0 : values.length;
    }

    public static int size(java.util.List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Null for an index outside the list.
     */
    public static <T> T get(java.util.List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
