/*
 * Opens a health-code app in one of two ways: by binding its launch service and sending it a
 * Message, or by starting its entry activity. init stores the context and source flag, then on a
 * TaskExecutor thread picks a route. It prefers the service when the target's metadata advertises
 * it, and otherwise uses the activity when the installed version code is at least 2020; if neither
 * holds, nothing happens. On the service route, serviceConnection stores a Messenger on connect,
 * sends one launch message and unbinds. The context, messenger and source flag are shared by these
 * steps, so init must run before any of them; a lazy holder supplies the single instance.
 */
package com.vivo.puresearch.client.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.task2.TaskExecutor;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class HealthCodeManager {
    /**
     * The same value is sent as message.what on the service route and as the "windowType" extra on
     * the activity route.
     */
    private static int WINDOW_TYPE = 2;
    private Context context;
    private Messenger messenger;
    private boolean isPuresearch;

    private HealthCodeManager() {
    }

    public static HealthCodeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each call replaces the stored context and flag and starts a new launch attempt; the
     * callbacks read these fields later.
     */
    public void init(Context context, boolean isPuresearch) {
        this.context = context;
        this.isPuresearch = isPuresearch;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (isServiceLaunchSupported()) {
                    bindHealthCodeService();
                } else if (isActivityJumpSupported()) {
                    launchHealthCodeActivity();
                }
            }
        });
    }

    private boolean isServiceLaunchSupported() {
        boolean isSupport = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.vivo.healthcode", PackageManager.GET_META_DATA);
            // A package without metadata, a missing package, or any other exception all leave the
            // answer false.
            if (appInfo != null && appInfo.metaData != null) {
                isSupport = appInfo.metaData.getBoolean("com.vivo.healthcode.launch_service_support", false);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("HealthCodeModule", "isSupportServiceLaunch", e);
        }
        PureSearchLog.logDebug("HealthCodeModule", "isSupportServiceLaunch" + isSupport);
        return isSupport;
    }

    private boolean isActivityJumpSupported() {
        boolean isSupport = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.vivo.healthcode", 0);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("HealthCodeModule", "isSupportHealthCodeActivityJump", e);
        }
        // If the package lookup failed, packageInfo stays null and the answer is false; a version
        // code of 2019 fails and 2020 passes.
        if (packageInfo != null && packageInfo.versionCode >= 2020) {
            isSupport = true;
        }
        return isSupport;
    }

    /**
     * The connection refers to its own field so that both callbacks can unbind it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messenger = new Messenger(service);
            sendLaunchMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            messenger = null;
            // On disconnect the messenger is dropped and the binding is released, so no later send
            // can use a stale binder.
            context.unbindService(serviceConnection);
        }
    };

    private void bindHealthCodeService() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.healthcode", "com.vivo.healthcode.service.LaunchService");
            intent.setPackage("com.vivo.healthcode");
            intent.setAction("com.vivo.healthcode.launch.bind");
            // When binding returns false no callback follows, and the result is only logged.
            boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            PureSearchLog.logDebug("HealthCodeModule", "bindResult :" + bindResult);
        } catch (Exception e) {
            PureSearchLog.logError("HealthCodeModule", "bindResult :" + e.getMessage());
        }
    }

    private void launchHealthCodeActivity() {
        String source = isPuresearch ? "com.vivo.puresearch" : "com.vivo.browser";
        Intent intent = new Intent();
        intent.setAction("com.vivo.healthcode.enter");
        intent.setPackage("com.vivo.healthcode");
        intent.putExtra("source", source);
        intent.putExtra("lock", "false");
        intent.putExtra("windowType", WINDOW_TYPE);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // CLEAR_TASK clears any existing task of the target first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * This route sends "lock" as a boolean false, while the activity route sends it as the string
     * "false".
     */
    private void sendLaunchMessage() {
        String source = isPuresearch ? "com.vivo.puresearch" : "com.vivo.browser";
        Message message = Message.obtain();
        message.what = WINDOW_TYPE;
        Bundle data = new Bundle();
        data.putString("source", source);
        data.putBoolean("lock", false);
        message.setData(data);
        if (messenger != null) {
            try {
                messenger.send(message);
                // The binding is released only after a successful send; if send throws
                // RemoteException, the connection stays bound.
                context.unbindService(serviceConnection);
                PureSearchLog.logDebug("HealthCodeModule", "send success");
            } catch (RemoteException e) {
                PureSearchLog.logDebug("HealthCodeModule", "send fail :" + e.getMessage());
            }
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class InstanceHolder {
        private static final HealthCodeManager INSTANCE = new HealthCodeManager();
    }
}
