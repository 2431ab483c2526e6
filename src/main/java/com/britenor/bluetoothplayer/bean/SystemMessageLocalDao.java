/*
 * Maps SystemMessageLocal objects to rows of SYSTEM_MESSAGE_LOCAL for greenDAO. Properties fixes
 * each field's column index and name, and createTable and dropTable issue the DDL. Both bindValues
 * methods copy an entity into statement parameters 1 to 5 in that same order. The readEntity
 * methods and readKey read cursor columns starting at an offset, and updateKeyAfterInsert stores
 * the generated row id back into the entity. Column order must agree across Properties, the CREATE
 * TABLE text, bindValues and readEntity, or values land in the wrong fields.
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
 * DAO for table "SYSTEM_MESSAGE_LOCAL".
*/
public class SystemMessageLocalDao extends AbstractDao<SystemMessageLocal, Long> {

    /**
     * Must match the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "SYSTEM_MESSAGE_LOCAL";

    /**
     * Properties of entity SystemMessageLocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the column's position and the cursor offset readEntity adds. Only Id is a
         * primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Login_user = new Property(2, String.class, "login_user", false, "LOGIN_USER");
        /**
         * Declared boolean.class and stored as INTEGER NOT NULL, 1 for true and 0 for false.
         */
        public final static Property IsRead = new Property(3, boolean.class, "isRead", false, "IS_READ");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
    }


    public SystemMessageLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing on
        // an existing table. With false it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing a deleted row's id. IS_READ is NOT NULL because
        // a primitive boolean always has a value, while the text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE_LOCAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"LOGIN_USER\" TEXT," + // 2: login_user
                "\"IS_READ\" INTEGER NOT NULL ," + // 3: isRead
                "\"TIME\" TEXT);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE_LOCAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemMessageLocal entity) {
        // clearBindings first resets every parameter to NULL. A null field left unbound then
        // stores NULL instead of the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which lets SQLite assign the key on insert.
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String login_user = entity.getLogin_user();
        if (login_user != null) {
            stmt.bindString(3, login_user);
        }
        // Bound in every case: true becomes 1 and false becomes 0.
        stmt.bindLong(4, entity.getIsRead() ? 1L: 0L);
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the raw Android SQLiteStatement; the two
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMessageLocal entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String login_user = entity.getLogin_user();
        if (login_user != null) {
            stmt.bindString(3, login_user);
        }
        stmt.bindLong(4, entity.getIsRead() ? 1L: 0L);
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column. The offset lets the row's columns start anywhere in
        // the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SystemMessageLocal readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+4 in Properties order. With offset 0, column 3 holding
        // 1 gives isRead true, and any nonzero value counts as true.
        SystemMessageLocal entity = new SystemMessageLocal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // login_user
            cursor.getShort(offset + 3) != 0, // isRead
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SystemMessageLocal entity, int offset) {
        // Refreshes an existing object in place, column by column, instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogin_user(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsRead(cursor.getShort(offset + 3) != 0);
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SystemMessageLocal entity, long rowId) {
        // rowId is the SQLite rowid from the insert. For an INTEGER PRIMARY KEY it equals _id, so
        // the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SystemMessageLocal entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemMessageLocal entity) {
        // Unlike getKey, this dereferences the entity directly, so it needs a non-null one. It
        // returns false for an unsaved entity whose id is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh stored rows of this entity.
        return true;
    }
    
}
