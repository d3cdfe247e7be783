/*
 * Wraps SQLiteOpenHelper with synchronized insert, query, delete and update on single tables, plus
 * raw SQL, all on the writable database. Each of the four table operations throws
 * IllegalArgumentException for a null table name (insert checks only after its values prove
 * non-empty). Each runs its statement inside a transaction that is marked successful only after
 * the statement returns, and ends that transaction on every path, so an exception rolls it back.
 * Exceptions are logged and become -1 or null results. A downgrade wipes every table and rebuilds
 * it through the subclass's onCreate.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.puresearch.client.utils.PureSearchLog;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

    /**
     * Passes a null CursorFactory, so SQLite's default cursors are used; the version given here is
     * compared with the stored one to choose onCreate, onUpgrade or onDowngrade.
     */
    public BaseDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Returns the new row id, or -1 when values are null or empty, when the insert fails or
     * throws, or when the id is not positive; the empty check runs first, so a null table with
     * empty values returns -1 instead of throwing.
     */
    public synchronized long insert(String tableName, ContentValues values) {
        if (values == null || values.size() == 0) {
            return -1;
        }
        if (tableName == null) {
            throw new IllegalArgumentException("Unrecognized tableName is null");
        }
        long ret = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            ret = db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("BaseDBHelper", "", e);
        } finally {
            // Ending a transaction that was never marked successful rolls it back; the null check
            // covers a getWritableDatabase call that threw before db was set.
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e2);
                }
            }
        }
        if (ret > 0) {
            return ret;
        }
        return -1;
    }

    /**
     * Returns an open Cursor that the caller must close, or null if opening the database or
     * running the query throws; the transaction is ended before the return, so the cursor is read
     * outside it.
     */
    public synchronized Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = null;
        Cursor result = null;
        if (tableName == null) {
            throw new IllegalArgumentException("Unrecognized tableName is null");
        }
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            result = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
            db.setTransactionSuccessful();
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e2);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("BaseDBHelper", "", e);
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e3) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e3);
                }
            }
        } catch (Throwable th) {
            // Reached only by throwables that are not Exceptions, such as Errors: the transaction
            // is ended and the throwable rethrown.
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e4) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e4);
                }
            }
            throw th;
        }
        return result;
    }

    /**
     * Returns the number of rows deleted, or -1 if an Exception is caught; as with
     * SQLiteDatabase.delete, a null selection removes every row.
     */
    public synchronized int delete(String tableName, String selection, String[] selectionArgs) {
        if (tableName == null) {
            throw new IllegalArgumentException("Unrecognized tableName is null");
        }
        int ret = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            ret = db.delete(tableName, selection, selectionArgs);
            db.setTransactionSuccessful();
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e2);
                }
            }
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("BaseDBHelper", "", e);
            ret = -1;
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e3) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e3);
                }
            }
        } catch (Throwable th) {
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e4) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e4);
                }
            }
            throw th;
        }
        return ret;
    }

    /**
     * Runs one statement directly, with no transaction and no result; failures are only logged, so
     * the caller cannot tell whether the SQL ran.
     */
    public synchronized void execSql(String sql) {
        try {
            getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("BaseDBHelper", "", e);
        }
    }

    /**
     * Returns the number of rows changed, but only after endTransaction has committed; any caught
     * Exception falls through to -1.
     */
    public synchronized int update(String tableName, ContentValues values, String where, String[] whereArgs) {
        if (tableName == null) {
            throw new IllegalArgumentException("Unrecognized tableName is null");
        }
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            int result = db.update(tableName, values, where, whereArgs);
            db.setTransactionSuccessful();
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e2);
                }
            }
            return result;
        } catch (Exception e) {
            PureSearchLog.logErrorWithException("BaseDBHelper", "", e);
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e4) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e4);
                }
            }
        } catch (Throwable th) {
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e5) {
                    PureSearchLog.logErrorWithException("BaseDBHelper", "", e5);
                }
            }
            throw th;
        }
        return -1;
    }

    /**
     * Replaces the platform default, which throws on a downgrade: every user table is dropped and
     * the subclass's onCreate rebuilds the current schema, so all stored rows are lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DbDowngradeHelper.dropAllTables(db);
        onCreate(db);
    }
}
