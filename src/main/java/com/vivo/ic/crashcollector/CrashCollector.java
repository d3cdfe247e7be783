package com.vivo.ic.crashcollector;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.vivo.ic.crashcollector.utils.Identifer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Catches the app's uncaught Java exceptions and keeps one record of each in files/crash, to be
 * sent with the logs; then the handler that was there before runs. The device ids go into a
 * record only while the privacy check allows them.
 */
public class CrashCollector implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashCollector";

    private Context context;
    private boolean debug;
    private boolean sendLog;
    private Identifer identifer;
    private BooleanSupplier privacyAgreed;
    private Thread.UncaughtExceptionHandler previous;

    private static class InstanceHolder {
        private static final CrashCollector instance = new CrashCollector();
    }

    public static CrashCollector getInstance() {
        return InstanceHolder.instance;
    }

    private CrashCollector() {
    }

    /**
     * When false, crashes are not recorded, only handed on.
     */
    public void setSendLog(boolean sendLog) {
        this.sendLog = sendLog;
    }

    /**
     * Installs the collector once; a second call only updates its settings.
     */
    public synchronized void init(Application application, boolean debug, boolean catchJavaCrash,
                                  Identifer identifer, BooleanSupplier privacyAgreed) {
        this.context = application.getApplicationContext();
        this.debug = debug;
        this.identifer = identifer;
        this.privacyAgreed = privacyAgreed;
        if (catchJavaCrash && Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (sendLog) {
            try {
                record(thread, throwable);
            } catch (Exception e) {
                Log.e(TAG, "record crash error", e);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private void record(Thread thread, Throwable throwable) throws IOException {
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        long time = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(time).append('\n');
        sb.append("process=").append(Application.getProcessName()).append('\n');
        sb.append("thread=").append(thread.getName()).append('\n');
        if (identifer != null && privacyAgreed != null && privacyAgreed.getAsBoolean()) {
            sb.append("imei=").append(identifer.getImei()).append('\n');
            sb.append("vaid=").append(identifer.getVaid()).append('\n');
        }
        sb.append(Log.getStackTraceString(throwable));
        if (debug) {
            Log.e(TAG, sb.toString());
        }
        try (FileWriter writer = new FileWriter(new File(dir, "java_crash_" + time + ".txt"))) {
            writer.write(sb.toString());
        }
    }
}
