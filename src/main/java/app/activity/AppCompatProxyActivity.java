/*
 * Runs a plugin activity inside a host container activity. It keeps the container and builds an
 * AppCompat delegate on it lazily, so setProxyActivity must be called before getAppCompatDelegate.
 * Configuration changes update the current Resources in place.
 */
package app.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;

import com.vivo.lightloader.activity.base.ContainerProxyActivity;

import plugin.host.PluginActivity;

public class AppCompatProxyActivity extends PluginActivity {
    private AppCompatDelegate appCompatDelegate;
    protected Activity activity;

    @Override
    public void setProxyActivity(ContainerProxyActivity proxyActivity) {
        super.setProxyActivity(proxyActivity);
        // The container is kept as a plain Activity so the AppCompat delegate can later be built
        // on it.
        activity = proxyActivity;
    }


    public AppCompatDelegate getAppCompatDelegate() {
        // The delegate is built once and then reused. The cast throws ClassCastException if the
        // container does not implement AppCompatCallback.
        if (appCompatDelegate == null) {
            appCompatDelegate = AppCompatDelegate.create(activity, (AppCompatCallback) activity);
        }
        return appCompatDelegate;

    }

    @Override
    public String getDefaultThemeName() {
        return "";
    }

    @Override
    public void dispatchConfigurationChanged(Configuration configuration) {
        super.dispatchConfigurationChanged(configuration);

        // The update is skipped when no Resources exist. Otherwise the current display metrics are
        // reused, so only the configuration changes.
        if (getResources() != null) {
            DisplayMetrics displayMetrics = super.getResources().getDisplayMetrics();
            // Update the existing resources instead of creating a new one
            getResources().updateConfiguration(configuration, displayMetrics);
        }

    }

    @Override
    public void dispatchSaveInstanceState(Bundle outState) {
        super.dispatchSaveInstanceState(outState);

    }


}
