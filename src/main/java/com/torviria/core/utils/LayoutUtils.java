package com.torviria.core.utils;

public class LayoutUtils {

    public static boolean isRtl() {
        return RtlUtils.isRtl();
    }
}
