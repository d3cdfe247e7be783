package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Small value helpers: empty strings, tag values with defaults, text direction and view names for
 * logs.
 */
public class NumberUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean getBooleanOrDefault(Object value, boolean def) {
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static long getLongOrDefault(Object value, long def) {
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    /** True when every bit of flag is set in value. */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    /**
     * True when the text starts with a right-to-left character.
     */
    public static boolean isTextRtl(TextView tv) {
        if (tv == null || TextUtils.isEmpty(tv.getText())) {
            return false;
        }
        byte dir = Character.getDirectionality(tv.getText().charAt(0));
        return dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }


    public static String getViewName(View view) {
        return view == null ? "null" : view.getClass().getSimpleName();
    }
}
