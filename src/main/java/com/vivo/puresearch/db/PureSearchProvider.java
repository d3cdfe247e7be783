/*
 * Exposes several SQLite tables through a ContentProvider, so other components and processes can
 * query, insert, update and delete rows. It also offers one call() method that reports the config
 * manager's network flag. A static UriMatcher turns each incoming URI into an int code. Each CRUD
 * method switches on that code to pick a table name, then hands the work to PureSearchDbHelper or
 * its SQLiteDatabase. onCreate must run first, because it sets up the shared AppContext and the
 * dbHelper field that the CRUD methods read. Inserts into most tables, and writes to
 * common_setting, announce changes through the content resolver.
 */
package com.vivo.puresearch.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.puresearch.utils.AppContext;
import com.vivo.puresearch.utils.LogUtils;

import storage.PureSearchDbHelper;
import storage.PureSearchUris;

import config.PureSearchConfigManager;

public class PureSearchProvider extends ContentProvider {
    private static final String TAG = "PureSearchProvider";

    /**
     * Assigned in onCreate and read by every CRUD method, so it is null until onCreate has run.
     */
    private PureSearchDbHelper dbHelper;
    /**
     * Shared by all instances and filled once in the static block. match() returns NO_MATCH for
     * any unregistered URI, which sends each CRUD method to its default branch and an
     * UnsupportedOperationException.
     */
    private static volatile UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // Use an int for each URI we will run a query, replace, delete on
    private static final int HOTWORDS_TABLE = 1;
    /**
     * Matched by hotwords followed by one numeric segment. Every CRUD method handles it exactly
     * like HOTWORDS_TABLE, so the selection arguments pick the rows and the number in the path
     * plays no part.
     */
    private static final int HOTWORDS_TABLE_ROW = 2;
    private static final int PURE_SEARCH_CONFIG = 3;
    private static final int PURE_LONG_CLICK_CONFIG = 4;
    private static final int START_PENDANT_MAIN_PAGER = 5;
    private static final int CLIP_BOARD_SEARCH_PATTERN = 6;
    private static final int PENDANT_QUICK_OPEN_WEB_SWITCH = 7;
    private static final int COMMON_SETTING = 8;
    /*
     * Params for call()
     */
    private static final String PURE_SEARCH_SUPPORT_NET = "pure_search_support_net";
    /**
     * Bundle key under which call() stores its boolean result, so callers must read this key and
     * not the method name.
     */
    private static final String PURE_SEARCH_SUPPORT_NET_WORK = "pure_search_support_net_work";

