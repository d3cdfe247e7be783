/*
 * Runs PendantShortcutBaseActivity's shortcut handling unchanged. Its onCreate only calls super,
 * under its own name.
 */
package com.vivo.puresearch.client.pendant;

import android.os.Bundle;

public class PendantShortcutIcon1Activity extends PendantShortcutBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
