/*
 * Defines the PureSearch.db schema as a process-wide singleton on top of BaseDbHelper, so every
 * caller shares one set of synchronized read and write methods. Each table has its own create
 * method, which drops the table before creating it, so each call discards that table's rows;
 * onCreate calls all fourteen. On upgrade, upgradeTables recreates a subset chosen by the stored
 * version and then always recreates two more tables; a downgrade wipes and rebuilds everything
 * through the base class. Create failures are logged and not rethrown, so the remaining tables are
 * still attempted.
 */
package app.database;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.PureSearchContext;

public class PureSearchDbHelper extends BaseDbHelper {

    private static final String DATABASE_NAME = "PureSearch.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version; upgradeTables
     * accepts only stored versions 0 to 5 and throws for any other, so each increase needs a new
     * case.
     */
    private static final int DATABASE_VERSION = 6;

    /**
     * Holder idiom: the JVM builds the helper when this class is first initialized, on the first
     * getInstance call, and class initialization is thread-safe, so no locking is needed.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final PureSearchDbHelper instance = new PureSearchDbHelper();
    }

    public static PureSearchDbHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private, so getInstance is the only way in; PureSearchContext.getAppContext must already
     * return a context when the holder first initializes.
     */
    private PureSearchDbHelper() {
        super(PureSearchContext.getAppContext(), DATABASE_NAME, DATABASE_VERSION);
    }

    /**
     * Called only for a database with no stored version; builds all fourteen tables, each dropped
     * first.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createHotwordsTable(db);
        createPureSearchConfigTable(db);
        createPureLongClickConfigTable(db);
        createStartPendantMainPagerTable(db);
        createClipBoardSearchPatternTable(db);
        createPendantQuickOpenWebSwitchTable(db);
        createTbHotWordReportListTable(db);
        createCommonSettingTable(db);
        createHotWordExposureTable(db);
        createHotWordClickInBrowserTable(db);
        createAiUserInfoTable(db);
        createPkgsLabelTable(db);
        createPkgsLabelLevel2Table(db);
        createHotWordExposureInDeskTable(db);
    }

    /**
     * oldVersion is the stored version and is below DATABASE_VERSION; newVersion is ignored, since
     * every path ends at the version 6 schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeTables(db, oldVersion);
    }

    /**
     * Only delegates, so BaseDbHelper's drop-all-then-onCreate behaviour applies.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * Example: stored version 2 recreates hot_word_click_in_browser, ai_user_info and pkgs_label
     * in the switch, then pkgs_label_level_2 and hot_word_exposure_in_desk after it; those five
     * tables lose their rows while the other nine keep theirs. Stored version 4 or 5 recreates
     * only the last two.
     */
    private void upgradeTables(SQLiteDatabase db, int version) {
        switch (version) {
            // Not reached through SQLiteOpenHelper, which calls onCreate for a version-0 database;
            // it builds twelve tables here, and the two after the switch make fourteen.
            case 0:
                createHotwordsTable(db);
                createPureSearchConfigTable(db);
                createPureLongClickConfigTable(db);
                createStartPendantMainPagerTable(db);
                createClipBoardSearchPatternTable(db);
                createPendantQuickOpenWebSwitchTable(db);
                createTbHotWordReportListTable(db);
                createCommonSettingTable(db);
                createHotWordExposureTable(db);
                createHotWordClickInBrowserTable(db);
                createAiUserInfoTable(db);
                createPkgsLabelTable(db);
                break;
            // Cases 1 to 3 do not fall through, so each one lists again the tables of the cases
            // below it.
            case 1:
                createHotWordExposureTable(db);
                createHotWordClickInBrowserTable(db);
                createAiUserInfoTable(db);
                createPkgsLabelTable(db);
                break;
            case 2:
                createHotWordClickInBrowserTable(db);
                createAiUserInfoTable(db);
                createPkgsLabelTable(db);
                break;
            case 3:
                createAiUserInfoTable(db);
                createPkgsLabelTable(db);
                break;
            case 4:
            case 5:
                break;
            default:
                throw new IllegalStateException("Don't know how to upgrade to " + version);
        }

        // Runs for every accepted stored version, so these two tables come back empty on each
        // upgrade.
        createPkgsLabelLevel2Table(db);
        createHotWordExposureInDeskTable(db);
    }

