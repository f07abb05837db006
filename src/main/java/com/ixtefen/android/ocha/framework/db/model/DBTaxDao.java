/*
 * Maps ItemSetting objects to rows of the DBTAX table for the greenDAO base class. createTable and
 * dropTable manage the twelve-column schema. The bindValues overloads write the fields as
 * parameters 1 to 12, and readEntity reads them back in the same order from a cursor offset.
 * Unlike the neighbouring DAOs, the primary key comes from getCode, and getKey, hasKey,
 * updateKeyAfterInsert and the first bound parameter all use that getter. Rows are identified by
 * that text, not by the SQLite rowId.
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
import app.db.ItemSetting;

/**
 * DAO for table "DBTAX".
 */
public class DBTaxDao extends AbstractDao<ItemSetting, String> {

    /**
     * The SQL below spells this name out literally, so the two must be renamed together.
     */
    public static final String TABLENAME = "DBTAX";

    /**
     * Properties of entity ItemSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     *
     */
    public static class Properties {
        /**
         * Property indexes double as readEntity offsets and as bind positions minus one; for
         * example, taxType at index 10 is parameter 11.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        /**
         * PERCENT is a TEXT column, so its value is stored and read back as a string, not a
         * number.
         */
        public final static Property percent = new Property(3, String.class, "percent", false, "PERCENT");
        public final static Property priceType = new Property(4, int.class, "priceType", false, "PRICE_TYPE");
        public final static Property isActive = new Property(5, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property addTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property updateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property clientData = new Property(9, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property taxType = new Property(10, int.class, "taxType", false, "TAX_TYPE");
        public final static Property dirty = new Property(11, boolean.class, "dirty", false, "DIRTY");
    }

    public DBTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so rerunning it
        // on an existing schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBTAX\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"PERCENT\" TEXT," + // 3: percent
                "\"PRICE_TYPE\" INTEGER NOT NULL ," + // 4: priceType
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 5: isActive
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"CLIENT_DATA\" TEXT," + // 9: clientData
                "\"TAX_TYPE\" INTEGER NOT NULL ," + // 10: taxType
                "\"DIRTY\" INTEGER NOT NULL );"); // 11: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBTAX\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemSetting entity) {
        // Clearing is needed because null strings are skipped below rather than bound; without it
        // a reused statement would keep the previous row's text.
        stmt.clearBindings();
 
        // A null code leaves parameter 1 as NULL, which the NOT NULL primary key rejects.
        String clientId = entity.getCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String percent = entity.getLabel();
        if (percent != null) {
            stmt.bindString(4, percent);
        }
        // PRICE_TYPE is written from getSortOrder and read back through setSortOrder at offset 4,
        // so the pair stays aligned.
        stmt.bindLong(5, entity.getSortOrder());
        // Booleans become 1 or 0, and readEntity maps any nonzero value back to true; the same
        // holds for parameters 9 and 12.
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
        stmt.bindLong(7, entity.getUpdatedAt());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getHidden() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
        // TAX_TYPE is written from the int getQuantity and read back with getInt into setQuantity.
        stmt.bindLong(11, entity.getQuantity());
        stmt.bindLong(12, entity.getLocked() ? 1L: 0L);
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep this in step with the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemSetting entity) {
        stmt.clearBindings();
 
        String clientId = entity.getCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String percent = entity.getLabel();
        if (percent != null) {
            stmt.bindString(4, percent);
        }
        stmt.bindLong(5, entity.getSortOrder());
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
        stmt.bindLong(7, entity.getUpdatedAt());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getHidden() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
        stmt.bindLong(11, entity.getQuantity());
        stmt.bindLong(12, entity.getLocked() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key column, so the base class can get the key without constructing an
        // ItemSetting.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ItemSetting readEntity(Cursor cursor, int offset) {
        // Column offset + index feeds each constructor argument; only TEXT columns are
        // null-checked, because the schema declares every numeric column NOT NULL.
        ItemSetting entity = new ItemSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // percent
            cursor.getInt(offset + 4), // priceType
            cursor.getShort(offset + 5) != 0, // isActive
            cursor.getLong(offset + 6), // addTime
            cursor.getLong(offset + 7), // updateTime
            cursor.getShort(offset + 8) != 0, // enabled
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clientData
            cursor.getInt(offset + 10), // taxType
            cursor.getShort(offset + 11) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ItemSetting entity, int offset) {
        // Refills an existing instance; the key column goes through setCode, which matches getCode
        // used for binding and keys.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setUpdatedAt(cursor.getLong(offset + 6));
        entity.setVersion(cursor.getLong(offset + 7));
        entity.setHidden(cursor.getShort(offset + 8) != 0);
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuantity(cursor.getInt(offset + 10));
        entity.setLocked(cursor.getShort(offset + 11) != 0);
    }
    
    @Override
    protected final String updateKeyAfterInsert(ItemSetting entity, long rowId) {
        // The key is the code already on the entity, so the rowId is ignored.
        return entity.getCode();
    }
    
    @Override
    public String getKey(ItemSetting entity) {
        if(entity != null) {
            // Returns null for a null entity instead of throwing.
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemSetting entity) {
        // Dereferences entity, so unlike getKey it must not be passed null.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat inserted instances as modifiable, which is when
        // it calls updateKeyAfterInsert.
        return true;
    }

}
