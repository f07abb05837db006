/*
 * Maps ExtendedSyncRecord objects to rows of the DBHOST_ORDER table for greenDAO. createTable and
 * dropTable manage the table, which has no secondary index. The bindValues overloads write an
 * entity's twenty values into a statement, and readKey and the readEntity overloads read them back
 * from a cursor. Column n is always cursor offset n and bind index n + 1, so the schema string,
 * Properties and the four bind and read methods have to be kept in step. The text key comes from
 * getKey and is never generated here. STATUS, APP_TYPE and PROVIDER hold ints; the other numeric
 * columns hold longs.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import app.sync5.ExtendedSyncRecord;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBHOST_ORDER".
 */
public class DBHostOrderDao extends AbstractDao<ExtendedSyncRecord, String> {

    /**
     * Must equal the quoted name in the SQL strings below; nothing links them automatically.
     */
    public static final String TABLENAME = "DBHOST_ORDER";

    /**
     * Properties of entity ExtendedSyncRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 19 follow the createTable order and the cursor offsets in readEntity; only
         * clientId passes true as primary key.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property hostId = new Property(1, long.class, "hostId", false, "HOST_ID");
        public final static Property serverId = new Property(2, long.class, "serverId", false, "SERVER_ID");
        public final static Property ClientData = new Property(3, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(4, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property dirty = new Property(7, boolean.class, "dirty", false, "DIRTY");
        /**
         * Status, AppType and Provider are declared int.class, which matches the getInt reads in
         * readEntity.
         */
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Uid = new Property(9, long.class, "uid", false, "UID");
        public final static Property DeviceId = new Property(10, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property CashierName = new Property(11, String.class, "cashierName", false, "CASHIER_NAME");
        /**
         * MONEY_ROUNDING and MONEY_PAYABLE are stored as TEXT, so the database holds them as
         * strings and performs no arithmetic on them.
         */
        public final static Property MoneyRounding = new Property(12, String.class, "moneyRounding", false, "MONEY_ROUNDING");
        public final static Property MoneyPayable = new Property(13, String.class, "moneyPayable", false, "MONEY_PAYABLE");
        public final static Property clientTime = new Property(14, long.class, "clientTime", false, "CLIENT_TIME");
        public final static Property CartCid = new Property(15, String.class, "cartCid", false, "CART_CID");
        public final static Property OrderPack = new Property(16, String.class, "orderPack", false, "ORDER_PACK");
        public final static Property TaxInvoice = new Property(17, String.class, "taxInvoice", false, "TAX_INVOICE");
        public final static Property AppType = new Property(18, int.class, "appType", false, "APP_TYPE");
        public final static Property Provider = new Property(19, int.class, "provider", false, "PROVIDER");
    }


