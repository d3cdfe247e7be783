/*
 * Startup task for the main process, type 0, which is also TaskFactory's fallback. onAttach
 * records launchTime and feeds the current Configuration to BrowserConfigurationManager. onCreate
 * registers the foreground tracker, refreshes browser flags, runs the base SDK setup, then
 * initializes widget, AI and config managers and releases initLatch. Widget provider metadata is
 * synced on VHandlerThread, and later configuration changes are forwarded to the browser helpers,
 * with a widget refresh broadcast when the font scale changes.
 */
package app.task;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.torviria.core.utils.BlurUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.puresearch.client.ai.UserInfoRecorder;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.function.FunctionConfigManager;
import com.vivo.puresearch.client.manager.ActivityInterceptManager;
import com.vivo.puresearch.client.manager.AppWidgetIdManager;
import com.vivo.puresearch.client.manager.AppWidgetStyleManager;
import com.vivo.puresearch.client.manager.AIEngineInitializer;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.BrowserConfigurationManager;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.ForegroundTracker;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.StatusBarUtils;
import com.vivo.trace.VTrace;
import app.action.PureSearchHelper;
import app.jaldenia.WidgetProviderResolver;
import app.font.FontScaleUtils;
import app.task2.VHandlerThread;
import app.trace.TraceConfig;
import broadcast.EventDispatcher;
import function.icon.PuresearchConfig;
import speedup.SpsManager;

import java.util.concurrent.CountDownLatch;

public class MainTask extends BaseTask{

    /**
     * Wall-clock milliseconds set in onAttach; stays 0 until then.
     */
    public static long launchTime = 0;
    /**
     * Counted down once near the end of onCreate, so anything awaiting it resumes after the
     * managers above are set up. If onCreate throws earlier, the count never reaches zero.
     */
    public static final CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Last seen font scale, first set in onCreate and compared in onConfigurationChanged to detect
     * font changes.
     */
    private float fontScale;
    public MainTask(Application application) {
        super(application);
    }

    @Override
    public int getTaskType() {
        return 0;
    }

    private void updateWidgetProviderInfo(Context context) {
        try {
            ComponentName componentName = new ComponentName(context, WidgetProviderResolver.getPrimaryWidgetClass());
            // The first key is the default; android.appwidget.provider replaces it on ROM 12 or
            // later.
            String providerName = "funtouch.appwidget.provider";
            if(PuresearchConfig.getInstance().isRom12OrLater()){
                providerName = "android.appwidget.provider";
            }

            // updateAppWidgetProviderInfo is only called on API 28 (P) and above; any exception is
            // logged and swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                AppWidgetManager.getInstance(context).updateAppWidgetProviderInfo(componentName, providerName);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("MainTask", "updateMetaData", e);
        }
    }

    /**
     * Re-applies widget provider info when the ROM version differs from the saved one. First run:
     * metaDataChanged is false, so romVerChanged is forced true, the info is updated, the version
     * saved and the flag set. Later runs whose saved version equals the current string do nothing;
     * a different string triggers the update again.
     */
    private void syncWidgetMetaData() {
        Context ctx = PureSearchContext.getAppContext();
        // Returns early when PureSearchContext has no app context yet.
        if (ctx == null) {
            return;
        }
        BrowserDataPersistHelper dataPersistHelper = BrowserDataPersistHelper.getInstance();
        boolean metaDataChanged = dataPersistHelper.isMetaDataChanged();
        boolean romVerChanged = metaDataChanged ?
                !TextUtils.equals(dataPersistHelper.getRomVersion(), PuresearchConfig.getInstance().getRomVersionString()) : true;
        if (romVerChanged) {
            updateWidgetProviderInfo(ctx);
            dataPersistHelper.saveRomVersion(PuresearchConfig.getInstance().getRomVersionString());
            if (!metaDataChanged) {
                dataPersistHelper.saveMetaDataChanged(true);
            }
        }
    }

    @Override
    public void onAttach(Context base) {
        super.onAttach(base);
        launchTime = System.currentTimeMillis();
        // Seeds BrowserConfigurationManager with the base context's current configuration.
        BrowserConfigurationManager.getInstance().onConfigurationChanged(base, base.getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BrowserConfigurationManager.getInstance().onConfigurationChanged(PureSearchContext.getAppContext(), newConfig);
        // Forced orientation is recomputed from the status bar height after the new configuration
        // is applied.
        BrowserConfigurationManager.getInstance().setForcedOrientation(StatusBarUtils.getStatusBarHeight(PureSearchContext.getAppContext()));
        PureSearchHelper.getInstance().onConfigurationChanged();
        PureSearchHelper.getInstance().handleConfigurationChange(false);

        float scale = FontScaleUtils.getFontScale(application.getApplicationContext());
        // Exact float comparison: any change, e.g. 1.0 to 1.15, updates fontScale and broadcasts
        // the update-all-widget action through EventDispatcher. If onCreate has not set fontScale
        // yet it is 0, so the first call broadcasts.
        if (scale != fontScale) {
            LogUtils.d("MainTask", "font changed updateAllRemoteView");
            fontScale = scale;
            EventDispatcher.getInstance().dispatch(PureSearchContext.getAppContext(), new Intent("com.vivo.puresearch.update.all.widget"));
        }
    }

    @Override
    public void onCreate() {
        // Tracing starts before any other startup work when TraceConfig enables it.
        if (TraceConfig.traceEnabled) {
            VTrace.start();
        }
        Context appContext = application.getApplicationContext();
        PureSearchLog.logDebug("MainTask", "onCreate...Application");
        application.registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        // Must run before super.onCreate, because initSdks reads hasUsedBrowserBefore from this
        // manager.
        BrowserConfigManager.getInstance().refreshFlags();
        // Base setup runs PureSearchContext.init, BaseLib, analytics and the crash collector
        // before the managers below are initialized.
        super.onCreate();
        UserInfoRecorder.getInstance().init(appContext);
        AppWidgetIdManager.getInstance().reloadWidgetIds();
        AIEngineInitializer.init();
        // These getInstance calls discard their result and only force the singletons to be created
        // during startup.
        FunctionConfigManager.getInstance();
        PureSearchHelper.getInstance();
        AppWidgetStyleManager.getInstance().init();
        CommonUtils.refreshWidgets();
        // SpsManager is initialized only on ROM 13 or later.
        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            SpsManager.getInstance().init(application);
        }
        // Posted to VHandlerThread rather than run inline, so the sync may finish after initLatch
        // is released.
        VHandlerThread.getInstance().post(new Runnable(){
            @Override
            public void run() {
                syncWidgetMetaData();
            }
        });
        // Baseline font scale for the comparison in onConfigurationChanged.
        fontScale = FontScaleUtils.getFontScale(appContext);
        initLatch.countDown();
        // This call and the blur default run after the latch is released, so waiters may proceed
        // before they complete.
        ActivityInterceptManager.getInstance().updateBlackListFromInit();
        BlurUtils.setBlurEnabledByDefault(true);
    }
}
