/*
 * Carries one Intent, fixed at construction, for later retrieval through getIntent.
 */
package com.vivo.puresearch.client.browser;

import android.content.Intent;

public class IntentHolder {
    private Intent intent;
    public IntentHolder(Intent intent){
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
