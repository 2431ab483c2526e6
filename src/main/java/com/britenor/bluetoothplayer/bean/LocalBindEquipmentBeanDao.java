/*
 * Maps LocalBindEquipmentBean entities to SQLite rows for greenDAO. It creates and drops the table
 * and binds entity fields to insert and update statements. It reads cursor rows back into new or
 * existing entities, and manages the auto-increment primary key. The column order in createTable,
 * the Property ordinals, the bind positions and the cursor offsets all follow the same sequence
 * from 0 to 12, so they must be changed together.
 */
package com.britenor.bluetoothplayer.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_BIND_EQUIPMENT_BEAN".
*/
public class LocalBindEquipmentBeanDao extends AbstractDao<LocalBindEquipmentBean, Long> {

    /**
     * Table name used by greenDAO; the same literal is repeated inside createTable and dropTable.
     */
    public static final String TABLENAME = "LOCAL_BIND_EQUIPMENT_BEAN";

    /**
     * Properties of entity LocalBindEquipmentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, and id is the only primary key, mapped to the
         * _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NetId = new Property(1, int.class, "netId", false, "NET_ID");
        public final static Property Age = new Property(2, int.class, "age", false, "AGE");
        public final static Property Gender = new Property(3, int.class, "gender", false, "GENDER");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Username = new Property(5, String.class, "username", false, "USERNAME");
        public final static Property Macadd = new Property(6, String.class, "macadd", false, "MACADD");
        public final static Property Firsttime = new Property(7, String.class, "firsttime", false, "FIRSTTIME");
        public final static Property Eqtype = new Property(8, String.class, "eqtype", false, "EQTYPE");
        public final static Property Model = new Property(9, String.class, "model", false, "MODEL");
        public final static Property Hw_ver = new Property(10, String.class, "hw_ver", false, "HW_VER");
        public final static Property Sw_ver = new Property(11, String.class, "sw_ver", false, "SW_VER");
        /**
         * A Java boolean stored in an INTEGER column as 1 or 0.
         */
        public final static Property Status = new Property(12, boolean.class, "status", false, "STATUS");
    }


    public LocalBindEquipmentBeanDao(DaoConfig config) {
        super(config);
    }

    public LocalBindEquipmentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, so each string field must be non-null when
        // inserting.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_BIND_EQUIPMENT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NET_ID\" INTEGER NOT NULL ," + // 1: netId
                "\"AGE\" INTEGER NOT NULL ," + // 2: age
                "\"GENDER\" INTEGER NOT NULL ," + // 3: gender
                "\"NICKNAME\" TEXT NOT NULL ," + // 4: nickname
                "\"USERNAME\" TEXT NOT NULL ," + // 5: username
                "\"MACADD\" TEXT NOT NULL ," + // 6: macadd
                "\"FIRSTTIME\" TEXT NOT NULL ," + // 7: firsttime
                "\"EQTYPE\" TEXT NOT NULL ," + // 8: eqtype
                "\"MODEL\" TEXT NOT NULL ," + // 9: model
                "\"HW_VER\" TEXT NOT NULL ," + // 10: hw_ver
                "\"SW_VER\" TEXT NOT NULL ," + // 11: sw_ver
                "\"STATUS\" INTEGER NOT NULL );"); // 12: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_BIND_EQUIPMENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalBindEquipmentBean entity) {
        // Clears the previous entity's values so a reused statement carries none of them. If id is
        // null, slot 1 stays unbound, which binds NULL and lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNetId());
        stmt.bindLong(3, entity.getAge());
        stmt.bindLong(4, entity.getGender());
        // Bind positions are 1-based, so position n holds the column with ordinal n-1.
        stmt.bindString(5, entity.getNickname());
        stmt.bindString(6, entity.getUsername());
        stmt.bindString(7, entity.getMacadd());
        stmt.bindString(8, entity.getFirsttime());
        stmt.bindString(9, entity.getEqtype());
        stmt.bindString(10, entity.getModel());
        stmt.bindString(11, entity.getHw_ver());
        stmt.bindString(12, entity.getSw_ver());
        // Written as 1 for true and 0 for false, which readEntity turns back into a boolean.
        stmt.bindLong(13, entity.getStatus() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalBindEquipmentBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNetId());
        stmt.bindLong(3, entity.getAge());
        stmt.bindLong(4, entity.getGender());
        stmt.bindString(5, entity.getNickname());
        stmt.bindString(6, entity.getUsername());
        stmt.bindString(7, entity.getMacadd());
        stmt.bindString(8, entity.getFirsttime());
        stmt.bindString(9, entity.getEqtype());
        stmt.bindString(10, entity.getModel());
        stmt.bindString(11, entity.getHw_ver());
        stmt.bindString(12, entity.getSw_ver());
        stmt.bindLong(13, entity.getStatus() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is read at offset
        // + 0, with NULL mapped to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalBindEquipmentBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order. For example, with offset 3,
        // nickname is read from cursor column 7.
        LocalBindEquipmentBean entity = new LocalBindEquipmentBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // netId
            cursor.getInt(offset + 2), // age
            cursor.getInt(offset + 3), // gender
            cursor.getString(offset + 4), // nickname
            cursor.getString(offset + 5), // username
            cursor.getString(offset + 6), // macadd
            cursor.getString(offset + 7), // firsttime
            cursor.getString(offset + 8), // eqtype
            cursor.getString(offset + 9), // model
            cursor.getString(offset + 10), // hw_ver
            cursor.getString(offset + 11), // sw_ver
            cursor.getShort(offset + 12) != 0 // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalBindEquipmentBean entity, int offset) {
        // Refreshes an existing entity in place, using the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNetId(cursor.getInt(offset + 1));
        entity.setAge(cursor.getInt(offset + 2));
        entity.setGender(cursor.getInt(offset + 3));
        entity.setNickname(cursor.getString(offset + 4));
        entity.setUsername(cursor.getString(offset + 5));
        entity.setMacadd(cursor.getString(offset + 6));
        entity.setFirsttime(cursor.getString(offset + 7));
        entity.setEqtype(cursor.getString(offset + 8));
        entity.setModel(cursor.getString(offset + 9));
        entity.setHw_ver(cursor.getString(offset + 10));
        entity.setSw_ver(cursor.getString(offset + 11));
        entity.setStatus(cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LocalBindEquipmentBean entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so it has a key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocalBindEquipmentBean entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalBindEquipmentBean entity) {
        // An entity with a null id counts as having no key yet, for example before its first
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this table.
        return true;
    }
    
}