    static {
        // All patterns share one authority. For example, a path of hotwords/42 matches
        // HOTWORDS_TABLE_ROW, because # matches a single segment of digits.
        uriMatcher.addURI("com.vivo.puresearch.pendant", "hotwords", HOTWORDS_TABLE);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "hotwords/#", HOTWORDS_TABLE_ROW);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "pure_search_config", PURE_SEARCH_CONFIG);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "pure_long_click_config", PURE_LONG_CLICK_CONFIG);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "start_pendant_main_pager", START_PENDANT_MAIN_PAGER);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "clip_board_search_pattern", CLIP_BOARD_SEARCH_PATTERN);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "pendant_quick_open_web_switch", PENDANT_QUICK_OPEN_WEB_SWITCH);
        uriMatcher.addURI("com.vivo.puresearch.pendant", "common_setting", COMMON_SETTING);
    }

    /**
     * Makes sure the shared AppContext holder is set before insert or update use it to send change
     * notifications. A null context leaves the holder untouched.
     */
    private void initAppContext(Context context) {
        if (context == null) {
            return;
        }
        boolean isInit = false;
        // A throw from AppContext.get() is taken to mean the holder is not yet set. Any normal
        // return counts as already set, so an existing context is never replaced.
        try {
            AppContext.get();
            isInit = true;
        } catch (Exception e) {
            //do nothing
        }
        if (!isInit) {
            // Stores the application context rather than the provider's own context.
            AppContext.init(context.getApplicationContext());
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle;
        if (PURE_SEARCH_SUPPORT_NET.equals(method)) {
            boolean state = PureSearchConfigManager.getInstance().isSupportNet();
            bundle = new Bundle();
            bundle.putBoolean(PURE_SEARCH_SUPPORT_NET_WORK, state);
            return bundle;
        }
        return super.call(method, arg, extras);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleteCount;
        String table;
        switch (uriMatcher.match(uri)) {
            case HOTWORDS_TABLE_ROW:
            case HOTWORDS_TABLE:
                table = "hotwords";
                deleteCount = dbHelper.delete(table, selection, selectionArgs);
                LogUtils.info(TAG, "delete affect rows:" + deleteCount);
                break;
            case PURE_SEARCH_CONFIG:
                table = "pure_search_config";
                deleteCount = dbHelper.delete(table, selection, selectionArgs);
                LogUtils.info(TAG, "delete affect rows DB_TABLE_PURE_SEARCH_CONFIG:" + deleteCount);
                break;
            case PURE_LONG_CLICK_CONFIG:
                table = "pure_long_click_config";
                deleteCount = dbHelper.delete(table, selection, selectionArgs);
                LogUtils.info(TAG, "delete affect rows DB_TABLE_PURE_LONG_CLICK_CONFIG:" + deleteCount);
                break;
            case START_PENDANT_MAIN_PAGER:
                table = "start_pendant_main_pager";
                deleteCount = dbHelper.delete(table, selection, selectionArgs);
                LogUtils.info(TAG, "delete affect rows PURE_START_PENDANT_MAIN_PAGER:" + deleteCount);
                break;
            case CLIP_BOARD_SEARCH_PATTERN:
                table = "clip_board_search_pattern";
                deleteCount = dbHelper.delete(table, selection, selectionArgs);
                LogUtils.info(TAG, "delete affect rows PURE_CLIP_BOARD_SEARCH_PATTERN:" + deleteCount);
                break;
            case PENDANT_QUICK_OPEN_WEB_SWITCH:
                table = "pendant_quick_open_web_switch";
                deleteCount = dbHelper.delete(table, selection, selectionArgs);
                LogUtils.info(TAG, "delete affect rows PURE_PENDANT_QUICK_OPEN_WEB_SWITCH:" + deleteCount);
                break;
            /*
             * 通用设置表
             */
            case COMMON_SETTING:
                table = "common_setting";
                deleteCount = dbHelper.delete(table, selection, selectionArgs);
                LogUtils.info(TAG, "delete affect rows COMMON_SETTING:" + deleteCount);
                break;

            default:
                LogUtils.info(TAG, "query unknown/invalid URI: " + uri);
                throw new UnsupportedOperationException("Cannot update URI: "
                        + uri);
        }
        return deleteCount;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Opened before the switch, so a writable database is requested even for a URI that then
        // throws.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table;
        Uri contentUri = null;
        switch (uriMatcher.match(uri)) {
            case HOTWORDS_TABLE:
            case HOTWORDS_TABLE_ROW:
                table = "hotwords";
                long rowId = db.insert(table, null, contentValues);
                // SQLiteDatabase.insert returns -1 on failure, so any id of 0 or less leaves
                // contentUri null. Hotwords inserts send no change notification.
                if (rowId > 0) {
                    contentUri = Uri.parse(PureSearchUris.HOTWORDS + "/" + rowId);
                    LogUtils.debug(TAG, "inset success rowId = " + rowId);
                } else {
                    LogUtils.error(TAG, "insert failed hotwords");
                }
                break;
            case PURE_SEARCH_CONFIG:
                table = "pure_search_config";
                long pureSearchRowId = db.insert(table, null, contentValues);
                if (pureSearchRowId > 0) {
                    contentUri = Uri.parse(PureSearchUris.PURE_SEARCH_CONFIG + "/" + pureSearchRowId);
                    Context context = AppContext.get();
                    // Notifies observers of the table URI rather than the new row URI, so a
                    // listener on the table sees every insert into it.
                    context.getContentResolver().notifyChange(PureSearchUris.PURE_SEARCH_CONFIG, null);
                    LogUtils.debug(TAG, "inset success rowId " + "PURE_SEARCH_STYLE_CONFIG=" + " "
                            + pureSearchRowId);
                } else {
                    LogUtils.error(TAG, "insert failed " + "PURE_SEARCH_STYLE_CONFIG" + table);
                }
                break;
            case PURE_LONG_CLICK_CONFIG:
                table = "pure_long_click_config";
                long pendantPureLongClickConfigId = db.insert(table, null, contentValues);
                if (pendantPureLongClickConfigId > 0) {
                    contentUri = Uri.parse(PureSearchUris.PURE_LONG_CLICK_CONFIG + "/" + pendantPureLongClickConfigId);
                    Context context = AppContext.get();
                    context.getContentResolver().notifyChange(PureSearchUris.PURE_LONG_CLICK_CONFIG, null);
                    LogUtils.debug(TAG, "inset success rowId " + "PENDANT_PURE_LONG_CLICK_CONFIG=" + " "
                            + pendantPureLongClickConfigId);
                } else {
                    LogUtils.error(TAG, "insert failed " + "PURE_SEARCH_STYLE_CONFIG" + table);
                }
                break;
            case START_PENDANT_MAIN_PAGER:
                table = "start_pendant_main_pager";
                long startPendantMainPager = db.insert(table, null, contentValues);
                if (startPendantMainPager > 0) {
                    contentUri = Uri.parse(PureSearchUris.START_PENDANT_MAIN_PAGER + "/" + startPendantMainPager);
                    Context context = AppContext.get();
                    context.getContentResolver().notifyChange(PureSearchUris.START_PENDANT_MAIN_PAGER, null);
                    LogUtils.debug(TAG, "inset success rowId " + "PURE_START_PENDANT_MAIN_PAGER=" + " "
                            + startPendantMainPager);
                } else {
                    LogUtils.error(TAG, "insert failed " + "PURE_START_PENDANT_MAIN_PAGER" + table);
                }
                break;
            case CLIP_BOARD_SEARCH_PATTERN:
                table = "clip_board_search_pattern";
                long clipBoardSearchPattern = db.insert(table, null, contentValues);
                if (clipBoardSearchPattern > 0) {
                    contentUri = Uri.parse(PureSearchUris.CLIP_BOARD_SEARCH_PATTERN + "/" + clipBoardSearchPattern);
                    Context context = AppContext.get();
                    context.getContentResolver().notifyChange(PureSearchUris.CLIP_BOARD_SEARCH_PATTERN, null);
                    LogUtils.debug(TAG, "inset success rowId " + "PURE_CLIP_BOARD_SEARCH_PATTERN=" + " "
                            + clipBoardSearchPattern);
                } else {
                    LogUtils.error(TAG, "insert failed " + "PURE_CLIP_BOARD_SEARCH_PATTERN" + table);
                }
                break;
            case PENDANT_QUICK_OPEN_WEB_SWITCH:
                table = "pendant_quick_open_web_switch";
                long quickOpenWebSwitch = db.insert(table, null, contentValues);
                if (quickOpenWebSwitch > 0) {
                    contentUri = Uri.parse(PureSearchUris.PENDANT_QUICK_OPEN_WEB_SWITCH + "/" + quickOpenWebSwitch);
                    Context context = AppContext.get();
                    context.getContentResolver().notifyChange(PureSearchUris.PENDANT_QUICK_OPEN_WEB_SWITCH, null);
                    LogUtils.debug(TAG, "inset success rowId " + "PURE_PENDANT_QUICK_OPEN_WEB_SWITCH=" + " "
                            + quickOpenWebSwitch);
                } else {
                    LogUtils.error(TAG, "insert failed " + "PURE_PENDANT_QUICK_OPEN_WEB_SWITCH" + table);
                }
                break;
            /*
             * 通用设置表
             */
            case COMMON_SETTING:
                table = "common_setting";
                // This branch writes through the helper singleton's insert(table, values), not the
                // writable database opened above. The local variable hides the field of the same
                // name.
                PureSearchDbHelper dbHelper = PureSearchDbHelper.getInstance();
                long commonSetting = dbHelper.insert(table, contentValues);
                if (commonSetting > 0) {
                    // The row's key column also names the notified URI. If contentValues has no
                    // key, the text null is appended instead.
                    String key = contentValues.getAsString("key");
                    // 此 key 不创建 uri，也不通知变更
                    if (!TextUtils.equals("00838|006", key)) {
                        // Uri.parse treats # as the start of a fragment, so the key becomes the
                        // fragment and the path stays common_setting. For example, key abc gives
                        // path /common_setting with fragment abc.
                        contentUri = Uri.parse("content://com.vivo.puresearch.pendant/common_setting/#" + key);
                        Context context = AppContext.get();
                        context.getContentResolver().notifyChange(contentUri, null, 32768);
                    }
                    LogUtils.debug(TAG, "inset success rowId " + "PURE_PENDANT_COMMON_SETTING=" + " "
                            + key);
                } else {
                    LogUtils.error(TAG, "insert failed " + "PURE_PENDANT_COMMON_SETTING" + table);
                }
                break;
            default:
                LogUtils.info(TAG, "query unknown/invalid URI: " + uri);
                throw new UnsupportedOperationException("Cannot update URI: "
                        + uri);
        }
        return contentUri;
    }

    @Override
    public boolean onCreate() {
        initAppContext(getContext());
        dbHelper = PureSearchDbHelper.getInstance();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        Cursor cursor;
        // Fetched before the switch, so an unknown URI still opens a readable database before it
        // throws.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case HOTWORDS_TABLE_ROW:
            case HOTWORDS_TABLE:
                table = "hotwords";
                cursor = db.query(table,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case PURE_SEARCH_CONFIG:
                table = "pure_search_config";
                cursor = db.query(table,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case PURE_LONG_CLICK_CONFIG:
                table = "pure_long_click_config";
                cursor = db.query(table,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case START_PENDANT_MAIN_PAGER:
                table = "start_pendant_main_pager";
                cursor = db.query(table,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case CLIP_BOARD_SEARCH_PATTERN:
                table = "clip_board_search_pattern";
                cursor = db.query(table,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case PENDANT_QUICK_OPEN_WEB_SWITCH:
                table = "pendant_quick_open_web_switch";
                cursor = db.query(table,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            case COMMON_SETTING:
                table = "common_setting";
                cursor = db.query(table,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            default:
                LogUtils.info(TAG, "query unknown/invalid URI: " + uri);
                throw new UnsupportedOperationException("Cannot update URI: "
                        + uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String table;
        int id;
        switch (uriMatcher.match(uri)) {
            case HOTWORDS_TABLE_ROW:
            case HOTWORDS_TABLE:
                table = "hotwords";
                id = dbHelper.update(table, contentValues, selection, selectionArgs);
                LogUtils.info(TAG, "update affect rows:" + id);
                break;
            case COMMON_SETTING:
                table = "common_setting";
                id = dbHelper.update(table, contentValues, selection, selectionArgs);
                LogUtils.info(TAG, "update affect rows:" + id);
                // The notified URI takes its key from contentValues, not from the selection, so
                // observers are told only if the caller puts the key column in the values. It uses
                // the same fragment form as insert, and no key is exempt here.
                if (id > 0) {
                    String key = contentValues.getAsString("key");
                    Uri insertUri = Uri.parse("content://com.vivo.puresearch.pendant/common_setting/#" + key);
                    Context context = AppContext.get();
                    context.getContentResolver().notifyChange(insertUri, null, 32768);
                    LogUtils.debug(TAG, "inset success rowId " + "COMMON_SETTING=" + " "
                            + key);
                } else {
                    LogUtils.error(TAG, "insert failed " + "COMMON_SETTING" + table);
                }
                break;
            default:
                LogUtils.info(TAG, "query unknown/invalid URI: " + uri);
                throw new UnsupportedOperationException("Cannot update URI: "
                        + uri);
        }
        return id;
    }
}
