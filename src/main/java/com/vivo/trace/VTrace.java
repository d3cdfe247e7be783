package com.vivo.trace;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Trace;

import java.lang.reflect.Method;

/**
 * Trace section helpers and switch for app-level tracing
 */
public class VTrace {
    private static Class<?> traceClass;
    private static Method setAppTracingAllowedMethod;

    /**
     * Each call to beginSection must be matched by a call to endSection on the same thread. Sections nest.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void endSection() {
        Trace.endSection();
    }

    // Enables app tracing through android.os.Trace.setAppTracingAllowed, looked up by reflection
    public static void start() {
        try {
            traceClass = Class.forName("android.os.Trace");

            Method[] methods = traceClass.getMethods();
            // Methods are matched by name only. If several match, the last one found is kept.
            for(Method method : methods){
                if(method.getName().equals("setAppTracingAllowed")){
                    setAppTracingAllowedMethod = method;
                }
            }
            if(setAppTracingAllowedMethod != null){
                setAppTracingAllowedMethod.invoke(null, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
