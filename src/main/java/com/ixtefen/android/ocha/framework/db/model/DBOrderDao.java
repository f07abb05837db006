/*
 * Maps ReceiptLine objects to the 19-column DBORDER table through greenDAO's AbstractDao, keyed by
 * the text CLIENT_ID that the entity itself carries. createTable and dropTable manage the schema.
 * The two bindValues overloads copy an entity's fields into a prepared statement by 1-based
 * position, and readEntity and readKey read them back from a cursor by 0-based offset. Properties
 * describes each column for query building. The column order in createTable is the one reference
 * that every index, offset and ordinal here follows, so adding or moving a column means updating
 * all of them together.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.ReceiptLine;
import app.db.DaoSession;

/** 
 * DAO for table "DBORDER".
*/
public class DBOrderDao extends AbstractDao<ReceiptLine, String> {

    /**
     * Must match the quoted table name in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "DBORDER";


    public DBOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix lets this run against a database that may already hold the
        // table. Seven TEXT columns accept NULL; the other twelve, including the CLIENT_ID primary
        // key, are NOT NULL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBORDER\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"CLIENT_DATA\" TEXT," + // 2: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 3: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 5: addTime
                "\"DIRTY\" INTEGER NOT NULL ," + // 6: dirty
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"UID\" INTEGER NOT NULL ," + // 8: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 9: deviceId
                "\"CASHIER_NAME\" TEXT," + // 10: cashierName
                "\"MONEY_ROUNDING\" TEXT," + // 11: moneyRounding
                "\"MONEY_PAYABLE\" TEXT," + // 12: moneyPayable
                "\"CLIENT_TIME\" INTEGER NOT NULL ," + // 13: clientTime
                "\"CART_CID\" TEXT," + // 14: cartCid
                "\"ORDER_PACK\" TEXT," + // 15: orderPack
                "\"TAX_INVOICE\" TEXT," + // 16: taxInvoice
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 17: appType
                "\"PROVIDER\" INTEGER NOT NULL );"); // 18: provider
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBORDER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReceiptLine entity) {
        // Writes 19 values at indexes 1 to 19, matched to the createTable columns by position
        // only, so each getter's value lands in whichever column sits at that index. Clearing
        // first stops a value bound for an earlier row from surviving where a null field is now
        // skipped.
        stmt.clearBindings();
 
        String clientId = entity.getLineId();
        // A null line id is left unbound, so CLIENT_ID would be NULL, which its NOT NULL primary
        // key rejects on insert; the id must be set beforehand.
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String clientData = entity.getProductName();
        if (clientData != null) {
            stmt.bindString(3, clientData);
        }
        // Booleans are stored as 1 or 0; readEntity maps any non-zero value back to true.
        stmt.bindLong(4, entity.isTaxable() ? 1L: 0L);
        stmt.bindLong(5, entity.getUnitPrice());
        stmt.bindLong(6, entity.getTotalPrice());
        // The int literal 0 widens to long, so this stores the same 1 or 0 as the other flag
        // columns.
        stmt.bindLong(7, entity.isVoided() ? 1L : 0);
        stmt.bindLong(8, entity.getQuantity());
        stmt.bindLong(9, entity.getModifiedAt());
        stmt.bindLong(10, entity.getSyncedAt());
 
        // Each string field from here on is bound only when non-null, leaving a skipped slot
        // unbound.
        String uid = entity.getSku();
        if (uid != null) {
            stmt.bindString(11, uid);
        }
 
        String deviceId = entity.getUnit();
        if (deviceId != null) {
            stmt.bindString(12, deviceId);
        }
 
        String cashierName = entity.getCategory();
        if (cashierName != null) {
            stmt.bindString(13, cashierName);
        }
        // Index 14 is the NOT NULL CLIENT_TIME column, so it is bound unconditionally.
        stmt.bindLong(14, entity.getDiscount());
 
        String couponLevels = entity.getImageUrl();
        if (couponLevels != null) {
            stmt.bindString(15, couponLevels);
        }
 
        String moneyRounding = entity.getColor();
        if (moneyRounding != null) {
            stmt.bindString(16, moneyRounding);
        }
 
        String moneyPayable = entity.getBarcode();
        if (moneyPayable != null) {
            stmt.bindString(17, moneyPayable);
        }
        // Indexes 18 and 19 are the last two columns, APP_TYPE and PROVIDER.
        stmt.bindLong(18, entity.getSortOrder());

        stmt.bindLong(19, entity.getVersion());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReceiptLine entity) {
        // Mirror of the SQLiteStatement overload for greenDAO's DatabaseStatement; both must bind
        // the same indexes in the same way or the two paths would store different rows.
        stmt.clearBindings();
 
        String clientId = entity.getLineId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String clientData = entity.getProductName();
        if (clientData != null) {
            stmt.bindString(3, clientData);
        }
        stmt.bindLong(4, entity.isTaxable() ? 1L: 0L);
        stmt.bindLong(5, entity.getUnitPrice());
        stmt.bindLong(6, entity.getTotalPrice());
        stmt.bindLong(7, entity.isVoided() ? 1L : 0);
        stmt.bindLong(8, entity.getQuantity());
        stmt.bindLong(9, entity.getModifiedAt());
        stmt.bindLong(10, entity.getSyncedAt());
 
        String uid = entity.getSku();
        if (uid != null) {
            stmt.bindString(11, uid);
        }
 
        String deviceId = entity.getUnit();
        if (deviceId != null) {
            stmt.bindString(12, deviceId);
        }
 
        String cashierName = entity.getCategory();
        if (cashierName != null) {
            stmt.bindString(13, cashierName);
        }
        stmt.bindLong(14, entity.getDiscount());
 
        String couponLevels = entity.getImageUrl();
        if (couponLevels != null) {
            stmt.bindString(15, couponLevels);
        }
 
        String moneyRounding = entity.getColor();
        if (moneyRounding != null) {
            stmt.bindString(16, moneyRounding);
        }
 
        String moneyPayable = entity.getBarcode();
        if (moneyPayable != null) {
            stmt.bindString(17, moneyPayable);
        }
        stmt.bindLong(18, entity.getSortOrder());

        stmt.bindLong(19, entity.getVersion());
    }

    @Override
    protected final String updateKeyAfterInsert(ReceiptLine entity, long rowId) {
        // The text key is set on the entity before insert, so the rowId SQLite returns is not
        // used; the key stays getLineId().
        return entity.getLineId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ReceiptLine entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getLineId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReceiptLine entity) {
        // Reads the entity without a null check, so it must be non-null; an entity has a key once
        // getLineId() is non-null.
        return entity.getLineId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits greenDAO update and refresh calls for this entity type.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ReceiptLine readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 19 consecutive columns starting at offset, in createTable
        // order. Text columns turn SQL NULL into null, flag columns are true for any non-zero
        // value, and the other numbers are read with getInt or getLong to fit the constructor's
        // parameters.
        ReceiptLine entity = new ReceiptLine( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clientData
            cursor.getShort(offset + 3) != 0, // enabled
            cursor.getLong(offset + 4), // updateTime
            cursor.getLong(offset + 5), // addTime
            cursor.getShort(offset + 6) != 0, // dirty
            cursor.getInt(offset + 7), // status
            cursor.getLong(offset + 8), // uid
            cursor.getLong(offset + 9), // deviceId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cashierName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // moneyRounding
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // moneyPayable
            cursor.getLong(offset + 13), // clientTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cartCid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // orderPack
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // taxInvoice
            cursor.getInt(offset + 17), // appType
            cursor.getInt(offset + 18) // provider
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReceiptLine entity, int offset) {
        // Refreshes an existing instance in place using the same 19 offsets as the constructor
        // form; offset + 0 holds the key and goes through setLineId.
        entity.setLineId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setProductName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaxable(cursor.getShort(offset + 3) != 0);
        entity.setUnitPrice(cursor.getLong(offset + 4));
        entity.setTotalPrice(cursor.getLong(offset + 5));
        entity.setVoided(cursor.getShort(offset + 6) != 0);
        entity.setQuantity(cursor.getInt(offset + 7));
        entity.setModifiedAt(cursor.getLong(offset + 8));
        entity.setSyncedAt(cursor.getLong(offset + 9));
        entity.setSku(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnit(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCategory(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDiscount(cursor.getLong(offset + 13));
        entity.setImageUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setColor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBarcode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSortOrder(cursor.getInt(offset + 17));
        entity.setVersion(cursor.getInt(offset + 18));
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** Column properties of table "DBORDER". */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * clientId is the only primary key, and each ordinal equals the column's 0-based position
         * in createTable and the readEntity offsets.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property clientData = new Property(2, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(3, boolean.class, "enabled", false, "ENABLED");
        public final static Property updateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(5, long.class, "addTime", false, "ADD_TIME");
        public final static Property dirty = new Property(6, boolean.class, "dirty", false, "DIRTY");
        public final static Property status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property uid = new Property(8, long.class, "uid", false, "UID");
        public final static Property deviceId = new Property(9, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property cashierName = new Property(10, String.class, "cashierName", false, "CASHIER_NAME");
        public final static Property moneyRounding = new Property(11, String.class, "moneyRounding", false, "MONEY_ROUNDING");
        public final static Property moneyPayable = new Property(12, String.class, "moneyPayable", false, "MONEY_PAYABLE");

        /**
         * The ordinals go on from 12 to 13 with no gap, so they keep matching the cursor offsets.
         */
        public final static Property clientTime = new Property(13, long.class, "clientTime", false, "CLIENT_TIME");
        public final static Property cartCid = new Property(14, String.class, "cartCid", false, "CART_CID");
        public final static Property orderPack = new Property(15, String.class, "orderPack", false, "ORDER_PACK");
        public final static Property taxInvoice = new Property(16, String.class, "taxInvoice", false, "TAX_INVOICE");
        public final static Property appType = new Property(17, int.class, "appType", false, "APP_TYPE");
        public final static Property provider = new Property(18, int.class, "provider", false, "PROVIDER");
    }

}
