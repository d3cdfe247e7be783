/*
 * A FrameLayout that meets the BBKAnimWidgetBase contract with activation callbacks that do
 * nothing. The deep-shortcuts data it reports comes from getShortcutsJson, which returns an empty
 * string here.
 */
package com.vivo.puresearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.common.widget.BBKAnimWidgetBase;

public class BBKWidgetFrameLayout extends FrameLayout implements BBKAnimWidgetBase {
    private static final String TAG = "BBKFrameLayout";

    public BBKWidgetFrameLayout(Context context) {
        super(context);
    }

    public BBKWidgetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBKWidgetFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BBKWidgetFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both activation callbacks ignore their arguments and have no effect.
     */
    public void onActive(int i, int i1) {
    }

    public void onInactive(int i) {
    }

    @Override
    public String getWidgetDeepShortcutsData() {
        // Routing through getShortcutsJson means overriding that one method also changes this
        // result.
        return getShortcutsJson();
    }

    public String getShortcutsJson() {
        return "";
    }
}
