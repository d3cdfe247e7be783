/*
 * Exposes a set of local SQLite tables, plus a few settings exchanged with a browser process,
 * through the Android ContentProvider interface. A static UriMatcher turns each incoming URI into
 * a numeric code, and each CRUD method switches on that code to pick one fixed table name, then
 * reads or writes through the shared PureSearchDbHelper instance obtained in onCreate. Inserts and
 * bulk inserts send change notifications through the app context's ContentResolver so observers
 * can refresh, while delete never notifies. The call method is a separate string-keyed channel: it
 * either returns a Bundle of stored settings or saves values the caller sends in extras.
 */
package com.vivo.puresearch.client.db;

import app.action.AiHomePageStyleHelper;
import app.database.ProviderUris;
import app.database.PureSearchDbHelper;
import app.task.MainTask;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.utils.RecoveryUtil;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.BundleUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;

import java.util.concurrent.TimeUnit;

public class PureSearchProvider extends ContentProvider {

    private static final String TAG = "PureSearchProvider";

    /** 配置各表的 uri 匹配 */
    private static volatile UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Every path uses the same authority, and the codes 1 to 12 are the values that the switch
        // statements in delete, insert, bulkInsert, query and update test. Codes 1 and 2 both go
        // to the hotwords table: the numeric segment of hotwords/# is matched but never read, so
        // the selection argument alone decides which rows are affected. An unregistered path
        // yields NO_MATCH and falls to each method's default branch.
        uriMatcher.addURI("com.vivo.puresearch.pendant", "hotwords", 1);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "hotwords/#", 2);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "pure_search_config", 3);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "pure_long_click_config", 4);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "start_pendant_main_pager", 5);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "clip_board_search_pattern", 6);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "pendant_quick_open_web_switch", 7);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "common_setting", 8);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "hot_word_exposure", 9);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "ai_user_info", 10);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "pkgs_label", 11);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "pkgs_label_level_2", 12);
    }

    /**
     * Stays null until onCreate runs; every CRUD method dereferences it without a check, so it
     * relies on the framework calling onCreate first.
     */
    private PureSearchDbHelper dbHelper = null;

    /**
     * Makes sure PureSearchContext holds an application context before the provider uses it,
     * because a provider can be created before the rest of the app has set that context up.
     */
    private void initAppUtils(Context context) {
        if (context == null) {
            return;
        }

        // The getter is used as a probe: if it throws, the context is treated as not yet
        // initialised and init is called. If it returns, init is skipped, so a context set earlier
        // elsewhere is left as it is.
        try {
            PureSearchContext.getAppContext();
        } catch (Exception e) {
            PureSearchContext.init(context.getApplicationContext(), 0);
        }
    }

    /**
     * Always returns true, so the framework treats the provider as ready even when getContext()
     * was null and initialisation was skipped.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        initAppUtils(context);
        dbHelper = PureSearchDbHelper.getInstance();
        return true;
    }

    /**
     * Returns the row count reported by dbHelper.delete, or 0 for an unknown URI. Only codes 1 to
     * 8 log their count. No change notification is sent here, so observers registered on these
     * tables are not told about deletions.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int id = uriMatcher.match(uri);
        int affectRows = 0;
        switch (id) {
            case 1:
            case 2:
                affectRows = dbHelper.delete("hotwords", selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "delete affect rows:" + affectRows);
                break;
            case 3:
                affectRows = dbHelper.delete("pure_search_config", selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "delete affect rows DB_TABLE_PURE_SEARCH_CONFIG:" + affectRows);
                break;
            case 4:
                affectRows = dbHelper.delete("pure_long_click_config", selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "delete affect rows DB_TABLE_PURE_LONG_CLICK_CONFIG:" + affectRows);
                break;
            case 5:
                affectRows = dbHelper.delete("start_pendant_main_pager", selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "delete affect rows PURE_START_PENDANT_MAIN_PAGER:" + affectRows);
                break;
            case 6:
                affectRows = dbHelper.delete("clip_board_search_pattern", selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "delete affect rows PURE_CLIP_BOARD_SEARCH_PATTERN:" + affectRows);
                break;
            case 7:
                affectRows = dbHelper.delete("pendant_quick_open_web_switch", selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "delete affect rows PURE_PENDANT_QUICK_OPEN_WEB_SWITCH:" + affectRows);
                break;
            case 8:
                affectRows = dbHelper.delete("common_setting", selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "delete affect rows COMMON_SETTING:" + affectRows);
                break;
            case 9:
                affectRows = dbHelper.delete("hot_word_exposure", selection, selectionArgs);
                break;
            case 10:
                affectRows = dbHelper.delete("ai_user_info", selection, selectionArgs);
                break;
            case 11:
                affectRows = dbHelper.delete("pkgs_label", selection, selectionArgs);
                break;
            case 12:
                affectRows = dbHelper.delete("pkgs_label_level_2", selection, selectionArgs);
                break;
            default:
                PureSearchLog.logInfo(TAG, "delete unknown/invalid URI: " + uri);
        }
        return affectRows;
    }

    /**
     * Always returns null, so callers get no MIME type for any of these URIs.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns a URI for the new row, or null when the URI is unknown or the insert reports a row
     * id of 0 or less. A failed insert is logged, never thrown. Notification differs by code:
     * hotwords sends none, codes 3 to 7 notify the table URI with no flags, code 9 notifies the
     * table URI with flag value 32768, and codes 10 to 12 notify the new row's URI with that flag.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // The writable database is opened before the URI is matched, so even an unknown URI opens
        // it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri insertUri = null;
        int id = uriMatcher.match(uri);
        switch (id) {
            case 1:
            case 2:
                // For example, if the database assigns row id 7, the returned URI is
                // ProviderUris.hotwordsUri followed by "/7".
                long rowIdHotWords = db.insert("hotwords", null, values);
                if (rowIdHotWords > 0) {
                    insertUri = Uri.parse(ProviderUris.hotwordsUri + "/" + rowIdHotWords);
                    PureSearchLog.logDebug(TAG, "inset success rowId = " + rowIdHotWords);
                } else {
                    PureSearchLog.logError(TAG, "insert failed hotwords");
                }
                break;

            case 3:
                long rowIdPureSearch = db.insert("pure_search_config", null, values);
                if (rowIdPureSearch > 0) {
                    insertUri = Uri.parse(ProviderUris.pureSearchConfigUri + "/" + rowIdPureSearch);
                    // Observers of pureSearchConfigUri are notified only after a successful
                    // insert; the failure branch stays silent.
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(ProviderUris.pureSearchConfigUri,null);
                    PureSearchLog.logDebug(TAG, "inset success rowId PURE_SEARCH_STYLE_CONFIG= " + rowIdPureSearch);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_SEARCH_STYLE_CONFIGpure_search_config");
                }
                break;

            case 4:
                long rowIdPureLongCLickConfig = db.insert("pure_long_click_config", null, values);
                if (rowIdPureLongCLickConfig > 0) {
                    insertUri = Uri.parse(ProviderUris.pureLongClickConfigUri + "/" + rowIdPureLongCLickConfig);
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(ProviderUris.pureLongClickConfigUri, null);
                    PureSearchLog.logDebug(TAG, "inset success rowId PENDANT_PURE_LONG_CLICK_CONFIG= " + rowIdPureLongCLickConfig);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_SEARCH_STYLE_CONFIGpure_long_click_config");
                }
                break;

            case 5:
                long rowIdStartPendantPager = db.insert("start_pendant_main_pager", null, values);
                if (rowIdStartPendantPager > 0) {
                    insertUri = Uri.parse(ProviderUris.startPendantMainPagerUri + "/" + rowIdStartPendantPager);
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(ProviderUris.startPendantMainPagerUri,null);
                    PureSearchLog.logDebug(TAG, "inset success rowId PURE_START_PENDANT_MAIN_PAGER= " + rowIdStartPendantPager);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_START_PENDANT_MAIN_PAGERstart_pendant_main_pager");
                }
                break;

            case 6:
                long rowIdClipSearchPattern = db.insert("clip_board_search_pattern", null, values);
                if (rowIdClipSearchPattern > 0) {
                    insertUri = Uri.parse(ProviderUris.clipBoardSearchPatternUri + "/" + rowIdClipSearchPattern);
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(ProviderUris.clipBoardSearchPatternUri,null);
                    PureSearchLog.logDebug(TAG, "inset success rowId PURE_CLIP_BOARD_SEARCH_PATTERN= " + rowIdClipSearchPattern);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_CLIP_BOARD_SEARCH_PATTERNclip_board_search_pattern");
                }
                break;

            case 7:
                long rowIdPendantQuickOpenWeb = db.insert("pendant_quick_open_web_switch", null, values);
                if (rowIdPendantQuickOpenWeb > 0) {
                    insertUri = Uri.parse(ProviderUris.pendantQuickOpenWebSwitchUri + "/" + rowIdPendantQuickOpenWeb);
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(ProviderUris.pendantQuickOpenWebSwitchUri, null);
                    PureSearchLog.logDebug(TAG, "inset success rowId PURE_PENDANT_QUICK_OPEN_WEB_SWITCH= " + rowIdPendantQuickOpenWeb);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_PENDANT_QUICK_OPEN_WEB_SWITCHpendant_quick_open_web_switch");
                }
                break;

            case 8:
                // Unlike the other cases, this insert goes through the helper's own insert method
                // rather than the local db handle, so any extra handling that helper applies to
                // common_setting rows takes effect here.
                long rowId_t9 = PureSearchDbHelper.getInstance().insert("common_setting", values);
                if (rowId_t9 > 0) {
                    String keyData = values.getAsString("key");
                    // For the one key equal to this constant, no notification is sent and
                    // insertUri stays null, so the caller receives null even though the row was
                    // written.
                    if (!TextUtils.equals("00838|006", keyData)) {
                        insertUri = Uri.parse("content://com.vivo.puresearch.pendant/common_setting/#" + keyData);
                        PureSearchContext.getAppContext().getContentResolver().notifyChange(insertUri, null, 32768);
                    }
                    PureSearchLog.logDebug(TAG, "inset success rowId PURE_PENDANT_COMMON_SETTING= " + keyData);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_PENDANT_COMMON_SETTINGcommon_setting");
                }
                break;
            case 9:
                long rowIdBrowserExposure = db.insert("hot_word_exposure", null, values);
                if (rowIdBrowserExposure > 0) {
                    insertUri = Uri.parse(ProviderUris.hotWordExposureUri + "/" + rowIdBrowserExposure);
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(ProviderUris.hotWordExposureUri, null, 32768);
                    PureSearchLog.logDebug(TAG, "inset success rowId PURE_PENDANT_HOT_WORD_EXPOSURE= " + rowIdBrowserExposure);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_PENDANT_HOT_WORD_EXPOSUREhot_word_exposure");
                }
                break;
            case 10:
                long rowIdAiUserInfo = db.insert("ai_user_info", null, values);
                if (rowIdAiUserInfo > 0) {
                    insertUri = Uri.parse(ProviderUris.aiUserInfoUri + "/" + rowIdAiUserInfo);
                    // Here the notification targets the new row's URI, so an observer on
                    // aiUserInfoUri sees it only if it registered for descendant URIs.
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(insertUri, null, 32768);
                    PureSearchLog.logDebug(TAG, "inset success rowId PURE_PENDANT_AI_MODEL_INFO= " + rowIdAiUserInfo);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_PENDANT_AI_MODEL_INFOai_user_info");
                }
                break;
            case 11:
                long rowIdPkgsLabel = db.insert("pkgs_label", null, values);
                if (rowIdPkgsLabel > 0) {
                    insertUri = Uri.parse(ProviderUris.pkgsLabelUri + "/" + rowIdPkgsLabel);
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(insertUri, null, 32768);
                    PureSearchLog.logDebug(TAG, "inset success rowId PURE_PENDANT_PKGS_LABEL= " + rowIdPkgsLabel);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_PENDANT_PKGS_LABELpkgs_label");
                }
                break;
            case 12:
                long rowIdPkgsLabelLevel2 = db.insert("pkgs_label_level_2", null, values);
                if (rowIdPkgsLabelLevel2 > 0) {
                    insertUri = Uri.parse(ProviderUris.pkgsLabelLevel2Uri + "/" + rowIdPkgsLabelLevel2);
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(insertUri, null, 32768);
                    PureSearchLog.logDebug(TAG, "inset success rowId PURE_PENDANT_PKGS_LABEL LEVEL2= " + rowIdPkgsLabelLevel2);
                } else {
                    PureSearchLog.logError(TAG, "insert failed PURE_PENDANT_PKGS_LABEL LEVEL2 pkgs_label_level_2");
                }
                break;
            default:
                PureSearchLog.logInfo(TAG, "insert unknown/invalid URI: " + uri);
        }
        return insertUri;
    }

    /**
     * Accepts only codes 9 to 12; any other URI returns 0 without opening the database. On success
     * it returns the length of the values array.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String tableName = "";
        int id = uriMatcher.match(uri);
        switch (id) {
            case 10:
                tableName = "ai_user_info";
                break;
            case 9:
                tableName = "hot_word_exposure";
                break;
            case 11:
                tableName = "pkgs_label";
                break;
            case 12:
                tableName = "pkgs_label_level_2";
                break;
            default:
                PureSearchLog.logInfo(TAG, "update unknown/invalid URI: " + uri);
        }
        // An unknown URI leaves tableName empty, which is the signal to stop before any
        // transaction is started.
        if (TextUtils.isEmpty(tableName)) return 0;
        int length = values.length;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows go in one transaction. insertOrThrow raises an exception on the first failing
        // row, the catch returns 0, and because setTransactionSuccessful was never reached,
        // endTransaction in finally rolls back the rows already inserted. For example, if 3 of 5
        // rows succeed and the 4th fails, none stay stored and the caller gets 0.
        db.beginTransaction();
        try {
            for (int i = 0; i < length; i++) {
                ContentValues value = values[i];
                // Null entries in the array are skipped instead of aborting the batch.
                if (value != null) {
                    db.insertOrThrow(tableName, null, value);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            PureSearchLog.logDebugWithThrowable(TAG, "bulkInsert error", e);
            return 0;
        } finally {
            db.endTransaction();
        }
        // The notification is sent once per batch, only after commit, and uses the caller's own
        // URI with flag value 32768. The early return in the catch means a rolled-back batch sends
        // no notification.
        PureSearchContext.getAppContext().getContentResolver().notifyChange(uri, null, 32768);
        return length;
    }

    /**
     * Returns the raw cursor from SQLiteDatabase.query with no grouping or having clause, or null
     * for an unknown URI. No notification URI is set on the cursor, so it does not refresh itself
     * when the data changes.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int id = uriMatcher.match(uri);
        switch (id) {
            case 1:
            case 2:
                cursor = db.query("hotwords", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 3:
                cursor = db.query("pure_search_config", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 4:
                cursor = db.query("pure_long_click_config", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 5:
                cursor = db.query("start_pendant_main_pager", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 6:
                cursor = db.query("clip_board_search_pattern", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 7:
                cursor = db.query("pendant_quick_open_web_switch", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 8:
                cursor = db.query("common_setting", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 9:
                cursor = db.query("hot_word_exposure", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 10:
                cursor = db.query("ai_user_info", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 11:
                cursor = db.query("pkgs_label", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 12:
                cursor = db.query("pkgs_label_level_2", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                PureSearchLog.logInfo(TAG, "query unknown/invalid URI: " + uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int id = uriMatcher.match(uri);
        int affectRows = 0;
        switch (id) {
            case 1:
            case 2:
                affectRows = dbHelper.update("hotwords", values, selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "update affect rows:" + affectRows);
                break;
            case 8:
                affectRows = dbHelper.update("common_setting", values, selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "update affect rows:" + affectRows);
                if (affectRows > 0) {
                    // The notified key comes from the update values and not from the selection, so
                    // observers of a key are reached only when the caller puts that key in values.
                    // No notification is sent when zero rows changed.
                    String keyData = values.getAsString("key");
                    Uri keyUri = Uri.parse("content://com.vivo.puresearch.pendant/common_setting/#" + keyData);
                    PureSearchContext.getAppContext().getContentResolver().notifyChange(keyUri, null, 32768);
                    PureSearchLog.logDebug(TAG, "inset success rowId COMMON_SETTING= " + keyData);
                } else {
                    PureSearchLog.logError(TAG, "insert failed COMMON_SETTINGcommon_setting");
                }
                break;
            case 9:
                affectRows = dbHelper.update("hot_word_exposure", values, selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "update affect rows:" + affectRows);
                break;
            case 10:
                affectRows = dbHelper.update("ai_user_info", values, selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "update ai user info:" + affectRows);
                break;
            case 11:
                affectRows = dbHelper.update("pkgs_label", values, selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "update pkgs label info:" + affectRows);
                break;
            case 12:
                affectRows = dbHelper.update("pkgs_label_level_2", values, selection, selectionArgs);
                PureSearchLog.logInfo(TAG, "update pkgs label info level 2:" + affectRows);
                break;
            default:
                PureSearchLog.logInfo(TAG, "update unknown/invalid URI: " + uri);
        }
        return affectRows;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        try {
            if ("pure_search_support_net".equals(method)) {
                // The reported network support is simply the stored flag that records whether the
                // browser has been used before, read with a default of false.
                boolean isSupportNet = BrowserDataPersistHelper.getInstance().getBoolean("has_used_browser_before", false);
                Bundle pureSearchBrowserSupport = new Bundle();
                PureSearchLog.logDebug(TAG, " isSupportNetWord:" + isSupportNet);
                pureSearchBrowserSupport.putBoolean("pure_search_support_net_work", isSupportNet);
                return pureSearchBrowserSupport;
            } else if ("pure_search_get_down_grade_data".equals(method)) {
                String recoveryData = RecoveryUtil.buildRecoveryData();
                Bundle downGradeData = new Bundle();
                downGradeData.putString("key_down_grade_recovery_data", recoveryData);
                return downGradeData;
            } else if ("method_server_distribute_high_machine_res".equals(method)) {
                Bundle highMachineResponse = new Bundle();
                // The stored values are passed on as they are. When nothing is stored, the
                // defaults 2 and -1 are returned, so the caller must treat those as "not set".
                int distributeStatus = BrowserDataPersistHelper.getInstance().getInt("key_server_distribute_high_machine_res", 2);
                highMachineResponse.putInt("key_server_distribute_high_machine_res", distributeStatus);
                int switchStatus = BrowserDataPersistHelper.getInstance().getInt("key_default_hot_word_switch_status", -1);
                highMachineResponse.putInt("key_default_hot_word_switch_status", switchStatus);
                return highMachineResponse;
            } else if ("method_user_change_hot_word_switch".equals(method)) {
                // A null extras is rejected before any read. An extras without the key saves -1,
                // because that is the getInt default.
                if (extras == null) return super.call(method, arg, extras);
                int userChangeHotWordSwitchFromBrowser = extras.getInt("key_user_change_hot_word_switch", -1);
                PureSearchLog.logDebug(TAG, "pullUpBrowserProcessByReportExposureWord userChangeHotWordSwitchFromBrowser:" + userChangeHotWordSwitchFromBrowser);
                BrowserDataPersistHelper.getInstance().saveUserHotWordSwitch(userChangeHotWordSwitchFromBrowser);
            } else if (TextUtils.equals("query_privacy", method)) {
                Bundle hasUsedBrowserBefore = new Bundle();
                PureSearchLog.logDebug(TAG, "hasUsedBrowserBeforePureSearchProvider: " + PureSearchContext.hasUsedBrowserBefore());
                hasUsedBrowserBefore.putBoolean("hasUsedBrowserBefore", PureSearchContext.hasUsedBrowserBefore());
                hasUsedBrowserBefore.putBoolean("isCommonMode", PureSearchContext.isPrivacyMode());
                return hasUsedBrowserBefore;
            } else if (TextUtils.equals("method_browser_send_all_engine_change", method)) {
                if (extras == null) return super.call(method, arg, extras);
                // The label list is persisted only when it is non-empty, so an empty or missing
                // value leaves the previously saved list in place.
                String labelListJson = extras.getString("pendant_engine_label_list", "");
                PureSearchLog.logDebug(TAG, "labelListJson:" + labelListJson);
                if (TextUtils.isEmpty(labelListJson)) return super.call(method, arg, extras);
                BrowserDataPersistHelper.getInstance().saveString("pendant_engine_label_list", labelListJson);
                // The inner try keeps a failure or interruption during the wait below from
                // reaching the outer handler. It is logged separately, and the method still ends
                // in super.call.
                try {
                    // The mixed-style reset runs only when the new label list has no AI search
                    // label and the stored flag is still true, so repeated calls after the flag is
                    // cleared do nothing.
                    if (!BrowserDataPersistHelper.getInstance().hasAiSearchLabel()
                            && BrowserDataPersistHelper.getInstance().getBoolean("notShowMixStyleIn360Ai", false)) {
                        long count = MainTask.initLatch.getCount();
                        PureSearchLog.logDebug(TAG, "count:" + count);
                        // If MainTask.initLatch has not reached zero yet, the call waits at most
                        // 1000 ms for initialisation. On timeout it returns early and leaves the
                        // flag set, so a later engine-change call can try the reset again.
                        if (count > 0) {
                            boolean res = MainTask.initLatch.await(1000, TimeUnit.MILLISECONDS);
                            PureSearchLog.logDebug(TAG, "res " + res);
                            if (!res) return super.call(method, arg, extras);
                        }
                        // The flag is cleared before the style manager is notified, so the reset
                        // is not repeated by the next call that arrives.
                        BrowserDataPersistHelper.getInstance().saveBoolean("notShowMixStyleIn360Ai", false);
                        FunctionPresenter.getInstance().getStyleManager().notifyPassthroughConfigChanged();
                    }
                } catch (Exception e) {
                    PureSearchLog.logErrorWithException(TAG, "METHOD_BROWSER_SEND_ALL_ENGINE_CHANGE ERROR", e);
                }
            } else if (TextUtils.equals("method_browser_send_show_mt_change", method)) {
                if (extras == null) return super.call(method, arg, extras);
                int canShowMTWord = BundleUtils.getIntSafe(extras, "key_desk_show_mt_word_switch", -1);
                // The value -1 marks "absent or unreadable", and it never overwrites a stored
                // switch value.
                if (canShowMTWord != -1) {
                    BrowserDataPersistHelper.getInstance().saveInt("key_desk_show_mt_word_switch", canShowMTWord);
                }
                PureSearchLog.logDebug(TAG, "canShowMTWord:" + canShowMTWord);
            } else if (TextUtils.equals("method_notify_ai_home_page_style", method)) {
                if (extras == null) return super.call(method, arg, extras);
                // A missing key is read as false, so an extras without it switches the AI home
                // page style off.
                boolean isAiHomePageStyle = BundleUtils.getBooleanSafe(extras, "key_notify_ai_home_page_style", false);
                AiHomePageStyleHelper.getInstance().setAiHomePageEnabled(isAiHomePageStyle);
                PureSearchLog.logDebug(TAG, "isAiHomePageStyle:" + isAiHomePageStyle);
            } else if (TextUtils.equals("method_notify_inner_place_creative_id", method)) {
                if (extras == null) return super.call(method, arg, extras);
                // A missing key gives an empty string, and that empty string is still saved,
                // replacing any earlier creative id.
                String right_creative_id = BundleUtils.getStringSafe(extras, "key_inner_place_creative_id", "");
                PureSearchLog.logDebug(TAG, "METHOD_NOTIFY_INNER_PLACE_CREATIVE_ID creative_id = " + right_creative_id);
                BrowserDataPersistHelper.getInstance().saveString("key_inner_place_creative_id", right_creative_id);
            } else if (TextUtils.equals("method_notify_widget_add_source", method)) {
                if (extras == null) return super.call(method, arg, extras);
                // As with the creative id, a missing source is stored as an empty string and
                // overwrites the previous value.
                String right_widget_source = BundleUtils.getStringSafe(extras, "key_widget_add_source", "");
                PureSearchLog.logDebug(TAG, "METHOD_NOTIFY_PENDANT_WIDGET_ADD_SOURCE add_source = " + right_widget_source);
                BrowserDataPersistHelper.getInstance().saveString("key_widget_add_source", right_widget_source);
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "call", e);
        }
        // Every path that does not return its own Bundle ends here, including the setter methods,
        // unknown method names and caught exceptions.
        return super.call(method, arg, extras);
    }
}
