/*
 * Maps CartOption objects to rows of the DBHOST_CART_EXTRA_FEE SQLite table for greenDAO, keyed by
 * a caller-supplied text CLIENT_ID. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity into statement positions 1 to 19 in column order, and the
 * two readEntity methods read the same columns back from a cursor. The column list, the bind
 * positions, the cursor offsets and the Properties ordinals therefore have to stay in step.
 * findByCartId lazily builds one parameterised CART_ID query, caches it in the DAO and guards the
 * build with the DAO's monitor.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.sync5.CartOption;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The type arguments fix the entity as CartOption and the primary key as String. greenDAO's
 * AbstractDao supplies insert, update, load and delete, and calls back into the overrides below to
 * move data between statements, cursors and entities.
 */
public class DBHostCartExtraFeeDao extends AbstractDao<CartOption, String> {

    public static final String TABLENAME = "DBHOST_CART_EXTRA_FEE";
    
    public DBHostCartExtraFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table statement and the index statement. With
        // ifNotExists true, a second call on an existing schema leaves it as it is instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the ordinal order used everywhere else: ordinal n is read at cursor
        // offset+n and bound at position n+1. ENABLED and DIRTY hold booleans as INTEGER 0 or 1.
        // Only the TEXT columns without NOT NULL can store NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOST_CART_EXTRA_FEE\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"HOST_ID\" INTEGER NOT NULL ," + // 1: hostId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: serverId
                "\"UID\" INTEGER NOT NULL ," + // 3: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 4: deviceId
                "\"SECTION\" INTEGER NOT NULL ," + // 5: section
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 6: sequence
                "\"TEXT\" TEXT," + // 7: text
                "\"TEXT_EN\" TEXT," + // 8: textEn
                "\"PERCENT\" TEXT," + // 9: percent
                "\"TYPE\" INTEGER NOT NULL ," + // 10: type
                "\"EXTRA_FEE_ID\" TEXT," + // 11: extraFeeId
                "\"VALUE\" TEXT," + // 12: value
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 13: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 14: addTime
                "\"CART_ID\" TEXT," + // 15: cartId
                "\"CLIENT_DATA\" TEXT," + // 16: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 17: enabled
                "\"DIRTY\" INTEGER NOT NULL );"); // 18: dirty
        // The index on CART_ID backs findByCartId, which filters on that column alone.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBHOST_CART_EXTRA_FEE_CART_ID ON \"DBHOST_CART_EXTRA_FEE\"" +
                " (\"CART_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement names the table directly, so dropping a table that is
        // not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOST_CART_EXTRA_FEE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused insert or update statement from the entity. Which getter feeds a position is
     * fixed by position, not by name. For example, position 2 (HOST_ID) receives getPrice() and
     * position 11 (TYPE) receives getPriority(). This overload must stay identical to the
     * SQLiteStatement one below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CartOption entity) {
        // The statement is reused, and a null string is simply left unbound. Clearing first makes
        // such a slot NULL; without the clear it would keep the previous entity's value.
        stmt.clearBindings();
 
        // A null key leaves position 1 unbound, and CLIENT_ID is declared NOT NULL, so SQLite
        // rejects that insert.
        String _clientId = entity.getKey();
        if (_clientId != null) {
            stmt.bindString(1, _clientId);
        }
        stmt.bindLong(2, entity.getPrice());
        stmt.bindLong(3, entity.getExtraCharge());
        stmt.bindLong(4, entity.getTaxAmount());
        stmt.bindLong(5, entity.getDiscountAmount());
        stmt.bindLong(6, entity.getSortIndex());
        stmt.bindLong(7, entity.getMaxSelect());
 
        String _text = entity.getCategoryId();
        if (_text != null) {
            stmt.bindString(8, _text);
        }
 
        String _textEn = entity.getDisplayName();
        if (_textEn != null) {
            stmt.bindString(9, _textEn);
        }
 
        String _percent = entity.getTag();
        if (_percent != null) {
            stmt.bindString(10, _percent);
        }
        stmt.bindLong(11, entity.getPriority());
 
        String _extraFeeId = entity.getLabel();
        if (_extraFeeId != null) {
            stmt.bindString(12, _extraFeeId);
        }
 
        String _value = entity.getDescription();
        if (_value != null) {
            stmt.bindString(13, _value);
        }
        stmt.bindLong(14, entity.getVersion());
        stmt.bindLong(15, entity.getLineTotal());
 
        String _cartId = entity.getImageUrl();
        if (_cartId != null) {
            stmt.bindString(16, _cartId);
        }
 
        String _clientData = entity.getIconName();
        if (_clientData != null) {
            stmt.bindString(17, _clientData);
        }
        // Booleans are stored as 1 or 0. readEntity turns any nonzero stored value back into true.
        stmt.bindLong(18, entity.isMultiSelect() ? 1L: 0L);
        stmt.bindLong(19, entity.isRequired() ? 1L: 0L);
    }

    /**
     * Uses the same position-to-getter mapping as the DatabaseStatement overload, for a raw
     * Android SQLiteStatement. Any change to one overload must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CartOption entity) {
        stmt.clearBindings();
 
        String _clientId = entity.getKey();
        if (_clientId != null) {
            stmt.bindString(1, _clientId);
        }
        stmt.bindLong(2, entity.getPrice());
        stmt.bindLong(3, entity.getExtraCharge());
        stmt.bindLong(4, entity.getTaxAmount());
        stmt.bindLong(5, entity.getDiscountAmount());
        stmt.bindLong(6, entity.getSortIndex());
        stmt.bindLong(7, entity.getMaxSelect());
 
        String _text = entity.getCategoryId();
        if (_text != null) {
            stmt.bindString(8, _text);
        }
 
        String _textEn = entity.getDisplayName();
        if (_textEn != null) {
            stmt.bindString(9, _textEn);
        }
 
        String _percent = entity.getTag();
        if (_percent != null) {
            stmt.bindString(10, _percent);
        }
        stmt.bindLong(11, entity.getPriority());
 
        String _extraFeeId = entity.getLabel();
        if (_extraFeeId != null) {
            stmt.bindString(12, _extraFeeId);
        }
 
        String _value = entity.getDescription();
        if (_value != null) {
            stmt.bindString(13, _value);
        }
        stmt.bindLong(14, entity.getVersion());
        stmt.bindLong(15, entity.getLineTotal());
 
        String _cartId = entity.getImageUrl();
        if (_cartId != null) {
            stmt.bindString(16, _cartId);
        }
 
        String _clientData = entity.getIconName();
        if (_clientData != null) {
            stmt.bindString(17, _clientData);
        }
        stmt.bindLong(18, entity.isMultiSelect() ? 1L: 0L);
        stmt.bindLong(19, entity.isRequired() ? 1L: 0L);
    }

    /**
     * Returns null for a null entity rather than throwing. hasKey below does not check for null,
     * so it expects a non-null entity.
     */
    @Override
    public String getKey(CartOption entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CartOption entity) {
        return entity.getKey() != null;
    }

    /**
     * Builds a new CartOption from the cursor, reading column n at offset+n so that the entity's
     * columns can start partway through a wider row. Nullable TEXT columns are checked with isNull
     * first and numeric columns are read directly. The constructor arguments follow column order.
     */
    @Override
    public CartOption readEntity(Cursor cursor, int offset) {
        CartOption entity = new CartOption(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // hostId
            cursor.getLong(offset + 2), // serverId
            cursor.getLong(offset + 3), // uid
            cursor.getLong(offset + 4), // deviceId
            cursor.getInt(offset + 5), // section
            cursor.getInt(offset + 6), // sequence
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // textEn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // percent
            cursor.getInt(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extraFeeId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // value
            cursor.getLong(offset + 13), // updateTime
            cursor.getLong(offset + 14), // addTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cartId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // clientData
            cursor.getShort(offset + 17) != 0, // enabled
            cursor.getShort(offset + 18) != 0 // dirty
        );
        return entity;
    }

    /**
     * Overwrites an existing entity in place with the same column order as the constructor call
     * above. Column 0 (CLIENT_ID) is written with setOptionCode, and column 9 (PERCENT) goes to
     * setTag.
     */
    @Override
    public void readEntity(Cursor cursor, CartOption entity, int offset) {
        entity.setOptionCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPrice(cursor.getLong(offset + 1));
        entity.setExtraCharge(cursor.getLong(offset + 2));
        entity.setTaxAmount(cursor.getLong(offset + 3));
        entity.setDiscountAmount(cursor.getLong(offset + 4));
        entity.setSortIndex(cursor.getInt(offset + 5));
        entity.setMaxSelect(cursor.getInt(offset + 6));
        entity.setCategoryId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDisplayName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPriority(cursor.getInt(offset + 10));
        entity.setLabel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersion(cursor.getLong(offset + 13));
        entity.setLineTotal(cursor.getLong(offset + 14));
        entity.setImageUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIconName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMultiSelect(cursor.getShort(offset + 17) != 0);
        entity.setRequired(cursor.getShort(offset + 18) != 0);
    }
 
	/**
	 * The primary key is the caller-supplied CLIENT_ID text, not the SQLite rowid. The rowId from
	 * the insert is therefore ignored, and the entity's own key is returned.
	 */
	@Override
	protected final String updateKeyAfterInsert(CartOption entity,
			long rowId) {
		return entity.getKey();
	}

    /**
     * Reads only the key column at offset+0, returning null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        String key = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        return key;
    }

	/**
	 * Returning true lets greenDAO refresh an entity it already holds through the three-argument
	 * readEntity.
	 */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Gives each column its ordinal, Java type, property name, primary-key flag and column name.
	 * The ordinals equal the createTable positions, and query builders such as findByCartId take
	 * their WHERE conditions from these constants.
	 */
	public static class Properties {
		public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
		public final static Property HostId = new Property(1, long.class, "hostId", false, "HOST_ID");
		public final static Property ServerId = new Property(2, long.class, "serverId", false, "SERVER_ID");
		public final static Property Uid = new Property(3, long.class, "uid", false, "UID");
		public final static Property DeviceId = new Property(4, long.class, "deviceId", false, "DEVICE_ID");
		public final static Property Section = new Property(5, int.class, "section", false, "SECTION");
		public final static Property Sequence = new Property(6, int.class, "sequence", false, "SEQUENCE");
		public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
		public final static Property TextEn = new Property(8, String.class, "textEn", false, "TEXT_EN");
		public final static Property Percent = new Property(9, String.class, "percent", false, "PERCENT");
		public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
		public final static Property ExtraFeeId = new Property(11, String.class, "extraFeeId", false, "EXTRA_FEE_ID");
		public final static Property Value = new Property(12, String.class, "value", false, "VALUE");
		public final static Property UpdateTime = new Property(13, long.class, "updateTime", false, "UPDATE_TIME");
		public final static Property AddTime = new Property(14, long.class, "addTime", false, "ADD_TIME");
		public final static Property CartId = new Property(15, String.class, "cartId", false, "CART_ID");
		public final static Property ClientData = new Property(16, String.class, "clientData", false, "CLIENT_DATA");
		public final static Property Enabled = new Property(17, boolean.class, "enabled", false, "ENABLED");
		public final static Property Dirty = new Property(18, boolean.class, "dirty", false, "DIRTY");
	}

	/**
	 * Cached query template for findByCartId. It is built on first use under the DAO's lock and is
	 * not rebuilt afterwards.
	 */
	private Query<CartOption> cartIdQuery;

	/** Returns the extra fees of the given cart; the query is built once and reused. */
	public List<CartOption> findByCartId(String cartId){
		// Locking on the DAO makes the lazy build happen once, even when several threads make
		// their first call at the same time.
		synchronized (this) {
			if (cartIdQuery == null) {
				QueryBuilder<CartOption> queryBuilder = queryBuilder();
				// eq(null) only creates the bind parameter at index 0; the real cart id is set on
				// each call.
				queryBuilder.where(Properties.CartId.eq(null));
				cartIdQuery = queryBuilder.build();
			}
		}
		// forCurrentThread gives the calling thread its own Query instance. Setting the parameter
		// on it does not disturb a concurrent call on another thread.
		Query<CartOption> query = cartIdQuery.forCurrentThread();
		query.setParameter(0, cartId);
		// Runs the query and loads every matching row into a list, which is empty when no row has
		// that CART_ID.
		return query.list();
	}
}
