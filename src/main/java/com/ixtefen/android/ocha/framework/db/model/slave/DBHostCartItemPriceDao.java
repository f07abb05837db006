/*
 * Maps CartPromotion objects to rows of the DBHOST_CART_ITEM_PRICE table for greenDAO. The static
 * createTable and dropTable methods manage the schema. The two bindValues overloads write an
 * entity into an insert or update statement, and readKey and the two readEntity overloads turn a
 * cursor row back into a key or an entity. Every method relies on one fixed column order: column n
 * sits at cursor offset n and at statement index n + 1. Adding or moving a column therefore means
 * changing the schema string, Properties, both bindValues and both readEntity methods together.
 * Rows are keyed by the text CLIENT_ID taken from getRecordId, and nothing here generates that
 * value.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import app.sync5.CartPromotion;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBHOST_CART_ITEM_PRICE".
 */
public class DBHostCartItemPriceDao extends AbstractDao<CartPromotion, String> {

    /**
     * Must match the quoted table name in the SQL strings below; the two are not linked, so a
     * rename has to touch both.
     */
    public static final String TABLENAME = "DBHOST_CART_ITEM_PRICE";

    /**
     * Properties of entity CartPromotion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity, and the fourth argument marks ClientId as the only primary key.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property HostId = new Property(1, long.class, "hostId", false, "HOST_ID");
        public final static Property ServerId = new Property(2, long.class, "serverId", false, "SERVER_ID");
        public final static Property CartItemId = new Property(3, String.class, "cartItemId", false, "CART_ITEM_ID");
        public final static Property ItemPriceId = new Property(4, String.class, "itemPriceId", false, "ITEM_PRICE_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Price = new Property(6, String.class, "price", false, "PRICE");
        public final static Property ClientData = new Property(7, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(10, long.class, "addTime", false, "ADD_TIME");
        public final static Property Uid = new Property(11, long.class, "uid", false, "UID");
        public final static Property DeviceId = new Property(12, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property Dirty = new Property(13, boolean.class, "dirty", false, "DIRTY");
    }


    /**
     * Hands the config and session to AbstractDao; this class keeps no state of its own.
     */
    public DBHostCartItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into the table statement and both index statements. A repeated call
        // with ifNotExists true leaves an existing schema as it is, while false makes a second
        // call fail on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOST_CART_ITEM_PRICE\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"HOST_ID\" INTEGER NOT NULL ," + // 1: hostId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: serverId
                "\"CART_ITEM_ID\" TEXT," + // 3: cartItemId
                "\"ITEM_PRICE_ID\" TEXT," + // 4: itemPriceId
                "\"NAME\" TEXT," + // 5: name
                "\"PRICE\" TEXT," + // 6: price
                "\"CLIENT_DATA\" TEXT," + // 7: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 9: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 10: addTime
                "\"UID\" INTEGER NOT NULL ," + // 11: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 12: deviceId
                "\"DIRTY\" INTEGER NOT NULL );"); // 13: dirty
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBHOST_CART_ITEM_PRICE_CART_ITEM_ID" +
                " ON \"DBHOST_CART_ITEM_PRICE\"" +
                " (\"CART_ITEM_ID\" ASC);");
        // Both indexes cover a single column in ascending order, so queries filtered on
        // CART_ITEM_ID or ITEM_PRICE_ID can use an index instead of scanning the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBHOST_CART_ITEM_PRICE_ITEM_PRICE_ID" +
                " ON \"DBHOST_CART_ITEM_PRICE\"" +
                " (\"ITEM_PRICE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent; SQLite drops the two
        // indexes together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOST_CART_ITEM_PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CartPromotion entity) {
        // The statement is reused across entities, so clearing it comes first: a string skipped
        // below as null then binds as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the column ordinal. A null record id leaves
        // CLIENT_ID unbound, which makes an insert fail on its NOT NULL primary key.
        String clientId = entity.getRecordId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // getCreatedAt fills HOST_ID and getUpdatedAt fills SERVER_ID; both columns are NOT NULL
        // longs, so they are bound without a null check.
        stmt.bindLong(2, entity.getCreatedAt());
        stmt.bindLong(3, entity.getUpdatedAt());
 
        // The local names follow the column, not the getter: getName goes to CART_ITEM_ID, getCode
        // to ITEM_PRICE_ID, getTitle to NAME, getSubtitle to PRICE and getNote to CLIENT_DATA.
        String cartItemId = entity.getName();
        if (cartItemId != null) {
            stmt.bindString(4, cartItemId);
        }
 
        String itemPriceId = entity.getCode();
        if (itemPriceId != null) {
            stmt.bindString(5, itemPriceId);
        }
 
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String price = entity.getSubtitle();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(8, clientData);
        }
        // Booleans are stored as 1 or 0. isActive fills ENABLED here, and isEnabled fills DIRTY at
        // index 14.
        stmt.bindLong(9, entity.isActive() ? 1L: 0L);
        // getStartTime, getEndTime, getSequence and getTotal fill UPDATE_TIME, ADD_TIME, UID and
        // DEVICE_ID, in that order.
        stmt.bindLong(10, entity.getStartTime());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getSequence());
        stmt.bindLong(13, entity.getTotal());
        stmt.bindLong(14, entity.isEnabled() ? 1L: 0L);
    }

    /**
     * Binds exactly as the SQLiteStatement overload does, because AbstractDao calls whichever
     * overload matches the statement it holds; a change to one must be repeated in the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CartPromotion entity) {
        stmt.clearBindings();
 
        String clientId = entity.getRecordId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
        stmt.bindLong(3, entity.getUpdatedAt());
 
        String cartItemId = entity.getName();
        if (cartItemId != null) {
            stmt.bindString(4, cartItemId);
        }
 
        String itemPriceId = entity.getCode();
        if (itemPriceId != null) {
            stmt.bindString(5, itemPriceId);
        }
 
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String price = entity.getSubtitle();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(8, clientData);
        }
        stmt.bindLong(9, entity.isActive() ? 1L: 0L);
        stmt.bindLong(10, entity.getStartTime());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getSequence());
        stmt.bindLong(13, entity.getTotal());
        stmt.bindLong(14, entity.isEnabled() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, for example 0 for a plain
        // query or 3 when three other columns come first. A NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CartPromotion readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order. NOT NULL columns are read without an isNull
        // check, and a boolean is any non-zero short, so a stored 2 also reads as true.
        CartPromotion entity = new CartPromotion( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // hostId
            cursor.getLong(offset + 2), // serverId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cartItemId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemPriceId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // clientData
            cursor.getShort(offset + 8) != 0, // enabled
            cursor.getLong(offset + 9), // updateTime
            cursor.getLong(offset + 10), // addTime
            cursor.getLong(offset + 11), // uid
            cursor.getLong(offset + 12), // deviceId
            cursor.getShort(offset + 13) != 0 // dirty
        );
        return entity;
    }

    /**
     * Refreshes an existing object in place using the same column-to-accessor pairing as
     * bindValues; for example, UPDATE_TIME at offset 9 goes back through setStartTime.
     */
    @Override
    public void readEntity(Cursor cursor, CartPromotion entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setUpdatedAt(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubtitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNote(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActive(cursor.getShort(offset + 8) != 0);
        entity.setStartTime(cursor.getLong(offset + 9));
        entity.setEndTime(cursor.getLong(offset + 10));
        entity.setSequence(cursor.getLong(offset + 11));
        entity.setTotal(cursor.getLong(offset + 12));
        entity.setEnabled(cursor.getShort(offset + 13) != 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CartPromotion entity, long rowId) {
        // Unknown key: updateKeyAfterInsert has no effect
        return entity.getRecordId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CartPromotion entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CartPromotion entity) {
        // Only a null record id counts as missing. The entity itself is dereferenced without a
        // check, so callers must pass a non-null one.
        return entity.getRecordId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO reload a row into an object it already holds through the
        // three-argument readEntity.
        return true;
    }
    
}
