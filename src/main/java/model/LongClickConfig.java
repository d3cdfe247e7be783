package model;

/**
 * The long-press settings the widgets need, handed from ConfigManager2 to
 * HotWordRemoteViewsUpdater ("updateLongClickConfig"): whether the long-press menu is on, whether
 * the hot-word switch is offered as closed, and the menu's JSON config.
 */
public class LongClickConfig {
    private final boolean longPressMenuSwitch;
    private final boolean closeHotWordsSwitch;
    private final String longPressMenuConfig;

    public LongClickConfig(boolean longPressMenuSwitch, boolean closeHotWordsSwitch, String longPressMenuConfig) {
        this.longPressMenuSwitch = longPressMenuSwitch;
        this.closeHotWordsSwitch = closeHotWordsSwitch;
        this.longPressMenuConfig = longPressMenuConfig;
    }

    public boolean isLongPressMenuSwitch() {
        return longPressMenuSwitch;
    }

    public boolean isCloseHotWordsSwitch() {
        return closeHotWordsSwitch;
    }

    public String getLongPressMenuConfig() {
        return longPressMenuConfig;
    }
}
