/*
 * Wraps the Intent extra getters so that a null Intent, or an exception thrown while reading
 * extras, yields a fallback instead of propagating. The primitive getters return the caller's
 * default. The Bundle, Parcelable and Serializable getters return null, and also return null for a
 * null or empty key. getStringExtra returns an empty string for a null Intent or a failure.
 */
package com.vivo.puresearch.client.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class IntentUtils {

    /**
     * Tag for the error logs; the warning logs in the object getters spell the same name
     * literally.
     */
    private static final String TAG = "IntentUtils";

    /**
     * The caller's default z covers a null intent, a missing key and a read that throws; the
     * exception message is logged under TAG.
     */
    public static boolean getBooleanExtra(Intent intent, String str, boolean z) {
        if (intent == null) {
            return z;
        }
        try {
            return intent.getBooleanExtra(str, z);
        } catch (Exception e) {
            PureSearchLog.logError(TAG, e.getMessage());
            return z;
        }
    }

    /**
     * A null or empty key is rejected before the Intent is touched. Failures are logged as
     * warnings with the key appended.
     */
    public static Bundle getBundleExtra(Intent intent, String str) {
        try {
            if (intent != null && !TextUtils.isEmpty(str)) {
                return intent.getBundleExtra(str);
            }
            return null;
        } catch (Exception e) {
            PureSearchLog.logWarning("IntentUtils", "parse intent exception " + e.getMessage() + " " + str);
            return null;
        }
    }

    /**
     * Same pattern as getBooleanExtra, with f as the fallback for every failure case.
     */
    public static float getFloatExtra(Intent intent, String str, float f) {
        if (intent == null) {
            return f;
        }
        try {
            return intent.getFloatExtra(str, f);
        } catch (Exception e) {
            PureSearchLog.logError(TAG, e.getMessage());
            return f;
        }
    }

    public static int getIntExtra(Intent intent, String str, int i) {
        if (intent == null) {
            return i;
        }
        try {
            return intent.getIntExtra(str, i);
        } catch (Exception e) {
            PureSearchLog.logError(TAG, e.getMessage());
            return i;
        }
    }

    public static long getLongExtra(Intent intent, String str, long j) {
        if (intent == null) {
            return j;
        }
        try {
            return intent.getLongExtra(str, j);
        } catch (Exception e) {
            PureSearchLog.logError(TAG, e.getMessage());
            return j;
        }
    }

    /**
     * The cast to T is unchecked, so a stored value of the wrong type throws ClassCastException at
     * the caller's assignment, not inside this try.
     */
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String str) {
        try {
            if (intent != null && !TextUtils.isEmpty(str)) {
                return (T) intent.getParcelableExtra(str);
            }
            return null;
        } catch (Exception e) {
            PureSearchLog.logWarning("IntentUtils", "parse intent exception " + e.getMessage() + " " + str);
            return null;
        }
    }

    public static Serializable getSerializableExtra(Intent intent, String str) {
        try {
            if (intent != null && !TextUtils.isEmpty(str)) {
                return intent.getSerializableExtra(str);
            }
            return null;
        } catch (Exception e) {
            PureSearchLog.logWarning("IntentUtils", "parse intent exception " + e.getMessage() + " " + str);
            return null;
        }
    }

    /**
     * The empty string covers only a null intent or an exception. A key that is simply absent
     * still gives null from Intent.getStringExtra, so callers should check for both.
     */
    public static String getStringExtra(Intent intent, String str) {
        if (intent == null) {
            return "";
        }
        try {
            return intent.getStringExtra(str);
        } catch (Exception e) {
            PureSearchLog.logError(TAG, e.getMessage());
            return "";
        }
    }
}
