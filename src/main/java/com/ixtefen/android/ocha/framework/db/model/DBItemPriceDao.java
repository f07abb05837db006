/*
 * Maps ItemPrice objects to rows of the SQLite table DBITEM_PRICE for greenDAO's base DAO, which
 * calls these overrides when it inserts, updates, loads or refreshes rows. Writing goes through
 * bindValues, which puts entity getters into 1-based statement parameters in column order. Reading
 * goes through readEntity, which takes the same columns from a 0-based cursor position plus an
 * offset and passes them to the constructor or the setters. The text column CLIENT_ID, filled from
 * getIngredientKey, is the primary key, so getKey, hasKey, readKey and updateKeyAfterInsert all
 * resolve to it. Entities this DAO handles are also given the session through attachEntity.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

import app.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBItemPriceDao extends AbstractDao<ItemPrice, String> {

    public static final String TABLENAME = "DBITEM_PRICE";

    /**
     * Properties of entity ItemPrice.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. It equals the cursor offset used
         * in readEntity and is one less than the parameter index used in bindValues; for example
         * Price is position 6, read at offset + 6 and bound at index 7. Only ClientId is flagged
         * as the primary key.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property ItemId = new Property(2, String.class, "itemId", false, "ITEM_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Sequence = new Property(4, int.class, "sequence", false, "SEQUENCE");
        public final static Property PriceType = new Property(5, int.class, "priceType", false, "PRICE_TYPE");
        public final static Property Price = new Property(6, String.class, "price", false, "PRICE");
        public final static Property ClientData = new Property(7, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(9, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(10, long.class, "addTime", false, "ADD_TIME");
        public final static Property NextAcceptChange = new Property(11, long.class, "nextAcceptChange", false, "NEXT_ACCEPT_CHANGE");
        public final static Property IsActive = new Property(12, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property Dirty = new Property(13, boolean.class, "dirty", false, "DIRTY");
        public final static Property ObjectCid = new Property(14, String.class, "objectCid", false, "OBJECT_CID");
    }

    /**
     * Kept so attachEntity can hand the session to each entity this DAO handles.
     */
    private DaoSession daoSession;

    public DBItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to both indexes, so calling with true on an
        // existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBITEM_PRICE\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"ITEM_ID\" TEXT," + // 2: itemId
                "\"NAME\" TEXT," + // 3: name
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 4: sequence
                "\"PRICE_TYPE\" INTEGER NOT NULL ," + // 5: priceType
                "\"PRICE\" TEXT," + // 6: price
                "\"CLIENT_DATA\" TEXT," + // 7: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 9: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 10: addTime
                "\"NEXT_ACCEPT_CHANGE\" INTEGER NOT NULL ," + // 11: nextAcceptChange
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 12: isActive
                "\"DIRTY\" INTEGER NOT NULL ," + // 13: dirty
                "\"OBJECT_CID\" TEXT);"); // 14: objectCid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBITEM_PRICE_ITEM_ID ON \"DBITEM_PRICE\"" +
                " (\"ITEM_ID\" ASC);");
        // ITEM_ID and OBJECT_CID get their own indexes; CLIENT_ID needs none because SQLite
        // indexes a primary key itself.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBITEM_PRICE_OBJECT_CID ON \"DBITEM_PRICE\"" +
                " (\"OBJECT_CID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes both indexes along with the table; with ifExists false, dropping a
        // missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBITEM_PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemPrice entity) {
        // Null strings below are skipped rather than bound, so clearing first is what leaves those
        // parameters NULL; without it, a reused statement would keep the previous entity's value
        // at that index.
        stmt.clearBindings();

        // If getIngredientKey is null, parameter 1 stays NULL and the NOT NULL constraint on
        // CLIENT_ID rejects the row.
        String clientId = entity.getIngredientKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getBasePrice());

        String itemId = entity.getCurrency();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }

        String name = entity.getUnitLabel();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // getMinQuantity and getMaxQuantity fill the NOT NULL integer columns SEQUENCE and
        // PRICE_TYPE, matching setMinQuantity and setMaxQuantity in the refreshing readEntity.
        stmt.bindLong(5, entity.getMinQuantity());
        stmt.bindLong(6, entity.getMaxQuantity());

        String price = entity.getTypeName();
        if (price != null) {
            stmt.bindString(7, price);
        }

        String clientData = entity.getChannelId();
        if (clientData != null) {
            stmt.bindString(8, clientData);
        }
        // Booleans are stored as 1 or 0, and readEntity treats any nonzero value as true.
        stmt.bindLong(9, entity.getEnabled() ? 1L: 0L);
        // Three long columns in order: getValidFrom to UPDATE_TIME, getEndTime to ADD_TIME,
        // getStartTime to NEXT_ACCEPT_CHANGE.
        stmt.bindLong(10, entity.getValidFrom());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getTaxIncluded() ? 1L: 0L);
        stmt.bindLong(14, entity.getActive() ? 1L: 0L);

        String objectCid = entity.getNote();
        if (objectCid != null) {
            stmt.bindString(15, objectCid);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemPrice entity) {
        stmt.clearBindings();

        String clientId = entity.getIngredientKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getBasePrice());

        String itemId = entity.getCurrency();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }

        String name = entity.getUnitLabel();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getMinQuantity());
        stmt.bindLong(6, entity.getMaxQuantity());

        String price = entity.getTypeName();
        if (price != null) {
            stmt.bindString(7, price);
        }

        String clientData = entity.getChannelId();
        if (clientData != null) {
            stmt.bindString(8, clientData);
        }
        stmt.bindLong(9, entity.getEnabled() ? 1L: 0L);
        stmt.bindLong(10, entity.getValidFrom());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getTaxIncluded() ? 1L: 0L);
        stmt.bindLong(14, entity.getActive() ? 1L: 0L);

        String objectCid = entity.getNote();
        if (objectCid != null) {
            stmt.bindString(15, objectCid);
        }
    }

    @Override
    public String getKey(ItemPrice entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getIngredientKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemPrice entity) {
        return entity.getIngredientKey() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(ItemPrice entity, long rowId) {
        return entity.getIngredientKey();
    }

    @Override
    public ItemPrice readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull so SQL NULL becomes a Java null, while NOT NULL
        // numeric columns are read directly. The offset lets the row start later in a wider
        // cursor; with offset 0, an ENABLED value of 1 in column 8 gives true.
        ItemPrice entity = new ItemPrice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // sequence
            cursor.getInt(offset + 5), // priceType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // clientData
            cursor.getShort(offset + 8) != 0, // enabled
            cursor.getLong(offset + 9), // updateTime
            cursor.getLong(offset + 10), // addTime
            cursor.getLong(offset + 11), // nextAcceptChange
            cursor.getShort(offset + 12) != 0, // isActive
            cursor.getShort(offset + 13) != 0, // dirty
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // objectCid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ItemPrice entity, int offset) {
        // Refreshes an existing instance in place using the same column order as the constructor
        // path; setIngredientKey also overwrites the key from column 0.
        entity.setIngredientKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBasePrice(cursor.getLong(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMinQuantity(cursor.getInt(offset + 4));
        entity.setMaxQuantity(cursor.getInt(offset + 5));
        entity.setTypeName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChannelId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnabled(cursor.getShort(offset + 8) != 0);
        entity.setValidFrom(cursor.getLong(offset + 9));
        entity.setEndTime(cursor.getLong(offset + 10));
        entity.setStartTime(cursor.getLong(offset + 11));
        entity.setTaxIncluded(cursor.getShort(offset + 12) != 0);
        entity.setActive(cursor.getShort(offset + 13) != 0);
        entity.setNote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final void attachEntity(ItemPrice entity) {
        // The base class handles the entity first, then the entity receives this DAO's session
        // through attachDao.
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class the entity has setters, so existing instances can be refreshed
        // through the three-argument readEntity.
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
