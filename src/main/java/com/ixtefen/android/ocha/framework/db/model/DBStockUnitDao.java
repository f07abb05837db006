/*
 * Maps app.db.SyncGroup objects to and from the DBSTOCK_UNIT SQLite table through greenDAO's
 * AbstractDao, keyed by a String in the CLIENT_ID column. createTable and dropTable manage the
 * ten-column schema, bindValues writes an entity into parameters 1 to 10, and readKey and the
 * readEntity methods read the same positions back. The text key is not SQLite's row id, so the
 * insert result is never used as a key, and because CLIENT_ID is NOT NULL the entity must hold a
 * key before it is inserted. Both flags are stored as INTEGER 1 or 0.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import app.db.DaoSession;
import app.db.SyncGroup;
import org.greenrobot.greendao.database.DatabaseStatement;

public class DBStockUnitDao extends AbstractDao<SyncGroup, String> {

    public static final String TABLENAME = "DBSTOCK_UNIT";


    /**
     * Column metadata; ordinals 0 to 9 give the column positions shared by createTable, bindValues
     * and readEntity, and clientId is the only primary key.
     */
    public static class Properties {
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ingredientUsage = new Property(3, long.class, "ingredientUsage", false, "INGREDIENT_USAGE");
        public final static Property itemUsage = new Property(4, long.class, "itemUsage", false, "ITEM_USAGE");
        public final static Property addTime = new Property(5, long.class, "addTime", false, "ADD_TIME");
        public final static Property updTime = new Property(6, long.class, "updTime", false, "UPD_TIME");
        public final static Property enabled = new Property(7, boolean.class, "enabled", false, "ENABLED");
        public final static Property clientData = new Property(8, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property dirty = new Property(9, boolean.class, "dirty", false, "DIRTY");
    };


    public DBStockUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so an existing table is kept; false
        // makes execSQL fail when it exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBSTOCK_UNIT\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"INGREDIENT_USAGE\" INTEGER NOT NULL ," + // 3: ingredientUsage
                "\"ITEM_USAGE\" INTEGER NOT NULL ," + // 4: itemUsage
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 5: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 6: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 7: enabled
                "\"CLIENT_DATA\" TEXT," + // 8: clientData
                "\"DIRTY\" INTEGER NOT NULL );"); // 9: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBSTOCK_UNIT\"";
        db.execSQL(sql);
    }


    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncGroup entity) {
        // Clearing first leaves each skipped parameter NULL; since CLIENT_ID is NOT NULL, an
        // entity with a null key makes the insert fail instead of reusing an earlier entity's key.
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // Binding is by position: createdAt goes to SERVER_ID, label to NAME, totalAmount to
        // INGREDIENT_USAGE, discount to ITEM_USAGE, updatedAt to ADD_TIME, version to UPD_TIME,
        // active to ENABLED, note to CLIENT_DATA and hidden to DIRTY.
        stmt.bindLong(2, entity.getCreatedAt());
 
        String name = entity.getLabel();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getTotalAmount());
        stmt.bindLong(5, entity.getDiscount());
        stmt.bindLong(6, entity.getUpdatedAt());
        stmt.bindLong(7, entity.getVersion());
        // ENABLED and DIRTY are NOT NULL, so both flags are always bound, true as 1 and false as
        // 0.
        stmt.bindLong(8, entity.getActive() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(9, clientData);
        }
        stmt.bindLong(10, entity.getHidden() ? 1L: 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncGroup entity) {
        // DatabaseStatement twin of the method above; the two must bind the same fields at the
        // same positions.
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String name = entity.getLabel();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getTotalAmount());
        stmt.bindLong(5, entity.getDiscount());
        stmt.bindLong(6, entity.getUpdatedAt());
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getActive() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(9, clientData);
        }
        stmt.bindLong(10, entity.getHidden() ? 1L: 0L);
    }

    @Override
    public String getKey(SyncGroup entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SyncGroup entity) {
        // A SyncGroup counts as keyed exactly when its String key is non-null; a null entity is
        // not checked here.
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is checked with isNull, so a NULL CLIENT_ID gives a null key instead of a
        // string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SyncGroup readEntity(Cursor cursor, int offset) {
        // Reads are relative to offset; with offset 3 the DIRTY flag is column 12, and a stored 1
        // gives true.
        SyncGroup entity = new SyncGroup(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // ingredientUsage
            cursor.getLong(offset + 4), // itemUsage
            cursor.getLong(offset + 5), // addTime
            cursor.getLong(offset + 6), // updTime
            cursor.getShort(offset + 7) != 0, // enabled
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // clientData
            cursor.getShort(offset + 9) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SyncGroup entity, int offset) {
        // Updates an existing entity in place using the same positions, for example column 6,
        // UPD_TIME, into setVersion.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalAmount(cursor.getLong(offset + 3));
        entity.setDiscount(cursor.getLong(offset + 4));
        entity.setUpdatedAt(cursor.getLong(offset + 5));
        entity.setVersion(cursor.getLong(offset + 6));
        entity.setActive(cursor.getShort(offset + 7) != 0);
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHidden(cursor.getShort(offset + 9) != 0);
    }
     
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SyncGroup entity, long rowId) {
        // The SQLite rowId is ignored: CLIENT_ID is a TEXT key, not an alias for the row id, so
        // the key the entity already holds is returned unchanged.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
