/*
 * Keeps a browser package in or out of a package list that is read by reflection from the
 * launcher's code. onSwitchChanged reads the switch value from a Bundle. While the list is
 * unknown, it posts ListFetchTask once to VHandlerThread, which loads the launcher class through a
 * package context and passes the static list to setKillPkgList. After that, later switch changes
 * post applyListChange to the same thread. A value of 1 adds the package and any other nonzero
 * value removes it.
 */
package app.font;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import app.task2.VHandlerThread;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.lang.reflect.Field;
import java.util.List;

public class LauncherReflectionHelper {
    /**
     * Holds the last nonzero switch value; 0 means no request has been seen yet.
     */
    private int browserPushSwitch = 0;
    /**
     * Set once the fetch task has been posted and never cleared, so the reflective load is tried
     * at most once even if it leaves the list null.
     */
    private boolean registered;
    /**
     * Holds the launcher's own list object, which is edited in place; it stays null until
     * ListFetchTask succeeds.
     */
    private List<String> killPkgList;
    private final ListFetchTask listFetchTask = new ListFetchTask();

    private static class InstanceHolder {
        private static final LauncherReflectionHelper INSTANCE = new LauncherReflectionHelper();
    }

    public static LauncherReflectionHelper getInstance() {
        return LauncherReflectionHelper.InstanceHolder.INSTANCE;
    }

    /**
     * A null context leaves registered false, so a later call can still queue the fetch. The task
     * keeps the application context, not the caller's context.
     */
    private void registerListFetch(Context context) {
        if (registered || context == null) {
            return;
        }
        listFetchTask.appContext = context.getApplicationContext();
        VHandlerThread.getInstance().post(listFetchTask);
        registered = true;
    }

    private LauncherReflectionHelper() {
    }

    /**
     * Does nothing when the switch is 0 or the list is null. The add only happens when the package
     * is absent, so a repeated 1 leaves a single entry. An exception from the list, such as an
     * unsupported add or remove, is logged and dropped. The size is logged in every case.
     */
    private void applyListChange() {
        try {
            if (killPkgList != null && browserPushSwitch != 0) {
                if (browserPushSwitch == 1) {
                    if (!killPkgList.contains("com.vivo.browser")) {
                        killPkgList.add("com.vivo.browser");
                    }
                } else {
                    killPkgList.remove("com.vivo.browser");
                }
            }
        } catch (Exception e) {
            PureSearchLog.logWarning("RefectionLauncherHelper", "" + e);
        }
        PureSearchLog.logDebug("RefectionLauncherHelper", "tryChangeList" + ", list size: " + " " + (killPkgList != null ? killPkgList.size() : "null"));
    }

    /**
     * Stores the list and at once applies whatever switch value arrived while the fetch was
     * pending.
     */
    public void setKillPkgList(List<String> killPkgList) {
        this.killPkgList = killPkgList;
        applyListChange();
    }

    /**
     * A missing bundle or key reads as 0, and 0 is ignored, so the switch can never go back to 0.
     * Example: 1 followed by 1 does nothing the second time, while 1 followed by 2 posts a
     * removal.
     */
    public void onSwitchChanged(Bundle bundle, Context context) {
        int openBrowserPushSwitch = 0;

        if (bundle != null) {
            openBrowserPushSwitch = bundle.getInt("openBrowserPushSwitch", 0);
        }
        PureSearchLog.logDebug("RefectionLauncherHelper", "changeList" + ", " + openBrowserPushSwitch);

        if (browserPushSwitch != openBrowserPushSwitch && openBrowserPushSwitch != 0) {
            browserPushSwitch = openBrowserPushSwitch;
            // The first change before any list exists only queues the fetch, and setKillPkgList
            // applies the stored value when the fetch succeeds.
            if (killPkgList == null) {
                registerListFetch(context);
            } else {
                VHandlerThread.getInstance().post(this::applyListChange);
            }
        }
    }

    private static class ListFetchTask implements Runnable {
        Context appContext;

        public void run() {
            if (appContext == null) {
                return;
            }
            try {
                // Loads launcher code into this process. A missing package, class or field ends in
                // the catch, and the list stays null.
                // Only a launcher installed as part of the system image is loaded.
                ApplicationInfo launcherInfo = appContext.getPackageManager().getApplicationInfo("com.evmerel.launcher2", 0);
                if ((launcherInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    PureSearchLog.logError("RefectionLauncherHelper", "launcher is not a system app");
                    return;
                }
                // CONTEXT_INCLUDE_CODE makes the context's class loader able to load the
                // launcher's classes.
                Context launcherContext = appContext.createPackageContext("com.evmerel.launcher2", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                ClassLoader launcherClassLoader = launcherContext.getClassLoader();
                // Passing false skips static initialization here; it runs when field.get reads the
                // static field.
                Class<?> clazz = Class.forName("com.android.quickstep.vivo.recents.utils.RecentUtils", false, launcherClassLoader);
                Field field = clazz.getDeclaredField("APP_COMMAND_KILL_PKG_LIST");
                field.setAccessible(true);
                // The static field is read with a null receiver. A null value leaves the list
                // null, and because registered stays true, the fetch is not retried.
                List<String> lst = (List<String>) field.get(null);
                if (lst != null) {
                    PureSearchLog.logDebug("RefectionLauncherHelper", "reflect success");
                    LauncherReflectionHelper.getInstance().setKillPkgList(lst);
                }

            } catch (Exception e) {
                PureSearchLog.logError("RefectionLauncherHelper", "" + e);
            }
        }
    }
}
