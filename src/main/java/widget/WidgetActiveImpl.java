/*
 * Routes widget-host callbacks to the activity held for a widget id by the instance that
 * WidgetRegistry.getInstance() returns. Each method looks up that activity, logs a debug line when
 * the lookup succeeds, and forwards its arguments to one of the activity's overloaded handlers.
 * When no activity is registered for the id, the call is dropped without any error, and
 * getDeepShortcuts returns null instead of a list.
 */
package widget;

import android.content.ComponentName;
import android.os.Bundle;

import com.evmerel.widget.common.VivoComponentActivity;
import com.evmerel.widget.common.util.VivoLog;

import registry.WidgetRegistry;

import java.util.List;

public class WidgetActiveImpl {

    public List<String> getDeepShortcuts(int widgetId, ComponentName componentName) {
        VivoComponentActivity activity = WidgetRegistry.getInstance().findActivity(widgetId);
        if (activity != null) {
            VivoLog.d("IWidgetActiveImpl", "onGetDeepShortcutData find success, widgetId " + widgetId);
            return activity.vivo_do(widgetId, componentName);
        }
        // Null here signals that no activity is registered for widgetId, so callers must check for
        // it before using the list.
        return null;
    }

    /**
     * Overload resolution on the argument types decides which activity handler runs. Argument
     * order and types in each forwarding call must therefore match the intended handler.
     */
    public void sendCommandToWidget(int command, int widgetId, Bundle bundle) {
        VivoComponentActivity activity = WidgetRegistry.getInstance().findActivity(widgetId);
        if (activity != null) {
            VivoLog.d("IWidgetActiveImpl", "onCommandToWidget find success, widgetId " + widgetId);
            activity.vivo_do(command, widgetId, bundle);
        }
    }

    public void dispatchCommand(int widgetId, Bundle bundle) {
        VivoComponentActivity activity = WidgetRegistry.getInstance().findActivity(widgetId);
        if (activity != null) {
            VivoLog.d("IWidgetActiveImpl", "onCommand find success, widgetId " + widgetId);
            activity.vivo_do(widgetId, bundle);
        }
    }

    public void notifyColorChanged(int widgetId, String colorInfo, Bundle bundle) {
        VivoComponentActivity activity = WidgetRegistry.getInstance().findActivity(widgetId);
        if (activity != null) {
            VivoLog.d("IWidgetActiveImpl", "onWidgetColorChanged find success, widgetId " + widgetId);
            activity.vivo_do(widgetId, colorInfo, bundle);
        }
    }

    public void notifyWidgetActive(int widgetId, boolean active, int state, int extra) {
        VivoComponentActivity activity = WidgetRegistry.getInstance().findActivity(widgetId);
        if (activity != null) {
            VivoLog.d("IWidgetActiveImpl", "onWidgetActive find success, widgetId " + widgetId);
            activity.vivo_do(widgetId, active, state, extra);
        }
    }
}
