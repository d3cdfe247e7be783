/*
 * Collects the item, user-context, shown, clicked and exposure features of hot words. @Keep stops
 * shrinking from renaming the public fields, which Gson reads by name.
 */
package com.vivo.aiModelSdk.lib.feature;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HotWordFeatureItem {
    public List<ItemFeatureBean> itemFeature;
    public UserContextFeature userContextFeature;
    public List<String> lastShowItemFeature;
    public List<String> clickedItemFeature;
    public List<String> overMaxExpoItemFeature;
    public List<HotExposureItem> currentExposureItemFeature;
    public String extraFeature;
}
