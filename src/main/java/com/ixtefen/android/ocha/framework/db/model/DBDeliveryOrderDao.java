/*
 * Maps Order entities to rows of the DBDELIVERY_ORDER SQLite table for greenDAO, keyed by the
 * string from getOrderCode. createTable and dropTable manage the schema. The two bindValues
 * overloads copy an Order's twenty values into an insert or update statement, and the two
 * readEntity overloads copy a cursor row back, either into a new Order or into an existing one.
 * All four mappings, the Properties ordinals and the CREATE TABLE column list follow one fixed
 * column order, so a column that is added, removed or moved must change in every one of these
 * places together. getKey, hasKey, readKey and updateKeyAfterInsert all take the key from the
 * order code column.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

import app.db.DaoSession;
import app.db.Order;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The type arguments tell AbstractDao that rows become Order objects and that the key is a String,
 * which matches the TEXT CLIENT_ID primary key.
 */
public class DBDeliveryOrderDao extends AbstractDao<Order, String> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DBDELIVERY_ORDER";

    /**
     * Each Property's first argument is its ordinal and equals the cursor offset that readEntity
     * reads, so ordinal 8 (DELIVERY_STATUS) is read at offset + 8. The fourth argument marks the
     * primary key and is true only for clientId.
     */
    public static class Properties {
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, Long.TYPE, "serverId", false, "SERVER_ID");
        public final static Property clientData = new Property(2, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(3, Boolean.TYPE, "enabled", false, "ENABLED");
        public final static Property updateTime = new Property(4, Long.TYPE, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(5, Long.TYPE, "addTime", false, "ADD_TIME");
        public final static Property dirty = new Property(6, Boolean.TYPE, "dirty", false, "DIRTY");
        public final static Property status = new Property(7, Integer.TYPE, "status", false, "STATUS");
        public final static Property deliveryStatus = new Property(8, Integer.TYPE, "deliveryStatus", false, "DELIVERY_STATUS");
        public final static Property uid = new Property(9, Long.TYPE, "uid", false, "UID");
        public final static Property deviceId = new Property(10, Long.TYPE, "deviceId", false, "DEVICE_ID");
        public final static Property cashierName = new Property(11, String.class, "cashierName", false, "CASHIER_NAME");
        public final static Property moneyRounding = new Property(12, String.class, "moneyRounding", false, "MONEY_ROUNDING");
        public final static Property moneyPayable = new Property(13, String.class, "moneyPayable", false, "MONEY_PAYABLE");
        public final static Property clientTime = new Property(14, Long.TYPE, "clientTime", false, "CLIENT_TIME");
        public final static Property cartCid = new Property(15, String.class, "cartCid", false, "CART_CID");
        public final static Property orderPack = new Property(16, String.class, "orderPack", false, "ORDER_PACK");
        public final static Property taxInvoice = new Property(17, String.class, "taxInvoice", false, "TAX_INVOICE");
        public final static Property orderTime = new Property(18, Long.TYPE, "orderTime", false, "ORDER_TIME");
        public final static Property deliveryCode = new Property(19, String.class, "deliveryCode", false, "DELIVERY_CODE");
    }


    /**
     * Unlike DBDiscountDao, this DAO keeps no reference of its own to the session.
     */
    public DBDeliveryOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // for an existing table; with false, SQLite rejects the statement when the table is
        // already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every INTEGER column is NOT NULL and always receives a bound value. The TEXT columns
        // other than the key may hold NULL, because null strings are left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DBDELIVERY_ORDER\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"CLIENT_DATA\" TEXT," + // 2: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 3: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 5: addTime
                "\"DIRTY\" INTEGER NOT NULL ," + // 6: dirty
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"DELIVERY_STATUS\" INTEGER NOT NULL ," + // 8: delivery status
                "\"UID\" INTEGER NOT NULL ," + // 9: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 10: deviceId
                "\"CASHIER_NAME\" TEXT," + // 11: cashierName
                "\"MONEY_ROUNDING\" TEXT," + // 12: moneyRounding
                "\"MONEY_PAYABLE\" TEXT," + // 13: moneyPayable
                "\"CLIENT_TIME\" INTEGER NOT NULL ," + // 14: clientTime
                "\"CART_CID\" TEXT," + // 15: cartCid
                "\"ORDER_PACK\" TEXT," + // 16: orderPack
                "\"TAX_INVOICE\" TEXT," + // 17: taxInvoice
                "\"ORDER_TIME\" INTEGER NOT NULL ," + // 18: orderTime
                "\"DELIVERY_CODE\" TEXT);"); // 19: deliveryCode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite fails the statement when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDELIVERY_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Order entity) {
        // Clearing first resets every parameter to NULL. A null string skipped below is then
        // stored as NULL rather than keeping a value from the statement's previous use.
        stmt.clearBindings();

        // Parameter 1 is CLIENT_ID, the NOT NULL primary key. If the order code is null it stays
        // NULL and the insert fails on that constraint.
        String clientId = entity.getOrderCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // Bind indexes start at 1 while readEntity offsets start at 0. Parameter 2 (SERVER_ID,
        // from getCreatedAt) is therefore read back at offset + 1 into setCreatedAt.
        stmt.bindLong(2, entity.getCreatedAt());

        String clientData = entity.getCustomerName();
        if (clientData != null) {
            stmt.bindString(3, clientData);
        }
        // Booleans are stored as 1 or 0: an Order whose isPaid is true writes 1 into ENABLED, and
        // readEntity turns any nonzero value back into true.
        stmt.bindLong(4, entity.isPaid() ? 1L : 0L);
        stmt.bindLong(5, entity.getPaidAt());
        stmt.bindLong(6, entity.getTotalAmount());
        stmt.bindLong(7, entity.isCancelled() ? 1L : 0L);
        // getItemCount fills STATUS (parameter 8) and getGuestCount fills DELIVERY_STATUS
        // (parameter 9); both come back through getInt at offsets 7 and 8.
        stmt.bindLong(8, entity.getItemCount());
        stmt.bindLong(9, entity.getGuestCount());
        // getUpdatedAt and getSyncedAt fill the UID and DEVICE_ID columns.
        stmt.bindLong(10, entity.getUpdatedAt());
        stmt.bindLong(11, entity.getSyncedAt());

        // Parameter 12 is the CASHIER_NAME column, and it receives getTableName.
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(12, tableName);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(13, note);
        }

        // getCashierName goes to parameter 14, the MONEY_PAYABLE column, and readEntity reads it
        // back from offset + 13.
        String cashierName = entity.getCashierName();
        if (cashierName != null) {
            stmt.bindString(14, cashierName);
        }
        // The discount amount is a long written into CLIENT_TIME, a NOT NULL INTEGER column.
        stmt.bindLong(15, entity.getDiscountAmount());

        String customerPhoneNumber = entity.getPayerPhone();
        if (customerPhoneNumber != null) {
            stmt.bindString(16, customerPhoneNumber);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(17, status);
        }

        String currencyCode = entity.getCurrency();
        if (currencyCode != null) {
            stmt.bindString(18, currencyCode);
        }
        stmt.bindLong(19, entity.getDueAt());

        // Parameter 20 (DELIVERY_CODE) is the last column; its nullable TEXT value is left NULL
        // when getMemo returns null.
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(20, memo);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Order entity) {
        // Same column mapping as the SQLiteStatement overload, used when greenDAO works through
        // its DatabaseStatement wrapper; both overloads must be edited together.
        stmt.clearBindings();

        String clientId = entity.getOrderCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());

        String clientData = entity.getCustomerName();
        if (clientData != null) {
            stmt.bindString(3, clientData);
        }
        stmt.bindLong(4, (entity.isPaid() ? 1L : 0L));
        stmt.bindLong(5, entity.getPaidAt());
        stmt.bindLong(6, entity.getTotalAmount());
        stmt.bindLong(7, (entity.isCancelled() ? 1L : 0L));
        stmt.bindLong(8, entity.getItemCount());
        stmt.bindLong(9, entity.getGuestCount());
        stmt.bindLong(10, entity.getUpdatedAt());
        stmt.bindLong(11, entity.getSyncedAt());

        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(12, tableName);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(13, note);
        }

        String cashierName = entity.getCashierName();
        if (cashierName != null) {
            stmt.bindString(14, cashierName);
        }
        stmt.bindLong(15, entity.getDiscountAmount());

        String payerCustomerPhoneNumber = entity.getPayerPhone();
        if (payerCustomerPhoneNumber != null) {
            stmt.bindString(16, payerCustomerPhoneNumber);
        }

        String deliveryStatus = entity.getStatus();
        if (deliveryStatus != null) {
            stmt.bindString(17, deliveryStatus);
        }

        String currencyCode = entity.getCurrency();
        if (currencyCode != null) {
            stmt.bindString(18, currencyCode);
        }
        stmt.bindLong(19, entity.getDueAt());

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(20, memo);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(Order entity, long rowId) {
        // The key comes from the entity, not from SQLite, so rowId is ignored and the existing
        // order code is returned as the key.
        return entity.getOrderCode();
    }

    @Override
    public String getKey(Order entity) {
        // Tolerates a null entity. hasKey does not: it calls the entity directly and needs a
        // non-null argument.
        if (entity != null) {
            return entity.getOrderCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Order entity) {
        // A non-null order code counts as having a key; greenDAO's save updates such an entity and
        // inserts one without a key.
        return entity.getOrderCode() != null;
    }

    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // Builds a new Order from the row starting at offset, which is nonzero when this table's
        // columns follow other columns in the cursor. The arguments are positional, so their order
        // must match the Order constructor's parameters.
        Order entity = new Order( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clientData
                cursor.getShort(offset + 3) != 0, // enabled
                cursor.getLong(offset + 4), // updateTime
                cursor.getLong(offset + 5), // addTime
                cursor.getShort(offset + 6) != 0, // dirty
                cursor.getInt(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getLong(offset + 9), // uid
                cursor.getLong(offset + 10), // deviceId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cashierName
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // moneyRounding
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // moneyPayable
                cursor.getLong(offset + 14), // clientTime
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cartCid
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orderPack
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // taxInvoice
                cursor.getLong(offset + 18), // orderTime
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // deliveryCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Refreshes an existing Order in place, using the same offsets as the constructor path.
        // Nullable TEXT columns are checked with isNull first, so a SQL NULL becomes a Java null.
        entity.setOrderCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setCustomerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getShort(...) != 0 turns the stored 1 or 0 back into true or false.
        entity.setPaid(cursor.getShort(offset + 3) != 0);
        entity.setPaidAt(cursor.getLong(offset + 4));
        entity.setTotalAmount(cursor.getLong(offset + 5));
        entity.setCancelled(cursor.getShort(offset + 6) != 0);
        entity.setItemCount(cursor.getInt(offset + 7));
        entity.setGuestCount(cursor.getInt(offset + 8));
        entity.setUpdatedAt(cursor.getLong(offset + 9));
        entity.setSyncedAt(cursor.getLong(offset + 10));
        // Offset 11 (CASHIER_NAME) goes to setTableName, mirroring parameter 12 in bindValues.
        entity.setTableName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNote(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCashierName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDiscountAmount(cursor.getLong(offset + 14));
        entity.setPayerPhone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCurrency(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDueAt(cursor.getLong(offset + 18));
        entity.setMemo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0 and returns null for a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
