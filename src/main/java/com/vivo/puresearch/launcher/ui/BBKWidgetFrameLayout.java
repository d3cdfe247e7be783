/*
 * A FrameLayout that fills in the BBKAnimWidgetBase hooks with empty behaviour: activation
 * callbacks do nothing and shortcut data is an empty string. getWidgetDeepShortcutsData simply
 * returns getShortcutsJson, so a subclass supplies deep-shortcut data by overriding that one
 * method.
 */
package com.vivo.puresearch.launcher.ui;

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
     * The activation and deactivation hooks are empty here, so this layout itself does not react
     * to widget visibility.
     */
    public void onActive(int appwidgetId, int type) {

    }

    public void onInactive(int appwidgetId) {

    }

    public String getShortcutsJson() {
        return "";
    }

    /**
     * Method to be called to get the Json Data of deep Shortcuts
     *
     * @return deep Shortcuts Data
     */
    public String getWidgetDeepShortcutsData() {
        return getShortcutsJson();
    }
}
