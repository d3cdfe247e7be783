/*
 * Per-thread uncaught-exception handler that logs every crash and, when any stack frame belongs to
 * the two checked package prefixes, sends a stability report using the context given at
 * construction. Nothing is forwarded to another handler or rethrown, so the exception ends here
 * whether or not a report is sent.
 */
package app.crash;

import android.content.Context;

import app.font.ViewPresenterUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class ThreadCrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;

    public ThreadCrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        boolean containPureSearch = false;

        for (StackTraceElement element :  stackTraceElements) {
            final String className = element.getClassName();
            if (className != null && className.contains("com.vivo.puresearch")
                    || className != null && className.contains("com.vivo.recommend") ) {
                containPureSearch = true;
                break;
            }
        }

        PureSearchLog.logDebug("ThreadCrashHandler", "uncaughtException: " + containPureSearch);
        if( containPureSearch){
            ViewPresenterUtils.sendStableReport(context, PureSearchLog.getStackTraceText(e));
        }
    }
}
