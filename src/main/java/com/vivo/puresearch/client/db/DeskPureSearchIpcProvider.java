/*
 * Answers calls from the desk side through ContentProvider.call, dispatching on the method name to
 * the presenter, the widget state manager, the dynamic config, the exposure database, persisted
 * settings, the guide-word storage or the style manager; one method is passed unchanged to the
 * provider at PendantUris.pendantUri. Changes go the other way as change notifications on child
 * URIs of the authority, sent by notifyUriChanged. The table methods do nothing and return null or
 * zero. Every failure inside call is logged and turns into a null result.
 */
package com.vivo.puresearch.client.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.action.HotWordExposureDb;
import app.jaldenia.DynamicConfigHelper;
import app.promo.HotWordInfo;
import app.provider.ProviderCaller;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.browser.JsonParserUtils;
import com.vivo.puresearch.client.browser.PendantUris;
import com.vivo.puresearch.client.manager.HotWordRemoteViewsUpdater;
import com.vivo.puresearch.client.manager.WidgetStateManager;
import com.vivo.puresearch.client.utils.GuideWordSpUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import bean.ConsumeHotWordBean;

/**
 * 桌面进程（launcher / hiboard）与纯搜进程之间的通道。桌面侧监听本 authority 的变化，并通过 call 读写配置、上报曝光和点击。
 * It holds no table; query, insert, update and delete do nothing.
 */
public class DeskPureSearchIpcProvider extends ContentProvider {

    private static final String TAG = "DeskPureSearchIpcProvider";

    /**
     * Root of every notified URI; an observer registered with descendants also hears the child
     * segments appended to it.
     */
    private static final Uri AUTHORITY_URI = Uri.parse("content://com.vivo.deskpuresearch.ipc");

    public static Uri getAuthorityUri() {
        return AUTHORITY_URI;
    }

    /**
     * The desk observes the authority with descendants, and sends the last path segment back as
     * "key_segment" when it reloads the config.
     */
    public static void notifyUriChanged(String segment) {
        try {
            // A null observer means no registered observer is skipped. Any failure is logged here,
            // so a caller that only announces a change never sees an exception.
            PureSearchContext.getAppContext().getContentResolver().notifyChange(Uri.withAppendedPath(AUTHORITY_URI, segment), null);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "notifyUriChanged " + segment, e);
        }
    }

    /**
     * Same effect as notifyUriChanged.
     */
    public static void notifyChange(String segment) {
        notifyUriChanged(segment);
    }

    @Override
    public boolean onCreate() {
        // The provider keeps no storage, so there is nothing to open; true reports a successful
        // start.
        return true;
    }

    /**
     * Branches that only store or record data fall through to the final null, as do unknown
     * methods and failures, so a null result does not tell the desk whether the call did anything.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        PureSearchLog.logDebug(TAG, "call method:" + method);
        try {
            if ("desk_get_config".equals(method)) {
                // The desk merges these into its click params; each segment it reloads for is one of them.
                return new HotWordRemoteViewsUpdater(FunctionPresenter.getInstance()).buildActionClickParams();
            } else if ("desk_on_active".equals(method)) {
                WidgetStateManager stateManager = FunctionPresenter.getInstance().getViewManager();
                // The desk gets back whatever Bundle the state manager's active filter returns for
                // the extras it was sent.
                return stateManager.doOnActiveFilter(stateManager.copyActiveBundle(extras), false);
            } else if ("get_pure_search_dynamic_config".equals(method)) {
                // Each branch that reads extras returns null at once when the desk sent none.
                if (extras == null) return null;
                Bundle result = new Bundle();
                // The config value goes back under returnValue, looked up with the desk's key and
                // default.
                result.putString("returnValue", DynamicConfigHelper.getConfigString(getContext(),
                        extras.getString("key"), extras.getString("defaultValue")));
                return result;
            } else if ("desk_hot_word_exposure".equals(method)) {
                if (extras == null) return null;
                // exposure_bean holds HotWordInfo JSON; recording it sends nothing back to the
                // desk.
                HotWordExposureDb.recordExposure(JsonParserUtils.parseObject(extras.getString("exposure_bean"), HotWordInfo.class));
            } else if ("method_send_latest_hot_words".equals(method)) {
                // The desk's latest words go on to the browser under the same method name.
                return ProviderCaller.callProvider(getContext(), PendantUris.pendantUri, method, arg, extras);
            } else if ("send_max_show_word_count_method".equals(method)) {
                if (extras == null) return null;
                // -1 is saved when the desk left maxShowWordCount out.
                BrowserDataPersistHelper.getInstance().saveInt("maxShowWordCount", extras.getInt("maxShowWordCount", -1));
            } else if ("desk_guide_word_click".equals(method)) {
                if (extras == null) return null;
                // -1 marks a missing feature id.
                GuideWordSpUtils.saveClickGuideWord(extras.getInt("guide_word_feature_id", -1));
            } else if ("desk_guide_word_exposure".equals(method)) {
                if (extras == null) return null;
                // Bundle.getInt without a default gives 0 for a missing show day.
                GuideWordSpUtils.saveShowGuideWord(extras.getInt("guide_word_feature_id", -1), extras.getInt("guide_word_show_day"));
            } else if ("desk_parse_end_consume_word".equals(method)) {
                if (extras == null) return null;
                // The desk's consumed-word JSON becomes a ConsumeHotWordBean for the style
                // manager.
                FunctionPresenter.getInstance().getStyleManager().onHotWordConsumed(
                        JsonParserUtils.parseObject(extras.getString("consumeHotWordExpBeanStr"), ConsumeHotWordBean.class));
            }
        } catch (Exception e) {
            // Errors from any branch, parsing included, are logged and end in the null below.
            PureSearchLog.logErrorWithException(TAG, "call " + method, e);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The desk reads only through call and change notifications; there is no cursor to return.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
