/*
 * Declares an empty final class with no members or behavior.
 */
package com.vivo.puresearch.lightui.widget;

public final class WidgetUtils {
}
