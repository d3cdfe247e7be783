package com.evmerel.widget.common.util.detector;

/**
 * What a widget tells the ROM's performance detector about itself.
 */
public class DetectParam {
    String basePackage;
    int baseDetectorId;
    int versionCode;
    String versionName;
    int ffpmType;
    String ffpmAnimType;
    String ffpmViewDrawType;
    String ffpmMemoryType;

    @Override
    public String toString() {
        return basePackage + " " + versionName + "(" + versionCode + ") detector " + baseDetectorId + " ffpm " + ffpmType;
    }
}
