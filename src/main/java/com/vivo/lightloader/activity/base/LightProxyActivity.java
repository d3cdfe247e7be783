/*
 * Forwards the activity lifecycle, input, memory and state callbacks to the plugin page held in
 * pluginActivity. While that field is null, each callback falls back to the normal
 * AppCompatActivity behaviour. The super-prefixed methods expose the framework implementations
 * directly, so code holding the proxy can reach them without going back through the forwarding
 * overrides. Class loader, resources, theme and AppCompat delegate also come from the page when it
 * supplies them. The page's saved state is kept in a nested bundle under plugin_state: it is
 * written in onSaveInstanceState and read back in onCreate and in both onRestoreInstanceState
 * forms.
 */
package com.vivo.lightloader.activity.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.log.Logger;
import app.activity.AppCompatProxyActivity;
import plugin.host.PluginActivity;

public class LightProxyActivity extends AppCompatActivity {

    private static final String TAG = "LightProxyActivity";


    /**
     * Set by subclasses before onCreate reaches this class, as in
     * ContainerProxyActivity.initPlugin; while it is null, every override behaves like a plain
     * AppCompatActivity.
     */
    protected PluginActivity pluginActivity;

    @Override
    public AppCompatDelegate getDelegate() {
        // The page's own AppCompat delegate is used only when the page is an
        // AppCompatProxyActivity and returns a non-null delegate. A null field fails the
        // instanceof test, and the activity's own delegate is used.
        AppCompatDelegate delegate = pluginActivity instanceof AppCompatProxyActivity ?
                (pluginActivity == null ? null : ((AppCompatProxyActivity)pluginActivity).getAppCompatDelegate()) : null;
        return delegate == null ? super.getDelegate() : delegate;
    }

    /********************以super开头，便于查询*****************************/