    /**
     * Passes both arguments to AbstractDao and keeps nothing else.
     */
    public DBHostOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Used only on the table statement, since this table has no indexes; with false, a second
        // call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOST_ORDER\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"HOST_ID\" INTEGER NOT NULL ," + // 1: hostId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: serverId
                "\"CLIENT_DATA\" TEXT," + // 3: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 4: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"DIRTY\" INTEGER NOT NULL ," + // 7: dirty
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"UID\" INTEGER NOT NULL ," + // 9: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 10: deviceId
                "\"CASHIER_NAME\" TEXT," + // 11: cashierName
                "\"MONEY_ROUNDING\" TEXT," + // 12: moneyRounding
                "\"MONEY_PAYABLE\" TEXT," + // 13: moneyPayable
                "\"CLIENT_TIME\" INTEGER NOT NULL ," + // 14: clientTime
                "\"CART_CID\" TEXT," + // 15: cartCid
                "\"ORDER_PACK\" TEXT," + // 16: orderPack
                "\"TAX_INVOICE\" TEXT," + // 17: taxInvoice
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 18: appType
                "\"PROVIDER\" INTEGER NOT NULL );"); // 19: provider
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOST_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExtendedSyncRecord entity) {
        // The statement is reused, so clearing first keeps a null string below from inheriting the
        // previous entity's value; it binds as SQL NULL instead.
        stmt.clearBindings();
 
        // Index 1 is column 0. A null key leaves CLIENT_ID unbound, and the insert then fails on
        // its NOT NULL primary key.
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // getAmount fills HOST_ID and getTotal fills SERVER_ID.
        stmt.bindLong(2, entity.getAmount());
        stmt.bindLong(3, entity.getTotal());
 
        String clientData = entity.getLabel();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        // ENABLED takes isActive and DIRTY takes isDeleted, each as 1 or 0.
        stmt.bindLong(5, entity.isActive() ? 1L: 0L);
        // getVersion fills UPDATE_TIME and getSortOrder fills ADD_TIME.
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getSortOrder());
        stmt.bindLong(8, entity.isDeleted() ? 1L: 0L);
        // getRank fills STATUS, an int column bound through bindLong; readEntity reads it back
        // with getInt.
        stmt.bindLong(9, entity.getRank());
        // getSyncedAt fills UID and getRevision fills DEVICE_ID.
        stmt.bindLong(10, entity.getSyncedAt());
        stmt.bindLong(11, entity.getRevision());
 
        // getNote, getCategory and getTitle fill CASHIER_NAME, MONEY_ROUNDING and MONEY_PAYABLE,
        // in that order.
        String cashierName = entity.getNote();
        if (cashierName != null) {
            stmt.bindString(12, cashierName);
        }
 
        String moneyRounding = entity.getCategory();
        if (moneyRounding != null) {
            stmt.bindString(13, moneyRounding);
        }
 
        String moneyPayable = entity.getTitle();
        if (moneyPayable != null) {
            stmt.bindString(14, moneyPayable);
        }
        // CLIENT_TIME takes getUpdatedAt; it is NOT NULL, so it is bound without a check, unlike
        // the text columns around it.
        stmt.bindLong(15, entity.getUpdatedAt());
 
        // getIconPath, getCode and getDescription fill CART_CID, ORDER_PACK and TAX_INVOICE, in
        // that order.
        String cartCid = entity.getIconPath();
        if (cartCid != null) {
            stmt.bindString(16, cartCid);
        }
 
        String orderPack = entity.getCode();
        if (orderPack != null) {
            stmt.bindString(17, orderPack);
        }
 
        String taxInvoice = entity.getDescription();
        if (taxInvoice != null) {
            stmt.bindString(18, taxInvoice);
        }
        // getCount fills APP_TYPE and getPosition fills PROVIDER, the last bind at index 20.
        stmt.bindLong(19, entity.getCount());
        stmt.bindLong(20, entity.getPosition());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExtendedSyncRecord entity) {
        // Must bind the same twenty values in the same order as the SQLiteStatement overload,
        // because AbstractDao uses whichever overload matches its statement.
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());
        stmt.bindLong(3, entity.getTotal());
 
        String clientData = entity.getLabel();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        stmt.bindLong(5, entity.isActive() ? 1L: 0L);
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getSortOrder());
        stmt.bindLong(8, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(9, entity.getRank());
        stmt.bindLong(10, entity.getSyncedAt());
        stmt.bindLong(11, entity.getRevision());
 
        String cashierName = entity.getNote();
        if (cashierName != null) {
            stmt.bindString(12, cashierName);
        }
 
        String moneyRounding = entity.getCategory();
        if (moneyRounding != null) {
            stmt.bindString(13, moneyRounding);
        }
 
        String moneyPayable = entity.getTitle();
        if (moneyPayable != null) {
            stmt.bindString(14, moneyPayable);
        }
        stmt.bindLong(15, entity.getUpdatedAt());
 
        String cartCid = entity.getIconPath();
        if (cartCid != null) {
            stmt.bindString(16, cartCid);
        }
 
        String orderPack = entity.getCode();
        if (orderPack != null) {
            stmt.bindString(17, orderPack);
        }
 
        String taxInvoice = entity.getDescription();
        if (taxInvoice != null) {
            stmt.bindString(18, taxInvoice);
        }
        stmt.bindLong(19, entity.getCount());
        stmt.bindLong(20, entity.getPosition());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this table's columns begin in the cursor, for example 0 for a plain
        // query. The key is read from that position, and NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExtendedSyncRecord readEntity(Cursor cursor, int offset) {
        // Creates the entity with arguments in column order. The isNull checks guard only the
        // nullable TEXT columns, int columns use getInt, and booleans are any non-zero short. With
        // offset 5, for example, provider is read from cursor column 24.
        ExtendedSyncRecord entity = new ExtendedSyncRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // hostId
            cursor.getLong(offset + 2), // serverId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientData
            cursor.getShort(offset + 4) != 0, // enabled
            cursor.getLong(offset + 5), // updateTime
            cursor.getLong(offset + 6), // addTime
            cursor.getShort(offset + 7) != 0, // dirty
            cursor.getInt(offset + 8), // status
            cursor.getLong(offset + 9), // uid
            cursor.getLong(offset + 10), // deviceId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cashierName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // moneyRounding
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // moneyPayable
            cursor.getLong(offset + 14), // clientTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cartCid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orderPack
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // taxInvoice
            cursor.getInt(offset + 18), // appType
            cursor.getInt(offset + 19) // provider
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExtendedSyncRecord entity, int offset) {
        // Refreshes an existing object by reversing the bindValues pairing; for example, STATUS at
        // offset 8 goes to setRank and PROVIDER at offset 19 goes to setPosition.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setTotal(cursor.getLong(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActive(cursor.getShort(offset + 4) != 0);
        entity.setVersion(cursor.getLong(offset + 5));
        entity.setSortOrder(cursor.getLong(offset + 6));
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
        entity.setRank(cursor.getInt(offset + 8));
        entity.setSyncedAt(cursor.getLong(offset + 9));
        entity.setRevision(cursor.getLong(offset + 10));
        entity.setNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCategory(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdatedAt(cursor.getLong(offset + 14));
        entity.setIconPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCount(cursor.getInt(offset + 18));
        entity.setPosition(cursor.getInt(offset + 19));
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ExtendedSyncRecord entity, long rowId) {
        // Unknown key: updateKeyAfterInsert has no effect
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ExtendedSyncRecord entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExtendedSyncRecord entity) {
        // The entity must be non-null here because it is dereferenced directly; only a null key
        // means no key.
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True allows greenDAO to refresh an object it already holds through the three-argument
        // readEntity.
        return true;
    }
    
}
