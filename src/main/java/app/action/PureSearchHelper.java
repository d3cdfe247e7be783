/*
 * A process-wide helper that sets up search widget support on the first getInstance call and
 * relays configuration changes as internal intents through EventDispatcher. Construction creates a
 * DynamicReceiverManager, loads widget colour settings, applies the night-mode style and then
 * dispatches an init-done intent. onConfigurationChanged watches screen height to detect fold
 * changes. handleConfigurationChange re-reads the night-mode setting off the calling thread.
 * destroy unregisters receivers, releases managers and dispatches a destroy intent.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.task2.TaskExecutor;
import broadcast.DynamicReceiverManager;
import broadcast.EventDispatcher;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.utils.AiProviderUtils;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;
import com.vivo.puresearch.originos.provider.PureSearchBaseWidgetProvider;
import app.font.RecolorManager;
import function.icon.PuresearchConfig;
import function.icon.SearchModel;
import com.vivo.puresearch.client.browser.ThreadDispatcher;

public class PureSearchHelper {

    private static final String PURESEARCH = "PurSearchHelper";
    private static final String ACTION_PURE_SEARCH_INIT_DONE = "pureSearchInit";
    private static final String ACTION_FOLD_SCREEN_CHANGED = "com.vivo.puresearch.fold.screen.changed";
    private static final String ACTION_UPDATE_CONFIGURATION_CHANGE = "com.vivo.puresearch.update.configuration.change";
    private static final String ACTION_DESTROY_MANAGERS = "com.vivo.puresearch.destory.manager";

    private DynamicReceiverManager dataManager;
    private int lastScreenHeight = 0;

    private static class SingletonHolder {
        private static PureSearchHelper instance;
    }

    /**
     * The lock is taken only while no instance exists. The constructor runs initialize, so the
     * first caller bears the whole setup cost.
     */
    public static PureSearchHelper getInstance() {
        if (null == SingletonHolder.instance) {
            synchronized (PureSearchHelper.class) {
                if (null == SingletonHolder.instance) {
                    SingletonHolder.instance = new PureSearchHelper();
                }
            }
        }
        return SingletonHolder.instance;
    }

    private PureSearchHelper() {
        initialize();
    }

    private void initialize() {
        final Context context = PureSearchContext.getAppContext();
        dataManager = new DynamicReceiverManager(context);

        PureSearchLog.logDebug(PURESEARCH, "puresearch helper init data and ui");
        RecolorManager.initShadowSupport(context);
        WidgetStyleUtils.loadColorPreferences(context, PureSearchBaseWidgetProvider.getBlackUIFlags(), PureSearchBaseWidgetProvider.getBlackUITexts());
        ToolsWidgetFunctionManger.getInstance().initialize();
        // Called with isInit true, so the style is applied but no configuration-change intent is
        // dispatched during setup.
        handleConfigurationChange(true);
        SearchModel.getInstance(context.getApplicationContext());

        // Dispatched only after all the setup calls above have returned.
        EventDispatcher.getInstance().dispatch(context,new Intent(ACTION_PURE_SEARCH_INIT_DONE));
        AiProviderUtils.queryAiSupportState();
    }

    public void onConfigurationChanged() {
        Context context = PureSearchContext.getAppContext();
        if(context == null) {
            return;
        }
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        // lastScreenHeight starts at 0, so the first call with a real height counts as a change.
        // For example, 0 to 840 dispatches, a later 840 does not, and 840 to 600 dispatches again.
        if (lastScreenHeight != screenHeight) {
            onFoldScreenChanged();
            lastScreenHeight = screenHeight;
        }
    }

    public void onFoldScreenChanged() {
        // Devices that are not foldable get no event.
        if (CommonUtils.isFoldableDevice()) {
            EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(),new Intent(ACTION_FOLD_SCREEN_CHANGED));
        }
    }

    public void handleConfigurationChange(final boolean isInit) {
        final Context context = PureSearchContext.getAppContext();
        if(context == null) {
            return;
        }
        // When PuresearchConfig reports an older ROM, night-mode handling is skipped entirely.
        if (!PuresearchConfig.getInstance().isRom13_5OrLater()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Read on the executor thread. If the setting is absent, -2 is returned and passed
                // to updateStyleMode like any other value.
                int nightMode = Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", -2);
                PureSearchLog.logDebug(PURESEARCH, "configurationChange   --->  nightMode = " + nightMode);
                // An intent goes out only when updateStyleMode returns true and this is not the
                // initial call, and then only after a 100 ms delay.
                if (ToolsWidgetFunctionManger.getInstance().updateStyleMode(nightMode)) {
                    if (!isInit) {
                        TaskExecutor.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventDispatcher.getInstance().dispatch(context,new Intent(ACTION_UPDATE_CONFIGURATION_CHANGE));
                            }
                        }, 100);
                    }
                }
            }
        });
    }

    public void destroy() {
        final Context context = PureSearchContext.getAppContext();
        if (dataManager != null) {
            dataManager.unregisterAll();
        }
        SearchModel.getInstance(context).release();
        EventDispatcher.getInstance().dispatch(context,new Intent(ACTION_DESTROY_MANAGERS));
        ThreadDispatcher.getInstance().clearCache();
        FunctionRemindManager.getInstance().release();
    }
}
