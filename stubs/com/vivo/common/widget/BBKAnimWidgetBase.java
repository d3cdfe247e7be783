package com.vivo.common.widget;

/**
 * Stand-in for the vendor launcher's widget interface (OriginOS 1): the launcher tells a widget
 * view that it became active or inactive and asks it for its long-press shortcuts.
 */
public interface BBKAnimWidgetBase {
    void onActive(int appWidgetId, int type);

    void onInactive(int appWidgetId);

    String getWidgetDeepShortcutsData();
}
