/*
 * Sets up greenDAO access to the single Plugin table at schema version 12: the master registers
 * PluginDao and hands out sessions built on its shared config map, and the open helpers create the
 * table when the database is first made. The dev helper handles an upgrade by dropping and
 * recreating the table, so stored plugin rows are lost.
 */
package plugin.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vivo.lightloader.manager.entity.PluginDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the plugin DAO, schema version 12.
 */
public class PluginDaoMaster extends AbstractDaoMaster {
    public PluginDaoMaster(Database db) {
        // Schema version 12 is written separately here, in the open helper and in the onCreate
        // log, and all three must be kept equal.
        super(db, 12);
        registerDaoClass(PluginDao.class);
    }

    public PluginDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    @Override
    public PluginDaoSession newSession() {
        // Session identity scope makes repeated loads of one row within a session return the same
        // Plugin object.
        return new PluginDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public PluginDaoSession newSession(IdentityScopeType type) {
        return new PluginDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class PluginOpenHelperBase extends DatabaseOpenHelper {
        public PluginOpenHelperBase(Context context, String name) {
            super(context, name, 12);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 12");
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade and creates them again.
     */
    public static class PluginDevOpenHelper extends PluginOpenHelperBase {

        public PluginDevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Dropping with ifExists true and then calling onCreate leaves an empty table at the
            // new version, whatever the old version was.
            onCreate(db);
        }
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        PluginDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        PluginDao.dropTable(db, ifExists);
    }

}
