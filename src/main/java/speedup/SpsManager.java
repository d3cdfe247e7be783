/*
 * Process-wide singleton that holds the application context, package name and process identity.
 * The constructor reads the process name and the OS version flag. init runs ContextInitializer
 * first, then any providers stored at keys 0 and 1, and stops at the first non-zero result.
 * getCleaner returns null until that context step has stored appContext.
 */
package speedup;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;

import app.process.ProcessUtil;
import app.reflect.FtBuildReader;

import sdk.log.SdkLog;

public class SpsManager {
    /**
     * Static and written by the private constructor, so it is meaningful only once getInstance has
     * run; SpeedUpCleaner reads it through isSupportedOnRom.
     */
    public static boolean supportedOnRom;
    private final SpsManager.ContextInitializer contextInitializer = new SpsManager.ContextInitializer();
    private Context appContext;
    private Context wrapperContext;
    private String packageName;
    private final String processName;
    /**
     * True only when the current process name equals one fixed process name; it is passed to every
     * init as the isMainProcess argument.
     */
    private final boolean isSpsProcess;
    private SparseArray<SpeedUpProvider> providers = new SparseArray<>();

    public static SpsManager getInstance() {
        return SpsManagerHolder.INSTANCE;
    }

    /**
     * Result codes traced from the code: a null application gives 4, and an already initialized
     * context gives 5. A context step failure passes its code through, for example 2 when no
     * wrapper application is found. A provider already initialized gives 5, and a disabled
     * provider gives 3 unless ignoreConfig is set. Otherwise a provider's own non-zero result is
     * returned, and 0 means every step succeeded. Missing providers at key 0 or 1 are skipped.
     */
    private int initInternal(boolean ignoreConfig, Application application) {
        if (application == null) {
            return 4;
        }
        if (contextInitializer.isInitialized()) {
            return 5;
        }
        int result = contextInitializer.init(isSpsProcess, application);
        if (result != 0) {
            return result;
        }
        for (int i = 0; i < 2; i++) {
            SpeedUpProvider provider = providers.get(i);
            if (provider != null) {
                if (provider.isInitialized()) {
                    return 5;
                }
                if (!ignoreConfig && provider.isDisabled()) {
                    return 3;
                }
                result = provider.init(isSpsProcess, application);
                if (result != 0) {
                    return result;
                }
            }
        }

        return 0;
    }

    public synchronized String getPackage() {
        return packageName;
    }

    /**
     * Checks only appContext, which ContextInitializer sets before it can fail, so a cleaner can
     * be returned even after init returned 2.
     */
    public SpeedUpCleaner getCleaner() {
        if (this.appContext == null) {
            return null;
        }
        return SpeedUpServiceHolder.getInstance();
    }

    /**
     * Public init always respects each provider's isDisabled check.
     */
    public int init(Application application) {
        return initInternal(false, application);
    }

    public boolean isSupportedOnRom() {
        return supportedOnRom;
    }

    private SpsManager() {
        processName = ProcessUtil.getCurrentProcessName();
        SdkLog.logInfo("SuperSdk, curretnProcessName:" + processName);
        isSpsProcess = "com.vivo.sps".equals(processName);

        supportedOnRom = FtBuildReader.getInstance().isOsVersionAbove12();
    }

    private static class SpsManagerHolder {
        private static final SpsManager INSTANCE = new SpsManager();
    }

    private class ContextInitializer extends SpeedUpProvider {
        ContextInitializer() {
        }

        @Override
        public int init(boolean isMainProcess, Application application) {
            // appContext and packageName are set before the wrapper lookup, so they stay set even
            // when this step returns 2.
            appContext = application.getBaseContext();
            packageName = appContext.getPackageName();
            // In the matching process, wrapperContext comes from the application that
            // ProcessUtil.findSpsApplication locates. Elsewhere it reuses appContext.
            if (isMainProcess) {
                ContextWrapper wrapper = ProcessUtil.findSpsApplication();
                if (wrapper == null) {
                    return 2;
                }

                wrapperContext = wrapper.getBaseContext();
            } else {
                wrapperContext = appContext;
            }

            // Set only on success, so after a return of 2 the next init call runs this step again
            // instead of returning 5.
            initialized = true;
            return 0;
        }

        @Override
        public boolean isDisabled() {
            return false;
        }
    }
}
