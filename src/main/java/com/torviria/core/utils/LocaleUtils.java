package com.torviria.core.utils;

public class LocaleUtils {

    public static boolean isLayoutRtl() {
        return RtlUtils.isRtl();
    }
}
