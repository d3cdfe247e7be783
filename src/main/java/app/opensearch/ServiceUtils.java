/*
 * Returns true when at least one installed service resolves an intent built from the given action;
 * an empty result or any exception from the query gives false.
 */
package app.opensearch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ServiceUtils {
    public static boolean hasService(Context context, String action) {
        boolean result = false;
        try {
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(action), PackageManager.GET_RESOLVED_FILTER);
            if (services.size() > 0) {
                result = true;
            }
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }
}
