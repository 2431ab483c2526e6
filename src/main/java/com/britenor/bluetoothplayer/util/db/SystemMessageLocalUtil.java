/*
 * Saves, deletes and lists pushed system messages in the database that LocalBindEquipmentUtil
 * opens, sharing its cached DaoSession and therefore its single connection. Insert and delete
 * report failure as a logged false, and the query returns every message stored for one login user.
 */
package com.britenor.bluetoothplayer.util.db;

import android.content.Context;

import com.britenor.bluetoothplayer.bean.SystemMessageLocal;
import com.britenor.bluetoothplayer.bean.SystemMessageLocalDao;
import com.britenor.bluetoothplayer.util.LogUtil;

import java.util.List;

/**
 * The pushed system messages kept on the phone, in the same database as LocalBindEquipmentUtil.
 */
public class SystemMessageLocalUtil {

    private SystemMessageLocalDao dao;

    public SystemMessageLocalUtil(Context context) {
        // Borrows the package-private session getter, so both helpers always work against the same
        // open database file.
        dao = LocalBindEquipmentUtil.getDaoSession(context).getSystemMessageLocalDao();
    }

    public boolean insertLocalSystemMessageLocal(SystemMessageLocal systemMessageLocal) {
        try {
            dao.insert(systemMessageLocal);
            return true;
        } catch (Exception e) {
            LogUtil.logE(e.toString());
            return false;
        }
    }

    public boolean deleteLocalSystemMessageLocal(SystemMessageLocal systemMessageLocal) {
        try {
            dao.delete(systemMessageLocal);
            return true;
        } catch (Exception e) {
            LogUtil.logE(e.toString());
            return false;
        }
    }

    /**
     * Filters on the Login_user column only, with no ordering, so rows come back in whatever order
     * SQLite returns them.
     */
    public List<SystemMessageLocal> queryLocalSystemMessageLocalByLoginUser(String loginUser) {
        return dao.queryBuilder()
                .where(SystemMessageLocalDao.Properties.Login_user.eq(loginUser))
                .list();
    }
}
