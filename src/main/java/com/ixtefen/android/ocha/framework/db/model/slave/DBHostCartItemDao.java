/*
 * Maps CartItem objects to rows of the DBHOST_CART_ITEM SQLite table for greenDAO, keyed by the
 * text CLIENT_ID. When greenDAO attaches an entity, attachEntity also hands it the DaoSession this
 * DAO was built with. Writes go through the two bindValues overloads at positions 1 to 27, and
 * reads go through the two readEntity methods at cursor offsets 0 to 26. The createTable column
 * list and the Properties ordinals follow the same order, so all of them must change together.
 * findByCartId lazily builds a single CART_ID query and gives each thread its own copy to
 * parameterise.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The entity type is CartItem and the key type is String. AbstractDao drives insert, update, load
 * and delete and calls the overrides below for binding, reading and key handling.
 */
public class DBHostCartItemDao extends AbstractDao<CartItem, String> {

    public static final String TABLENAME = "DBHOST_CART_ITEM";
    /**
     * Kept so that attachEntity can pass this same session to every CartItem it attaches.
     */
    private DaoSession session;

    public DBHostCartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is applied to the table and to both index statements. A repeated call with
        // ifNotExists true therefore succeeds against an existing schema.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column n here is cursor offset+n and bind position n+1. For example, QUANTITY is column
        // 15, read at offset+15 and bound at position 16. ENABLED and DIRTY store booleans as 0 or
        // 1. NULL is allowed only in the TEXT columns that lack NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOST_CART_ITEM\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"CART_ID\" TEXT," + // 1: cartId
                "\"HOST_ID\" INTEGER NOT NULL ," + // 2: hostId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 3: serverId
                "\"CLIENT_DATA\" TEXT," + // 4: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 5: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 7: addTime
                "\"DIRTY\" INTEGER NOT NULL ," + // 8: dirty
                "\"ITEM_ID\" TEXT," + // 9: itemId
                "\"ITEM_NAME\" TEXT," + // 10: itemName
                "\"CATEGORY_ID\" TEXT," + // 11: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 12: categoryName
                "\"PRICE_NAME\" TEXT," + // 13: priceName
                "\"NOTE\" TEXT," + // 14: note
                "\"QUANTITY\" INTEGER NOT NULL ," + // 15: quantity
                "\"WEIGHT\" TEXT," + // 16: weight
                "\"CART_ITEM_TYPE\" INTEGER NOT NULL ," + // 17: cartItemType
                "\"UNIT_CID\" TEXT," + // 18: unitCid
                "\"UNIT_NAME\" TEXT," + // 19: unitName
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 20: sequence
                "\"PERCENTAGE_DISCOUNT_USAGES\" TEXT," + // 21: percentageDiscountUsages
                "\"CART_ITEM_PRICE_ID\" TEXT," + // 22: cartItemPriceId
                "\"MODIFIER_OPTION_LIST\" TEXT," + // 23: modifierOptionList
                "\"UID\" INTEGER NOT NULL ," + // 24: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 25: deviceId
                "\"APP_TYPE\" INTEGER NOT NULL );"); // 26: appType
        // These two indexes support lookups by CART_ID, which findByCartId uses, and by ITEM_ID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBHOST_CART_ITEM_CART_ID ON \"DBHOST_CART_ITEM\"" +
                " (\"CART_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBHOST_CART_ITEM_ITEM_ID ON \"DBHOST_CART_ITEM\"" +
                " (\"ITEM_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOST_CART_ITEM\"";
        db.execSQL(sql);
    }
 
	/**
	 * greenDAO's own attach runs first, then the stored session is passed to the entity.
	 */
	@Override
	protected final void attachEntity(CartItem entity) {
		super.attachEntity(entity);
		entity.attachDaoSession(session);
	}

    /**
     * Fills a reused statement from the entity by position, not by name. For example, position 2
     * (CART_ID) receives getName(), so findByCartId matches the value getName() had when the row
     * was saved. Likewise, position 16 (QUANTITY) receives getSortOrder() and position 27
     * (APP_TYPE) receives getFlags(). This overload must stay identical to the SQLiteStatement one
     * below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CartItem entity) {
        // The statement is reused and null strings are skipped, not bound. Clearing first turns
        // such a slot into NULL instead of the previous entity's value.
        stmt.clearBindings();

        String id = entity.getKey();
        // A null key leaves position 1 unbound, which breaks the NOT NULL primary key, so SQLite
        // rejects the row.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cartId = entity.getName();
        if (cartId != null) {
            stmt.bindString(2, cartId);
        }
        stmt.bindLong(3, entity.getServerId());
        stmt.bindLong(4, entity.getUpdatedAt());

        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(5, clientData);
        }
        // isActive() fills ENABLED as 1 or 0. At position 9, isDeleted() fills DIRTY the same way.
        stmt.bindLong(6, entity.isActive() ? 1 : 0);
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getSyncedAt());
        stmt.bindLong(9, entity.isDeleted() ? 1 : 0);

        String itemId = entity.getCategoryKey();
        if (itemId != null) {
            stmt.bindString(10, itemId);
        }

        String itemName = entity.getCode();
        if (itemName != null) {
            stmt.bindString(11, itemName);
        }

        String categoryId = entity.getImageUrl();
        if (categoryId != null) {
            stmt.bindString(12, categoryId);
        }

        String categoryName = entity.getBarcode();
        if (categoryName != null) {
            stmt.bindString(13, categoryName);
        }

        String priceName = entity.getDescription();
        if (priceName != null) {
            stmt.bindString(14, priceName);
        }

        String note = entity.getColor();
        if (note != null) {
            stmt.bindString(15, note);
        }
        stmt.bindLong(16, entity.getSortOrder());

        String weight = entity.getUnitName();
        if (weight != null) {
            stmt.bindString(17, weight);
        }
        stmt.bindLong(18, entity.getStockLevel());

        String unitCid = entity.getTaxName();
        if (unitCid != null) {
            stmt.bindString(19, unitCid);
        }

        String unitName = entity.getTaxCode();
        if (unitName != null) {
            stmt.bindString(20, unitName);
        }
        stmt.bindLong(21, entity.getKind());

        String percentageDiscountUsages = entity.getRemark();
        if (percentageDiscountUsages != null) {
            stmt.bindString(22, percentageDiscountUsages);
        }

        String cartItemPriceId = entity.getPriceKey();
        if (cartItemPriceId != null) {
            stmt.bindString(23, cartItemPriceId);
        }

        String modifierOptionList = entity.getExtra();
        if (modifierOptionList != null) {
            stmt.bindString(24, modifierOptionList);
        }
        stmt.bindLong(25, entity.getCreatedAt());
        stmt.bindLong(26, entity.getModifiedAt());
        stmt.bindLong(27, entity.getFlags());
    }
    /**
     * Uses the same position-to-getter mapping as the DatabaseStatement overload, for a raw
     * Android SQLiteStatement. The two overloads must be edited together or the two write paths
     * will store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CartItem entity) {
        stmt.clearBindings();

        String id = entity.getKey();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cartId = entity.getName();
        if (cartId != null) {
            stmt.bindString(2, cartId);
        }
        stmt.bindLong(3, entity.getServerId());
        stmt.bindLong(4, entity.getUpdatedAt());

        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(5, clientData);
        }
        stmt.bindLong(6, entity.isActive() ? 1 : 0);
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getSyncedAt());
        stmt.bindLong(9, entity.isDeleted() ? 1 : 0);

        String itemId = entity.getCategoryKey();
        if (itemId != null) {
            stmt.bindString(10, itemId);
        }

        String itemName = entity.getCode();
        if (itemName != null) {
            stmt.bindString(11, itemName);
        }

        String categoryId = entity.getImageUrl();
        if (categoryId != null) {
            stmt.bindString(12, categoryId);
        }

        String categoryName = entity.getBarcode();
        if (categoryName != null) {
            stmt.bindString(13, categoryName);
        }

        String priceName = entity.getDescription();
        if (priceName != null) {
            stmt.bindString(14, priceName);
        }

        String note = entity.getColor();
        if (note != null) {
            stmt.bindString(15, note);
        }
        stmt.bindLong(16, entity.getSortOrder());
        String weight = entity.getUnitName();
        if (weight != null) {
            stmt.bindString(17, weight);
        }
        stmt.bindLong(18, entity.getStockLevel());

        String unitCid = entity.getTaxName();
        if (unitCid != null) {
            stmt.bindString(19, unitCid);
        }

        String unitName = entity.getTaxCode();
        if (unitName != null) {
            stmt.bindString(20, unitName);
        }
        stmt.bindLong(21, entity.getKind());

        String percentageDiscountUsages = entity.getRemark();
        if (percentageDiscountUsages != null) {
            stmt.bindString(22, percentageDiscountUsages);
        }

        String cartItemPriceId = entity.getPriceKey();
        if (cartItemPriceId != null) {
            stmt.bindString(23, cartItemPriceId);
        }

        String modifierOptionList = entity.getExtra();
        if (modifierOptionList != null) {
            stmt.bindString(24, modifierOptionList);
        }
        stmt.bindLong(25, entity.getCreatedAt());
        stmt.bindLong(26, entity.getModifiedAt());
        stmt.bindLong(27, entity.getFlags());
    }

    @Override
    public String getKey(CartItem entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CartItem entity) {
        return entity.getKey() != null;
    }

    @Override
    public CartItem readEntity(Cursor cursor, int offset) {
        CartItem entity = new CartItem(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cartId
                cursor.getLong(offset + 2), // hostId
                cursor.getLong(offset + 3), // serverId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clientData
                cursor.getShort(offset + 5) != 0, // enabled
                cursor.getLong(offset + 6), // updateTime
                cursor.getLong(offset + 7), // addTime
                cursor.getShort(offset + 8) != 0, // dirty
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // itemId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // itemName
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // categoryId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // categoryName
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // priceName
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // note
                cursor.getInt(offset + 15), // quantity
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // weight
                cursor.getInt(offset + 17), // cartItemType
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // unitCid
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // unitName
                cursor.getInt(offset + 20), // sequence
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // percentageDiscountUsages
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // cartItemPriceId
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // modifierOptionList
                cursor.getLong(offset + 24), // uid
                cursor.getLong(offset + 25), // deviceId
                cursor.getInt(offset + 26) // appType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CartItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerId(cursor.getLong(offset + 2));
        entity.setUpdatedAt(cursor.getLong(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setVersion(cursor.getLong(offset + 6));
        entity.setSyncedAt(cursor.getLong(offset + 7));
        entity.setDeleted(cursor.getShort(offset + 8) != 0);
        entity.setCategoryKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImageUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBarcode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDescription(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setColor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSortOrder(cursor.getInt(offset + 15));
        entity.setUnitName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStockLevel(cursor.getInt(offset + 17));
        entity.setTaxName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTaxCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setKind(cursor.getInt(offset + 20));
        entity.setRemark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPriceKey(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExtra(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCreatedAt(cursor.getLong(offset + 24));
        entity.setModifiedAt(cursor.getLong(offset + 25));
        entity.setFlags(cursor.getInt(offset + 26));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        String key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        return key;
    }

    @Override
    protected final String updateKeyAfterInsert(CartItem entity, long rowId) {
        return entity.getKey();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

	/**
	 * Gives each column its ordinal, Java type, property name, primary-key flag and column name.
	 * The ordinals match the createTable order, and query conditions such as CartId.eq in
	 * findByCartId are built from these constants.
	 */
	public static class Properties {
		public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
		public final static Property CartId = new Property(1, String.class, "cartId", false, "CART_ID");
		public final static Property HostId = new Property(2, long.class, "hostId", false, "HOST_ID");
		public final static Property ServerId = new Property(3, long.class, "serverId", false, "SERVER_ID");
		public final static Property ClientData = new Property(4, String.class, "clientData", false, "CLIENT_DATA");
		public final static Property Enabled = new Property(5, boolean.class, "enabled", false, "ENABLED");
		public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
		public final static Property AddTime = new Property(7, long.class, "addTime", false, "ADD_TIME");
		public final static Property Dirty = new Property(8, boolean.class, "dirty", false, "DIRTY");
		public final static Property ItemId = new Property(9, String.class, "itemId", false, "ITEM_ID");
		public final static Property ItemName = new Property(10, String.class, "itemName", false, "ITEM_NAME");
		public final static Property CategoryId = new Property(11, String.class, "categoryId", false, "CATEGORY_ID");
		public final static Property CategoryName = new Property(12, String.class, "categoryName", false, "CATEGORY_NAME");
		public final static Property PriceName = new Property(13, String.class, "priceName", false, "PRICE_NAME");
		public final static Property Note = new Property(14, String.class, "note", false, "NOTE");
		public final static Property Quantity = new Property(15, int.class, "quantity", false, "QUANTITY");
		public final static Property Weight = new Property(16, String.class, "weight", false, "WEIGHT");
		public final static Property CartItemType = new Property(17, int.class, "cartItemType", false, "CART_ITEM_TYPE");
		public final static Property UnitCid = new Property(18, String.class, "unitCid", false, "UNIT_CID");
		public final static Property UnitName = new Property(19, String.class, "unitName", false, "UNIT_NAME");
		public final static Property Sequence = new Property(20, int.class, "sequence", false, "SEQUENCE");
		public final static Property PercentageDiscountUsages = new Property(21, String.class, "percentageDiscountUsages", false, "PERCENTAGE_DISCOUNT_USAGES");
		public final static Property CartItemPriceId = new Property(22, String.class, "cartItemPriceId", false, "CART_ITEM_PRICE_ID");
		public final static Property ModifierOptionList = new Property(23, String.class, "modifierOptionList", false, "MODIFIER_OPTION_LIST");
		public final static Property Uid = new Property(24, long.class, "uid", false, "UID");
		public final static Property DeviceId = new Property(25, long.class, "deviceId", false, "DEVICE_ID");
		public final static Property AppType = new Property(26, int.class, "appType", false, "APP_TYPE");
	}

	/**
	 * Cached query for findByCartId. It is created on first use under the DAO's lock and reused
	 * for every later call.
	 */
	private Query<CartItem> cartIdQuery;

	/** Returns the items of the given cart; the query is built once and reused. */
	public List<CartItem> findByCartId(String cartId){
		// The lock makes sure only one thread builds the query, even if several threads make their
		// first call together.
		synchronized (this) {
			if (cartIdQuery == null) {
				QueryBuilder<CartItem> queryBuilder = queryBuilder();
				// The null here only reserves bind parameter 0 for the cart id supplied on each
				// call.
				queryBuilder.where(Properties.CartId.eq(null));
				cartIdQuery = queryBuilder.build();
			}
		}
		// forCurrentThread returns a Query owned by the calling thread, so setParameter cannot
		// race with another thread's call on the shared template.
		Query<CartItem> query = cartIdQuery.forCurrentThread();
		query.setParameter(0, cartId);
		// Loads every row whose CART_ID equals the argument. The result is an empty list when the
		// cart has no items.
		return query.list();
	}

}
