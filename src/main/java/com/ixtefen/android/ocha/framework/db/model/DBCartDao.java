/*
 * Maps CartEntity objects to the DBCART SQLite table through greenDAO's AbstractDao with a String
 * key, and hands its DaoSession to each entity passed to attachEntity. createTable builds 28
 * columns plus an index on TABLE_NUMBER. Both bindValues overloads write an entity into parameters
 * 1 to 28, and readKey and both readEntity methods read offsets 0 to 27 in the same order. getKey
 * supplies CLIENT_ID, the primary key, so getKey, hasKey and updateKeyAfterInsert all use it.
 * Properties describes the same columns for queries.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.CartEntity;
import app.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class DBCartDao extends AbstractDao<CartEntity, String> {

    /**
     * The SQL for the table, the index and dropTable spells DBCART as a literal, so renaming the
     * table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "DBCART";
    /**
     * Kept from construction so that attachEntity can pass this same session to each entity it
     * attaches.
     */
    private DaoSession daoSession;

    public DBCartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * The column order in this statement is the contract for the whole class: the column at
     * 0-based index n is bound at parameter n + 1 and read at offset + n. For example,
     * TABLE_NUMBER is index 11; it is bound at parameter 12 from getPriority and read at offset +
     * 11.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The same constraint string is reused for the index, so with ifNotExists true both the
        // table and IDX_DBCART_TABLE_NUMBER are created only if missing. The index serves lookups
        // and ordering on TABLE_NUMBER.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCART\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"CLIENT_DATA\" TEXT," + // 2: skuCode
                "\"ENABLED\" INTEGER NOT NULL ," + // 3: isChecked
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: version
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 5: sortKey
                "\"DIRTY\" INTEGER NOT NULL ," + // 6: isSynced
                "\"CUSTOMER_COUNT\" INTEGER NOT NULL ," + // 7: quantity
                "\"NAME\" TEXT," + // 8: name
                "\"NOTE\" TEXT," + // 9: note
                "\"QUEUE_NUMBER\" INTEGER NOT NULL ," + // 10: discountPercent
                "\"TABLE_NUMBER\" INTEGER NOT NULL ," + // 11: priority
                "\"TOTAL_PRICE\" TEXT," + // 12: unitLabel
                "\"DINE_TYPE\" INTEGER NOT NULL ," + // 13: maxCount
                "\"PROVIDER\" INTEGER NOT NULL ," + // 14: minCount
                "\"CLIENT_TIME\" INTEGER NOT NULL ," + // 15: priceCents
                "\"UID\" INTEGER NOT NULL ," + // 16: serverUpdatedAt
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 17: createdAt
                "\"EXTRA_DATA\" TEXT," + // 18: imageUrl
                "\"STATUS\" INTEGER NOT NULL ," + // 19: position
                "\"PERCENTAGE_DISCOUNT_USAGES\" TEXT," + // 20: modifierText
                "\"PRICE_DISCOUNT_USAGES\" TEXT," + // 21: tags
                "\"CART_EDIT_DATA\" TEXT," + // 22: memo
                "\"TABLES_DATA\" TEXT," + // 23: categoryName
                "\"PRINTING_COUNT\" INTEGER NOT NULL ," + // 24: sortRank
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 25: taxRate
                "\"CART_MEMBER_CID\" TEXT," + // 26: ownerId
                "\"QR_CODE_URL\" TEXT);"); // 27: remark
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBCART_TABLE_NUMBER ON \"DBCART\"" +
                " (\"TABLE_NUMBER\" ASC);");
    }

    /**
     * With ifExists true, dropping an absent table does nothing. Dropping the table also removes
     * its index in SQLite, and every stored cart row is lost.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCART\"";
        db.execSQL(sql);
    }

    /**
     * Runs the base attach first and then passes this DAO's DaoSession to entity.attachSession, so
     * one call both registers the entity and gives it the session.
     */
    @Override
    protected final void attachEntity(CartEntity entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /**
     * Clears first because each nullable String field is bound only when non-null; clearBindings
     * leaves the skipped parameters as SQL NULL instead of values from an earlier entity bound to
     * the same statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CartEntity entity) {
        stmt.clearBindings();

        // Parameter 1 is CLIENT_ID, a TEXT primary key declared NOT NULL, so SQLite rejects a cart
        // entity with a null key.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        stmt.bindLong(2, entity.getServerId());

        String skuCode = entity.getSkuCode();
        if (skuCode != null) {
            stmt.bindString(3, skuCode);
        }
        // Booleans go in as 1 or 0; readEntity reads them with getShort != 0, so isChecked and
        // isSynced round-trip, and any nonzero cell reads as true.
        stmt.bindLong(4, entity.isChecked() ? 1L : 0L);
        // Parameters 5 and 6 take version and sortKey as longs into UPDATE_TIME and ADD_TIME;
        // readEntity reads them back with getLong at offsets 4 and 5.
        stmt.bindLong(5, entity.getVersion());
        stmt.bindLong(6, entity.getSortKey());
        stmt.bindLong(7, entity.isSynced() ? 1L : 0L);
        // Int getters such as getQuantity widen to long for bindLong, and readEntity reads the
        // same cells back with getInt, which is lossless because they were written from ints.
        stmt.bindLong(8, entity.getQuantity());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
        // Parameter 12 feeds the indexed TABLE_NUMBER column from getPriority, so queries on
        // Properties.tableNumber compare against this value.
        stmt.bindLong(11, entity.getDiscountPercent());
        stmt.bindLong(12, entity.getPriority());

        String unitLabel = entity.getUnitLabel();
        if (unitLabel != null) {
            stmt.bindString(13, unitLabel);
        }
        stmt.bindLong(14, entity.getMaxCount());
        stmt.bindLong(15, entity.getMinCount());
        // Parameters 16 to 18 take long values for CLIENT_TIME, UID and DEVICE_ID, which are read
        // back with getLong at offsets 15 to 17.
        stmt.bindLong(16, entity.getPriceCents());
        stmt.bindLong(17, entity.getServerUpdatedAt());
        stmt.bindLong(18, entity.getCreatedAt());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(19, imageUrl);
        }
        stmt.bindLong(20, entity.getPosition());

        // Parameters 21 to 24, 27 and 28 are the remaining nullable TEXT columns; each is skipped
        // when null, which leaves it SQL NULL.
        String modifierText = entity.getModifierText();
        if (modifierText != null) {
            stmt.bindString(21, modifierText);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(22, tags);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(23, memo);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(24, categoryName);
        }
        // Parameters 25 and 26 fill the int-valued NOT NULL columns PRINTING_COUNT and APP_TYPE.
        stmt.bindLong(25, entity.getSortRank());
        stmt.bindLong(26, entity.getTaxRate());

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(27, ownerId);
        }

        // Parameter 28, QR_CODE_URL, is the last column. Adding a column means extending
        // createTable, both bindValues overloads, both readEntity methods and Properties at the
        // same index.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(28, remark);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's Database abstraction; the 28 positions
     * must match it exactly, since rows written through either overload are read back by the same
     * readEntity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CartEntity entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        stmt.bindLong(2, entity.getServerId());

        String skuCode = entity.getSkuCode();
        if (skuCode != null) {
            stmt.bindString(3, skuCode);
        }
        stmt.bindLong(4, entity.isChecked() ? 1L : 0L);
        stmt.bindLong(5, entity.getVersion());
        stmt.bindLong(6, entity.getSortKey());
        stmt.bindLong(7, entity.isSynced() ? 1L : 0L);
        stmt.bindLong(8, entity.getQuantity());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
        // As in the other overload, positions 11 and 12 are QUEUE_NUMBER and the indexed
        // TABLE_NUMBER.
        stmt.bindLong(11, entity.getDiscountPercent());
        stmt.bindLong(12, entity.getPriority());

        String unitLabel = entity.getUnitLabel();
        if (unitLabel != null) {
            stmt.bindString(13, unitLabel);
        }
        stmt.bindLong(14, entity.getMaxCount());
        stmt.bindLong(15, entity.getMinCount());
        stmt.bindLong(16, entity.getPriceCents());
        stmt.bindLong(17, entity.getServerUpdatedAt());
        stmt.bindLong(18, entity.getCreatedAt());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(19, imageUrl);
        }
        stmt.bindLong(20, entity.getPosition());

        String modifierText = entity.getModifierText();
        if (modifierText != null) {
            stmt.bindString(21, modifierText);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(22, tags);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(23, memo);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(24, categoryName);
        }
        stmt.bindLong(25, entity.getSortRank());
        stmt.bindLong(26, entity.getTaxRate());

        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(27, ownerId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(28, remark);
        }
    }

    /**
     * Reads only the CLIENT_ID cell, and a NULL cell yields a null key; offset is nonzero when the
     * entity's columns follow other selected columns in the row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Passes offsets 0 to 27 positionally to the CartEntity constructor, so the order of its
     * parameters must match the column order. TEXT cells are null-checked and NOT NULL numeric
     * cells read directly; for example, STATUS at offset + 19 becomes position through getInt.
     */
    @Override
    public CartEntity readEntity(Cursor cursor, int offset) {
        CartEntity entity = new CartEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // skuCode
                cursor.getShort(offset + 3) != 0, // isChecked
                cursor.getLong(offset + 4), // version
                cursor.getLong(offset + 5), // sortKey
                cursor.getShort(offset + 6) != 0, // isSynced
                cursor.getInt(offset + 7), // quantity
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
                cursor.getInt(offset + 10), // discountPercent
                cursor.getInt(offset + 11), // priority
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unitLabel
                cursor.getInt(offset + 13), // maxCount
                cursor.getInt(offset + 14), // minCount
                cursor.getLong(offset + 15), // priceCents
                cursor.getLong(offset + 16), // serverUpdatedAt
                cursor.getLong(offset + 17), // createdAt
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // imageUrl
                cursor.getInt(offset + 19), // position
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // modifierText
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tags
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // memo
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // categoryName
                cursor.getInt(offset + 24), // sortRank
                cursor.getInt(offset + 25), // taxRate
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // ownerId
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // remark
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the current row, with the same offsets and
     * null checks as the constructing overload, so no field keeps a value from before the read.
     */
    @Override
    public void readEntity(Cursor cursor, CartEntity entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setServerId(cursor.getLong(offset + 1));
        entity.setSkuCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChecked(cursor.getShort(offset + 3) != 0);
        entity.setVersion(cursor.getLong(offset + 4));
        entity.setSortKey(cursor.getLong(offset + 5));
        entity.setSynced(cursor.getShort(offset + 6) != 0);
        entity.setQuantity(cursor.getInt(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDiscountPercent(cursor.getInt(offset + 10));
        entity.setPriority(cursor.getInt(offset + 11));
        entity.setUnitLabel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMaxCount(cursor.getInt(offset + 13));
        entity.setMinCount(cursor.getInt(offset + 14));
        entity.setPriceCents(cursor.getLong(offset + 15));
        entity.setServerUpdatedAt(cursor.getLong(offset + 16));
        entity.setCreatedAt(cursor.getLong(offset + 17));
        entity.setImageUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPosition(cursor.getInt(offset + 19));
        entity.setModifierText(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTags(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMemo(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCategoryName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSortRank(cursor.getInt(offset + 24));
        entity.setTaxRate(cursor.getInt(offset + 25));
        entity.setOwnerId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRemark(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    /**
     * CLIENT_ID is a TEXT key supplied by the entity, so the SQLite rowId is ignored and the
     * existing key is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(CartEntity entity, long rowId) {
        return entity.getKey();
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public String getKey(CartEntity entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity; it reports a key only when getKey is non-null, which bindValues
     * needs in order to fill the NOT NULL CLIENT_ID.
     */
    @Override
    public boolean hasKey(CartEntity entity) {
        return entity.getKey() != null;
    }

    /**
     * Returning true lets greenDAO update cart rows matched by CLIENT_ID.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property's ordinal is its column index from createTable and its cursor offset, and only
     * clientId carries the primary-key flag. For example, tableNumber has ordinal 11, the indexed
     * TABLE_NUMBER column bound at parameter 12.
     */
    public static class Properties {

        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property ClientData = new Property(2, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(3, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(5, long.class, "addTime", false, "ADD_TIME");
        public final static Property dirty = new Property(6, boolean.class, "dirty", false, "DIRTY");
        public final static Property CustomerCount = new Property(7, int.class, "customerCount", false, "CUSTOMER_COUNT");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property QueueNumber = new Property(10, int.class, "queueNumber", false, "QUEUE_NUMBER");
        /**
         * Filters and ordering on tableNumber can use the IDX_DBCART_TABLE_NUMBER index that
         * createTable builds.
         */
        public final static Property tableNumber = new Property(11, int.class, "tableNumber", false, "TABLE_NUMBER");
        public final static Property TotalPrice = new Property(12, String.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property DineType = new Property(13, int.class, "dineType", false, "DINE_TYPE");
        public final static Property Provider = new Property(14, int.class, "provider", false, "PROVIDER");
        public final static Property ClientTime = new Property(15, long.class, "clientTime", false, "CLIENT_TIME");
        public final static Property Uid = new Property(16, long.class, "uid", false, "UID");
        public final static Property DeviceId = new Property(17, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property ExtraData = new Property(18, String.class, "extraData", false, "EXTRA_DATA");
        public final static Property Status = new Property(19, int.class, "status", false, "STATUS");
        public final static Property PercentageDiscountUsages = new Property(20, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        public final static Property PriceDiscountUsages = new Property(21, String.class, "priceDiscountUsages", false, "PRICE_DISCOUNT_USAGES");
        public final static Property CartEditData = new Property(22, String.class, "cartEditData", false, "CART_EDIT_DATA");
        public final static Property TablesData = new Property(23, String.class, "tablesData", false, "TABLES_DATA");
        public final static Property PrintingCount = new Property(24, int.class, "printingCount", false, "PRINTING_COUNT");
        public final static Property AppType = new Property(25, int.class, "appType", false, "APP_TYPE");
        public final static Property CartMemberCid = new Property(26, String.class, "cartMemberCid", false, "CART_MEMBER_CID");
        public final static Property QrCodeUrl = new Property(27, String.class, "qrCodeUrl", false, "QR_CODE_URL");
    }
}
