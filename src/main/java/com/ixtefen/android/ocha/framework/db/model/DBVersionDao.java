/*
 * Maps SyncMarker objects to the three-column DBVERSION table through the greenDAO base class: a
 * text key plus two integers. bindValues writes the key, getCreatedAt and getVersion as parameters
 * 1 to 3, and readEntity reads them back in that order, so the column order, Property indexes and
 * bind positions must stay aligned. The key text from getKey is the row's identity, and the SQLite
 * rowId is never used.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.DaoSession;
import app.db.SyncMarker;

/**
 * DAO for table "DBVERSION".
 */
public class DBVersionDao extends AbstractDao<SyncMarker, String> {

    public static final String TABLENAME = "DBVERSION";

    /**
     * Properties of entity SyncMarker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     *
     */
    public static class Properties {
        /**
         * Only this property is the primary key; its index 0 is also the cursor offset readKey
         * uses.
         */
        public final static Property versionKey = new Property(0, String.class, "versionKey", true, "VERSION_KEY");
        public final static Property versionValue = new Property(1, long.class, "versionValue", false, "VERSION_VALUE");
        public final static Property updateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public DBVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and is harmless
        // on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBVERSION\" (" + //
                "\"VERSION_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: versionKey
                "\"VERSION_VALUE\" INTEGER NOT NULL ," + // 1: versionValue
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 2: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBVERSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncMarker entity) {
        // Clearing stops a reused statement from keeping the previous key when this entity's key
        // is null and left unbound.
        stmt.clearBindings();
 
        String versionKey = entity.getKey();
        if (versionKey != null) {
            stmt.bindString(1, versionKey);
        }
        // VERSION_VALUE takes getCreatedAt and UPDATE_TIME takes getVersion; readEntity uses
        // setCreatedAt and setVersion for the same columns.
        stmt.bindLong(2, entity.getCreatedAt());
        stmt.bindLong(3, entity.getVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncMarker entity) {
        stmt.clearBindings();
 
        String versionKey = entity.getKey();
        if (versionKey != null) {
            stmt.bindString(1, versionKey);
        }
        stmt.bindLong(2, entity.getCreatedAt());
        stmt.bindLong(3, entity.getVersion());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, without building a SyncMarker.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SyncMarker readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset + 1 and offset + 2; only the TEXT key is null-checked,
        // because both integer columns are NOT NULL.
        SyncMarker entity = new SyncMarker( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // versionKey
            cursor.getLong(offset + 1), // versionValue
            cursor.getLong(offset + 2) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SyncMarker entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setVersion(cursor.getLong(offset + 2));
    }
    
    @Override
    protected final String updateKeyAfterInsert(SyncMarker entity, long rowId) {
        // The key is the entity's own text, so the rowId is ignored.
        return entity.getKey();
    }
    
    @Override
    public String getKey(SyncMarker entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SyncMarker entity) {
        // Dereferences entity, so unlike getKey it does not accept null.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat inserted instances as modifiable, which is when
        // it calls updateKeyAfterInsert.
        return true;
    }

}
