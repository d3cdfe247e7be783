/*
 * Base activity that picks day or night for its AppCompat delegate, either from browser launch
 * extras in the intent or from a system night-mode check in SkinUtils, and tells subclasses
 * through two empty hooks. onCreate and onNewIntent read the extras and set the mode before
 * calling super, then register the system check; onConfigurationChanged registers it again and
 * compares the new uiMode and blur mode with the stored ones. mIsNight, mIsFromBrowser and
 * mIsFollowSystem are shared by the launch path and the callback, and together decide which source
 * wins.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torviria.core.utils.BlurUtils;
import com.vivo.puresearch.client.utils.DensityUtils;
import com.vivo.puresearch.client.utils.IntentUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.SkinUtils;

public class BaseSKinActivity extends AppCompatActivity {
    private static final String TAG = "BaseSKinActivity";
    /**
     * Subclasses can read this; it is set from the intent, from the delegate's current local mode,
     * or by the system callback.
     */
    protected boolean mIsNight = false;
    private int mUiMode;
    private int mBlurMode;
    private boolean mIsFromBrowser;
    /**
     * Starts true, so until a browser launch says otherwise the system callback sets the mode.
     */
    private boolean mIsFollowSystem = true;

    /**
     * Hook run when the uiMode or the blur mode differs from the last stored value.
     */
    protected void onUiModeChanged() {}
    /**
     * Hook run after every callback result, even when an explicit browser choice keeps the mode
     * unchanged.
     */
    protected void onNightModeUpdated() {}

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        DensityUtils.applyDensity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        registerNightModeListener();
        handleConfigurationChange(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the delegate already holds the local mode when the activity
        // is created.
        applyLaunchNightMode();
        registerNightModeListener();
        super.onCreate(savedInstanceState);
        // Baselines that handleConfigurationChange compares against.
        mBlurMode = BlurUtils.getBlurMode(this);
        mUiMode = getResources().getConfiguration().uiMode;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent must be stored first, because applyLaunchNightMode reads getIntent().
        setIntent(intent);
        applyLaunchNightMode();
        registerNightModeListener();
        super.onNewIntent(intent);
    }

    // Local night mode values: 2 = night, 1 = day
    private void applyLaunchNightMode() {
        readLaunchData(getIntent());
        // Only a browser launch that does not follow the system forces the intent's value;
        // otherwise mIsNight copies whatever mode the delegate already has.
        if (mIsFromBrowser && !mIsFollowSystem) {
            getDelegate().setLocalNightMode(mIsNight ? 2 : 1);
        } else {
            mIsNight = getDelegate().getLocalNightMode() == 2;
        }
    }

    private void handleConfigurationChange(Configuration newConfig) {
        int newBlurMode = BlurUtils.getBlurMode(this);
        PureSearchLog.logDebug(TAG, "onConfigurationChanged() "
                + "newConfig.uiMode: " + newConfig.uiMode + " blurMode: " + newBlurMode);
        // A blur mode change alone, with the same uiMode, still fires onUiModeChanged.
        if (newConfig.uiMode != mUiMode || newBlurMode != mBlurMode) {
            mUiMode = newConfig.uiMode;
            mBlurMode = newBlurMode;
            onUiModeChanged();
        }
    }

    private void registerNightModeListener() {
        SkinUtils.checkSystemNightMode(getApplication(), new SkinUtils.NightModeCallback() {
            @Override
            public void onResult(Object object) {
                // A null or non-Boolean result counts as day.
                boolean isNight = false;
                if (object instanceof Boolean) {
                    isNight = (boolean) object;
                }
                PureSearchLog.logDebug(TAG, "onConfigurationChanged isNight : " + isNight);
                // An explicit browser choice (from the browser and not following the system) is
                // left as it is.
                if (mIsFollowSystem || !mIsFromBrowser) {
                    mIsNight = isNight;
                    getDelegate().setLocalNightMode(mIsNight ? 2 : 1);
                }
                onNightModeUpdated();
            }
        });
    }

    private void readLaunchData(Intent intent) {
        // With no intent the fields keep their earlier values.
        if (intent == null) {
            return;
        }

        try {
            boolean isNight = IntentUtils.getBooleanExtra(intent,
                    "isNight", false);
            mIsFromBrowser = IntentUtils.getBooleanExtra(intent, "param_is_browser_dark_mode", false);
            // When not launched from the browser, mIsNight and mIsFollowSystem keep their earlier
            // values.
            if (mIsFromBrowser) {
                mIsNight = isNight;
                // Only the value 2 means follow the system; a missing extra gives -1, so the
                // intent's isNight is forced.
                mIsFollowSystem = IntentUtils.getIntExtra(intent,
                    "param_is_follow_system", -1) == 2;
            }
        } catch (Exception e) {
            // Fields assigned before the failure keep their new values.
            PureSearchLog.logError(TAG, "setLaunchData error : " + e.getMessage());
        }
        PureSearchLog.logDebug(TAG, "setLaunchData isnight : " + mIsNight
            + " mIsFromBrowser : " + mIsFromBrowser
            + " mIsFollowSystem : " + mIsFollowSystem);
    }

}
