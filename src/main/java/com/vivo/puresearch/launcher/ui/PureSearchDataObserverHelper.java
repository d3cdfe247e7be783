/*
 * Watches the search IPC provider's authority URI and, at startup and after each content change,
 * fetches a config bundle through the provider's "desk_get_config" call. The bundle is handed to
 * the carousel presenter on the main thread. Registering and unregistering the observer are posted
 * to LauncherWordThread. Loading runs on the "get_pure_search_config" handler thread when
 * triggered from the main thread, and inline on any other thread. mContext is the shared state:
 * onDestroy unregisters and then nulls it, after which registration and loading skip their work. A
 * null context at construction registers nothing and loads nothing.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.font.LauncherWordThread;
import app.provider.UnstableProviderChecker;
import app.task2.VHandlerThread;

import com.vivo.puresearch.client.db.DeskPureSearchIpcProvider;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;

public class PureSearchDataObserverHelper {
    /**
     * Nulled by onDestroy. Registration, unregistration and loadConfig check it before touching
     * the content resolver.
     */
    private Context mContext;
    /**
     * Created only when the constructor gets a non-null context. Its callbacks arrive through the
     * handler VHandlerThread returns for the same name that postLoad uses.
     */
    private ContentObserver mObserver;

    public PureSearchDataObserverHelper(Context context) {
        this.mContext = context;
        if (context != null) {
            this.mObserver = new ConfigObserver(VHandlerThread.getInstance().getHandler("get_pure_search_config"));
            // This post does not order the initial postLoad below after registration, so the first
            // config is fetched whether or not the observer is in place yet.
            LauncherWordThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (PureSearchDataObserverHelper.this.mContext != null) {
                            // notifyForDescendants is true, so changes on any path under the
                            // authority also fire onChange, and that uri's last segment selects
                            // what is fetched.
                            PureSearchDataObserverHelper.this.mContext.getContentResolver().registerContentObserver(DeskPureSearchIpcProvider.getAuthorityUri(), true, PureSearchDataObserverHelper.this.mObserver);
                        }
                    } catch (Exception e) {
                        CommonUtils.reportException(PureSearchDataObserverHelper.this.mContext, null, "PureSearchDataObserverHelperInit", e);
                    }
                }
            });
            PureSearchLog.logDebug("PureSearchDataObserverHelper", "PureSearchDataObserverHelperInit");
            postLoad(DeskPureSearchIpcProvider.getAuthorityUri());
        }
    }

    /**
     * Runs synchronously on the calling thread, and a null uri falls back to the authority root.
     * The last path segment goes into the bundle as key_segment, e.g. ".../abc" sends
     * key_segment=abc. A bare authority has no segment, so the bundle stays empty.
     */
    private void loadConfig(Uri uri) {
        try {
            if (uri == null) {
                uri = DeskPureSearchIpcProvider.getAuthorityUri();
            }
            if (this.mContext != null) {
                Bundle bundle = new Bundle();
                String lastPathSegment = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(lastPathSegment)) {
                    bundle.putString("key_segment", lastPathSegment);
                }
                PureSearchLog.logDebug("PureSearchDataObserverHelper", "getPureSearchConfig uriFinal = " + uri + " segment:" + lastPathSegment);
                // If the provider is judged unavailable, the call is skipped and the presenter
                // still receives a null bundle. If anything throws, the exception is reported and
                // nothing is posted.
                final Bundle configBundle = !UnstableProviderChecker.isUnstableProviderUnavailable(this.mContext.getContentResolver(), uri)
                        ? this.mContext.getContentResolver().call(uri, "desk_get_config", (String) null, bundle) : null;
                // configBundle is final so this runnable can capture it for the main-thread
                // presenter update.
                LauncherWordThread.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        GlobalCarouselPresenter.getInstance(PureSearchDataObserverHelper.this.mContext).updateClickParams(configBundle);
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.reportException(this.mContext, null, "getPureSearchConfig", e);
        }
    }

    // Loads the config on the worker thread when called from the main thread
    private void postLoad(final Uri uri) {
        boolean zIsMainLoop = Looper.getMainLooper() == Looper.myLooper();
        PureSearchLog.logDebug("PureSearchDataObserverHelper", "postAsync isMainLoop = " + zIsMainLoop);
        // From the main thread, the provider IPC is moved onto the named handler thread. From any
        // other thread it runs immediately, and the caller blocks until it returns.
        if (zIsMainLoop) {
            VHandlerThread.getInstance().postToThread(new Runnable() {
                @Override
                public void run() {
                    PureSearchDataObserverHelper.this.loadConfig(uri);
                }
            }, "get_pure_search_config");
        } else {
            loadConfig(uri);
        }
    }

    /**
     * Both onChange forms end in postLoad. The one-argument form passes null, so the authority
     * root is reloaded.
     */
    public class ConfigObserver extends ContentObserver {
        public ConfigObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean z) {
            super.onChange(z);
            PureSearchLog.logDebug("PureSearchDataObserverHelper", "onChange");
            PureSearchDataObserverHelper.this.postLoad(null);
        }

        @Override
        public void onChange(boolean z, Uri uri) {
            // Calling the one-argument super rather than super.onChange(z, uri) avoids the default
            // chaining into the override above, so each change loads once.
            super.onChange(z);
            PureSearchLog.logDebug("PureSearchDataObserverHelper", "onChange uri:" + uri);
            PureSearchDataObserverHelper.this.postLoad(uri);
        }
    }

    /**
     * Posted to the same LauncherWordThread that registered the observer. Loads already queued
     * elsewhere can still run before mContext is cleared.
     */
    public void onDestroy() {
        PureSearchLog.logDebug("PureSearchDataObserverHelper", "onDestroy......mContext = " + this.mContext);
        LauncherWordThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (PureSearchDataObserverHelper.this.mContext != null) {
                        PureSearchDataObserverHelper.this.mContext.getContentResolver().unregisterContentObserver(PureSearchDataObserverHelper.this.mObserver);
                        PureSearchDataObserverHelper.this.mContext = null;
                    }
                } catch (Exception e) {
                    CommonUtils.reportException(PureSearchDataObserverHelper.this.mContext, null, "PureSearchDataObserverHelperDestroy", e);
                }
            }
        });
    }
}
