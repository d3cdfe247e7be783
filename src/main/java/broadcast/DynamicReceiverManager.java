/*
 * Registers four broadcast receivers on a background task when constructed and forwards every
 * broadcast they get to the shared EventDispatcher singleton. The constructor schedules
 * registerAll through TaskExecutor, so registration happens after the constructor returns, and
 * unregisterAll undoes both groups. Two flags, registered and weatherRegistered, record which
 * group is live. Unregister calls are skipped when a group is not registered, so a second
 * unregister does nothing. The weather group bundles three receivers that are always registered
 * and unregistered together.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.task2.TaskExecutor;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class DynamicReceiverManager {
    /**
     * Context used by registerAll and unregisterAll; the public register and unregister methods
     * take their own context, which must be the one the receiver was registered on for
     * unregistration to succeed.
     */
    private Context context;
    /**
     * True between registerBrowserReceiver and the next unregisterBrowserReceiver; guards
     * unregistering, because Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean registered = false;
    /**
     * Same guard, covering all three receivers registered by registerWeatherReceiver.
     */
    private boolean weatherRegistered = false;
    /**
     * Separate instances let each filter group be registered and unregistered as its own receiver,
     * while all of them forward identically.
     */
    private DispatchReceiver weatherReceiver = new DispatchReceiver();
    private DispatchReceiver packageReceiver = new DispatchReceiver();
    private DispatchReceiver systemReceiver = new DispatchReceiver();
    private BrowserReceiver browserReceiver = new BrowserReceiver();

    public DynamicReceiverManager(Context mContext) {
        context = mContext;
        // Registration is deferred to the executor, so no broadcasts arrive yet when the
        // constructor returns, and an unregisterAll that runs before the task finds both flags
        // false and does nothing.
        scheduleRegistration();
    }

    private void scheduleRegistration() {
        TaskExecutor.getInstance().execute(this::registerAll);
    }

    /**
     * Browser group first, then weather group; each flag is set only after its registerReceiver
     * calls have returned.
     */
    private void registerAll() {
        registerBrowserReceiver(context);
        registerWeatherReceiver(context);
    }

    public void unregisterAll() {
        unregisterBrowserReceiver(context);
        unregisterWeatherReceiver(context);
    }

    /**
     * The broadcast permission argument makes the system deliver only broadcasts whose sender
     * holds that permission, and the null scheduler makes onReceive run on the main thread.
     */
    public void registerBrowserReceiver(Context context) {
        PureSearchLog.logDebug("PureSearch.DyBR", "registerReceiverForBrowser");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vivo.puresearch.action.WIDGET_FORCE_UPDATE");
        filter.addAction("com.vivo.browser.hotwords.update");
        filter.addAction("com.vivo.browser.push.bigHotSpot.update");
        filter.addAction("com.vivo.browser.search.engine.change");
        filter.addAction("com.vivo.browser.home.ai.style.tab.change");
        filter.addAction("com.vivo.browser.show.guide");
        filter.addAction("com.vivo.browser.hotwords.switch");
        filter.addAction("com.vivo.browser.hotwords.ainm.style");
        filter.addAction("com.vivo.browser.app.widget_update");

        filter.addAction("com.vivo.browser.pendant.config");
        filter.addAction("com.vivo.browser.report.hot.word.setting");
        filter.addAction("com.vivo.browser.common.setting");
        filter.addAction("com.vivo.puresearch.execute.speed.up");
        filter.addAction("com.vivo.browser.action.health.code.scan.click");
        filter.addAction("com.vivo.browser.force.update.current.hot.word");
        filter.addAction("com.vivo.browser.function.data.changed");
        filter.addAction("com.vivo.browser.update.new.style.widget.functions");
        filter.addAction("com.vivo.puresearch.widget.color.change");
        filter.addAction("com.vivo.puresearch.action.function.click");
        filter.addAction("com.vivo.puresearch.action.remind.function.click");
        context.registerReceiver(browserReceiver, filter, "android.permission.FORCE_STOP_PACKAGES", null);
        // Set after registerReceiver, so if registration throws, the flag stays false and
        // unregistering remains a no-op.
        registered = true;
    }

    /**
     * Registers three receivers: private actions under the same sender permission as the browser
     * group, then system time, locale, wallpaper and screen-off broadcasts with no permission,
     * then package events.
     */
    public void registerWeatherReceiver(Context context) {
        PureSearchLog.logDebug("PureSearch.DyBR", "registerReceiverForWeather");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vivo.puresearch.browser.view.on.inactive");
        filter.addAction("com.vivo.puresearch.browser.view.on.active");
        filter.addAction("com.vivo.puresearch.browser.view.need.force.update");

        filter.addAction("com.vivo.weather.ACTION_ALERTS_UPDATE");

        filter.addAction("com.vivo.action.livewallpaper.changed");
        filter.addAction("livewallpaper.time.action.PICTURE_CHANGE");
        filter.addAction("com.vivo.action.deformer.livewallpaper.changed");
        
        filter.addAction("bbk.intent.action.KILL_ALL_APPS_DONE");

        filter.addAction("android.vivo.bbklog.action.CHANGED");
        filter.addAction("intent.action.theme.changed");
        context.registerReceiver(weatherReceiver, filter, "android.permission.FORCE_STOP_PACKAGES", null);

        // System broadcasts
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        systemFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        systemFilter.addAction("android.intent.action.NETWORK_SET_TIMEZONE");
        systemFilter.addAction("android.intent.action.TIME_SET");
        systemFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        systemFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(systemReceiver, systemFilter);

        // Package events for the package receiver
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
        // Package broadcasts carry a package: URI as their data, so without this scheme the filter
        // would match none of them.
        packageFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver, packageFilter);
        // One flag covers all three registrations, which is why unregisterWeatherReceiver removes
        // all three together.
        weatherRegistered = true;
    }

    public void unregisterBrowserReceiver(Context context) {
        PureSearchLog.logDebug("PureSearch.DyBR", "unregisterReceiverForBrowser");
        if (registered) {
            context.unregisterReceiver(browserReceiver);
            registered = false;
        }
    }

    public void unregisterWeatherReceiver(Context context) {
        PureSearchLog.logDebug("PureSearch.DyBR", "unregisterReceiverForWeather");
        if (weatherRegistered) {
            context.unregisterReceiver(weatherReceiver);
            context.unregisterReceiver(systemReceiver);
            context.unregisterReceiver(packageReceiver);
            weatherRegistered = false;
        }
    }

    /**
     * Forwards on the thread chosen at registration, the main thread here, so dispatch must return
     * quickly; dispatch moves its report branches onto TaskExecutor for that reason.
     */
    static class DispatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            EventDispatcher.getInstance().dispatch(context, intent);
        }
    }

    /**
     * Forwards exactly like DispatchReceiver and is kept as its own type for the browser group.
     */
    static class BrowserReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            EventDispatcher.getInstance().dispatch(context, intent);
        }
    }
}
