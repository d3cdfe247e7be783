/*
 * Fixed identifiers for a download content provider registered under this app's own package name:
 * its authority, the all_downloads table Uri and the column projection used for queries.
 */
package app.config2;

import android.net.Uri;

import com.vivo.puresearch.client.utils.PureSearchContext;

public class DownloadProviderConstants {
    /**
     * Built during class initialization, so the app context must already be set when this class is
     * first touched.
     */
    public static final String authority = PureSearchContext.getAppContext().getPackageName() + ".ICDM";
    public static final Uri downloadsUri = Uri.parse("content://" + PureSearchContext.getAppContext().getPackageName() + ".ICDM/all_downloads");
    public static final String[] columns = {"_id", "title", "status", "total_bytes", "current_bytes", "visibility", "_data", "mimetype", "uri", "notificationextras", "control", "extra_two", "extra_three", "extra_five", "extra_four", "extra_one", "current_speed"};
}
