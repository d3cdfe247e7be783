/*
 * A lazily created singleton that caches whether the two voice search entry points checked in
 * BrowserUtils are present, so callers read flags instead of querying PackageManager each time.
 */
package com.vivo.puresearch.client.browser;

import android.content.Context;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class VoiceSearchManager {

    private static volatile VoiceSearchManager sInstance;
    private boolean voiceSearchSupported = false;
    private boolean joviVoiceSearchSupported = false;
    /**
     * Holds the application context, so the singleton does not keep an Activity alive.
     */
    private Context context;

    private VoiceSearchManager(Context context) {
        this.context = context;
        updateVoiceSearchSupport();
    }

    /**
     * Double-checked locking on a volatile field. The first call runs both package queries in the
     * constructor, and contexts passed on later calls are ignored.
     */
    public static VoiceSearchManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VoiceSearchManager.class) {
                if (sInstance == null) {
                    sInstance = new VoiceSearchManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public boolean isJoviVoiceSearchSupported() {
        return joviVoiceSearchSupported;
    }

    public boolean isAnyVoiceSearchSupported(){
        return voiceSearchSupported || joviVoiceSearchSupported;
    }

    /**
     * The flags change only when this is called again.
     */
    public void updateVoiceSearchSupport() {
        voiceSearchSupported = BrowserUtils.isVoiceSearchSupported(context);
        joviVoiceSearchSupported = BrowserUtils.isJoviVoiceSearchSupported(context);
        PureSearchLog.logDebug("Puresearch.VoiceSearchManager",
                "updateIsSupportVoiceSearch = " + voiceSearchSupported +
                        ";mIsSupportJoviVoiceSearch = " + joviVoiceSearchSupported);
    }

}
