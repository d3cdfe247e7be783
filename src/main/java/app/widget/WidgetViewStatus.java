/*
 * Holds one widget view's mutable status: active and dormant flags, id, type, style, and the
 * callback that receives data changes. KeepWidgetAliveManager reads it through
 * WidgetStatusProvider and works on copies when notifying.
 */
package app.widget;

import com.vivo.puresearch.client.bean.WidgetAlarmValue;
import com.vivo.puresearch.client.bean.WidgetGrayValueParam;
import com.vivo.puresearch.launcher.ui.AnimWidgetView;

public class WidgetViewStatus {

    private boolean active;
    private boolean dormant;
    public AnimWidgetView.WidgetStateCallback callback;
    /**
     * -1 means no id or type has been set yet. KeepWidgetAliveManager still keys snapshots by this
     * id, so all unset statuses share one slot and only the first is notified.
     */
    private int widgetId = -1;
    private int widgetType = -1;
    private String widgetStyle = "app_widget_transparent_style_default";

    /**
     * dormant is false after either branch: set explicitly when active, left at the field default
     * otherwise.
     */
    public WidgetViewStatus(boolean isActive) {
        active = isActive;
        if (isActive) {
            dormant = false;
        }
    }

    /**
     * Shallow copy: the callback reference is shared, so notifying a copy reaches the same
     * listener the live status holds.
     */
    public WidgetViewStatus copy() {
        WidgetViewStatus status = new WidgetViewStatus();
        status.active = this.active;
        status.dormant = this.dormant;
        status.widgetId = this.widgetId;
        status.widgetStyle = this.widgetStyle;
        status.widgetType = this.widgetType;
        status.callback = this.callback;
        return status;
    }

    public boolean isActive() {
        return active;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public String getWidgetStyle() {
        return widgetStyle;
    }

    public boolean isDormant() {
        return dormant;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCallback(AnimWidgetView.WidgetStateCallback callback) {
        this.callback = callback;
    }

    public void setDormant(boolean dormant) {
        this.dormant = dormant;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public void setWidgetStyle(String widgetStyle) {
        this.widgetStyle = widgetStyle;
    }

    /**
     * Reads the field once into a local, so a concurrent setCallback(null) between the check and
     * the call cannot cause a null dereference. The listener receives the parameters, not this
     * object's fields.
     */
    public void notifyCallback(int widgetId, String widgetStyle, String size, WidgetGrayValueParam grayValueParam, int widgetType, WidgetAlarmValue widgetAlarmValue) {
        AnimWidgetView.WidgetStateCallback callback = this.callback;
        if (callback != null) {
            callback.onWidgetDataChanged(widgetId, widgetStyle, size, grayValueParam, widgetType, widgetAlarmValue);
        }
    }

    /**
     * Used by copy, which fills every field itself.
     */
    public WidgetViewStatus() {}

}
