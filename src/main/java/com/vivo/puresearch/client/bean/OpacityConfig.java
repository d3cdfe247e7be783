/*
 * Groups opacity rules for white and black backgrounds; two of the constants match the names of
 * the list fields.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OpacityConfig {

	public static final String OPACITY_LIST = "opacityList";
	public static final String WHITE_CONFIG = "whiteConfig";
	public static final String BLACK_CONFIG = "blackConfig";

	// 白色背景灰度阈值配置
	public List<OpacityPicConfig> whiteConfig;
	// 黑色背景灰度阈值配置
	public List<OpacityPicConfig> blackConfig;
}
