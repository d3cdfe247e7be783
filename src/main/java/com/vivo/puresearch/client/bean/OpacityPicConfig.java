/*
 * One rule entry; nothing enforces the length or order of numberRange.
 */
package com.vivo.puresearch.client.bean;

import androidx.annotation.Keep;

@Keep
public class OpacityPicConfig {
	// 透明度值
	public int opacity;
	// 匹配灰度均值范围
	public int[] numberRange;
}
