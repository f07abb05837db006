/*
 * Maps PaymentRecord objects to rows of the 13-column DBCART_ITEM_PRICE table through greenDAO.
 * createTable creates the table with indexes on CART_ITEM_ID and ITEM_PRICE_ID. bindValues writes
 * an entity's getters into statement parameters 1..13, and the readEntity pair reads columns
 * offset..offset+12 back, either into a new PaymentRecord or into an existing one. Unlike the cart
 * item DAO, it keeps no session reference, builds no cached query and does not override
 * attachEntity.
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
import app.db.PaymentRecord;

/**
 * Data access object that maps PaymentRecord rows to DBCART_ITEM_PRICE, keyed by the text column
 * CLIENT_ID. Column order, the bind indexes in both bindValues overloads and the readEntity
 * offsets must stay aligned.
 */
public class DBCartItemPriceDao extends AbstractDao<PaymentRecord, String> {

    /**
     * Table name for this entity; createTable and dropTable spell the same literal out again in
     * their SQL.
     */
    public static final String TABLENAME = "DBCART_ITEM_PRICE";

    /**
     * Properties of entity PaymentRecord.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only CLIENT_ID carries the primary-key flag; ordinals 0..12 double as CREATE TABLE
         * positions and cursor offsets.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property cartItemId = new Property(2, String.class, "cartItemId", false, "CART_ITEM_ID");
        public final static Property itemPriceId = new Property(3, String.class, "itemPriceId", false, "ITEM_PRICE_ID");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property price = new Property(5, String.class, "price", false, "PRICE");
        public final static Property clientData = new Property(6, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * ENABLED and DIRTY hold booleans as INTEGER 1 or 0.
         */
        public final static Property enabled = new Property(7, boolean.class, "enabled", false, "ENABLED");
        public final static Property updateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(9, long.class, "addTime", false, "ADD_TIME");
        public final static Property uid = new Property(10, long.class, "uid", false, "UID");
        public final static Property deviceId = new Property(11, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property dirty = new Property(12, boolean.class, "dirty", false, "DIRTY");
    }

    public DBCartItemPriceDao(DaoConfig config, DaoSession daoSession) {
        // No session field is kept, because no code in this DAO attaches a session to its
        // entities.
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix applies to the table and both indexes, so passing true makes a repeat
        // call leave existing objects as they are; with false, an existing object makes the
        // statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCART_ITEM_PRICE\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"CART_ITEM_ID\" TEXT," + // 2: cartItemId
                "\"ITEM_PRICE_ID\" TEXT," + // 3: itemPriceId
                "\"NAME\" TEXT," + // 4: name
                "\"PRICE\" TEXT," + // 5: price
                "\"CLIENT_DATA\" TEXT," + // 6: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 7: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 9: addTime
                "\"UID\" INTEGER NOT NULL ," + // 10: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 11: deviceId
                "\"DIRTY\" INTEGER NOT NULL );"); // 12: dirty
        // Indexes CART_ITEM_ID for lookups by that column; ITEM_PRICE_ID gets its own index next.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBCART_ITEM_PRICE_CART_ITEM_ID ON \"DBCART_ITEM_PRICE\"" +
                " (\"CART_ITEM_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBCART_ITEM_PRICE_ITEM_PRICE_ID ON \"DBCART_ITEM_PRICE\"" +
                " (\"ITEM_PRICE_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the statement fail; dropping the table also
        // drops both indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCART_ITEM_PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaymentRecord entity) {
        // Clears earlier bindings so that a null String, which is skipped, leaves SQL NULL in its
        // column instead of a value bound for a previous entity.
        stmt.clearBindings();

        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // Parameter 2 is SERVER_ID. Each bind index is the column ordinal plus one, so getCurrency
        // at parameter 3 fills CART_ITEM_ID at ordinal 2.
        stmt.bindLong(2, entity.getAmount());

        String cartItemId = entity.getCurrency();
        if (cartItemId != null) {
            stmt.bindString(3, cartItemId);
        }

        String itemPriceId = entity.getMethod();
        if (itemPriceId != null) {
            stmt.bindString(4, itemPriceId);
        }

        String name = entity.getReference();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String price = entity.getNote();
        if (price != null) {
            stmt.bindString(6, price);
        }

        String clientData = entity.getStatus();
        if (clientData != null) {
            stmt.bindString(7, clientData);
        }
        // isPaid is stored in ENABLED as 1L or 0L, and isVoided is stored the same way in DIRTY at
        // parameter 13.
        stmt.bindLong(8, entity.isPaid() ? 1L : 0L);
        // Parameters 9..12 fill UPDATE_TIME, ADD_TIME, UID and DEVICE_ID, all NOT NULL columns, so
        // they are bound without null checks.
        stmt.bindLong(9, entity.getVersion());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getCreatedAt());
        stmt.bindLong(12, entity.getTotal());
        stmt.bindLong(13, entity.isVoided() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaymentRecord entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database wrapper; the two must stay
        // identical.
        stmt.clearBindings();

        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());

        String cartItemId = entity.getCurrency();
        if (cartItemId != null) {
            stmt.bindString(3, cartItemId);
        }

        String itemPriceId = entity.getMethod();
        if (itemPriceId != null) {
            stmt.bindString(4, itemPriceId);
        }

        String name = entity.getReference();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String price = entity.getNote();
        if (price != null) {
            stmt.bindString(6, price);
        }

        String clientData = entity.getStatus();
        if (clientData != null) {
            stmt.bindString(7, clientData);
        }
        stmt.bindLong(8, entity.isPaid() ? 1L : 0L);
        stmt.bindLong(9, entity.getVersion());
        stmt.bindLong(10, entity.getUpdateTime());
        stmt.bindLong(11, entity.getCreatedAt());
        stmt.bindLong(12, entity.getTotal());
        stmt.bindLong(13, entity.isVoided() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in this entity's first column, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public PaymentRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0..12 and must match the PaymentRecord constructor's
        // parameter order.
        PaymentRecord entity = new PaymentRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cartItemId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemPriceId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // price
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // clientData
                cursor.getShort(offset + 7) != 0, // enabled
                cursor.getLong(offset + 8), // updateTime
                cursor.getLong(offset + 9), // addTime
                cursor.getLong(offset + 10), // uid
                cursor.getLong(offset + 11), // deviceId
                cursor.getShort(offset + 12) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PaymentRecord entity, int offset) {
        // Overwrites every field of an existing instance from the same offsets the constructor
        // path uses. Any nonzero value at offset+7 sets paid to true, and any nonzero value at
        // offset+12 sets voided to true.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMethod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReference(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPaid(cursor.getShort(offset + 7) != 0);
        entity.setVersion(cursor.getLong(offset + 8));
        entity.setUpdateTime(cursor.getLong(offset + 9));
        entity.setCreatedAt(cursor.getLong(offset + 10));
        entity.setTotal(cursor.getLong(offset + 11));
        entity.setVoided(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(PaymentRecord entity, long rowId) {
        // The key is a text value carried by the entity, so the insert's rowId is discarded and
        // the entity's own key is kept.
        return entity.getKey();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh existing PaymentRecord instances through the setter form of
        // readEntity.
        return true;
    }

    @Override
    public String getKey(PaymentRecord entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaymentRecord entity) {
        // Dereferences the entity, so a null argument throws NullPointerException; returns false
        // when CLIENT_ID is not set.
        return entity.getKey() != null;
    }
}
