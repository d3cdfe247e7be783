/*
 * Maps Plugin entities to the "plugin" SQLite table for greenDAO. Each Properties ordinal gives
 * both a cursor offset in readEntity and, plus one, a bind index in bindValues; createTable
 * declares columns in that same order, so all four must change together. The activity and receiver
 * lists and the extra JSON object are turned into TEXT by converters on write and parsed back on
 * read. On insert greenDAO binds values, and the new row id is then written into the entity's
 * uniqId.
 */
package com.vivo.lightloader.manager.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.model.PluginActivityInfo;
import app.model.PluginReceiverInfo;

import java.util.List;

import plugin.store.ActivityInfoConverter;
import plugin.store.JsonObjectConverter;
import plugin.store.Plugin;
import plugin.store.PluginDaoSession;
import plugin.store.ReceiverInfoConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONObject;

/**
 * The key type is Long, held in Plugin.uniqId and stored in the "_id" column.
 */
public class PluginDao extends AbstractDao<Plugin, Long> {

    /**
     * This must match the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "plugin";

    /**
     * Properties of entity Plugin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The greenDAO Property arguments are ordinal, Java type, field name, primary-key flag and
         * column name; only UniqId is the primary key.
         */
        public final static Property UniqId = new Property(0, Long.class, "uniqId", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Version = new Property(2, int.class, "version", false, "VERSION");
        public final static Property ApkFilePath = new Property(3, String.class, "apkFilePath", false, "APK_FILE_PATH");
        public final static Property ClassPaths = new Property(4, String.class, "classPaths", false, "CLASS_PATHS");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property NeedPreLoad = new Property(6, boolean.class, "needPreLoad", false, "NEED_PRE_LOAD");
        public final static Property Md5 = new Property(7, String.class, "md5", false, "MD5");
        public final static Property ActivityInfos = new Property(8, String.class, "activityInfos", false, "ACTIVITY_INFOS");
        public final static Property ReceiverInfos = new Property(9, String.class, "receiverInfos", false, "RECEIVER_INFOS");
        public final static Property IsLocalPlugin = new Property(10, boolean.class, "isLocalPlugin", false, "IS_LOCAL_PLUGIN");
        public final static Property ExtractSo = new Property(11, boolean.class, "extractSo", false, "EXTRACT_SO");
        public final static Property ExtraJson = new Property(12, String.class, "extraJson", false, "EXTRA_JSON");
        /**
         * Ordinals 13 and 14 are the slots that bindValues fills from loadState and flags, and
         * that readEntity reads back into them.
         */
        public final static Property PluginType = new Property(13, int.class, "pluginType", false, "PLUGIN_TYPE");
        public final static Property FeatureValue = new Property(14, int.class, "featureValue", false, "FEATURE_VALUE");
    }

    /**
     * The converters are kept per DAO instance and reused for every row.
     */
    private final ActivityInfoConverter componentInfosConverter = new ActivityInfoConverter();
    private final ReceiverInfoConverter receiverInfosConverter = new ReceiverInfoConverter();
    private final JsonObjectConverter extraJsonConverter = new JsonObjectConverter();

    public PluginDao(DaoConfig config, PluginDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true produces CREATE TABLE IF NOT EXISTS "plugin" (...), which
        // does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"plugin\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: uniqId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"VERSION\" INTEGER NOT NULL ," + // 2: version
                "\"APK_FILE_PATH\" TEXT," + // 3: apkFilePath
                "\"CLASS_PATHS\" TEXT," + // 4: classPaths
                "\"URL\" TEXT," + // 5: url
                "\"NEED_PRE_LOAD\" INTEGER NOT NULL ," + // 6: needPreLoad
                "\"MD5\" TEXT," + // 7: md5
                "\"ACTIVITY_INFOS\" TEXT," + // 8: activityInfos
                "\"RECEIVER_INFOS\" TEXT," + // 9: receiverInfos
                "\"IS_LOCAL_PLUGIN\" INTEGER NOT NULL ," + // 10: isLocalPlugin
                "\"EXTRACT_SO\" INTEGER NOT NULL ," + // 11: extractSo
                "\"EXTRA_JSON\" TEXT," + // 12: extraJson
                "\"PLUGIN_TYPE\" INTEGER NOT NULL ," + // 13: pluginType
                "\"FEATURE_VALUE\" INTEGER NOT NULL );"); // 14: featureValue
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"plugin\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are 1-based, so each is the Properties ordinal plus one.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Plugin entity) {
        // The statement is reused, so clearing comes first. Without it, a null field skipped below
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long uniqId = entity.getUniqId();
        // A null uniqId leaves "_id" unbound, so on insert AUTOINCREMENT assigns a new row id.
        if (uniqId != null) {
            stmt.bindLong(1, uniqId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getVersion());

        String apkFilePath = entity.getApkFilePath();
        if (apkFilePath != null) {
            stmt.bindString(4, apkFilePath);
        }

        String classPaths = entity.getClassPaths();
        if (classPaths != null) {
            stmt.bindString(5, classPaths);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        // Booleans are stored as 1 or 0 because those columns are INTEGER NOT NULL.
        stmt.bindLong(7, entity.getNeedPreLoad() ? 1L : 0L);

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }

        List<PluginActivityInfo> activityInfos = entity.getActivityInfos();
        if (activityInfos != null) {
            // The converter serializes the list to a TEXT value; a null list leaves the column
            // NULL.
            stmt.bindString(9, componentInfosConverter.convertToDatabaseValue(activityInfos));
        }

        List<PluginReceiverInfo> receiverInfos = entity.getReceiverInfos();
        if (receiverInfos != null) {
            stmt.bindString(10, receiverInfosConverter.convertToDatabaseValue(receiverInfos));
        }
        stmt.bindLong(11, entity.isLocalPlugin() ? 1L : 0L);
        stmt.bindLong(12, entity.isExtractSo() ? 1L : 0L);

        JSONObject json = entity.getExtraJson();
        if (json != null) {
            stmt.bindString(13, extraJsonConverter.convertToDatabaseValue(json));
        }
        // Slots 14 and 15 are the PLUGIN_TYPE and FEATURE_VALUE columns, here filled from
        // loadState and flags.
        stmt.bindLong(14, entity.getLoadState());
        stmt.bindLong(15, entity.getFlags());
    }

