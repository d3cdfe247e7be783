/*
 * A plain holder that pairs a feature version number with a list of string ids.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FeatureInfo {
	public int featureVersion;
	public List<String> ids;
}
