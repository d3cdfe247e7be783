/*
 * Activity whose onCreate only forwards to PendantShortcutBaseActivity, adding no behaviour.
 */
package com.vivo.puresearch.client.pendant;

import android.os.Bundle;

public class PendantShortcutIcon8Activity extends PendantShortcutBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
