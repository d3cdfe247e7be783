package app.callback;

import android.os.Bundle;

/**
 * Implementers must supply the first two methods; onBundleRestored defaults to doing nothing.
 */
public interface BundleCallback {
    Bundle transformBundle(Bundle bundle);
    void onBundleSaved(Bundle outState);
    default void onBundleRestored(Bundle bundle) {}
}