    public void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Each super method calls the AppCompatActivity implementation and skips the forwarding
        // override of the same name in this class, so calling one cannot loop back into the page.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void superOnBackPressed() {
        super.onBackPressed();
    }


    public void superOnConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void superOnCreate(@Nullable Bundle savedInstanceState) {
        // ContainerProxyActivity uses this on its failure paths, where no page exists to receive
        // dispatchCreate.
        super.onCreate(savedInstanceState);
    }


    public void superOnDestroy() {
        super.onDestroy();
    }

    public void superOnEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }


    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean superOnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }


    public void superOnLowMemory() {
        super.onLowMemory();
    }

    public void superOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    public void superOnPause() {
        super.onPause();
    }

    public void superOnPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    public void superOnRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void superOnRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    public void superOnRestoreInstanceStatePersistable(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // Suffixed because it overloads onRestoreInstanceState with the extra PersistableBundle;
        // the save counterpart below follows the same naming.
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    public void superOnResume() {
        super.onResume();
    }


    public void superOnSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void superOnSaveInstanceStatePersistable(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public ClassLoader getClassLoader() {
        // Falls back in two cases: there is no page, or the page returns a null loader; both give
        // the activity's own loader.
        ClassLoader loader = pluginActivity == null ? null : pluginActivity.getClassLoader();
        return loader == null ? super.getClassLoader() : loader;
    }

    @Override
    public Resources getResources() {
        Resources res = pluginActivity == null ? null : pluginActivity.getResources();
        return res == null ? super.getResources() : res;
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = pluginActivity == null ? null : pluginActivity.getTheme();
        // Same two-case fallback for the theme, so a page without a theme of its own uses the
        // activity's theme.
        return theme == null ? super.getTheme() : theme;
    }

    public void superOnStart() {
        super.onStart();
    }


    public void superOnStop() {
        super.onStop();
    }

    public boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    public void superOnTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void superOnUserLeaveHint() {
        super.onUserLeaveHint();
    }


    public void superOnWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /********以dispatch开头，便于查询*********/

    /**
     * @see PluginActivity#dispatchActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a page exists, this override does not call the framework implementation itself; the
        // matching super method above is the way to reach it. The same holds for every forwarding
        // override below.
        if (pluginActivity != null) {
            pluginActivity.dispatchActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * @see PluginActivity#dispatchBackPressed()
     */
    @Override
    public void onBackPressed() {
        if (pluginActivity != null) {
            // Back handling goes entirely to the page; superOnBackPressed reaches the framework's
            // default back action.
            pluginActivity.dispatchBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * @see PluginActivity#dispatchConfigurationChanged(Configuration)
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (pluginActivity != null) {
            // ContainerProxyActivity overrides this and reaches it only for changes the page
            // declares it handles.
            pluginActivity.dispatchConfigurationChanged(newConfig);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    /**
     * @see PluginActivity#dispatchCreate(Bundle)
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug(TAG,"onCreate----- " + savedInstanceState);
        if (pluginActivity != null) {
            // The page's state is stored nested under plugin_state. When that entry is missing, as
            // on a first launch with a null bundle, the whole saved bundle or null is passed on.
            Bundle savedInstance = savedInstanceState==null?null:savedInstanceState.getBundle("plugin_state");
            if (savedInstance != null) {
                // Before the page reads the nested bundle, it gets the page's class loader through
                // getClassLoader, so plugin classes stored in it can be unmarshalled.
                savedInstance.setClassLoader(getClassLoader());
                pluginActivity.dispatchCreate(savedInstance);
            } else {
                pluginActivity.dispatchCreate(savedInstanceState);
            }

        } else {
            super.onCreate(savedInstanceState);
        }
    }


    /**
     * @see PluginActivity#dispatchDestroy()
     */
    @Override
    protected void onDestroy() {
        Logger.debug(TAG,"onDestroy----- ");
        if (pluginActivity != null) {
            // Destruction is forwarded to the page; the field is not cleared here.
            pluginActivity.dispatchDestroy();
        } else {
            super.onDestroy();
        }
    }

    /**
     * @see PluginActivity#dispatchEnterAnimationComplete()
     */
    @Override
    public void onEnterAnimationComplete() {
        if (pluginActivity != null) {
            pluginActivity.dispatchEnterAnimationComplete();
        } else {
            super.onEnterAnimationComplete();
        }
    }

    /**
     * @see PluginActivity#dispatchKeyDown(int, KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pluginActivity != null) {
            // The page's return value is reported to the framework as the handled flag.
            return pluginActivity.dispatchKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @see PluginActivity#dispatchKeyUp(int, KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (pluginActivity != null) {
            return pluginActivity.dispatchKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * @see PluginActivity#dispatchLowMemory()
     */
    @Override
    public void onLowMemory() {
        if (pluginActivity != null) {
            pluginActivity.dispatchLowMemory();
        } else {
            super.onLowMemory();
        }
    }

    /**
     * @see PluginActivity#dispatchNewIntent(Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(TAG,"onNewIntent----- ");
        if (pluginActivity != null) {
            pluginActivity.dispatchNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }


    /**
     * @see PluginActivity#dispatchPause()
     */
    @Override
    protected void onPause() {
        Logger.debug(TAG,"onPause----- ");
        if (pluginActivity != null) {
            pluginActivity.dispatchPause();
        } else {
            super.onPause();
        }
    }

    /**
     * @see PluginActivity#dispatchPostCreate(Bundle)
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        if (pluginActivity != null) {
            // The saved bundle is passed as received, not the nested plugin_state bundle that
            // onCreate uses.
            pluginActivity.dispatchPostCreate(savedInstanceState);
        } else {
            super.onPostCreate(savedInstanceState);
        }
    }

    /**
     * @see PluginActivity#dispatchRequestPermissionsResult(int, String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (pluginActivity != null) {
            pluginActivity.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * @see PluginActivity#dispatchRestoreInstanceState(Bundle)
     * @see PluginActivity#dispatchRestoreInstanceStatePersistent(Bundle, PersistableBundle)
     */
    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        Logger.debug(TAG,"onRestoreInstanceState----- ");
        if (pluginActivity != null) {
            Bundle savedInstance = savedInstanceState==null?null:savedInstanceState.getBundle("plugin_state");
            // Uses the same nested-bundle lookup as onCreate, falling back to the whole bundle.
            pluginActivity.dispatchRestoreInstanceState(savedInstance != null ? savedInstance : savedInstanceState);
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * @see PluginActivity#dispatchResume()
     */
    @Override
    protected void onResume() {
        Logger.debug(TAG,"onResume----- ");
        if (pluginActivity != null) {
            pluginActivity.dispatchResume();
        } else {
            super.onResume();
        }
    }

    /**
     * @see PluginActivity#dispatchSaveInstanceState(Bundle)
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.debug(TAG,"onSaveInstanceState----- ");
        if (pluginActivity != null) {

            // A fresh bundle built with the page's class loader collects only the page's state,
            // which is then nested under plugin_state; this method does not call the framework
            // onSaveInstanceState.
            Bundle bundle = new Bundle(getClassLoader());
            pluginActivity.dispatchSaveInstanceState(bundle);

            outState.putBundle("plugin_state", bundle);
        } else {
            super.onSaveInstanceState(outState);
        }
    }


    /**
     * @see PluginActivity#dispatchStart()
     */
    @Override
    protected void onStart() {
        if (pluginActivity != null) {
            pluginActivity.dispatchStart();
        } else {
            super.onStart();
        }
    }


    /**
     * @see PluginActivity#dispatchStop()
     */
    @Override
    protected void onStop() {
        Logger.debug(TAG,"onStop----- ");
        if (pluginActivity != null) {
            pluginActivity.dispatchStop();
        } else {
            super.onStop();
        }
    }

    /**
     * @see PluginActivity#dispatchTouchEvent(MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pluginActivity != null) {
            // The page's result is returned as whether the touch was consumed.
            return pluginActivity.dispatchTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * @see PluginActivity#dispatchTrimMemory(int)
     */
    @Override
    public void onTrimMemory(int level) {
        if (pluginActivity != null) {
            // The level is passed through unchanged.
            pluginActivity.dispatchTrimMemory(level);
        } else {
            super.onTrimMemory(level);
        }
    }

    /**
     * @see PluginActivity#dispatchUserLeaveHint()
     */
    @Override
    public void onUserLeaveHint() {
        if (pluginActivity != null) {
            pluginActivity.dispatchUserLeaveHint();
        } else {
            super.onUserLeaveHint();
        }
    }

    /**
     * @see PluginActivity#dispatchWindowFocusChanged(boolean)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pluginActivity != null) {
            pluginActivity.dispatchWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }


    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        if (pluginActivity != null) {
            Bundle savedInstance = savedInstanceState==null?null:savedInstanceState.getBundle("plugin_state");
            // Uses the same plugin_state lookup as the one-bundle restore and passes the
            // persistent bundle through unchanged.
            pluginActivity.dispatchRestoreInstanceStatePersistent(savedInstance != null ? savedInstance : savedInstanceState, persistentState);
        } else {
            super.onRestoreInstanceState(savedInstanceState, persistentState);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        if (pluginActivity != null) {
            // Only the regular bundle is nested; the persistable bundle is handed to the page as
            // given.
            Bundle bundle = new Bundle(getClassLoader());
            pluginActivity.dispatchSaveInstanceStatePersistent(bundle, outPersistentState);
            outState.putBundle("plugin_state", bundle);
        } else {
            super.onSaveInstanceState(outState, outPersistentState);
        }

    }

}
