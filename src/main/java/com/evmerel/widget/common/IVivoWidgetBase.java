package com.evmerel.widget.common;

import android.os.Bundle;

/**
 * What the launcher asks of a widget's root view: its cell id, its long-press shortcuts (JSON),
 * extra data by key, and the commands, colour and state changes it passes on. A widget answers
 * the calls it knows; the others do nothing, and extra data it does not know is null.
 */
public interface IVivoWidgetBase {

    default void updateWidgetId(int widgetId) {
    }

    default String getWidgetDeepShortcutsData() {
        return null;
    }

    default Bundle getWidgetExtraData(int key, Bundle extraData) {
        return null;
    }

    default void onCommandToWidgetExtra(int commandId, Bundle extras) {
    }

    default void onWidgetColorChange(String color, Bundle extras) {
    }

    default void onWidgetStateChange(int state, Bundle extras) {
    }
}
