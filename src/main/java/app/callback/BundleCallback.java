/*
 * Implementers must supply transformBundle; the two other Bundle hooks do nothing by default.
 */
package app.callback;

import android.os.Bundle;

public interface BundleCallback {
    Bundle transformBundle(Bundle bundle);
    default void onRemindSelected(Bundle bundle) {}
    default void onBundleRestored(Bundle bundle) {}
}
