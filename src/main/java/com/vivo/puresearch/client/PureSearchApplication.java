/*
 * Picks a delegate task for the process the app is running in and forwards application lifecycle
 * callbacks to it. In attachBaseContext it first publishes this instance to the global context
 * holders. It then resolves the process name, records that name with the dynamic config helper,
 * and maps it to a numeric type for TaskFactory. Later onConfigurationChanged and onCreate calls
 * are passed to that delegate only when one was assigned.
 */
package com.vivo.puresearch.client;

import app.jaldenia.DynamicConfigHelper;
import app.task.BaseTask;
import app.task.TaskFactory;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.puresearch.client.utils.ActivityUtils;
import com.vivo.puresearch.client.utils.AppContextHolder;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.io.FileInputStream;
import java.io.IOException;

public class PureSearchApplication extends Application {

    private BaseTask appDelegate;

    /**
     * Returns 1 when the process name contains "aiModel", 2 when it contains "logReader", and 0
     * otherwise. It also returns 0 when the name is unknown or an exception is thrown. For
     * example, a name ending in ":aiModel" yields 1.
     */
    private int getProcessType() {
        try {
            String curProcess = ActivityUtils.getCurrentProcessName(this);
            // On API 26 to 28 an empty name falls back to /proc cmdline. That result is kept only
            // when it equals the package name; otherwise the name is nulled and the default name
            // below is used.
            if (TextUtils.isEmpty(curProcess) && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 28) {
                curProcess = readProcessCmdline();
                if (!TextUtils.equals(curProcess, getPackageName())) {
                    curProcess = null;
                }
            }
            if (!TextUtils.isEmpty(curProcess)) {
                DynamicConfigHelper.setProcessName(curProcess);
            } else {
                // Even with no resolved name, the config helper still gets a fixed process name,
                // so it is never left unset.
                DynamicConfigHelper.setProcessName("com.vivo.puresearch");
            }
            if (curProcess != null && curProcess.contains("aiModel")) {
                return 1;
            } else if (curProcess != null && curProcess.contains("logReader")) {
                return 2;
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchApplication", "getCurProcess error", e);
        }
        return 0;
    }

    /**
     * Reads at most 1024 bytes of this process's cmdline file and trims surrounding whitespace and
     * control characters. Returns null on any failure or on an empty read. The stream is always
     * closed in finally.
     */
    private static String readProcessCmdline() {
        String processName = null;
        FileInputStream in = null;
        try {
            String filename = "/proc/" + android.os.Process.myPid() + "/cmdline";
            in = new FileInputStream(filename);
            byte[] buffer = new byte[1024];
            int len = in.read(buffer);
            if (len > 0) {
                processName = new String(buffer, 0, len).trim();
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchApplication",  "getCurrentProcessNameViaLinuxFile fail", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    PureSearchLog.logErrorWithException("PureSearchApplication",  "close fail", e);
                }
            }
        }

        return processName;

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The context holders are set before the delegate is created and attached, so the global
        // context is in place by the time the delegate is built.
        PureSearchContext.initContext(this);
        AppContextHolder.setApplication(this);
        appDelegate = TaskFactory.createTask(this, getProcessType());
        appDelegate.onAttach(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a call arriving while no delegate has been assigned by attachBaseContext.
        if (appDelegate != null) {
            appDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (appDelegate != null) {
            appDelegate.onCreate();
        }
    }

}
