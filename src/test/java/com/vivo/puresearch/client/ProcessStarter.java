package com.vivo.puresearch.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Starts the application the way the system does in a new process: attach, then create. The
 * process name is the one the app reads back from ActivityManager.
 */
public final class ProcessStarter {

    private ProcessStarter() {
    }

    public static PureSearchApplication start(String processName) {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        shadowOf((ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null)));
        PureSearchApplication app = new PureSearchApplication();
        app.attachBaseContext(base);
        app.onCreate();
        return app;
    }
}
