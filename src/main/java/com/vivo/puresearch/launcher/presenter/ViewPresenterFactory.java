/*
 * Builds the view presenter for a widget from the widgetType attribute in the layout's attributes.
 * Each known value maps to one presenter subclass, and some pairs of values share a class. Missing
 * attributes or unknown values fall back to BaseViewPresenter.
 */
package com.vivo.puresearch.launcher.presenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class ViewPresenterFactory {
	/**
	 * Scans the attributes for the first one whose name resource is R.attr.widgetType. widgetStyle
	 * stays -1 when attrs is null or no attribute matches.
	 */
	public static BaseViewPresenter createPresenter(Context context, View rootView, AttributeSet attrs) {
		int widgetStyle = -1;
		if (attrs != null) {
			int count = attrs.getAttributeCount();
			for (int i = 0; i < count; i++) {
				int nameResource = attrs.getAttributeNameResource(i);
				if (nameResource == R.attr.widgetType) {
					widgetStyle = attrs.getAttributeIntValue(i, -1);
					break;
				}
			}
			// For example, 3 and 7 both give PureSearchTwoLineTwoPresenter. -1 and any value
			// outside 0–11 reach the BaseViewPresenter fallback below.
			switch (widgetStyle) {
				case 0:
					return new TwoOneViewPresenter(rootView, context, widgetStyle);
				case 1:
				case 2:
					return new OriginOsWidgetPresenter(rootView, context, widgetStyle);
				case 3:
				case 7:
					return new PureSearchTwoLineTwoPresenter(rootView, context, widgetStyle);
				case 4:
				case 8:
					return new PureSearchStyleATwoLineFourPresenter(rootView, context, widgetStyle);
				case 5:
				case 9:
					return new PureSearchStyleBTwoLineFourPresenter(rootView, context, widgetStyle);
				case 6:
					return new OriginOsOneSearchPresenter(rootView, context, widgetStyle);
				case 10:
				case 11:
					return new IndicatorSearchPresenter(rootView, context, widgetStyle);
				default:
					PureSearchLog.logDebug("ViewPresenterFactory", "widget style: " + widgetStyle);
					break;
			}
		}
		PureSearchLog.logDebug("ViewPresenterFactory", "widget style: " + widgetStyle);
		return new BaseViewPresenter(rootView, context, widgetStyle);
	}

}
