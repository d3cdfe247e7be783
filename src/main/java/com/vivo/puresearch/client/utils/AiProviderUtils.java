/*
 * Reads whether a content provider with the authority com.vivo.browser.aiseachqa.provider reports
 * AI search QA support, and caches the answer in BrowserDataPersistHelper under key_is_sopport_ai.
 * queryAiSupportState checks a five-second throttle on the calling thread, then checks it again
 * inside a TaskExecutor task, where it resolves the provider, calls its isSupportAiSearchQa method
 * and stores the result. The shared state is the key_last_query_ai_provider timestamp, which is
 * saved only when a definite answer is stored.
 */
package com.vivo.puresearch.client.utils;

import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import app.provider.UnstableProviderChecker;
import app.task2.TaskExecutor;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;

public class AiProviderUtils {
    public static void queryAiSupportState() {
        // Nothing is queried unless CommonUtils.shouldPullUpBrowser allows it.
        if (!CommonUtils.shouldPullUpBrowser()) {
            return;
        }
        // Math.abs makes the 5000 ms window apply in both directions, so a stored time later than
        // now also suppresses the query. With the default 0 the difference is huge, so the first
        // query always runs.
        if (Math.abs(System.currentTimeMillis() - BrowserDataPersistHelper.getInstance().getLong("key_last_query_ai_provider", 0)) <= 5000) {
            PureSearchLog.logDebug("AiProviderUtils", "queryAiSupportState return");
        } else {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The time is taken before the query and later saved as the query time, so the
                    // next window counts from the start of this run.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Checked again on the worker thread because another queued run may have saved
                    // a timestamp after the caller's check passed.
                    if (Math.abs(currentTimeMillis - BrowserDataPersistHelper.getInstance().getLong("key_last_query_ai_provider", 0)) <= 5000) {
                        PureSearchLog.logDebug("AiProviderUtils", "queryAiSupportState return in runnable");
                        return;
                    }
                    try {
                        // When the provider cannot be resolved, support is stored as false
                        // together with the timestamp. An exception here is only logged, and the
                        // code still goes on to try the call.
                        ProviderInfo providerInfo = PureSearchContext.getAppContext().getPackageManager().resolveContentProvider("com.vivo.browser.aiseachqa.provider", 128);
                        PureSearchLog.logDebug("AiProviderUtils", "queryAiSupportState providerInfo : " + providerInfo);
                        if (providerInfo == null) {
                            BrowserDataPersistHelper.getInstance().saveBoolean("key_is_sopport_ai", false);
                            BrowserDataPersistHelper.getInstance().saveLong("key_last_query_ai_provider", currentTimeMillis);
                            return;
                        }
                    } catch (Exception e) {
                        PureSearchLog.logError("AiProviderUtils", "query com.vivo.browser.aiseachqa.provider exist error: " + e);
                    }
                    Bundle bundle = null;
                    try {
                        Uri parse = Uri.parse("content://com.vivo.browser.aiseachqa.provider");
                        // If the checker reports the provider unusable, the run ends without
                        // saving anything, so the next call queries again.
                        if (UnstableProviderChecker.isUnstableProviderUnavailable(PureSearchContext.getAppContext().getContentResolver(), parse)) {
                            return;
                        }
                        // Any failure in the call leaves bundle null.
                        bundle = PureSearchContext.getAppContext().getContentResolver().call(parse, "isSupportAiSearchQa", (String) null, (Bundle) null);
                    } catch (Exception e2) {
                        PureSearchLog.logError("AiProviderUtils", "query com.vivo.browser.aiseachqa.provider error : " + e2);
                    }
                    PureSearchLog.logDebug("AiProviderUtils", "queryAiSupportState bundle : " + bundle);
                    // Only a returned bundle updates the cache; a null bundle saves neither the
                    // flag nor the timestamp. A bundle without the key reads as false, the
                    // Bundle.getBoolean default.
                    if (bundle != null) {
                        try {
                            PureSearchLog.logDebug("AiProviderUtils", "queryAiSupportState isSupportAiSearchQa : " + bundle.getBoolean("isSupportAiSearchQa"));
                            BrowserDataPersistHelper.getInstance().saveBoolean("key_is_sopport_ai", bundle.getBoolean("isSupportAiSearchQa"));
                            BrowserDataPersistHelper.getInstance().saveLong("key_last_query_ai_provider", currentTimeMillis);
                        } catch (Exception e3) {
                            PureSearchLog.logError("AiProviderUtils", "set ai provider state error : " + e3.getMessage());
                        }
                    }
                }
            });
        }
    }
}
