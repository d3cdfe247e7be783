/*
 * Calls a content provider method after checking that the provider can be reached. It returns null
 * for a null context or Uri, for an unreachable provider, or for any exception, which is logged.
 */
package app.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class ProviderCaller {
    public static Bundle callProvider(Context context, Uri uri, String method, String arg, Bundle extras) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            // The probe keeps a missing provider from reaching call(), so callers only need to
            // handle null.
            if (UnstableProviderChecker.isUnstableProviderUnavailable(context.getContentResolver(), uri)) {
                return null;
            }
            return context.getContentResolver().call(uri, method, arg, extras);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("CommonUtils", "providerCall", e);
            return null;
        }
    }
}
