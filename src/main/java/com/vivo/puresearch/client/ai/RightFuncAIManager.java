/*
 * Binds to an AI model service in the same package, runs one job once connected, then unbinds.
 * startAIService either runs at once when already bound or starts binding. onServiceConnected
 * triggers runAIModelAsync, which uses funcType to choose the job. Type 1 reports recommendation
 * timing data, type 2 requests a feature report, and any other value attempts function
 * auto-replacement. It then runs the "flash_light_recommend" task and always unbinds in finally. A
 * delayed check re-attempts binding a limited number of times. A separate static task deletes old
 * rows from the AI user-info provider.
 */
package com.vivo.puresearch.client.ai;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import aidl.IAiModelCallback;
import aidl.IAiModelService;
import app.attrs.BoolConstants;
import app.database.ProviderUris;
import app.jaldenia.DynamicConfigHelper;
import app.task2.VHandlerThread;

import com.google.gson.reflect.TypeToken;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.function.FunctionConfigManager;
import com.vivo.puresearch.client.function.replace.AutoReplaceHelper;
import com.vivo.puresearch.client.function.replace.AutoReplaceTime;
import com.vivo.puresearch.client.function.replace.ReplaceRule;
import com.vivo.puresearch.client.utils.PureSearchCommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;

import org.json.JSONObject;

public class RightFuncAIManager {

    /**
     * Marked volatile because the connection callbacks write these fields and handler-thread
     * runnables read them.
     */
    private volatile IAiModelService aiModelService;
    private volatile boolean isServiceBound;
    private Intent serviceIntent = new Intent();
    /**
     * Counts delayed bind checks. It is reset to 0 by startAIService and set to 3 by
     * unBindService.
     */
    private int bindTryCount = 0;

    /**
     * 0 by default, which selects the auto-replace path in runAIModelAsync.
     */
    private int funcType = 0;

    public RightFuncAIManager(int funcType) {
        this.funcType = funcType;
    }

    public RightFuncAIManager() {
        FunctionConfigManager.getInstance();
    }

