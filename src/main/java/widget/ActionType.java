package widget;

/**
 * The source of a widget update: each BaseWidgetStyleManager names its own through
 * getCurrentConfig, and FunctionPresenter.dispatch hands one to every manager.
 */
public enum ActionType {
    CONFIG,
    GLOBAL_THEME,
    AREA_COLOR_SUIT,
    LEFT_AREA,
    RIGHT_AREA,
    SEARCH_CONTAINER,
    CUSTOM_LEFT_ICON,
    HOTWORD_DATA,
    WEATHER,
    WEB_SHORTCUT,
    QUICK_SEARCH_UPDATE,
    WIDGET_STATE_CHANGE,
    UPDATE_ALL_REMOTE_VIEW;

    /**
     * Every type has the same priority, so RemoteMethod.shouldUpdate lets the latest caller win.
     */
    public int getPriority() {
        return 0;
    }
}
