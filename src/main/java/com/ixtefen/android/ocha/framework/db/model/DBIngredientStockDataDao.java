/*
 * Maps PriceRecord objects to rows of DBINGREDIENT_STOCK_DATA, keyed by the text column CLIENT_ID
 * and indexed on INGREDIENT_CID. createTable and dropTable manage the schema. bindValues copies
 * the entity's getters into parameters 1 to 10 in column order, and readEntity reads cursor
 * offsets 0 to 9 back into a new or existing PriceRecord. The key is whatever the entity already
 * holds rather than a generated rowid, so updateKeyAfterInsert returns it unchanged.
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
import app.db.PriceRecord;

/** 
 * DAO for table "DBINGREDIENT_STOCK_DATA".
*/
public class DBIngredientStockDataDao extends AbstractDao<PriceRecord, String> {

    public static final String TABLENAME = "DBINGREDIENT_STOCK_DATA";

    /**
     * Column properties of table "DBINGREDIENT_STOCK_DATA".
     */
    public static class Properties {
        /**
         * Only ClientId carries the primary-key flag. Ordinals equal the cursor offsets used in
         * readEntity and are one less than the bind positions.
         */
        public final static Property ServerId = new Property(0, long.class, "serverId", false, "SERVER_ID");
        public final static Property ClientId = new Property(1, String.class, "clientId", true, "CLIENT_ID");
        public final static Property IngredientCid = new Property(2, String.class, "ingredientCid", false, "INGREDIENT_CID");
        public final static Property StockRemain = new Property(3, String.class, "stockRemain", false, "STOCK_REMAIN");
        public final static Property ThresholdLow = new Property(4, String.class, "thresholdLow", false, "THRESHOLD_LOW");
        public final static Property AddTime = new Property(5, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdTime = new Property(6, long.class, "updTime", false, "UPD_TIME");
        public final static Property Enabled = new Property(7, boolean.class, "enabled", false, "ENABLED");
        public final static Property ClientData = new Property(8, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Dirty = new Property(9, boolean.class, "dirty", false, "DIRTY");
    }

    public DBIngredientStockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix applies to the table and its index alike, so with ifNotExists true the whole
        // method can run again without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBINGREDIENT_STOCK_DATA\" (" +
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 0: serverId
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: clientId
                "\"INGREDIENT_CID\" TEXT," + // 2: ingredientCid
                "\"STOCK_REMAIN\" TEXT," + // 3: stockRemain
                "\"THRESHOLD_LOW\" TEXT," + // 4: thresholdLow
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 5: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 6: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 7: enabled
                "\"CLIENT_DATA\" TEXT," + // 8: clientData
                "\"DIRTY\" INTEGER NOT NULL );"); // 9: dirty
        // The index on INGREDIENT_CID speeds lookups that filter on that column.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBINGREDIENT_STOCK_DATA_INGREDIENT_CID ON \"DBINGREDIENT_STOCK_DATA\"" +
                " (\"INGREDIENT_CID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBINGREDIENT_STOCK_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceRecord entity) {
        // Clearing first turns every string skipped below into SQL NULL, instead of a value from
        // an earlier use of the statement.
        stmt.clearBindings();
 
        // Position 1 is SERVER_ID. The DAO key is getKey() at position 2, so the two must not be
        // swapped.
        stmt.bindLong(1, entity.getCreatedAt());
 
        String clientId = entity.getKey();
        if (clientId != null) {
            // A null key leaves CLIENT_ID unbound, and the NOT NULL primary key then rejects the
            // insert.
            stmt.bindString(2, clientId);
        }
 
        // INGREDIENT_CID, STOCK_REMAIN and THRESHOLD_LOW take getLabel, getUnit and getCode.
        // readEntity restores them with setLabel, setUnit and setCode at offsets 2 to 4.
        String ingredientCid = entity.getLabel();
        if (ingredientCid != null) {
            stmt.bindString(3, ingredientCid);
        }
 
        String stockRemain = entity.getUnit();
        if (stockRemain != null) {
            stmt.bindString(4, stockRemain);
        }
 
        String thresholdLow = entity.getCode();
        if (thresholdLow != null) {
            stmt.bindString(5, thresholdLow);
        }
        // ADD_TIME and UPD_TIME take getAmount and getVersion, and ENABLED takes getActive as 1 or
        // 0. These NOT NULL columns are bound unconditionally.
        stmt.bindLong(6, entity.getAmount());
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getActive() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(9, clientData);
        }
        // DIRTY comes from getHidden. A stored 1 reads back as true, and so does any other nonzero
        // value.
        stmt.bindLong(10, entity.getHidden() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceRecord entity) {
        // Same ten bindings as the SQLiteStatement overload, made for greenDAO's
        // DatabaseStatement, so keep both in step.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getCreatedAt());
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
 
        String ingredientCid = entity.getLabel();
        if (ingredientCid != null) {
            stmt.bindString(3, ingredientCid);
        }
 
        String stockRemain = entity.getUnit();
        if (stockRemain != null) {
            stmt.bindString(4, stockRemain);
        }
 
        String thresholdLow = entity.getCode();
        if (thresholdLow != null) {
            stmt.bindString(5, thresholdLow);
        }
        stmt.bindLong(6, entity.getAmount());
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getActive() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(9, clientData);
        }
        stmt.bindLong(10, entity.getHidden() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String getKey(PriceRecord entity) {
        // A null entity gives a null key. Otherwise the key is the value bound to CLIENT_ID.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceRecord entity) {
        // Dereferences entity directly, so unlike getKey a null argument throws
        // NullPointerException.
        return entity.getKey() != null;
    }

    /** @inheritdoc */    
    @Override
    public PriceRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, starting with SERVER_ID from offset + 0 and
        // CLIENT_ID from offset + 1. With offset 4, DIRTY is read from cursor column 13.
        PriceRecord entity = new PriceRecord(
            cursor.getLong(offset + 0), // serverId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ingredientCid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stockRemain
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thresholdLow
            cursor.getLong(offset + 5), // addTime
            cursor.getLong(offset + 6), // updTime
            cursor.getShort(offset + 7) != 0, // enabled
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // clientData
            cursor.getShort(offset + 9) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PriceRecord entity, int offset) {
        // SERVER_ID is restored through setCreatedAt, matching getCreatedAt on the write side, and
        // the key is restored through setKey.
        entity.setCreatedAt(cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAmount(cursor.getLong(offset + 5));
        entity.setVersion(cursor.getLong(offset + 6));
        entity.setActive(cursor.getShort(offset + 7) != 0);
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHidden(cursor.getShort(offset + 9) != 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PriceRecord entity, long rowId) {
        // CLIENT_ID is supplied by the entity, so the SQLite rowId is ignored and the key stays as
        // it was.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the same cell that readEntity passes to setKey, returning null for a NULL cell.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }
        
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
