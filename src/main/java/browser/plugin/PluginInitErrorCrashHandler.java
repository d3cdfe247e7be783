/*
 * Default uncaught exception handler that checks whether a crash came from plugin code before
 * passing the crash on. The crashing class is matched against the first class base path of each
 * loaded plugin; every match is cleared and reported as an init error. install must run first,
 * because it saves the previous default handler that uncaughtException calls after a one-second
 * pause.
 */
package browser.plugin;

import android.text.TextUtils;

import com.vivo.lightloader.loader.PluginInfo;
import com.vivo.puresearch.client.utils.PureSearchLog;

import config.DownloadStats;

import java.util.List;

public class PluginInitErrorCrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Every matching plugin is handled, since the loop does not stop at the first match. Empty or
     * "unknown" names match none.
     */
    private void handlePluginCrash(String className) {
        if (!TextUtils.isEmpty(className) && !"unknown".equals(className)) {
            List<PluginInfo> plugins = PluginLoader.getInstance().getPluginInfos();
            for (PluginInfo pluginInfo : plugins) {
                if (null != pluginInfo && null != pluginInfo.classBasePaths
                        && pluginInfo.classBasePaths.length > 0 && className.startsWith(pluginInfo.classBasePaths[0])) {
                    PureSearchLog.logInfo("Browser.PluginInitErrorCrashHandler",
                            "load plugin error, classname: " + className + ", basepath: " + pluginInfo.classBasePaths[0]);
                    PluginLoader.getInstance().clearPluginFileById(pluginInfo.getId());
                    DownloadStats.reportInitError(pluginInfo.getId(), pluginInfo.getVersion(),
                            1, className);
                }
            }
        }
    }

    /**
     * Follows the cause chain to its end and keeps the deepest throwable that has stack frames.
     * For A caused by B with no frames, caused by C with frames, this returns the top-frame class
     * of C. If no throwable in the chain has frames, the result is "unknown".
     */
    private String getCrashClassName(Throwable exception) {
        Throwable lastValidThrowable = exception;
        Throwable incident = exception;
        while (true) {
            if (null == incident.getCause()) {
                exception = lastValidThrowable;
                break;
            }
            incident = incident.getCause();
            if (null == incident.getStackTrace() || incident.getStackTrace().length <= 0) {
                continue;
            }
            lastValidThrowable = incident;
        }

        return exception.getStackTrace().length > 0 ? exception.getStackTrace()[0].getClassName() : "unknown";
    }

    public void install() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        this.handlePluginCrash(getCrashClassName(ex));
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException interruptedException) {
            PureSearchLog.logInfo("Browser.PluginInitErrorCrashHandler", interruptedException.getMessage());
        }
        this.defaultHandler.uncaughtException(thread, ex);
    }
}
