/*
 * Process-wide holder of the app context and the current screen height in dp, created lazily with
 * double-checked locking. On ROM 13 and later it registers a theme icon color observer at creation
 * and unregisters it in release. onCreate and onSaveInstanceState forward browser view activation
 * and deactivation to EventDispatcher.
 */
package function.icon;

import android.content.Context;
import android.os.Bundle;

import broadcast.EventDispatcher;
import com.vivo.puresearch.client.utils.PureSearchLog;
import app.themeicon.ThemeIconColorManager;

public class SearchModel {
    private static final String TAG = "PureSearch.SearchModel";
    private Context context;
    private int screenHeightDp;
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile SearchModel instance = null;

    private SearchModel(Context context) {
        this.screenHeightDp = 0;
        this.context = context;
        this.screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            ThemeIconColorManager.getInstance(context).registerIconColorObserver();
        }
    }

    public static SearchModel getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchModel.class) {
                if (instance == null) {
                    // Only the first call's context is used, reduced to its application context;
                    // later calls ignore their argument.
                    instance = new SearchModel(context.getApplicationContext());
                }
            }
        } else {
            PureSearchLog.logDebug(TAG, "SearchModel getInstance!=null");
        }
        return instance;
    }

    public void onCreate(Bundle bundle) {
        updateScreenHeight();
        EventDispatcher.getInstance().onBrowserViewActive(this.context, bundle);
    }

    public void onSaveInstanceState(Bundle bundle) {
        EventDispatcher.getInstance().onBrowserViewInactive(bundle);
    }

    public void release() {
        // After this clears the instance, the next getInstance builds a new model and registers
        // the observer again.
        instance = null;
        if (PuresearchConfig.getInstance().isRom13OrLater()) {
            ThemeIconColorManager.getInstance(this.context).unregisterIconColorObserver();
        }
    }

    public void updateScreenHeight() {
        int i = this.context.getResources().getConfiguration().screenHeightDp;
        PureSearchLog.logDebug(TAG, "mScreenHeightDp = " + this.screenHeightDp + ";screenHeightDp = " + i);
        this.screenHeightDp = i;
    }
}
