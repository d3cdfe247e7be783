/*
 * Builds a greenDAO session with one PluginDao made from a copy of the master's PluginDao config,
 * registered so that the session routes Plugin entities to it.
 */
package plugin.store;

import com.vivo.lightloader.manager.entity.PluginDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class PluginDaoSession extends AbstractDaoSession {

    private final DaoConfig pluginDaoConfig;

    private final PluginDao pluginDao;

    public PluginDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the shared config; the map must hold a
        // PluginDao entry, or this line throws.
        pluginDaoConfig = daoConfigMap.get(PluginDao.class).clone();
        pluginDaoConfig.initIdentityScope(type);

        pluginDao = new PluginDao(pluginDaoConfig, this);

        registerDao(Plugin.class, pluginDao);
    }

    public PluginDao getPluginDao() {
        return pluginDao;
    }

}
