/*
 * Shared base for per-process startup tasks. onAttach sets the context holder and the device info
 * provider; onCreate initializes the SDKs and the crash collector. Subclasses supply getTaskType,
 * which is handed to PureSearchContext.init, and may override the lifecycle methods, usually
 * calling super first. Analytics and device detail setup depend on
 * PureSearchContext.hasUsedBrowserBefore, which is checked only after PureSearchContext.init has
 * run.
 */
package app.task;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.ic.BaseLib;
import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.utils.Identifer;
import com.vivo.identifier.IdentifierManager;
import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.manager.BrowserConfigManager;
import com.vivo.puresearch.client.utils.AppContextHolder;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.DeviceDetail;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;
import app.device.DeviceInfo;
import app.report.AnalyticsReporter;

import java.util.Map;

public abstract class BaseTask {

    /**
     * Set once in the constructor and used by subclasses for contexts and callback registration.
     */
    protected Application application;

    public BaseTask(Application application) {
        this.application = application;
    }

    public abstract int getTaskType();

    public void onCreate() {
        initSdks();
    }

    public void onAttach(Context base) {
        initStatistics(base);
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void initSdks() {
        // Runs before the hasUsedBrowserBefore check below, with the subclass's task type.
        PureSearchContext.init(application.getApplicationContext(), getTaskType());
        BaseLib.init(application.getApplicationContext(), "puresearch");
        // Analytics and DeviceDetail are set up only on this branch; the crash collector below is
        // initialized in either case.
        if (PureSearchContext.hasUsedBrowserBefore()) {
            AnalyticsReporter.initialize(true, PureSearchContext.isPrivacyMode(),
                    BrowserConfigManager.getInstance().hasUsedBrowserBefore());
            DeviceDetail.getInstance().init();
        }
        initCrashCollector();
    }

    /**
     * Returns an empty string when IdentifierManager throws, so the exception never reaches
     * callers; the error is logged.
     */
    private String loadVaid(Context context) {
        String vaid = "";
        try {
            vaid = IdentifierManager.getVAID(context);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("BaseTask", "getVAID , error ", e);
        }
        return vaid;
    }

    public void initCrashCollector() {
        CrashCollector.getInstance().setSendLog(true);
        // Each Identifer method computes its value when called rather than once here, and GUID and
        // serial number are always empty strings. PureSearchContext::hasUsedBrowserBefore is
        // passed as a method reference, so the flag is read on each call instead of captured now.
        CrashCollector.getInstance().init(application, false, true,
                new Identifer() {
                    @Override
                    public String getImei() {
                        // On Android 10 or later the IMEI slot is filled with the VAID instead of
                        // DeviceDetail's IMEI.
                        if (DeviceDetail.isAndroid10OrLater()) {
                            return loadVaid(application.getApplicationContext());
                        }
                        return DeviceDetail.getInstance().getImei();
                    }

                    @Override
                    public String getGuid() {
                        return "";
                    }

                    @Override
                    public String getVaid() {
                        return loadVaid(application.getApplicationContext());
                    }

                    @Override
                    public String getSn() {
                        return "";
                    }
                }, PureSearchContext::hasUsedBrowserBefore);
    }

    /**
     * Sets AppContextHolder first because the provider's getVersionCode reads
     * AppContextHolder.getContext when called. Each provider method forwards to DeviceDetail,
     * BrowserDataPersistHelper or CommonUtils at call time rather than caching a value.
     */
    public void initStatistics(Context base) {
        AppContextHolder.setContext(base);
        DeviceInfo.setProvider(new DeviceInfo.DeviceInfoProvider() {
            @Override
            public String getRegion() {
                return DeviceDetail.getInstance().getSystemVersion();
            }

            @Override
            public String getOperatorName(Context context) {
                return DeviceDetail.getInstance().getOaid(context);
            }

            @Override
            public String getModel() {
                return DeviceDetail.getInstance().getDeviceId();
            }

            @Override
            public int getVersionCode() {
                return DeviceDetail.getInstance().getDensityDpi(AppContextHolder.getContext());
            }

            @Override
            public String getChannel() {
                return DeviceDetail.getInstance().getMarketName();
            }

            @Override
            public long getBootTime() {
                return BrowserDataPersistHelper.getInstance().getFirstAccessTime();
            }

            @Override
            public String getNetworkType(Context context) {
                return DeviceDetail.getInstance().getVaid(context);
            }

            @Override
            public boolean isAvailable() {
                return CommonUtils.isFoldableDevice();
            }

            @Override
            public String getSerialNumber(Context context) {
                return DeviceDetail.getInstance().getAaid(context);
            }

            @Override
            public Map<String, String> getHeaders() {
                return DeviceDetail.getInstance().getDeviceIds();
            }
        });
    }
}
