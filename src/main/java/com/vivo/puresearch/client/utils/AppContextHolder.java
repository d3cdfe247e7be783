/*
 * Keeps the process-wide Application and Context in static fields for code that has no context of
 * its own. getContext throws until setContext has stored a non-null value.
 */
package com.vivo.puresearch.client.utils;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {
    private static Application application;
    private static Context appContext;

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        final Context context = appContext;
        if (context != null) {
            return context;

        }
        throw new IllegalArgumentException("core context is no init !");
    }


    public static void setApplication(Application app) {
        application = app;
    }

    public static void setContext(Context context) {
        // A null argument is ignored, so a stored context can be replaced but never cleared.
        if (context != null) {
            appContext = context;
        }
    }
}
