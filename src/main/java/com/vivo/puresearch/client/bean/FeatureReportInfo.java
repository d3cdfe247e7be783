/*
 * A plain holder of four strings: a feature version, two feature JSON texts and a date.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

@Keep
public class FeatureReportInfo {
	public String featureVersion;
	public String extFeatureJson;
	public String allFeatureJson;
	public String currentDate;
}
