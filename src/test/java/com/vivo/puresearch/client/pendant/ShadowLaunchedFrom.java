package com.vivo.puresearch.client.pendant;

import android.app.ActivityManagerNative;
import android.app.ActivityTaskManager;
import android.app.IActivityManager;
import android.app.IActivityTaskManager;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManagerNative;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's side of an activity start. getLaunchedFromPackage answers with the caller a test
 * names (the browser or another app), the launcher unless it names one; the system answers the
 * rest. StartedActivities keeps what an activity asks the system to start with
 * startActivityIfNeeded, which Robolectric does not record.
 */
@Implements(ActivityManagerNative.class)
public class ShadowLaunchedFrom {
    public static String caller = "com.evmerel.launcher2";

    @Implementation
    protected static IActivityManager getDefault() {
        IActivityManager system = ShadowActivityManagerNative.getDefault();
        return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                new Class<?>[]{IActivityManager.class}, (proxy, method, args) ->
                        "getLaunchedFromPackage".equals(method.getName()) ? caller : method.invoke(system, args));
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
