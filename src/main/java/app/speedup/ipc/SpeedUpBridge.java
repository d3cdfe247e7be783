/*
 * Implements SpeedUpCleaner's process cleaning by packing every argument into a
 * SpeedUpRequestRecord and submitting it to the service from SpServiceManager. true means only
 * that the submit call did not throw; results come later, when a callback was given, through
 * SpeedUpResultCallback, which forwards the reclaimed amount and removed task ids of speed_up
 * events.
 */
package app.speedup.ipc;

import android.os.Bundle;

import com.sp.sdk.speedup.SpeedUpRequestRecord;

import ipc.misc.MiscObserverStub;
import sdk.log.SdkLog;
import speedup.SpServiceManager;
import speedup.SpeedUpCleaner;

public class SpeedUpBridge extends SpeedUpCleaner {

    @Override
    protected boolean cleanProcesses(int cleanerUserId, int callingPid, String pkg, boolean excludeBackupApp, boolean excludeLockedApp, boolean excludeForegroundApp, boolean removeTasks, boolean showDetails, int[] excludeTaskIds, String[] excludeWhiteApps, String reason, Bundle extra, CleanCallback callback) {
        SuperProcessService remote = SpServiceManager.getInstance().getService();
        if (remote == null) {
            SdkLog.logError("Cannot not get Super Process Service");
            return false;
        }

        try {
            // Without a caller callback the record carries null and no result is forwarded.
            SpeedUpResultCallback resultCallback = null;
            if (callback != null) {
                resultCallback = new SpeedUpResultCallback(callback);
            }
            remote.submit(new SpeedUpRequestRecord(cleanerUserId, callingPid, pkg,
                    excludeBackupApp, excludeLockedApp, excludeForegroundApp,
                    removeTasks, showDetails, excludeTaskIds, excludeWhiteApps, reason, extra,
                    resultCallback));
            return true;
        } catch (Exception e) {
            SdkLog.logErrorWithThrowable("speedUp failed!", e);
            return false;
        }
    }

    private class SpeedUpResultCallback extends MiscObserverStub {

        CleanCallback callback;

        private SpeedUpResultCallback(CleanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onEvent(String event, Bundle extra) {
            // Other event names are ignored; a missing reclaimed value reads as 0 and a missing
            // task list as null.
            if ("speed_up".equals(event)) {
                callback.onCleaned(extra.getLong("reclaimed"), extra.getIntArray("remove_task_list"));
            }
        }
    }
}
