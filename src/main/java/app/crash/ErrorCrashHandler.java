/*
 * Installs a process-wide default uncaught-exception handler that keeps the main thread running
 * when a crash stack passes through classes under the two package prefixes it checks. init stores
 * the context and puts itself in place of the previous default handler, unless the launcher
 * package reports a version at or above the threshold. release undoes this under the same check.
 * On a matching main-thread crash, uncaughtException sends a stability report and re-runs
 * Looper.loop forever; any other crash goes to the saved handler.
 */
package app.crash;

import android.content.Context;
import android.os.Looper;

import app.font.ViewPresenterUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class ErrorCrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    /**
     * Set on the first init call even when the version check returns early, so later init calls do
     * nothing.
     */
    private boolean initialized;
    /**
     * Default handler captured in init; it receives every crash this handler does not absorb.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Stops a crash thrown inside the restarted loop from starting a second, nested loop when it
     * recurses back into uncaughtException.
     */
    private boolean loopStarted;

    public static ErrorCrashHandler getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final ErrorCrashHandler instance = new ErrorCrashHandler();
    }

    private ErrorCrashHandler() {}

    public void init(Context context){
        if(initialized){
            return;
        }
        this.context = context;
        initialized = true;

        if(CommonUtils.getAppVersionCode(context, "com.evmerel.launcher2") >= 120000114){
            PureSearchLog.logDebug("ErrorCrashHandler", "launcher version >= 120000114, return");
            return;
        }

        PureSearchLog.logDebug("ErrorCrashHandler", "ErrorCrashHandler init");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void release(){
        // Same version check as init, so the default handler is only restored in the case where
        // init replaced it.
        if(CommonUtils.getAppVersionCode(context, "com.evmerel.launcher2") >= 120000114){
            PureSearchLog.logDebug("ErrorCrashHandler", "launcher version >= 120000114, return");
            return;
        }
        this.context = null;
        initialized = false;
        loopStarted = false;
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        boolean containPureSearch = false;

        // Stops at the first frame whose class name contains either prefix; one matching frame
        // anywhere in the stack is enough.
        for (StackTraceElement element :  stackTraceElements) {
            final String className = element.getClassName();
            if (className != null && className.contains("com.vivo.puresearch")
                    || className != null && className.contains("com.vivo.recommend") ) {
                containPureSearch = true;
                break;
            }
        }

        PureSearchLog.logDebug("ErrorCrashHandler", "uncaughtException: " + containPureSearch);
        if( containPureSearch && t == Looper.getMainLooper().getThread() ){
            ViewPresenterUtils.sendStableReport(context, PureSearchLog.getStackTraceText(e));

            // Re-enters the main looper so the app keeps handling messages. Later throws are
            // caught inside this loop and passed back through this method.
            if(!loopStarted) {
                // Set before looping so that the recursive call from the catch block only reports
                // and returns, after which the while loop calls Looper.loop again.
                loopStarted = true;
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e2) {
                        PureSearchLog.logDebug("ErrorCrashHandler", "restart loop error");
                        uncaughtException(t, e2);
                    }
                }
            }
        }else{
            // Crashes off the main thread, or with no matching frame, are passed on to the handler
            // that was the default before init.
            defaultHandler.uncaughtException(t, e);
        }
    }
}
