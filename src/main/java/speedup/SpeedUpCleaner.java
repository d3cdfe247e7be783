/*
 * Entry point for process cleaning: clean checks SpsManager's ROM support flag. When supported, it
 * forwards every argument to the subclass's cleanProcesses, together with the caller's own uid,
 * pid and the package name from SpsManager. When unsupported, it logs a warning and returns false
 * without calling the subclass. The package name is whatever SpsManager holds, so it stays null
 * until SpsManager.init has set it.
 */
package speedup;

import android.os.Bundle;
import android.os.Process;

import sdk.log.SdkLog;

public abstract class SpeedUpCleaner {
    /**
     * Implementations report the outcome here with a long value and an array of user ids.
     */
    public interface CleanCallback {
        void onCleaned(long availableSpace, int[] userIds);
    }

    public boolean clean(boolean needRemoveTask, boolean isLockedTaskProtected,
                         boolean isVisibleProtected, boolean isPerceptibleProtected,
                         boolean isNeedVisibleAnim,
                         int[] excludeUserId, String[] excludeApps,
                         String requestReason,
                         Bundle extraRequestArgs,
                         CleanCallback callback) {
        if (SpsManager.getInstance().isSupportedOnRom()) {
            return cleanProcesses(Process.myUid(), Process.myPid(), SpsManager.getInstance().getPackage(),
                    needRemoveTask, isLockedTaskProtected, isVisibleProtected, isPerceptibleProtected,
                    isNeedVisibleAnim, excludeUserId, excludeApps,
                    requestReason, extraRequestArgs, callback);
        } else {
            SdkLog.logWarning("cleaner in sps support from ROM13");
            return false;
        }
    }

    /**
     * Receives the caller identity filled in by clean, followed by the caller's own arguments
     * unchanged.
     */
    protected abstract boolean cleanProcesses(int callerUid, int callerPid, String packageName, boolean needRemoveTask,
                                              boolean isLockedTaskProtected, boolean isVisibleProtected, boolean isPerceptibleProtected,
                                              boolean isNeedVisibleAnim, int[] excludeUserId, String[] excludeApps,
                                              String requestReason, Bundle extraRequestArgs, CleanCallback callback);
}
