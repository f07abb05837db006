/*
 * Maps CartItem objects to rows of the DBCART_ITEM SQLite table through greenDAO, keyed by the
 * text column CLIENT_ID. createTable builds the table and two indexes. The two bindValues
 * overloads copy an entity's getters into statement parameters 1..26 in column order, and the two
 * readEntity methods turn the cursor columns at offset..offset+25 back into an entity. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets
 * describe the same 26-column layout, so a column change must touch each of them. queryByCartId
 * caches one compiled query, built on first use under the DAO's lock, and gives each thread its
 * own copy.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import app.db.DaoSession;

/**
 * The key type is String, so greenDAO identifies rows by the CLIENT_ID text value rather than by
 * SQLite's rowid.
 */
public class DBCartItemDao extends AbstractDao<CartItem, String> {

    /**
     * Table name for this entity; the SQL strings in createTable and dropTable spell the same
     * literal out again, so a rename must change them too.
     */
    public static final String TABLENAME = "DBCART_ITEM";

    /**
     * Properties of entity CartItem.<br>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property with the primary-key flag set; each ordinal equals the
         * column's position in CREATE TABLE and its cursor offset in readEntity.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property cartId = new Property(1, String.class, "cartId", false, "CART_ID");
        public final static Property serverId = new Property(2, long.class, "serverId", false, "SERVER_ID");
        public final static Property clientData = new Property(3, String.class, "clientData", false, "CLIENT_DATA");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0 and read back as true for any
         * nonzero value.
         */
        public final static Property enabled = new Property(4, boolean.class, "enabled", false, "ENABLED");
        public final static Property updateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property dirty = new Property(7, boolean.class, "dirty", false, "DIRTY");
        public final static Property itemId = new Property(8, String.class, "itemId", false, "ITEM_ID");
        public final static Property itemName = new Property(9, String.class, "itemName", false, "ITEM_NAME");
        public final static Property categoryId = new Property(10, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property categoryName = new Property(11, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property priceName = new Property(12, String.class, "priceName", false, "PRICE_NAME");
        public final static Property note = new Property(13, String.class, "note", false, "NOTE");
        public final static Property quantity = new Property(14, int.class, "quantity", false, "QUANTITY");
        public final static Property weight = new Property(15, String.class, "weight", false, "WEIGHT");
        public final static Property cartItemType = new Property(16, int.class, "cartItemType", false, "CART_ITEM_TYPE");
        public final static Property unitCid = new Property(17, String.class, "unitCid", false, "UNIT_CID");
        public final static Property unitName = new Property(18, String.class, "unitName", false, "UNIT_NAME");
        public final static Property sequence = new Property(19, int.class, "sequence", false, "SEQUENCE");
        public final static Property percentageDiscountUsages = new Property(20, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
        public final static Property cartItemPriceId = new Property(21, String.class, "cartItemPriceId", false, "CART_ITEM_PRICE_ID");
        public final static Property modifierOptionList = new Property(22, String.class, "modifierOptionList", false, "MODIFIER_OPTION_LIST");
        public final static Property uid = new Property(23, long.class, "uid", false, "UID");
        public final static Property deviceId = new Property(24, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property appType = new Property(25, int.class, "appType", false, "APP_TYPE");
    }

    /**
     * Session handed to each loaded entity in attachEntity.
     */
    private DaoSession daoSession;
    /**
     * Compiled query for queryByCartId, null until the first call builds it; guarded by this DAO's
     * monitor.
     */
    private Query<CartItem> cartQuery;

    /**
     * Keeps its own reference to the session because attachEntity needs it after construction.
     */
    public DBCartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // One flag governs the table and both indexes, so passing true on an existing schema
        // leaves it untouched, while passing false makes the statement fail if the table or an
        // index already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive-typed properties get INTEGER NOT NULL, String properties get nullable TEXT,
        // and only CLIENT_ID is TEXT PRIMARY KEY NOT NULL; the trailing comments give each
        // column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCART_ITEM\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"CART_ID\" TEXT," + // 1: cartId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: serverId
                "\"CLIENT_DATA\" TEXT," + // 3: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 4: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"DIRTY\" INTEGER NOT NULL ," + // 7: dirty
                "\"ITEM_ID\" TEXT," + // 8: itemId
                "\"ITEM_NAME\" TEXT," + // 9: itemName
                "\"CATEGORY_ID\" TEXT," + // 10: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 11: categoryName
                "\"PRICE_NAME\" TEXT," + // 12: priceName
                "\"NOTE\" TEXT," + // 13: note
                "\"QUANTITY\" INTEGER NOT NULL ," + // 14: quantity
                "\"WEIGHT\" TEXT," + // 15: weight
                "\"CART_ITEM_TYPE\" INTEGER NOT NULL ," + // 16: cartItemType
                "\"UNIT_CID\" TEXT," + // 17: unitCid
                "\"UNIT_NAME\" TEXT," + // 18: unitName
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 19: sequence
                "\"PERCENTAGE_DISCOUNT_USAGES\" TEXT," + // 20: percentageDiscountUsages
                "\"CART_ITEM_PRICE_ID\" TEXT," + // 21: cartItemPriceId
                "\"MODIFIER_OPTION_LIST\" TEXT," + // 22: modifierOptionList
                "\"UID\" INTEGER NOT NULL ," + // 23: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 24: deviceId
                "\"APP_TYPE\" INTEGER NOT NULL );"); // 25: appType
        // The index on CART_ID lets SQLite answer the CART_ID equality filter built in
        // queryByCartId without scanning every row.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBCART_ITEM_CART_ID ON \"DBCART_ITEM\"" +
                " (\"CART_ID\" ASC);");
        // The second index, on ITEM_ID, takes the same IF NOT EXISTS prefix as the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBCART_ITEM_ITEM_ID ON \"DBCART_ITEM\"" +
                " (\"ITEM_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite report an error;
        // dropping the table also removes its two indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCART_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CartItem entity) {
        // greenDAO reuses compiled statements, and null Strings are skipped below. Without this
        // clear, a skipped column would keep the previous entity's value instead of becoming SQL
        // NULL.
        stmt.clearBindings();

        // Each bind index is the property ordinal plus one, since SQLite parameters count from 1;
        // the entity key goes to CLIENT_ID at parameter 1.
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }

