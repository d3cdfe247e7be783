/*
 * Immutable snapshot of a view's title, subtitle and enabled, visible and clickable flags, all
 * fixed by the constructor, with no setters.
 */
package app.config;

public class ViewState {
    private String title;
    private String subtitle;
    private boolean enabled;
    private boolean visible;
    private boolean clickable;

    // constructor with title, subtitle, enabled, visible, clickable
    public ViewState(String title, String subtitle, boolean enabled, boolean visible,
                   boolean clickable) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.visible = visible;
        this.clickable = clickable;
    }

    /**
     * The three flags are independent; nothing here makes clickable imply visible or enabled.
     */
    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
