/*
 * Stores and looks up bound-device records in a greenDAO database kept on the phone. Every
 * instance takes its DAO from one static DaoSession, which getDaoSession opens on first use and
 * reopens only when it is called with a different application context; SystemMessageLocalUtil
 * draws its DAO from the same session. The insert, update and delete wrappers turn any exception
 * into a logged false. The two queries filter by username, or by username and macadd together, and
 * return every match, which may be an empty list.
 */
package com.britenor.bluetoothplayer.util.db;

import android.content.Context;

import com.britenor.bluetoothplayer.bean.DaoMaster;
import com.britenor.bluetoothplayer.bean.DaoSession;
import com.britenor.bluetoothplayer.bean.LocalBindEquipmentBean;
import com.britenor.bluetoothplayer.bean.LocalBindEquipmentBeanDao;
import com.britenor.bluetoothplayer.util.LogUtil;

import java.util.List;

/**
 * The bound devices kept on the phone (greenDAO, database DB_NAME).
 */
public class LocalBindEquipmentUtil {

    /** greenDAO's own database file; DatabaseUtil keeps "player.db". */
    public static final String DB_NAME = "local.db";

    /**
     * The application context the cached session was opened with, compared by identity so that a
     * different application context opens a new session.
     */
    private static Context openedFor;
    private static DaoSession daoSession;

    private LocalBindEquipmentBeanDao dao;

    public LocalBindEquipmentUtil(Context context) {
        dao = getDaoSession(context).getLocalBindEquipmentBeanDao();
    }

    /** One open database per application, shared with SystemMessageLocalUtil. */
    static synchronized DaoSession getDaoSession(Context context) {
        // Reducing any context to the application context keeps an Activity out of the static
        // fields and lets calls from different Activities share one session.
        Context app = context.getApplicationContext();
        if (daoSession == null || openedFor != app) {
            // getWritableDb opens the file named by DB_NAME, creating it if needed, and the
            // session built on it caches the generated DAOs.
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(app, DB_NAME).getWritableDb()).newSession();
            openedFor = app;
        }
        return daoSession;
    }

    /**
     * Returns false after logging when greenDAO throws, for example on a duplicate primary key, so
     * callers test the result instead of catching.
     */
    public boolean insertLocalBindEquipment(LocalBindEquipmentBean bean) {
        try {
            dao.insert(bean);
            return true;
        } catch (Exception e) {
            LogUtil.logE(e.toString());
            return false;
        }
    }

    public boolean updateLocalBindEquipment(LocalBindEquipmentBean bean) {
        try {
            dao.update(bean);
            return true;
        } catch (Exception e) {
            LogUtil.logE(e.toString());
            return false;
        }
    }

    public boolean deleteLocalBindEquipment(LocalBindEquipmentBean bean) {
        try {
            dao.delete(bean);
            return true;
        } catch (Exception e) {
            LogUtil.logE(e.toString());
            return false;
        }
    }

    public List<LocalBindEquipmentBean> queryLocalBindEquipmentByUserName(String username) {
        return dao.queryBuilder()
                .where(LocalBindEquipmentBeanDao.Properties.Username.eq(username))
                .list();
    }

    /**
     * where() ANDs both conditions, so an empty list means this user has no record with that
     * macadd.
     */
    public List<LocalBindEquipmentBean> queryLocalBindEquipmentByUserNameAndMacadd(String username, String macadd) {
        return dao.queryBuilder()
                .where(LocalBindEquipmentBeanDao.Properties.Username.eq(username),
                        LocalBindEquipmentBeanDao.Properties.Macadd.eq(macadd))
                .list();
    }
}
