/*
 * Builds one DAO per entity table on a shared database and registers each DAO under its entity
 * class. Each DAO gets its own copy of the config and an identity scope of the requested type.
 */
package com.britenor.bluetoothplayer.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig localBindEquipmentBeanDaoConfig;
    private final DaoConfig systemMessageLocalDaoConfig;

    private final LocalBindEquipmentBeanDao localBindEquipmentBeanDao;
    private final SystemMessageLocalDao systemMessageLocalDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config from the map is cloned, so setting up an identity scope here leaves the map's
        // config unchanged for other sessions.
        localBindEquipmentBeanDaoConfig = daoConfigMap.get(LocalBindEquipmentBeanDao.class).clone();
        localBindEquipmentBeanDaoConfig.initIdentityScope(type);

        systemMessageLocalDaoConfig = daoConfigMap.get(SystemMessageLocalDao.class).clone();
        systemMessageLocalDaoConfig.initIdentityScope(type);

        // Each DAO receives this session as well as its config, so it is tied to this session.
        localBindEquipmentBeanDao = new LocalBindEquipmentBeanDao(localBindEquipmentBeanDaoConfig, this);
        systemMessageLocalDao = new SystemMessageLocalDao(systemMessageLocalDaoConfig, this);

        // Registering by entity class lets the session's generic methods find the right DAO from
        // an entity's class.
        registerDao(LocalBindEquipmentBean.class, localBindEquipmentBeanDao);
        registerDao(SystemMessageLocal.class, systemMessageLocalDao);
    }
    
    /**
     * Empties each DAO's identity-scope cache, so later reads load fresh entities from the
     * database.
     */
    public void clear() {
        localBindEquipmentBeanDaoConfig.clearIdentityScope();
        systemMessageLocalDaoConfig.clearIdentityScope();
    }

    public LocalBindEquipmentBeanDao getLocalBindEquipmentBeanDao() {
        return localBindEquipmentBeanDao;
    }

    public SystemMessageLocalDao getSystemMessageLocalDao() {
        return systemMessageLocalDao;
    }

}
