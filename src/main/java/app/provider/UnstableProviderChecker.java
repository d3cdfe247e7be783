/*
 * Probes whether a content provider for a Uri can currently be reached, without keeping any
 * connection open.
 */
package app.provider;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;

import com.vivo.android.base.log.LogUtils;

public class UnstableProviderChecker {
    // Returns true when no client can be acquired for the uri.
    public static boolean isUnstableProviderUnavailable(ContentResolver resolver, Uri uri) {
        boolean unavailable = true;
        if (resolver == null || uri == null) {
            return true;
        }
        ContentProviderClient client;
        try {
            // An exception while acquiring the client is logged with the Uri path and counted as
            // unavailable.
            client = resolver.acquireUnstableContentProviderClient(uri);
        } catch (Exception e) {
            LogUtils.e("PendantProviderUtils", "checkUnstableContentProvider uri = " + uri.getPath(), e);
            return true;
        }
        if (client != null) {
            unavailable = false;
        }
        if (client != null) {
            // The client is released at once because it serves only as a probe, so callers open
            // their own connection afterwards.
            client.close();
        }
        return unavailable;
    }
}
