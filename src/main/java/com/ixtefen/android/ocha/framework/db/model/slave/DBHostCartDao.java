/*
 * Persists Cart2 objects in the DBHOST_CART table through greenDAO, keyed by the text CLIENT_ID
 * column rather than a SQLite-generated rowid. Writes go through the two bindValues overloads, and
 * reads go through readKey and the two readEntity overloads. All of these depend on one fixed
 * order of 29 columns shared with Properties and createTable, so adding or moving a column means
 * changing each of them together. attachEntity hands the DaoSession to entities that greenDAO
 * loads or inserts. The entity's getter names differ from the column names they are stored in, so
 * the bind code, not the names, decides which value goes to which column.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.sync5.Cart2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class DBHostCartDao extends AbstractDao<Cart2, String> {

    public static final String TABLENAME = "DBHOST_CART";

    /**
     * Properties of entity Cart2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset n and bound at index n + 1; for example, TOTAL_PRICE
         * has ordinal 13, offset 13 and bind index 14.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property HostId = new Property(1, long.class, "hostId", false, "HOST_ID");
        public final static Property serverId = new Property(2, long.class, "serverId", false, "SERVER_ID");
        public final static Property clientData = new Property(3, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and readEntity turns any non-zero value
         * back into true.
         */
        public final static Property Enabled = new Property(4, boolean.class, "enabled", false, "ENABLED");
        public final static Property updateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property Dirty = new Property(7, boolean.class, "dirty", false, "DIRTY");

        public final static Property customerCount = new Property(8, int.class, "customerCount", false, "CUSTOMER_COUNT");
        public final static Property name = new Property(9, String.class, "name", false, "NAME");
        public final static Property note = new Property(10, String.class, "note", false, "NOTE");
        public final static Property queueNumber = new Property(11, int.class, "queueNumber", false, "QUEUE_NUMBER");
        public final static Property tableNumber = new Property(12, int.class, "tableNumber", false, "TABLE_NUMBER");
        public final static Property totalPrice = new Property(13, String.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property dineType = new Property(14, int.class, "dineType", false, "DINE_TYPE");
        public final static Property provider = new Property(15, int.class, "provider", false, "PROVIDER");
        public final static Property clientTime = new Property(16, long.class, "clientTime", false, "CLIENT_TIME");
        public final static Property uid = new Property(17, long.class, "uid", false, "UID");
        public final static Property deviceId = new Property(18, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property extraData = new Property(19, String.class, "extraData", false, "EXTRA_DATA");
        public final static Property status = new Property(20, int.class, "status", false, "STATUS");
        public final static Property percentageDiscountUsages = new Property(21, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        public final static Property priceDiscountUsages = new Property(22, String.class, "priceDiscountUsages", false, "PRICE_DISCOUNT_USAGES");
        public final static Property cartEditData = new Property(23, String.class, "cartEditData", false, "CART_EDIT_DATA");
        public final static Property tablesData = new Property(24, String.class, "tablesData", false, "TABLES_DATA");
        public final static Property printingCount = new Property(25, int.class, "printingCount", false, "PRINTING_COUNT");
        public final static Property appType = new Property(26, int.class, "appType", false, "APP_TYPE");
        public final static Property cartMemberCid = new Property(27, String.class, "cartMemberCid", false, "CART_MEMBER_CID");
        public final static Property qrCodeUrl = new Property(28, String.class, "qrCodeUrl", false, "QR_CODE_URL");
    }


    /**
     * Kept so that attachEntity can pass the session on to each entity; the base class receives
     * the same session through super.
     */
    private DaoSession daoSession;


    public DBHostCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index statement, so with ifNotExists true both the
        // table and the TABLE_NUMBER index are skipped when they already exist rather than raising
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CLIENT_ID is a TEXT primary key declared NOT NULL, so SQLite never generates it; the
        // caller must supply it on the entity before inserting.
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOST_CART\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"HOST_ID\" INTEGER NOT NULL ," + // 1: hostId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: serverId
                "\"CLIENT_DATA\" TEXT," + // 3: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 4: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"DIRTY\" INTEGER NOT NULL ," + // 7: dirty

                "\"CUSTOMER_COUNT\" INTEGER NOT NULL ," + // 8: customerCount
                "\"NAME\" TEXT," + // 9: name
                "\"NOTE\" TEXT," + // 10: note
                "\"QUEUE_NUMBER\" INTEGER NOT NULL ," + // 11: queueNumber
                "\"TABLE_NUMBER\" INTEGER NOT NULL ," + // 12: tableNumber
                "\"TOTAL_PRICE\" TEXT," + // 13: totalPrice
                "\"DINE_TYPE\" INTEGER NOT NULL ," + // 14: dineType
                "\"PROVIDER\" INTEGER NOT NULL ," + // 15: provider
                "\"CLIENT_TIME\" INTEGER NOT NULL ," + // 16: clientTime
                "\"UID\" INTEGER NOT NULL ," + // 17: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 18: deviceId
                "\"EXTRA_DATA\" TEXT," + // 19: extraData
                "\"STATUS\" INTEGER NOT NULL ," + // 20: status
                "\"PERCENTAGE_DISCOUNT_USAGES\" TEXT," + // 21: percentageDiscountUsages
                "\"PRICE_DISCOUNT_USAGES\" TEXT," + // 22: priceDiscountUsages
                "\"CART_EDIT_DATA\" TEXT," + // 23: cartEditData
                "\"TABLES_DATA\" TEXT," + // 24: tablesData
                "\"PRINTING_COUNT\" INTEGER NOT NULL ," + // 25: printingCount
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 26: appType
                "\"CART_MEMBER_CID\" TEXT," + // 27: cartMemberCid
                "\"QR_CODE_URL\" TEXT);"); // 28: qrCodeUrl
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBHOST_CART_TABLE_NUMBER" + //
                " ON \"DBHOST_CART\"" + //
                " (\"TABLE_NUMBER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOST_CART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(Cart2 entity) {
        // The base class handling runs first, and then the entity receives the DaoSession stored
        // by the constructor.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cart2 entity) {
        // Bindings are cleared because greenDAO reuses compiled statements; each null text value
        // below is then left unbound and stored as SQL NULL instead of inheriting the previous
        // cart's value.
        stmt.clearBindings();

        // If getCartId is null, index 1 stays unbound, and the NOT NULL constraint on CLIENT_ID
        // rejects the insert.
        String clientId = entity.getCartId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // getTimestamp is stored in HOST_ID and getCreatedAt in SERVER_ID; readEntity restores
        // them from offsets 1 and 2 in the same order.
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getCreatedAt());

        String clientData = entity.getCustomerName();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        // SQLite has no boolean type, so isSynced and isDeleted become 1L or 0L in ENABLED and
        // DIRTY and are turned back into booleans with getShort != 0 on read.
        stmt.bindLong(5, entity.isSynced() ? 1L : 0L);
        stmt.bindLong(6, entity.getModifiedAt());
        // getPendingSync is written into ADD_TIME as a long, and readEntity restores it with
        // setPendingSync from getLong at offset 6.
        stmt.bindLong(7, entity.getPendingSync());
        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);

        // Int values such as getSequence widen to long for bindLong and are read back with getInt,
        // so any int value round-trips unchanged.
        stmt.bindLong(9, entity.getSequence());

        // From here on, each text column is bound only when non-null; getContactPhone fills NAME
        // and getContactEmail fills NOTE.
        String name = entity.getContactPhone();
        if (name != null) {
            stmt.bindString(10, name);
        }

        String note = entity.getContactEmail();
        if (note != null) {
            stmt.bindString(11, note);
        }
        // getGuestCount fills QUEUE_NUMBER and getSortOrder fills TABLE_NUMBER, which is the
        // column covered by the index built in createTable.
        stmt.bindLong(12, entity.getGuestCount());
        stmt.bindLong(13, entity.getSortOrder());

        String totalPrice = entity.getTag();
        if (totalPrice != null) {
            stmt.bindString(14, totalPrice);
        }
        // Indexes 15 to 19 take getStatus, getPriority, getLastModified, getClosedAt and
        // getExpiresAt in that order, matching the DINE_TYPE to DEVICE_ID columns.
        stmt.bindLong(15, entity.getStatus());
        stmt.bindLong(16, entity.getPriority());
        stmt.bindLong(17, entity.getLastModified());
        stmt.bindLong(18, entity.getClosedAt());
        stmt.bindLong(19, entity.getExpiresAt());

        String extraData = entity.getRemark();
        if (extraData != null) {
            stmt.bindString(20, extraData);
        }
        // getQuantity is stored in STATUS at index 21 and read back into setQuantity from offset
        // 20.
        stmt.bindLong(21, entity.getQuantity());

        String percentageDiscountUsages = entity.getShopCode();
        if (percentageDiscountUsages != null) {
            stmt.bindString(22, percentageDiscountUsages);
        }

        String priceDiscountUsages = entity.getShopName();
        if (priceDiscountUsages != null) {
            stmt.bindString(23, priceDiscountUsages);
        }

        // getLabel fills CART_EDIT_DATA and getDescription fills TABLES_DATA, both nullable text.
        String cartEditData = entity.getLabel();
        if (cartEditData != null) {
            stmt.bindString(24, cartEditData);
        }

        String tablesData = entity.getDescription();
        if (tablesData != null) {
            stmt.bindString(25, tablesData);
        }
        // getColorIndex and getDisplayOrder fill PRINTING_COUNT and APP_TYPE, both NOT NULL ints.
        stmt.bindLong(26, entity.getColorIndex());
        stmt.bindLong(27, entity.getDisplayOrder());

        String cartMemberCid = entity.getOwnerId();
        if (cartMemberCid != null) {
            stmt.bindString(28, cartMemberCid);
        }

        // Index 29 binds QR_CODE_URL, the last of the 29 columns, matching ordinal 28.
        String qrCodeUrl = entity.getExtraInfo();
        if (qrCodeUrl != null) {
            stmt.bindString(29, qrCodeUrl);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cart2 entity) {
        // This overload mirrors the SQLiteStatement version line for line; if one is changed
        // without the other, the two write paths will store values in different columns.
        stmt.clearBindings();

        String clientId = entity.getCartId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getCreatedAt());

        String clientData = entity.getCustomerName();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        stmt.bindLong(5, entity.isSynced() ? 1L : 0L);
        stmt.bindLong(6, entity.getModifiedAt());
        stmt.bindLong(7, entity.getPendingSync());
        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);

        stmt.bindLong(9, entity.getSequence());

        String name = entity.getContactPhone();
        if (name != null) {
            stmt.bindString(10, name);
        }

        String note = entity.getContactEmail();
        if (note != null) {
            stmt.bindString(11, note);
        }
        stmt.bindLong(12, entity.getGuestCount());
        stmt.bindLong(13, entity.getSortOrder());

        String totalPrice = entity.getTag();
        if (totalPrice != null) {
            stmt.bindString(14, totalPrice);
        }
        stmt.bindLong(15, entity.getStatus());
        stmt.bindLong(16, entity.getPriority());
        stmt.bindLong(17, entity.getLastModified());
        stmt.bindLong(18, entity.getClosedAt());
        stmt.bindLong(19, entity.getExpiresAt());

        String extraData = entity.getRemark();
        if (extraData != null) {
            stmt.bindString(20, extraData);
        }
        stmt.bindLong(21, entity.getQuantity());

        String percentageDiscountUsages = entity.getShopCode();
        if (percentageDiscountUsages != null) {
            stmt.bindString(22, percentageDiscountUsages);
        }

        String priceDiscountUsages = entity.getShopName();
        if (priceDiscountUsages != null) {
            stmt.bindString(23, priceDiscountUsages);
        }

        String cartEditData = entity.getLabel();
        if (cartEditData != null) {
            stmt.bindString(24, cartEditData);
        }

        String tablesData = entity.getDescription();
        if (tablesData != null) {
            stmt.bindString(25, tablesData);
        }
        stmt.bindLong(26, entity.getColorIndex());
        stmt.bindLong(27, entity.getDisplayOrder());

        String cartMemberCid = entity.getOwnerId();
        if (cartMemberCid != null) {
            stmt.bindString(28, cartMemberCid);
        }

        String qrCodeUrl = entity.getExtraInfo();
        if (qrCodeUrl != null) {
            stmt.bindString(29, qrCodeUrl);
        }
    }

    /**
     * The key is text, so it is read with getString instead of getLong, and a NULL key yields
     * null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }



    @Override
    public Cart2 readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, offsets 0 to 28, so the Cart2 constructor's
        // parameter order must match; NULL text columns become null, while NOT NULL numeric
        // columns are read directly.
        Cart2 entity = new Cart2( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // hostId
                cursor.getLong(offset + 2), // serverId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientData
                cursor.getShort(offset + 4) != 0, // enabled
                cursor.getLong(offset + 5), // updateTime
                cursor.getLong(offset + 6), // addTime
                cursor.getShort(offset + 7) != 0, // dirty

                cursor.getInt(offset + 8), // customerCount
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // note
                cursor.getInt(offset + 11), // queueNumber
                cursor.getInt(offset + 12), // tableNumber
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // totalPrice
                cursor.getInt(offset + 14), // dineType
                cursor.getInt(offset + 15), // provider
                cursor.getLong(offset + 16), // clientTime
                cursor.getLong(offset + 17), // uid
                cursor.getLong(offset + 18), // deviceId
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extraData
                cursor.getInt(offset + 20), // status
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // percentageDiscountUsages
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // priceDiscountUsages
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // cartEditData
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // tablesData
                cursor.getInt(offset + 25), // printingCount
                cursor.getInt(offset + 26), // appType
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // cartMemberCid
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // qrCodeUrl
        );
        // A fresh instance is returned each time; attaching it to the session is left to
        // attachEntity.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cart2 entity, int offset) {
        // This overload overwrites the fields of an existing Cart2 in place, using the same
        // offsets as the constructor call above.
        entity.setCartId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setCreatedAt(cursor.getLong(offset + 2));
        entity.setCustomerName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getShort != 0 turns the stored 1 or 0 back into a boolean; for example, an ENABLED value
        // of 1 calls setSynced(true).
        entity.setSynced(cursor.getShort(offset + 4) != 0);
        entity.setModifiedAt(cursor.getLong(offset + 5));
        entity.setPendingSync(cursor.getLong(offset + 6));
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
        // CUSTOMER_COUNT at offset 8 feeds setSequence, matching the bind of getSequence at index
        // 9.
        entity.setSequence(cursor.getInt(offset + 8));
        entity.setContactPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContactEmail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGuestCount(cursor.getInt(offset + 11));
        entity.setSortOrder(cursor.getInt(offset + 12));
        entity.setTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.getInt(offset + 14));
        entity.setPriority(cursor.getInt(offset + 15));
        // Offsets 16 to 18 are longs restored into setLastModified, setClosedAt and setExpiresAt,
        // the reverse of bind indexes 17 to 19.
        entity.setLastModified(cursor.getLong(offset + 16));
        entity.setClosedAt(cursor.getLong(offset + 17));
        entity.setExpiresAt(cursor.getLong(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setQuantity(cursor.getInt(offset + 20));
        entity.setShopCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setShopName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLabel(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDescription(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setColorIndex(cursor.getInt(offset + 25));
        entity.setDisplayOrder(cursor.getInt(offset + 26));
        entity.setOwnerId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // Offset 28 is the last column; if the column count changes without this method changing
        // too, trailing fields stay stale or the cursor is read at the wrong position.
        entity.setExtraInfo(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    /**
     * The key is caller-supplied text, so the SQLite rowId is ignored and the existing CLIENT_ID
     * is returned; for example, a rowId of 7 for cart "A1" still yields "A1".
     */
    @Override
    protected final String updateKeyAfterInsert(Cart2 entity, long rowId) {
        return entity.getCartId();
    }

    @Override
    public String getKey(Cart2 entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getCartId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Cart2 entity) {
        // A Cart2 without a CLIENT_ID counts as keyless, and it cannot be inserted because the key
        // column is NOT NULL.
        return entity.getCartId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that these entities may be updated and refreshed by key.
        return true;
    }

}
