package com.vivo.puresearch.client.pendant;

import android.app.ActivityManagerNative;
import android.app.ActivityTaskManager;
import android.app.IActivityManager;
import android.app.IActivityTaskManager;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's side of an activity start. getLaunchedFromPackage answers with the caller a test
 * names (the launcher, the browser or another app); StartedActivities keeps what an activity asks
 * the system to start with startActivityIfNeeded, which Robolectric does not record.
 */
@Implements(ActivityManagerNative.class)
public class ShadowLaunchedFrom {
    public static String caller;

    @Implementation
    protected static IActivityManager getDefault() {
        return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                new Class<?>[]{IActivityManager.class},
                (proxy, method, args) -> "getLaunchedFromPackage".equals(method.getName()) ? caller : null);
    }

    @Implements(ActivityTaskManager.class)
    public static class StartedActivities {
        public static final List<Intent> started = new ArrayList<>();

        @Implementation
        protected static IActivityTaskManager getService() {
            IActivityTaskManager system = ReflectionHelpers.createDeepProxy(IActivityTaskManager.class);
            return (IActivityTaskManager) Proxy.newProxyInstance(IActivityTaskManager.class.getClassLoader(),
                    new Class<?>[]{IActivityTaskManager.class}, (proxy, method, args) -> {
                        if ("startActivity".equals(method.getName())) {
                            started.add((Intent) args[3]);
                        }
                        return method.invoke(system, args);
                    });
        }
    }
}
