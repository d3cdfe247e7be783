/*
 * Null-safe emptiness check: a null list or size zero returns true.
 */
package com.vivo.puresearch.client.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
