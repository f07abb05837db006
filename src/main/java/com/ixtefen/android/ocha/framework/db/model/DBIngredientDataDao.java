/*
 * Maps IngredientData objects to rows of the SQLite table DBINGREDIENT_DATA through greenDAO's
 * AbstractDao, keyed by the text column CLIENT_ID. createTable and dropTable manage the schema.
 * bindValues writes an entity's fields into a statement's parameters in column order. The two
 * readEntity methods read a cursor row back in that same order, either into a new object or into
 * an existing one. The Properties ordinals, the bind positions (ordinal plus one) and the cursor
 * offsets (offset plus ordinal) must stay in step, so changing the column list means changing all
 * three together.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import app.db.DaoSession;

/** 
 * DAO for table "DBINGREDIENT_DATA".
*/
public class DBIngredientDataDao extends AbstractDao<IngredientData, String> {

    /**
     * Must match the quoted table name used in the SQL strings of createTable and dropTable.
     */
    public static final String TABLENAME = "DBINGREDIENT_DATA";

    /**
     * Column properties of table "DBINGREDIENT_DATA".
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the cursor offset used in readEntity, so ServerId at 0 is read
         * at offset + 0 and bound at position 1. Only ClientId has the primary-key flag set.
         */
        public final static Property ServerId = new Property(0, long.class, "serverId", false, "SERVER_ID");
        public final static Property ClientId = new Property(1, String.class, "clientId", true, "CLIENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property IsActive = new Property(4, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property ItemCid = new Property(5, String.class, "itemCid", false, "ITEM_CID");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdTime = new Property(7, long.class, "updTime", false, "UPD_TIME");
        public final static Property Enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property ClientData = new Property(9, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property ObjectCid = new Property(10, String.class, "objectCid", false, "OBJECT_CID");
        public final static Property ObjectType = new Property(11, int.class, "objectType", false, "OBJECT_TYPE");
        public final static Property UnitCid = new Property(12, String.class, "unitCid", false, "UNIT_CID");
        public final static Property StockCid = new Property(13, String.class, "stockCid", false, "STOCK_CID");
        public final static Property Dirty = new Property(14, boolean.class, "dirty", false, "DIRTY");
    }

    /**
     * Kept so that attachEntity can hand this same session to each entity the base class attaches.
     */
    private DaoSession daoSession;

    public DBIngredientDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix serves the table and all three indexes. With ifNotExists true a repeated call
        // does nothing; with false it fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBINGREDIENT_DATA\" (" +
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 0: serverId
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: clientId
                "\"NAME\" TEXT," + // 2: name
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 4: isActive
                "\"ITEM_CID\" TEXT," + // 5: itemCid
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 7: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"CLIENT_DATA\" TEXT," + // 9: clientData
                "\"OBJECT_CID\" TEXT," + // 10: objectCid
                "\"OBJECT_TYPE\" INTEGER NOT NULL ," + // 11: objectType
                "\"UNIT_CID\" TEXT," + // 12: unitCid
                "\"STOCK_CID\" TEXT," + // 13: stockCid
                "\"DIRTY\" INTEGER NOT NULL );"); // 14: dirty
        // Indexes on OBJECT_CID, UNIT_CID and STOCK_CID speed lookups that filter on those
        // columns. They are created after the table because they refer to it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBINGREDIENT_DATA_OBJECT_CID ON \"DBINGREDIENT_DATA\"" +
                " (\"OBJECT_CID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBINGREDIENT_DATA_UNIT_CID ON \"DBINGREDIENT_DATA\"" +
                " (\"UNIT_CID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBINGREDIENT_DATA_STOCK_CID ON \"DBINGREDIENT_DATA\"" +
                " (\"STOCK_CID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with the table, so no separate index drops are
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBINGREDIENT_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IngredientData entity) {
        // Clearing first resets every parameter to NULL. A null string below is simply not bound,
        // so it is stored as SQL NULL instead of a value left from an earlier use of the
        // statement.
        stmt.clearBindings();
 
        // Positions are one-based, one past the Property ordinal: SERVER_ID (ordinal 0) is
        // parameter 1, and DIRTY (ordinal 14) is parameter 15.
        stmt.bindLong(1, entity.getServerId());
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        // NAME is filled from getUnitName, and readEntity writes it back through setUnitName, so a
        // round trip keeps the value in the same field.
        String name = entity.getUnitName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        // Booleans go in as 1 or 0 for the NOT NULL INTEGER columns, and readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(5, entity.getActive() ? 1L: 0L);
 
        String itemCid = entity.getCode();
        if (itemCid != null) {
            stmt.bindString(6, itemCid);
        }
        // ADD_TIME and UPD_TIME come from getLastSyncTime and getVersion. They are bound
        // unconditionally, matching their NOT NULL columns.
        stmt.bindLong(7, entity.getLastSyncTime());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getTracked() ? 1L: 0L);
 
        String clientData = entity.getSupplierName();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
 
        String objectCid = entity.getImageUrl();
        if (objectCid != null) {
            stmt.bindString(11, objectCid);
        }
        stmt.bindLong(12, entity.getSortOrder());
 
        String unitCid = entity.getStockKey();
        if (unitCid != null) {
            stmt.bindString(13, unitCid);
        }
 
        String stockCid = entity.getNotes();
        if (stockCid != null) {
            stmt.bindString(14, stockCid);
        }
        // DIRTY takes getEnabled, while ENABLED at position 9 takes getTracked. The three-argument
        // readEntity mirrors this with setTracked for offset + 8 and setEnabled for offset + 14.
        stmt.bindLong(15, entity.getEnabled() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, IngredientData entity) {
        // Same bindings as the SQLiteStatement overload, made against greenDAO's DatabaseStatement
        // wrapper. Both must be edited together, or writes through the two paths will disagree.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getServerId());
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        String name = entity.getUnitName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        stmt.bindLong(5, entity.getActive() ? 1L: 0L);
 
        String itemCid = entity.getCode();
        if (itemCid != null) {
            stmt.bindString(6, itemCid);
        }
        stmt.bindLong(7, entity.getLastSyncTime());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getTracked() ? 1L: 0L);
 
        String clientData = entity.getSupplierName();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
 
        String objectCid = entity.getImageUrl();
        if (objectCid != null) {
            stmt.bindString(11, objectCid);
        }
        stmt.bindLong(12, entity.getSortOrder());
 
        String unitCid = entity.getStockKey();
        if (unitCid != null) {
            stmt.bindString(13, unitCid);
        }
 
        String stockCid = entity.getNotes();
        if (stockCid != null) {
            stmt.bindString(14, stockCid);
        }
        stmt.bindLong(15, entity.getEnabled() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(IngredientData entity) {
        // The base class handles its part first, then the entity receives the session kept by the
        // constructor.
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String getKey(IngredientData entity) {
        // A null entity yields a null key rather than an exception. Otherwise the key is the same
        // value bound to CLIENT_ID.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IngredientData entity) {
        // Unlike getKey, this dereferences entity directly, so a null argument throws
        // NullPointerException.
        return entity.getKey() != null;
    }

    /** @inheritdoc */    
    @Override
    public IngredientData readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the IngredientData constructor must take its
        // parameters in exactly this sequence. The offset shifts every read: with offset 3, NAME
        // comes from cursor column 5.
        IngredientData entity = new IngredientData(
            cursor.getLong(offset + 0), // serverId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.getShort(offset + 4) != 0, // isActive
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemCid
            cursor.getLong(offset + 6), // addTime
            cursor.getLong(offset + 7), // updTime
            cursor.getShort(offset + 8) != 0, // enabled
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clientData
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // objectCid
            cursor.getInt(offset + 11), // objectType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unitCid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // stockCid
            cursor.getShort(offset + 14) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IngredientData entity, int offset) {
        entity.setServerId(cursor.getLong(offset + 0));
        // The key column is restored through setIngredientKey, while bindValues and getKey read it
        // through getKey.
        entity.setIngredientKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnitName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActive(cursor.getShort(offset + 4) != 0);
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastSyncTime(cursor.getLong(offset + 6));
        entity.setVersion(cursor.getLong(offset + 7));
        entity.setTracked(cursor.getShort(offset + 8) != 0);
        entity.setSupplierName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSortOrder(cursor.getInt(offset + 11));
        entity.setStockKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNotes(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEnabled(cursor.getShort(offset + 14) != 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(IngredientData entity, long rowId) {
        // The key is the CLIENT_ID the entity already holds, not a rowid, so the SQLite rowId is
        // ignored and the existing key is returned unchanged.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads CLIENT_ID at offset + 1, the same cell readEntity uses for the key, and returns
        // null for a NULL cell.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }
        
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
