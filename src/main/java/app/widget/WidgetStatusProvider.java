/*
 * Supplies a widget view's live status to KeepWidgetAliveManager.
 */
package app.widget;

public interface WidgetStatusProvider {
    /**
     * 返回当前view的状态（是否可见，休眠，类型，callback）
     */
    public WidgetViewStatus getWidgetViewStatus();
}
