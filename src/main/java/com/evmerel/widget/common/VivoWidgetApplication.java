/*
 * Application that sets up WidgetRegistry and its widget host in attachBaseContext, before
 * onCreate, and exposes itself through a static instance. The request methods hand window and
 * extra-data requests to WidgetRegistry.
 */
package com.evmerel.widget.common;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import widgethost.WidgetRegistry;
import widgethost.WidgetHost;

public class VivoWidgetApplication extends Application {

    public static VivoWidgetApplication mInstance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned before registry setup, so getInstance is non-null from attachBaseContext
        // onward.
        mInstance = this;
        WidgetRegistry.getInstance().init(mInstance);
        WidgetRegistry.getInstance().initHost();
        WidgetHost mWidgetHost = WidgetRegistry.getInstance().getHost();
        // Listening starts only when initHost produced a host.
        if (mWidgetHost != null) {
            mWidgetHost.startListening();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    public static VivoWidgetApplication getInstance() {
        return mInstance;
    }

    public void updateExtraData(Bundle bundle) {

    }

    public void showWindow(ViewGroup viewGroup, Bundle bundle) {
    }

    public void closeWindow(Bundle bundle) {
    }

    public void requestCloseWindow(int id, Bundle bundle) {
        WidgetRegistry.getInstance().requestCloseWindow(id, bundle);
    }

    public void requestShowWindow(int id, int resId, Bundle bundle) {
        // resId is written into the caller's bundle, or into a new one when that is null,
        // replacing any resId already there.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("resId", resId);
        WidgetRegistry.getInstance().requestShowWindow(id, bundle);
    }

    public void requestShowWindow(int id, Bundle bundle) {
        WidgetRegistry.getInstance().requestShowWindow(id, bundle);
    }

    public void requestSetExtraData(int id, Bundle bundle) {
        WidgetRegistry.getInstance().requestSetExtraData(id, bundle);
    }

}
