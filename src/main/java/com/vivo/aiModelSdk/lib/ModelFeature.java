/*
 * Pairs a sub business key with a JSON string of features; this is the input that the IAiModelSdk
 * runInterpreter methods take.
 */
package com.vivo.aiModelSdk.lib;

public class ModelFeature {
    /**
     * The fields are package-private, so code in this package can set them without the setters;
     * the no-arg constructor leaves both null.
     */
    String subBizKey;
    String featureJson;

    public ModelFeature() {
    }

    public ModelFeature(String subBizKey, String featureJson) {
        this.subBizKey = subBizKey;
        this.featureJson = featureJson;
    }

    public String getFeatureJson() {
        return featureJson;
    }

    public String getSubBizKey() {
        return subBizKey;
    }

    public void setFeatureJson(String featureJson) {
        this.featureJson = featureJson;
    }

    public void setSubBizKey(String subBizKey) {
        this.subBizKey = subBizKey;
    }
}