    /**
     * Same binding through greenDAO's Database abstraction; keep it identical to the
     * SQLiteStatement version above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Plugin entity) {
        stmt.clearBindings();

        Long uniqId = entity.getUniqId();
        if (uniqId != null) {
            stmt.bindLong(1, uniqId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getVersion());

        String apkFilePath = entity.getApkFilePath();
        if (apkFilePath != null) {
            stmt.bindString(4, apkFilePath);
        }

        String classPaths = entity.getClassPaths();
        if (classPaths != null) {
            stmt.bindString(5, classPaths);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getNeedPreLoad() ? 1L : 0L);

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }

        List<PluginActivityInfo> activityInfos = entity.getActivityInfos();
        if (activityInfos != null) {
            stmt.bindString(9, componentInfosConverter.convertToDatabaseValue(activityInfos));
        }

        List<PluginReceiverInfo> receiverInfos = entity.getReceiverInfos();
        if (receiverInfos != null) {
            stmt.bindString(10, receiverInfosConverter.convertToDatabaseValue(receiverInfos));
        }
        stmt.bindLong(11, entity.isLocalPlugin() ? 1L : 0L);
        stmt.bindLong(12, entity.isExtractSo() ? 1L : 0L);

        JSONObject json = entity.getExtraJson();
        if (json != null) {
            stmt.bindString(13, extraJsonConverter.convertToDatabaseValue(json));
        }
        stmt.bindLong(14, entity.getLoadState());
        stmt.bindLong(15, entity.getFlags());
    }

    @Override
    public Long getKey(Plugin entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.getUniqId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Plugin entity) {
        // True once a row id has been assigned, either from the database or by
        // updateKeyAfterInsert.
        return entity.getUniqId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update existing rows for this entity.
        return true;
    }

    /**
     * offset is the index of the "_id" column in the cursor, so rows whose columns start later can
     * still be read. The arguments must follow the Plugin constructor's parameter order, which
     * matches the ordinals.
     */
    @Override
    public Plugin readEntity(Cursor cursor, int offset) {
        Plugin entity = new Plugin(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // uniqId
                cursor.getInt(offset + 1), // id
                cursor.getInt(offset + 2), // version
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // apkFilePath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classPaths
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.getShort(offset + 6) != 0, // needPreLoad
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // md5
                cursor.isNull(offset + 8) ? null : componentInfosConverter.convertToEntityProperty(cursor.getString(offset + 8)), // activityInfos
                cursor.isNull(offset + 9) ? null : receiverInfosConverter.convertToEntityProperty(cursor.getString(offset + 9)), // receiverInfos
                cursor.getShort(offset + 10) != 0, // isLocalPlugin
                cursor.getShort(offset + 11) != 0, // extractSo
                cursor.isNull(offset + 12) ? null : extraJsonConverter.convertToEntityProperty(cursor.getString(offset + 12)), // extraJson
                cursor.getInt(offset + 13), // loadState
                cursor.getInt(offset + 14) // flags
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place with the same column-to-field mapping as the
     * constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, Plugin entity, int offset) {
        entity.setUniqId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.getInt(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setApkFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassPaths(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNeedPreLoad(cursor.getShort(offset + 6) != 0);
        entity.setMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActivityInfos(cursor.isNull(offset + 8) ? null : componentInfosConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setReceiverInfos(cursor.isNull(offset + 9) ? null : receiverInfosConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setLocalPlugin(cursor.getShort(offset + 10) != 0);
        entity.setExtractSo(cursor.getShort(offset + 11) != 0);
        entity.setExtraJson(cursor.isNull(offset + 12) ? null : extraJsonConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setLoadState(cursor.getInt(offset + 13));
        entity.setFlags(cursor.getInt(offset + 14));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset; a NULL there yields a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected final Long updateKeyAfterInsert(Plugin entity, long rowId) {
        // Storing the new row id makes hasKey true, so later updates and deletes target this row;
        // the id is also returned as the entity's key.
        entity.setUniqId(rowId);
        return rowId;
    }
}
