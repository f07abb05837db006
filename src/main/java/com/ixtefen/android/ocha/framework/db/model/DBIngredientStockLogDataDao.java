/*
 * Maps OrderRecord2 objects to rows of the DBINGREDIENT_STOCK_LOG_DATA SQLite table through
 * greenDAO, keyed by the text CLIENT_ID column. The Properties ordinals, the column order in
 * createTable, the 1-based bind indices in the bindValues overloads and the 0-based cursor offsets
 * in readEntity all describe the same sixteen columns in one order, so adding or moving a column
 * means changing all four together. greenDAO calls bindValues when writing, readEntity and readKey
 * when loading rows, and getKey, hasKey and updateKeyAfterInsert to track which row an entity
 * belongs to. The key is a string held by the entity itself, not the SQLite row id.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.OrderRecord2;
import app.db.DaoSession;

/**
 * The String type argument is the key type that readKey, getKey and updateKeyAfterInsert return.
 */
public class DBIngredientStockLogDataDao extends AbstractDao<OrderRecord2, String> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal
     * rather than using this constant.
     */
    public static final String TABLENAME = "DBINGREDIENT_STOCK_LOG_DATA";

    /**
     * Column properties of the DBINGREDIENT_STOCK_LOG_DATA table.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index, so ClientId at ordinal 1 is read at offset + 1 and bound at index 2.
         */
        public final static Property ServerId = new Property(0, long.class, "serverId", false, "SERVER_ID");
        /**
         * The only property flagged as primary key; readKey, getKey and hasKey all work from this
         * column.
         */
        public final static Property ClientId = new Property(1, String.class, "clientId", true, "CLIENT_ID");
        public final static Property IngredientName = new Property(2, String.class, "ingredientName", false, "INGREDIENT_NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
        public final static Property OrderItemName = new Property(5, String.class, "orderItemName", false, "ORDER_ITEM_NAME");
        public final static Property IngredientUnitName = new Property(6, String.class, "ingredientUnitName", false, "INGREDIENT_UNIT_NAME");
        public final static Property AmountChangeInUnit = new Property(7, String.class, "amountChangeInUnit", false, "AMOUNT_CHANGE_IN_UNIT");
        public final static Property AddTime = new Property(8, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdTime = new Property(9, long.class, "updTime", false, "UPD_TIME");
        public final static Property ClientTime = new Property(10, long.class, "clientTime", false, "CLIENT_TIME");
        public final static Property Enabled = new Property(11, boolean.class, "enabled", false, "ENABLED");
        public final static Property ClientData = new Property(12, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Uid = new Property(13, long.class, "uid", false, "UID");
        public final static Property Status = new Property(14, long.class, "status", false, "STATUS");
        public final static Property Dirty = new Property(15, boolean.class, "dirty", false, "DIRTY");
    }


    public DBIngredientStockLogDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns backed by Java primitives are declared NOT NULL and String columns accept NULL,
        // except CLIENT_ID, which is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row whose key
        // is null.
        db.execSQL("CREATE TABLE " + constraint + "\"DBINGREDIENT_STOCK_LOG_DATA\" (" +
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 0: serverId
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: clientId
                "\"INGREDIENT_NAME\" TEXT," + // 2: ingredientName
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"NOTE\" TEXT," + // 4: note
                "\"ORDER_ITEM_NAME\" TEXT," + // 5: orderItemName
                "\"INGREDIENT_UNIT_NAME\" TEXT," + // 6: ingredientUnitName
                "\"AMOUNT_CHANGE_IN_UNIT\" TEXT," + // 7: amountChangeInUnit
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 8: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 9: updTime
                "\"CLIENT_TIME\" INTEGER NOT NULL ," + // 10: clientTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 11: enabled
                "\"CLIENT_DATA\" TEXT," + // 12: clientData
                "\"UID\" INTEGER NOT NULL ," + // 13: uid
                "\"STATUS\" INTEGER NOT NULL ," + // 14: status
                "\"DIRTY\" INTEGER NOT NULL );"); // 15: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBINGREDIENT_STOCK_LOG_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity to a write statement by 1-based index in table column order: index 1 takes
     * getCreatedAt for SERVER_ID, index 2 getCustomerName for CLIENT_ID, index 3 getTitle for
     * INGREDIENT_NAME, and so on up to index 16, getHidden for DIRTY.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderRecord2 entity) {
        // The statement can be reused for several entities, so clearing first makes any string
        // skipped below go in as NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getCreatedAt());

        String clientId = entity.getCustomerName();
        // A null string is left unbound and therefore written as NULL; for this key column that
        // breaks the NOT NULL constraint and the write fails.
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String ingredientName = entity.getTitle();
        if (ingredientName != null) {
            stmt.bindString(3, ingredientName);
        }
        stmt.bindLong(4, entity.getQuantity());

        String note = entity.getCode();
        if (note != null) {
            stmt.bindString(5, note);
        }

        String orderItemName = entity.getUnit();
        if (orderItemName != null) {
            stmt.bindString(6, orderItemName);
        }

        String ingredientUnitName = entity.getCategory();
        if (ingredientUnitName != null) {
            stmt.bindString(7, ingredientUnitName);
        }

        String amountChangeInUnit = entity.getNote();
        if (amountChangeInUnit != null) {
            stmt.bindString(8, amountChangeInUnit);
        }
        stmt.bindLong(9, entity.getAmount());
        stmt.bindLong(10, entity.getUpdatedAt());
        stmt.bindLong(11, entity.getVersion());
        // Booleans are stored as 1 for true and 0 for false in the INTEGER NOT NULL ENABLED
        // column; DIRTY at index 16 follows the same rule.
        stmt.bindLong(12, entity.getActive() ? 1L : 0L);

        String clientData = entity.getRemark();
        if (clientData != null) {
            stmt.bindString(13, clientData);
        }
        stmt.bindLong(14, entity.getDiscount());
        stmt.bindLong(15, entity.getTotal());
        stmt.bindLong(16, entity.getHidden() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
     * be changed together or rows would be written differently depending on which statement type
     * greenDAO hands in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderRecord2 entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getCreatedAt());

        String clientId = entity.getCustomerName();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String ingredientName = entity.getTitle();
        if (ingredientName != null) {
            stmt.bindString(3, ingredientName);
        }
        stmt.bindLong(4, entity.getQuantity());

        String note = entity.getCode();
        if (note != null) {
            stmt.bindString(5, note);
        }

        String orderItemName = entity.getUnit();
        if (orderItemName != null) {
            stmt.bindString(6, orderItemName);
        }

        String ingredientUnitName = entity.getCategory();
        if (ingredientUnitName != null) {
            stmt.bindString(7, ingredientUnitName);
        }

        String amountChangeInUnit = entity.getNote();
        if (amountChangeInUnit != null) {
            stmt.bindString(8, amountChangeInUnit);
        }
        stmt.bindLong(9, entity.getAmount());
        stmt.bindLong(10, entity.getUpdatedAt());
        stmt.bindLong(11, entity.getVersion());
        stmt.bindLong(12, entity.getActive() ? 1L : 0L);

        String clientData = entity.getRemark();
        if (clientData != null) {
            stmt.bindString(13, clientData);
        }
        stmt.bindLong(14, entity.getDiscount());
        stmt.bindLong(15, entity.getTotal());
        stmt.bindLong(16, entity.getHidden() ? 1L : 0L);
    }

    /**
     * CLIENT_ID is the table's second column, so the key sits at offset + 1; with offset 0 it is
     * cursor column 1, and a NULL there comes back as null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public OrderRecord2 readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the sixteen columns at offset + 0 through offset + 15, passed
        // to the constructor in column order; NULL text becomes null and the two boolean columns
        // read true for any nonzero value.
        OrderRecord2 entity = new OrderRecord2(
                cursor.getLong(offset + 0), // serverId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ingredientName
                cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderItemName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ingredientUnitName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // amountChangeInUnit
                cursor.getLong(offset + 8), // addTime
                cursor.getLong(offset + 9), // updTime
                cursor.getLong(offset + 10), // clientTime
                cursor.getShort(offset + 11) != 0, // enabled
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // clientData
                cursor.getLong(offset + 13), // uid
                cursor.getLong(offset + 14), // status
                cursor.getShort(offset + 15) != 0 // dirty
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place instead of allocating one, reading the same offsets as
     * the constructor call above and routing each through the matching setter, for example
     * CLIENT_ID into setCustomerName.
     */
    @Override
    public void readEntity(Cursor cursor, OrderRecord2 entity, int offset) {
        entity.setCreatedAt(cursor.getLong(offset + 0));
        entity.setCustomerName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // TYPE is read with getInt although it is bound with bindLong, so only values within the
        // int range come back unchanged.
        entity.setQuantity(cursor.getInt(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNote(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAmount(cursor.getLong(offset + 8));
        entity.setUpdatedAt(cursor.getLong(offset + 9));
        entity.setVersion(cursor.getLong(offset + 10));
        entity.setActive(cursor.getShort(offset + 11) != 0);
        entity.setRemark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDiscount(cursor.getLong(offset + 13));
        entity.setTotal(cursor.getLong(offset + 14));
        entity.setHidden(cursor.getShort(offset + 15) != 0);
    }

    /**
     * The key is the entity's own CLIENT_ID string rather than the SQLite row id, so rowId is not
     * used and the existing key is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(OrderRecord2 entity, long rowId) {
        // Unchanged, not-null key
        return entity.getCustomerName();
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public String getKey(OrderRecord2 entity) {
        if(entity != null) {
            return entity.getCustomerName();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
     */
    @Override
    public boolean hasKey(OrderRecord2 entity) {
        return entity.getCustomerName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
