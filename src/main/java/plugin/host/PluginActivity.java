/*
 * Forwards Activity lifecycle, input, state-saving and result callbacks to the proxy Activity that
 * hosts this plugin object. Each call goes to the proxy's super-invoking method, so the
 * framework's base behaviour runs. Every dispatch method shares the proxy stored by
 * setProxyActivity, so that proxy must be set before any of them are called. It must also be set
 * before initPlugin, because the theme step there calls setTheme here.
 */
package plugin.host;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.log.Logger;

import com.vivo.lightloader.activity.base.ContainerProxyActivity;
import com.vivo.lightloader.activity.base.LightProxyActivity;

public class PluginActivity extends PluginContext {

    /**
     * Null until setProxyActivity runs; every method below dereferences it without a check, so an
     * earlier call throws NullPointerException.
     */
    private LightProxyActivity proxyActivity;

    public PluginActivity() {
        Logger.info("LightPluginActivity", "PluginActivity newInstance");
    }

    public void dispatchSaveInstanceStatePersistent(Bundle savedInstanceState, PersistableBundle persistentState) {
        proxyActivity.superOnSaveInstanceStatePersistable(savedInstanceState, persistentState);
    }

    public void dispatchStart() {
        proxyActivity.superOnStart();
    }

    public void dispatchStop() {
        proxyActivity.superOnStop();
    }

    /**
     * Returns the proxy's answer unchanged, so true means the base Activity consumed the event;
     * the key methods below do the same.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return proxyActivity.superOnTouchEvent(event);
    }

    public void dispatchTrimMemory(int level) {
        proxyActivity.superOnTrimMemory(level);
    }

    public void dispatchUserLeaveHint() {
        proxyActivity.superOnUserLeaveHint();
    }

    /**
     * The flag is passed as is to the proxy's focus-change handler.
     */
    public void dispatchWindowFocusChanged(boolean isInMultiWindowMode) {
        proxyActivity.superOnWindowFocusChanged(isInMultiWindowMode);
    }

    /**
     * Asks the hosting proxy Activity to recreate itself.
     */
    public void recreateActivity() {
        proxyActivity.recreate();
    }

    /**
     * Takes a ContainerProxyActivity and stores it as a LightProxyActivity; a later call replaces
     * the earlier proxy.
     */
    public void setProxyActivity(ContainerProxyActivity proxyActivity) {
        this.proxyActivity = proxyActivity;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        proxyActivity.superOnActivityResult(requestCode, resultCode, data);
    }

    public void dispatchBackPressed() {
        proxyActivity.superOnBackPressed();
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        proxyActivity.superOnConfigurationChanged(newConfig);
    }

    public void dispatchCreate(Bundle outState) {
        proxyActivity.superOnCreate(outState);
    }

    public void dispatchDestroy() {
        proxyActivity.superOnDestroy();
    }

    public void dispatchEnterAnimationComplete() {
        proxyActivity.superOnEnterAnimationComplete();
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return proxyActivity.superOnKeyDown(keyCode, event);
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return proxyActivity.superOnKeyUp(keyCode, event);
    }

    public void dispatchLowMemory() {
        proxyActivity.superOnLowMemory();
    }

    public void dispatchNewIntent(Intent intent) {
        proxyActivity.superOnNewIntent(intent);
    }

    /**
     * Applies the theme to the proxy first and then to this wrapper, so both contexts resolve
     * styles from the same theme resource.
     */
    @Override
    public void setTheme(int resId) {
        proxyActivity.setTheme(resId);
        super.setTheme(resId);
    }

    public void dispatchPause() {
        proxyActivity.superOnPause();
    }

    public void dispatchPostCreate(Bundle savedInstanceState) {
        proxyActivity.superOnPostCreate(savedInstanceState);
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        proxyActivity.superOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void dispatchRestoreInstanceState(Bundle savedInstanceState) {
        proxyActivity.superOnRestoreInstanceState(savedInstanceState);
    }

    public void dispatchRestoreInstanceStatePersistent(Bundle savedInstanceState, PersistableBundle persistentState) {
        proxyActivity.superOnRestoreInstanceStatePersistable(savedInstanceState, persistentState);
    }

    public void dispatchResume() {
        proxyActivity.superOnResume();
    }

    public void dispatchSaveInstanceState(Bundle outState) {
        proxyActivity.superOnSaveInstanceState(outState);
    }
}
