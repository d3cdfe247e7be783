/*
 * Drops every table listed in sqlite_master except android_metadata and sqlite_sequence, leaving
 * an empty database for the caller to rebuild. An exception stops the loop and is logged; tables
 * already dropped stay dropped, and the cursor is closed in every case.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class DbDowngradeHelper {

    private static final String TAG = "DbDowngradeHelper";

    public static void dropAllTables(SQLiteDatabase db) {
        PureSearchLog.logInfo(TAG, "deleteAllTables");
        Cursor c = null;
        try {
            c = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
            while (c != null && c.moveToNext()) {
                String name = c.getString(0); //获取第一列的值,第一列的索引从0开始
                // These two are bookkeeping tables kept by Android and by SQLite's AUTOINCREMENT,
                // not part of the app schema.
                if (!"android_metadata".equals(name) && !"sqlite_sequence".equals(name)) {
                    PureSearchLog.logInfo(TAG, "DROP TABLE " + name);
                    db.execSQL("DROP TABLE IF EXISTS " + name);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logError(TAG, "deleteAllTables e " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}