    /**
     * Every create helper follows this pattern of drop, create, then log any exception without
     * rethrowing, so one failure does not stop the calls after it; timestamp reads 0 when an
     * insert omits it.
     */
    private void createHotwordsTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS hotwords");
            db.execSQL("CREATE TABLE hotwords" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "dataver TEXT," + " rawdata TEXT," + " timestamp INTEGER NOT NULL DEFAULT 0);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createPureSearchConfigTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS pure_search_config");
            db.execSQL("CREATE TABLE pure_search_config(_id INTEGER PRIMARY KEY autoincrement,data TEXT);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createPureLongClickConfigTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS pure_long_click_config");
            db.execSQL("CREATE TABLE pure_long_click_config(_id INTEGER PRIMARY KEY autoincrement,data TEXT);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createStartPendantMainPagerTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS start_pendant_main_pager");
            db.execSQL("CREATE TABLE start_pendant_main_pager(_id INTEGER PRIMARY KEY autoincrement,data TEXT);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createClipBoardSearchPatternTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS clip_board_search_pattern");
            db.execSQL("CREATE TABLE clip_board_search_pattern(_id INTEGER PRIMARY KEY autoincrement,data TEXT);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createPendantQuickOpenWebSwitchTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS pendant_quick_open_web_switch");
            db.execSQL("CREATE TABLE pendant_quick_open_web_switch(_id INTEGER PRIMARY KEY autoincrement,data TEXT);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createTbHotWordReportListTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS tb_hot_word_report_list");
            // LONG matches none of SQLite's INT, TEXT, BLOB or REAL name rules, so time and the
            // other LONG columns get NUMERIC affinity; whole numbers are still stored as integers.
            db.execSQL("CREATE TABLE IF NOT EXISTS tb_hot_word_report_list (_id INTEGER PRIMARY KEY autoincrement,id TEXT , name TEXT , time LONG ,type INTEGER ,extra TEXT );");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createCommonSettingTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS common_setting");
            // key is NOT NULL UNIQUE, so inserting an existing key through BaseDbHelper.insert
            // fails and returns -1; changing a stored value needs update.
            db.execSQL("CREATE TABLE IF NOT EXISTS common_setting (_id INTEGER PRIMARY KEY autoincrement,key TEXT NOT NULL UNIQUE, value TEXT );");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createHotWordExposureTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS hot_word_exposure");
            // This table, ai_user_info and both pkgs_label tables have no _id column, so their
            // rows are addressed only by column values or SQLite's hidden rowid.
            db.execSQL("CREATE TABLE IF NOT EXISTS hot_word_exposure (hotWordId TEXT , name TEXT , duration LONG ,time LONG ,extra TEXT );");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createHotWordClickInBrowserTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS hot_word_click_in_browser");
            db.execSQL("CREATE TABLE hot_word_click_in_browser(_id INTEGER PRIMARY KEY autoincrement,hotWordId TEXT , type TEXT);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createAiUserInfoTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS ai_user_info");
            db.execSQL("CREATE TABLE IF NOT EXISTS ai_user_info (date TEXT , time LONG , sdk_id TEXT ,info TEXT );");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createPkgsLabelTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS pkgs_label");
            db.execSQL("CREATE TABLE IF NOT EXISTS pkgs_label (label TEXT , label_index INTEGER , pkgs TEXT);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createHotWordExposureInDeskTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS hot_word_exposure_in_desk");
            // has_report, has_over and _count have no default, so a row inserted without them
            // reads NULL there.
            db.execSQL("CREATE TABLE hot_word_exposure_in_desk(_id INTEGER PRIMARY KEY autoincrement,word_id TEXT , first_exp_time LONG , has_report INTEGER , has_over INTEGER , _count INTEGER);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

    private void createPkgsLabelLevel2Table(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS pkgs_label_level_2");
            db.execSQL("CREATE TABLE IF NOT EXISTS pkgs_label_level_2 (label TEXT , label_index INTEGER , pkgs TEXT);");
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("PureSearchDBHelper", "createTable error", e);
        }
    }

}
