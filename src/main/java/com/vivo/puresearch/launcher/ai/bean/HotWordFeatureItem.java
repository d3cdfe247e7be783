/*
 * Groups the feature lists for one hot-word request in public fields with no constructor logic.
 * Any of them may be null until assigned, and extraFeature is held as a plain String.
 */
package com.vivo.puresearch.launcher.ai.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HotWordFeatureItem {

    public List<String> clickedItemFeature;

    public List<HotExposureItem> currentExposureItemFeature;

    public String extraFeature;

    public List<ItemFeatureBean> itemFeature;

    public List<String> lastShowItemFeature;

    public List<String> overMaxExpoItemFeature;

    public UserContextFeature userContextFeature;
}
