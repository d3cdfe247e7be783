/*
 * Process-wide singleton that routes picture-in-picture and window commands between widget code,
 * WidgetRegistry and a registered Callback. Methods taking a widgetId and a Bundle forward the
 * request to WidgetRegistry. Overloads taking a View instead find the launcher's
 * AppWidgetHostView, call its onCommandToLauncherExtra by reflection with code 32 or 34, and pass
 * the success flag to the Callback. The dispatch methods do nothing while no Callback is set.
 */
package com.evmerel.widget.common;

import android.appwidget.AppWidgetHostView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evmerel.widget.common.util.VivoLog;
import com.evmerel.widget.common.util.VivoUtils;

import java.lang.reflect.Method;

import widgethost.WidgetRegistry;

public final class WidgetCmdHandle {
    /**
     * Receiver for dispatched results; it stays null until setCallback, and the dispatch methods
     * skip it while null.
     */
    public Callback mCallback;

    public static WidgetCmdHandle mInstance;

    public static WidgetCmdHandle getInstance() {
        // Created lazily on the first call, under the class lock.
        synchronized (WidgetCmdHandle.class) {
            if (mInstance == null) {
                mInstance = new WidgetCmdHandle();
            }
        }
        return mInstance;
    }

    // 通过反射调用launcher宿主视图的onCommandToLauncherExtra，result表示是否调用成功
    private Bundle invokeCmdToLauncher(AppWidgetHostView hostView, int cmd, int widgetId, Bundle extra) {
        // result starts false and turns true only after the reflective call returns. widgetId is
        // put before extra's entries, so a widgetId key inside extra replaces it. On success the
        // returned bundle also carries extra's entries; a null hostView or a missing method yields
        // just result=false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        if (hostView != null) {
            Class<? extends AppWidgetHostView> hostViewClass = hostView.getClass();
            Method method = VivoUtils.findMethod(hostViewClass, "onCommandToLauncherExtra", Integer.TYPE, Bundle.class);
            if ((method != null)) {
                try {
                    Bundle newExtra = new Bundle();
                    newExtra.putInt("widgetId", widgetId);
                    newExtra.putAll(extra);
                    method.invoke(hostView, cmd, newExtra);
                    bundle.putBoolean("result", true);
                    bundle.putAll(extra);
                } catch (Exception e) {
                    // Reflection failures and exceptions thrown by the launcher method are logged
                    // and leave result false.
                    VivoLog.d("WidgetCmdHandle", "invokeCmdToLauncher error " + e.getMessage(), e);
                }
            }
        }
        return bundle;
    }

    public void closeWindow(Bundle bundle) {
        if (mCallback != null) {
            mCallback.closeWindow(bundle);
        }
    }

    public void onAllowEnterPip(boolean isFreeze, int widgetId, Bundle extra) {
        if (mCallback != null) {
            mCallback.onAllowEnterPip(isFreeze, widgetId, extra);
        }
    }

    public void onExpandPip(boolean isExpand, int widgetId, Bundle extra) {
        if (mCallback != null) {
            mCallback.onExpandPip(isExpand, widgetId, extra);
        }
    }

    public void requestAllowEnterPip(int widgetId, Bundle extra) {
        WidgetRegistry.getInstance().requestAllowEnterPip(widgetId, extra);
    }

    public void requestAllowEnterPip(View view, int widgetId, Bundle extra) {
        AppWidgetHostView hostView = VivoUtils.getLauncherAppWidgetHostView(view);
        Bundle bundle = invokeCmdToLauncher(hostView, 32, widgetId, extra);
        // The boolean handed on is the launcher call's success flag, which
        // Callback.onAllowEnterPip receives as isFreeze.
        boolean isFreeze = bundle.getBoolean("result", false);
        onAllowEnterPip(isFreeze, widgetId, extra);
    }

    public void requestCloseWindow(int widgetId, Bundle extra) {
        WidgetRegistry.getInstance().requestCloseWindow(widgetId, extra);
    }

    public void requestExpandPip(int widgetId, Bundle extra) {
        WidgetRegistry.getInstance().requestExpandPip(widgetId, extra);
    }

    public void requestExpandPip(View view, int widgetId, Bundle extra) {
        AppWidgetHostView hostView = VivoUtils.getLauncherAppWidgetHostView(view);
        Bundle bundle = invokeCmdToLauncher(hostView, 34, widgetId, extra);
        // As above, the flag given to the callback is whether the launcher call with code 34
        // succeeded.
        boolean isFreeze = bundle.getBoolean("result", false);
        onExpandPip(isFreeze, widgetId, extra);
    }


    public void requestSetExtraData(int widgetId, Bundle extra) {
        WidgetRegistry.getInstance().requestSetExtraData(widgetId, extra);
    }

    public void requestShowWindow(int widgetId, int targetResId, Bundle extra) {
        // As in VivoWidgetApplication, resId goes into the caller's bundle, or into a new one,
        // overwriting any earlier value.
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putInt("resId", targetResId);
        WidgetRegistry.getInstance().requestShowWindow(widgetId, extra);
    }

    public void setCallback(Callback callback) {
        // Replaces any earlier callback; passing null turns dispatching off.
        this.mCallback = callback;
    }

    public void showWindow(ViewGroup viewGroup, Bundle bundle) {
        if (mCallback != null) {
            mCallback.showWindow(viewGroup, bundle);
        }
    }

    public void requestShowWindow(int widgetId, Bundle extra) {
        WidgetRegistry.getInstance().requestShowWindow(widgetId, extra);
    }

    public void updateExtraData(Bundle bundle) {
        if (mCallback != null) {
            mCallback.updateExtraData(bundle);
        }
    }


    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    public interface Callback {

        default void updateExtraData(Bundle bundle) {

        }

        default void showWindow(ViewGroup viewGroup, Bundle bundle) {

        }

        default void closeWindow(Bundle bundle) {

        }

        default void onAllowEnterPip(boolean isFreeze, int widgetId, Bundle extra) {

        }


        default void onExpandPip(boolean isExpand, int widgetId, Bundle extra) {

        }

    }


}
