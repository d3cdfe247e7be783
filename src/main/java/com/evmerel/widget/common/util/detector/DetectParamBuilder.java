/*
 * Fills one DetectParam through chained setters, each of which writes a field and returns the
 * builder. build hands back that same instance rather than a copy, so setters called after build
 * still change the returned param, and building twice gives the same object.
 */
package com.evmerel.widget.common.util.detector;

public class DetectParamBuilder {
    /**
     * Created together with the builder; fields never set keep Java defaults, 0 for ints and null
     * for strings.
     */
    private final DetectParam param = new DetectParam();

    public DetectParamBuilder setBasePackage(String basePackage) {
        param.basePackage = basePackage;
        return this;
    }

    public DetectParamBuilder setBaseDetectorId(int baseDetectorId) {
        param.baseDetectorId = baseDetectorId;
        return this;
    }

    public DetectParamBuilder setVersionCode(int versionCode) {
        param.versionCode = versionCode;
        return this;
    }

    public DetectParamBuilder setVersionName(String versionName) {
        param.versionName = versionName;
        return this;
    }

    public DetectParamBuilder setFFPMType(int ffpmType) {
        param.ffpmType = ffpmType;
        return this;
    }

    public DetectParamBuilder setFFPMAnimType(String ffpmAnimType) {
        param.ffpmAnimType = ffpmAnimType;
        return this;
    }

    public DetectParamBuilder setFFPMViewDrawType(String ffpmViewDrawType) {
        param.ffpmViewDrawType = ffpmViewDrawType;
        return this;
    }

    public DetectParamBuilder setFFPMMemoryType(String ffpmMemoryType) {
        param.ffpmMemoryType = ffpmMemoryType;
        return this;
    }

    public DetectParam build() {
        return param;
    }
}