    /**
     * Posts a task that deletes user-info rows whose time is at or before now minus N days. N
     * comes from the dynamic config "clearOutOfDateData" and defaults to 30. The provider is
     * queried first, and the delete runs only when at least one row matches. A non-numeric config
     * makes parseInt throw; that is caught as a Throwable and reported.
     */
    public static void scheduleClearOutOfDateData() {
        VHandlerThread.getInstance().getHandler("clearOutOfDateData").post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    String day = DynamicConfigHelper.getConfigString(PureSearchContext.getAppContext(), "clearOutOfDateData", "30");
                    // 默认30天
                    int time = Integer.parseInt(day);
                    // The 24L literal keeps the product in long arithmetic. For 30 days, 30 *
                    // 86,400,000 = 2,592,000,000 ms, which exceeds the int maximum of
                    // 2,147,483,647.
                    long timeCount = System.currentTimeMillis() - time * 24L * 60 * 60 * 1000;
                    String where = "time<=?";
                    ContentResolver resolver = PureSearchContext.getAppContext().getContentResolver();
                    cursor = resolver.query(ProviderUris.aiUserInfoUri, null, where,
                            new String[]{String.valueOf(timeCount)}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        resolver.delete(ProviderUris.aiUserInfoUri, where, new String[]{String.valueOf(timeCount)});
                        PureSearchLog.logDebug("RightFuncAIManager", "clearOutOfDateData day:" + time + "  " + System.currentTimeMillis());
                    } else {
                        PureSearchLog.logDebug("RightFuncAIManager", "clearOutOfDateData cursor is null or count is 0");
                    }
                } catch (Throwable e) {
                    PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, null,
                            "clearOutOfDateData", e);
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            PureSearchLog.logDebugWithThrowable("RightFuncAIManager", "close cursor error", e);
                        }
                    }

                }
            }
        });
    }

    /**
     * Fires 2 s after a bind attempt if still not connected. Trace: the first run sets the count
     * to 1 and rebinds, the second sets it to 2 and rebinds, and the third reaches 3, resets it to
     * 0 and gives up. That allows the initial bind plus two retries.
     */
    private Runnable checkBindRunnable = new Runnable() {
        @Override
        public void run() {
            if (aiModelService == null && !isServiceBound) {
                bindTryCount = bindTryCount + 1;
                if (bindTryCount >= 3) {
                    bindTryCount = 0;
                    PureSearchLog.logDebug("RightFuncAIManager",
                            "checkBindService...fail tryTime:" + bindTryCount);
                } else {
                    PureSearchLog.logDebug("RightFuncAIManager", "checkBindService... tryTime:" + bindTryCount);
                    isServiceBound = false;
                    startBindService();
                }
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PureSearchLog.logDebug("RightFuncAIManager", "onServiceConnected");
            isServiceBound = true;
            aiModelService = IAiModelService.Stub.asInterface(service);
            // The pending bind check is cancelled so a successful connection is not followed by a
            // redundant rebind.
            VHandlerThread.getInstance().getHandler("check_tag").removeCallbacks(checkBindRunnable);
            runAIModelAsync();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect only clears state. No rebind is attempted here; the next startAIService
            // call binds again.
            VHandlerThread.getInstance().getHandler("check_tag").removeCallbacks(checkBindRunnable);
            isServiceBound = false;
            aiModelService = null;
        }
    };

    /**
     * Does nothing if the user changed functions manually. Any rule with replace priority 1 forces
     * replacement. Otherwise replacement happens only when "key_is_replaced" is unset and some
     * rule position already carries an auto-replaced flag. Null rules are skipped.
     */
    private void tryAutoReplace() {
        boolean isChangeByUser = BrowserDataPersistHelper.getInstance()
                .getBoolean("key_is_user_change", false);
        if (isChangeByUser) {
            PureSearchLog.logDebug("RightFuncAIManager", "tryToAutoReplace isChangeByUser");
            return;
        }
        String retryData = BrowserDataPersistHelper.getInstance().getString("key_net_use_function_time", "");
        List<String> usedFunctionTime = JsonParserUtils.parseObjectByType(retryData,
                new TypeToken<List<String>>() {
                }.getType());
        // 读取自动替换规则
        List<ReplaceRule> configRules = AutoReplaceHelper.getAutoReplaceConfigs();
        boolean isPriorityHigher = false;
        boolean isAutoReplaced = false;
        for (ReplaceRule rule : configRules) {
            if (rule == null) {
                continue;
            }

            int position = rule.getPosition();
            if (rule.getReplacePriority() == 1) {
                isPriorityHigher = true;
            }
            // Position 0 uses the bare key; other positions append their number, so position 2
            // reads "key_is_auto_replaced2". Flags are ORed across all rules.
            if (rule.getPosition() == 0) {
                isAutoReplaced |= BrowserDataPersistHelper.getInstance()
                        .getBoolean("key_is_auto_replaced", false);
            } else {
                isAutoReplaced |= BrowserDataPersistHelper.getInstance()
                        .getBoolean("key_is_auto_replaced" + rule.getPosition(), false);
            }
            PureSearchLog.logDebug("RightFuncAIManager", "doAIRecommendAutoReplace isAutoPriorityHigher=" +
                    isPriorityHigher + " | position = " + position + " | isAutoReplaced = " + isAutoReplaced);
        }
        if (isPriorityHigher) {
            AutoReplaceHelper.autoReplaceFunction(configRules, usedFunctionTime, true);
        } else {
            boolean isReplaced = BrowserDataPersistHelper.getInstance().getBoolean("key_is_replaced", false);
            if (isReplaced) {
                // 高优先级为false, 并且已经替换过
                PureSearchLog.logDebug("RightFuncAIManager", "tryToAutoReplace isPriorityHigher false return");
                return;
            }
            PureSearchLog.logDebug("RightFuncAIManager", "tryToAutoReplace isAutoReplaced: " + isAutoReplaced);
            if (isAutoReplaced) {
                AutoReplaceHelper.autoReplaceFunction(configRules, usedFunctionTime, true);
            }
        }
    }

    /**
     * Does nothing below API 28, matching the same check in startBindService.
     */
    public void startAIService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        if (isBindService()) {
            runAIModelAsync();
        } else {
            bindTryCount = 0;
            startBindService();
        }
    }

    /**
     * Counts as bound only when both the bound flag and the service proxy are set.
     */
    public boolean isBindService() {
        boolean isBind = isServiceBound && null != aiModelService;
        PureSearchLog.logDebug("RightFuncAIManager", "isBindService: " + isBind);
        return isBind;
    }

    /**
     * Runs the model synchronously over the binder. Returns null for an empty type, when no
     * service is connected, or when the remote call throws.
     */
    public String runInterpreter(String type, String params) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        try {
            if (aiModelService != null) {
                return aiModelService.runModel(type, params);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("RightFuncAIManager", "runInterpreter error:" + type, e);
            return null;
        }
        return null;
    }

    /**
     * Fire-and-forget variant; the result arrives later in reportCallback.
     */
    public void runInterpreterAsync(String type, String params) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        try {
            if (aiModelService != null) {
                aiModelService.runModelAsync(type, params, reportCallback);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("RightFuncAIManager", "runInterpreter error:" + type, e);
        }
    }

    /**
     * Persists a non-empty async result under "rightFunctionFeatureReportInfo"; null or empty
     * results are dropped.
     */
    private IAiModelCallback reportCallback = new IAiModelCallback.Stub() {
        @Override
        public void onResult(String callResult) {
            if (!TextUtils.isEmpty(callResult)) {
                BrowserDataPersistHelper.getInstance().saveString("rightFunctionFeatureReportInfo", callResult);
            }
        }
    };

    /**
     * Runs on the "AI_RIGHT" handler thread. The finally block unbinds even when the job throws,
     * so each binding serves a single job.
     */
    private void runAIModelAsync() {
        VHandlerThread.getInstance().getHandler("AI_RIGHT").post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (aiModelService != null) {
                        if (funcType == 1) {
                            doRecommendAutoReport();
                        } else if (funcType == 2) {
                            triggerFeatureReport();
                        } else {
                            tryAutoReplace();
                        }
                        aiModelService.runTask("flash_light_recommend");
                    }
                } catch (Throwable e) {
                    PureSearchLog.logErrorWithThrowable("RightFuncAIManager", "startSyncRunAIModel error", e);
                } finally {
                    unBindService();
                }

            }
        });
    }

    /**
     * For each replace rule, builds its replace and use times from the stored usage history. These
     * go into a JSON payload with isReportDataResult set to true, and "right_func_recommend" is
     * run synchronously. An exception on one rule stops the remaining rules and is reported.
     */
    private void doRecommendAutoReport() {
        try {
            List<ReplaceRule> configRules = AutoReplaceHelper.getAutoReplaceConfigs();
            String retryData = BrowserDataPersistHelper.getInstance().getString("key_net_use_function_time", "");
            List<String> usedFunctionTime = JsonParserUtils.parseObjectByType(retryData,
                    new TypeToken<List<String>>() {
                    }.getType());
            for (ReplaceRule rule : configRules) {
                AutoReplaceTime time = AutoReplaceHelper.buildReplaceTime(rule, usedFunctionTime);
                JSONObject object = new JSONObject();
                object.put("t1", time.t1);
                object.put("t2", time.t2);
                object.put("firstReplaceTime", time.lastFirstReplaceTime);
                object.put("firstUseTime", time.lastFirstUseTime);
                object.put("secondReplaceTime", time.lastSecondReplaceTime);
                object.put("secondUseTime", time.lastSecondUseTime);
                object.put("isReportDataResult", true);
                runInterpreter("right_func_recommend", object.toString());
            }
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable("RightFuncAIManager", "doRecommendAutoReport error", e);
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "",
                    "doRecommendAutoReport", e);
        }
    }

    /**
     * Cancels any pending bind check, then unbinds and stops the service and clears the connection
     * state. Unbinding a connection that is not registered throws; that error is caught and
     * reported instead of propagating.
     */
    private void unBindService() {
        PureSearchLog.logDebug("RightFuncAIManager", "unBindService");
        if (serviceConnection != null) {
            try {
                bindTryCount = 3;
                VHandlerThread.getInstance().getHandler("check_tag").removeCallbacks(checkBindRunnable);
                PureSearchContext.getAppContext().unbindService(serviceConnection);
                PureSearchContext.getAppContext().stopService(serviceIntent);
                aiModelService = null;
                isServiceBound = false;
            } catch (Throwable t) {
                PureSearchLog.logErrorWithThrowable("RightFuncAIManager", "unBindService error", t);
                PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "",
                        "unBindService", t);
            }

        }
    }

    /**
     * Returns early when disabled by the build flag, already bound, or below API 28. Otherwise it
     * binds by action and package with BIND_AUTO_CREATE.
     */
    public void startBindService() {
        PureSearchLog.logDebug("RightFuncAIManager", "startBindService");
        if (BoolConstants.DISABLED) {
            PureSearchLog.logDebug("RightFuncAIManager", "startBindService return becauseOf BASE_LINE_PACKAGE");
            return;
        }

        if (isServiceBound) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            serviceIntent = new Intent();
            String action = "com.vivo.browser.ai.model.service";
            serviceIntent.setAction(action);
            serviceIntent.setPackage("com.vivo.puresearch");
            PureSearchLog.logDebug("RightFuncAIManager", "startBindService start");
            PureSearchContext.getAppContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            // 2s 后增加一次绑定重试
            if (aiModelService == null) {
                // Removing before posting keeps at most one pending bind check on the "check_tag"
                // handler.
                VHandlerThread.getInstance().getHandler("check_tag").removeCallbacks(checkBindRunnable);
                VHandlerThread.getInstance().getHandler("check_tag").postDelayed(checkBindRunnable, 2000);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("RightFuncAIManager", "startBindService error", e);
            PureSearchCommonUtils.reportThrowable(PureSearchContext.getAppContext(), -1, "",
                    "startBindService", e);
        }


    }

    /**
     * Sends {"pkgFeatureVersion":1} asynchronously. The result is stored by reportCallback, not
     * returned.
     */
    public void triggerFeatureReport() {
        try {
            JSONObject object = new JSONObject();
            object.put("pkgFeatureVersion", 1);
            runInterpreterAsync("right_func_feature_report", object.toString());
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable("RightFuncAIManager", "triggerFeatureReport error", e);
        }
    }
}
