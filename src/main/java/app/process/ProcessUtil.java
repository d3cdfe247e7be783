/*
 * Reads process-level state from the hidden android.app.ActivityThread class through reflection.
 * getAllApplications returns the list in its mAllApplications field, getCurrentProcessName calls
 * its static currentProcessName, and findSpsApplication searches the first method's list for one
 * fixed package name. Both reflective methods catch any failure, log it and return null.
 */
package app.process;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import sdk.log.SdkLog;

public class ProcessUtil {
    private static final String TAG = "ProcessUtil";

    /**
     * The list returned is the field's own object, not a copy.
     */
    public static ArrayList<Application> getAllApplications() {
        ArrayList<Application> allApplications = null;
        try {
            Method currentActivityThreadMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Field mAllApplicationsFiled = Class.forName("android.app.ActivityThread").getDeclaredField("mAllApplications");
            mAllApplicationsFiled.setAccessible(true);
            allApplications = (ArrayList) mAllApplicationsFiled.get(currentActivityThread);
        } catch (Throwable e) {
            SdkLog.logErrorWithThrowable(TAG, e);
        }
        return allApplications;
    }

    public static String getCurrentProcessName() {
        String currentProcessName = null;
        try {
            // The class is loaded through Application's class loader without being initialized.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                currentProcessName = (String) invoke;
            }
        } catch (Throwable e) {
            SdkLog.logErrorWithThrowable(TAG, e);
        }
        return currentProcessName;
    }

    /**
     * The first application with that package name wins; null when the list is unavailable or
     * nothing matches.
     */
    public static Application findSpsApplication() {
        ArrayList<Application> applications = getAllApplications();
        if (applications == null) {
            return null;
        }
        Iterator<Application> it2 = applications.iterator();
        while (it2.hasNext()) {
            Application next = it2.next();
            if (next.getPackageName().equals("com.vivo.sps")) {
                return next;
            }
        }
        return null;
    }
}
