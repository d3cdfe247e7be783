package com.vivo.puresearch.client;

import android.content.Context;

/**
 * Starts the application the way the system does in a new process: attach, then create.
 */
public final class ProcessStarter {

    private ProcessStarter() {
    }

    public static PureSearchApplication start(Context base) {
        PureSearchApplication app = new PureSearchApplication();
        app.attachBaseContext(base);
        app.onCreate();
        return app;
    }
}