        String cartId = entity.getName();
        if (cartId != null) {
            stmt.bindString(2, cartId);
        }
        // Primitive getters are bound without null checks because their columns are NOT NULL;
        // getTimestamp fills SERVER_ID at ordinal 2.
        stmt.bindLong(3, entity.getTimestamp());

        String clientData = entity.getTag();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        // Booleans become 1L or 0L; for example, a true getSynced is stored as 1 in ENABLED.
        stmt.bindLong(5, entity.getSynced() ? 1L : 0L);
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getSyncTime());
        stmt.bindLong(8, entity.getDirty() ? 1L : 0L);

        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(9, itemId);
        }

        // Parameter 10 is the ITEM_NAME column and is filled from getModifiers; the local names
        // follow the columns, not the getters.
        String itemName = entity.getModifiers();
        if (itemName != null) {
            stmt.bindString(10, itemName);
        }

        String categoryId = entity.getComment();
        if (categoryId != null) {
            stmt.bindString(11, categoryId);
        }

        String categoryName = entity.getDiscount();
        if (categoryName != null) {
            stmt.bindString(12, categoryName);
        }

        String priceName = entity.getTaxCode();
        if (priceName != null) {
            stmt.bindString(13, priceName);
        }

        String note = entity.getCategory();
        if (note != null) {
            stmt.bindString(14, note);
        }
        // Quantity goes to parameter 15, which is the QUANTITY column at ordinal 14.
        stmt.bindLong(15, entity.getQuantity());

        String weight = entity.getUnit();
        if (weight != null) {
            stmt.bindString(16, weight);
        }
        // Parameter 17 is CART_ITEM_TYPE (ordinal 16); it is filled from getSequence, and the
        // setter form of readEntity reads this column back through setSequence.
        stmt.bindLong(17, entity.getSequence());

        String unitCid = entity.getGroupId();
        if (unitCid != null) {
            stmt.bindString(18, unitCid);
        }

        String unitName = entity.getGroupName();
        if (unitName != null) {
            stmt.bindString(19, unitName);
        }
        // Parameter 20 is SEQUENCE (ordinal 19); it is filled from getStatus, and setStatus reads
        // it back.
        stmt.bindLong(20, entity.getStatus());

        String percentageDiscountUsages = entity.getLogText();
        if (percentageDiscountUsages != null) {
            stmt.bindString(21, percentageDiscountUsages);
        }

        String cartItemPriceId = entity.getPriceKey();
        if (cartItemPriceId != null) {
            stmt.bindString(22, cartItemPriceId);
        }

        String modifierOptionList = entity.getLabel();
        if (modifierOptionList != null) {
            stmt.bindString(23, modifierOptionList);
        }
        // Parameters 24..26 map to UID, DEVICE_ID and APP_TYPE at ordinals 23..25, all NOT NULL.
        stmt.bindLong(24, entity.getCreatedTime());
        stmt.bindLong(25, entity.getUpdatedTime());
        stmt.bindLong(26, entity.getFlags());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CartItem entity) {
        // Same bindings as the SQLiteStatement overload, written against greenDAO's Database
        // abstraction. Both overloads must change together, or rows written through one path will
        // differ from rows written through the other.
        stmt.clearBindings();

        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }

        String cartId = entity.getName();
        if (cartId != null) {
            stmt.bindString(2, cartId);
        }
        stmt.bindLong(3, entity.getTimestamp());

        String clientData = entity.getTag();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        stmt.bindLong(5, entity.getSynced() ? 1L : 0L);
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getSyncTime());
        stmt.bindLong(8, entity.getDirty() ? 1L : 0L);

        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(9, itemId);
        }

        String itemName = entity.getModifiers();
        if (itemName != null) {
            stmt.bindString(10, itemName);
        }

        String categoryId = entity.getComment();
        if (categoryId != null) {
            stmt.bindString(11, categoryId);
        }

        String categoryName = entity.getDiscount();
        if (categoryName != null) {
            stmt.bindString(12, categoryName);
        }

        String priceName = entity.getTaxCode();
        if (priceName != null) {
            stmt.bindString(13, priceName);
        }

        String note = entity.getCategory();
        if (note != null) {
            stmt.bindString(14, note);
        }
        stmt.bindLong(15, entity.getQuantity());

        String weight = entity.getUnit();
        if (weight != null) {
            stmt.bindString(16, weight);
        }
        stmt.bindLong(17, entity.getSequence());

        String unitCid = entity.getGroupId();
        if (unitCid != null) {
            stmt.bindString(18, unitCid);
        }

        String unitName = entity.getGroupName();
        if (unitName != null) {
            stmt.bindString(19, unitName);
        }
        stmt.bindLong(20, entity.getStatus());

        String percentageDiscountUsages = entity.getLogText();
        if (percentageDiscountUsages != null) {
            stmt.bindString(21, percentageDiscountUsages);
        }

        String cartItemPriceId = entity.getPriceKey();
        if (cartItemPriceId != null) {
            stmt.bindString(22, cartItemPriceId);
        }

        String modifierOptionList = entity.getLabel();
        if (modifierOptionList != null) {
            stmt.bindString(23, modifierOptionList);
        }
        stmt.bindLong(24, entity.getCreatedTime());
        stmt.bindLong(25, entity.getUpdatedTime());
        stmt.bindLong(26, entity.getFlags());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the key sits at
        // offset+0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CartItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 26 consecutive columns. String columns are read only after an
        // isNull check, primitive columns are read directly because they are NOT NULL, and boolean
        // columns compare getShort with 0, so a stored 1 gives true. The argument order must match
        // the CartItem constructor's parameter order.
        CartItem entity = new CartItem(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cartId
                cursor.getLong(offset + 2), // serverId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientData
                cursor.getShort(offset + 4) != 0, // enabled
                cursor.getLong(offset + 5), // updateTime
                cursor.getLong(offset + 6), // addTime
                cursor.getShort(offset + 7) != 0, // dirty
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // itemId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // itemName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // categoryId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // categoryName
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // priceName
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // note
                cursor.getInt(offset + 14), // quantity
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // weight
                cursor.getInt(offset + 16), // cartItemType
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // unitCid
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // unitName
                cursor.getInt(offset + 19), // sequence
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // percentageDiscountUsages
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // cartItemPriceId
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // modifierOptionList
                cursor.getLong(offset + 23), // uid
                cursor.getLong(offset + 24), // deviceId
                cursor.getInt(offset + 25) // appType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CartItem entity, int offset) {
        // Overwrites the fields of an instance greenDAO already holds, as when it refreshes an
        // entity, reading the same offsets as the constructor path above.
        entity.setCartItemKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero value in the ENABLED column sets synced to true.
        entity.setSynced(cursor.getShort(offset + 4) != 0);
        entity.setVersion(cursor.getLong(offset + 5));
        entity.setSyncTime(cursor.getLong(offset + 6));
        entity.setDirty(cursor.getShort(offset + 7) != 0);
        entity.setItemId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setModifiers(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setComment(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDiscount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTaxCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCategory(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQuantity(cursor.getInt(offset + 14));
        entity.setUnitName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSequence(cursor.getInt(offset + 16));
        entity.setGroupId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGroupName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setStatus(cursor.getInt(offset + 19));
        entity.setLogText(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPriceKey(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLabel(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCreatedTime(cursor.getLong(offset + 23));
        entity.setUpdatedTime(cursor.getLong(offset + 24));
        entity.setFlags(cursor.getInt(offset + 25));
    }

    /**
     * CLIENT_ID is a text key supplied by the entity itself, so the SQLite rowId from the insert
     * is ignored and the existing key is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(CartItem entity, long rowId) {
        return entity.getKey();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to write freshly read column values into existing
        // instances through the setter form of readEntity.
        return true;
    }

    @Override
    protected final void attachEntity(CartItem entity) {
        // Keeps the base behaviour first, then gives the entity this DAO's session through
        // attachDao.
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    @Override
    public String getKey(CartItem entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CartItem entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException; an entity whose CLIENT_ID is null reports no key.
        return entity.getKey() != null;
    }

    /** Returns the cart items stored for the given cart id. */
    public List<CartItem> queryByCartId(String cartId) {
        // Locking on the DAO means that two threads making the first call at once build the query
        // only once; later calls reuse the cached instance.
        synchronized (this) {
            if (cartQuery == null) {
                QueryBuilder<CartItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real cart id is set
                // on each call below.
                queryBuilder.where(Properties.cartId.eq(null));
                cartQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // cannot overwrite a parameter another thread has set on the shared cartQuery.
        Query<CartItem> query = cartQuery.forCurrentThread();
        query.setParameter(0, cartId);
        // Runs the query and loads every row whose CART_ID matches into a list, which is empty
        // when no row matches.
        return query.list();
    }

}
