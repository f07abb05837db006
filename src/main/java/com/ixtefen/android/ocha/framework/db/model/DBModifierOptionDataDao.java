/*
 * Maps rows of the DBMODIFIER_OPTION_DATA table to ModifierRecord objects for greenDAO, keyed by
 * the caller-supplied text CLIENT_ID column. createTable builds the table with a non-unique index
 * on MOD_SET_CID. bindValues writes an entity's fields into a statement by 1-based index, and
 * readEntity and readKey read them back from a cursor at an offset. The column order in
 * createTable, the Properties ordinals, the cursor offsets and the bind indexes (ordinal plus one)
 * must all stay aligned.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.ModifierRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * String-keyed DAO; the key comes from the entity's id accessors, which map to CLIENT_ID.
 */
public class DBModifierOptionDataDao extends AbstractDao<ModifierRecord, String> {

    public static final String TABLENAME = "DBMODIFIER_OPTION_DATA";

    public DBModifierOptionDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CLIENT_ID is a NOT NULL primary key, so inserting an entity whose getId is null fails;
        // PRICE is stored as TEXT and bound as a string.
        db.execSQL("CREATE TABLE " + constraint + "\"DBMODIFIER_OPTION_DATA\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"MOD_SET_CID\" TEXT," + // 2: modSetCid
                "\"NAME\" TEXT," + // 3: name
                "\"PRICE\" TEXT," + // 4: price
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 5: sequence
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 7: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"CLIENT_DATA\" TEXT," + // 9: clientData
                "\"DIRTY\" INTEGER NOT NULL );"); // 10: dirty
        // This index is not unique, so several rows may share one MOD_SET_CID; it uses the same IF
        // NOT EXISTS prefix as the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBMODIFIER_OPTION_DATA_MOD_SET_CID ON \"DBMODIFIER_OPTION_DATA\"" +
                " (\"MOD_SET_CID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBMODIFIER_OPTION_DATA\"";
        db.execSQL(sql);
    }

    // Binds all columns of the entity to the statement.
    @Override
    protected final void bindValues(SQLiteStatement stmt, ModifierRecord entity) {
        // Cleared first so a null text field does not keep a value bound for a previous entity;
        // unbound parameters are stored as NULL.
        stmt.clearBindings();

        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // SERVER_ID at index 2 comes from getAmount and is always bound because the column is NOT
        // NULL.
        stmt.bindLong(2, entity.getAmount());

        String modSetCid = entity.getName();
        if (modSetCid != null) {
            stmt.bindString(3, modSetCid);
        }

        String name = entity.getCode();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String price = entity.getNote();
        if (price != null) {
            stmt.bindString(5, price);
        }
        stmt.bindLong(6, entity.getCount());
        stmt.bindLong(7, entity.getCreatedAt());
        stmt.bindLong(8, entity.getUpdatedAt());
        // ENABLED and DIRTY are written as 1 or 0; reading maps any non-zero value back to true,
        // so 1 gives true and 0 gives false.
        stmt.bindLong(9, entity.isLocked() ? 1L : 0L);

        String clientData = entity.getMemo();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
        stmt.bindLong(11, entity.isDeleted() ? 1L : 0L);
    }

    // Binds all columns of the entity to the wrapped statement.
    @Override
    protected final void bindValues(DatabaseStatement stmt, ModifierRecord entity) {
        // Same bindings as the SQLiteStatement version through greenDAO's wrapper; keep the two in
        // step.
        stmt.clearBindings();

        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());

        String modSetCid = entity.getName();
        if (modSetCid != null) {
            stmt.bindString(3, modSetCid);
        }

        String name = entity.getCode();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String price = entity.getNote();
        if (price != null) {
            stmt.bindString(5, price);
        }
        stmt.bindLong(6, entity.getCount());
        stmt.bindLong(7, entity.getCreatedAt());
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindLong(9, entity.isLocked() ? 1L : 0L);

        String clientData = entity.getMemo();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
        stmt.bindLong(11, entity.isDeleted() ? 1L : 0L);
    }

    // Reads an entity from the row starting at the given column offset.
    @Override
    public ModifierRecord readEntity(Cursor cursor, int offset) {
        // Each index is offset plus column position; with offset 0, for example, PRICE is read
        // from column 4 and becomes null when that cell is NULL.
        ModifierRecord entity = new ModifierRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // modSetCid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // price
                cursor.getInt(offset + 5), // sequence
                cursor.getLong(offset + 6), // addTime
                cursor.getLong(offset + 7), // updTime
                cursor.getShort(offset + 8) != 0, // enabled
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clientData
                cursor.getShort(offset + 10) != 0 // dirty
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place, overwriting all eleven fields from the same positions
     * as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, ModifierRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCount(cursor.getInt(offset + 5));
        entity.setCreatedAt(cursor.getLong(offset + 6));
        entity.setUpdatedAt(cursor.getLong(offset + 7));
        entity.setLocked(cursor.getShort(offset + 8) != 0);
        entity.setMemo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeleted(cursor.getShort(offset + 10) != 0);
    }

    // The key is the client id, so the row id is not stored.
    @Override
    protected final String updateKeyAfterInsert(ModifierRecord entity, long rowId) {
        return entity.getId();
    }

    // Returns the entity's primary key, or null for a null entity.
    @Override
    public String getKey(ModifierRecord entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null entity throws NullPointerException here; otherwise the entity has a key only when
     * getId is non-null.
     */
    @Override
    public boolean hasKey(ModifierRecord entity) {
        return entity.getId() != null;
    }

    // Reads the primary key (CLIENT_ID) of the row starting at the given column offset.
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0, read at the offset itself, and is null when CLIENT_ID is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


    /**
     * Column properties of this table, for building queries and referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset and the bind index minus one; ClientId is the only
         * property flagged as the primary key.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property modSetCid = new Property(2, String.class, "modSetCid", false, "MOD_SET_CID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Price = new Property(4, String.class, "price", false, "PRICE");
        public final static Property sequence = new Property(5, int.class, "sequence", false, "SEQUENCE");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdTime = new Property(7, long.class, "updTime", false, "UPD_TIME");
        public final static Property enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property ClientData = new Property(9, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Dirty = new Property(10, boolean.class, "dirty", false, "DIRTY");
    }


}
