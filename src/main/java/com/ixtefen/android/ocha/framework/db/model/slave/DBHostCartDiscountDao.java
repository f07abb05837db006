/*
 * Persists CartLine objects in the DBHOST_CART_DISCOUNT table through greenDAO, keyed by the text
 * CLIENT_ID column and grouped by the indexed CART_ID column. Writes go through the two bindValues
 * overloads, and reads go through readKey and the two readEntity overloads. All of them share one
 * order of 16 columns with Properties and createTable. queryByCartId keeps a compiled CART_ID
 * lookup on the DAO that all callers and threads share.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.sync5.CartLine;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class DBHostCartDiscountDao extends AbstractDao<CartLine, String> {

    public static final String TABLENAME = "DBHOST_CART_DISCOUNT";

    /**
     * Properties of entity CartLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset n and bound at index n + 1; for example, cartId has
         * ordinal 3, offset 3 and bind index 4.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property HostId = new Property(1, long.class, "hostId", false, "HOST_ID");
        public final static Property serverId = new Property(2, long.class, "serverId", false, "SERVER_ID");
        public final static Property cartId = new Property(3, String.class, "cartId", false, "CART_ID");
        public final static Property clientData = new Property(4, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(5, boolean.class, "enabled", false, "ENABLED");
        public final static Property updateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(7, long.class, "addTime", false, "ADD_TIME");
        public final static Property dirty = new Property(8, boolean.class, "dirty", false, "DIRTY");

        public final static Property discountId = new Property(9, String.class, "discountId", false, "DISCOUNT_ID");
        public final static Property name = new Property(10, String.class, "name", false, "NAME");
        public final static Property value = new Property(11, String.class, "value", false, "VALUE");
        public final static Property discountType = new Property(12, int.class, "discountType", false, "DISCOUNT_TYPE");
        public final static Property quantity = new Property(13, int.class, "quantity", false, "QUANTITY");
        public final static Property uid = new Property(14, long.class, "uid", false, "UID");
        public final static Property deviceId = new Property(15, long.class, "deviceId", false, "DEVICE_ID");
    }

    /**
     * Null until the first queryByCartId call; afterwards it is shared by every thread, each of
     * which works on its own copy via forCurrentThread.
     */
    private Query<CartLine> cartIdQuery;

    public DBHostCartDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is reused for the CART_ID index too, so with ifNotExists true both statements
        // succeed when their objects already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CLIENT_ID must be supplied by the caller because it is a NOT NULL text key, while
        // CART_ID is nullable text; the index on CART_ID serves the lookup in queryByCartId.
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOST_CART_DISCOUNT\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"HOST_ID\" INTEGER NOT NULL ," + // 1: hostId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: serverId
                "\"CART_ID\" TEXT," + // 3: cartId
                "\"CLIENT_DATA\" TEXT," + // 4: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 5: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 7: addTime
                "\"DIRTY\" INTEGER NOT NULL ," + // 8: dirty
                "\"DISCOUNT_ID\" TEXT," + // 9: discountId
                "\"NAME\" TEXT," + // 10: name
                "\"VALUE\" TEXT," + // 11: value
                "\"DISCOUNT_TYPE\" INTEGER NOT NULL ," + // 12: discountType
                "\"QUANTITY\" INTEGER NOT NULL ," + // 13: quantity
                "\"UID\" INTEGER NOT NULL ," + // 14: uid
                "\"DEVICE_ID\" INTEGER NOT NULL );"); // 15: deviceId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBHOST_CART_DISCOUNT_CART_ID" + //
                " ON \"DBHOST_CART_DISCOUNT\"" + //
                " (\"CART_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error; the CART_ID index is
        // dropped along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOST_CART_DISCOUNT\"";
        db.execSQL(sql);
    }

    /** Lists the discounts of one cart; the query is built once and reused. */
    public List<CartLine> queryByCartId(String cartId) {
        // Taking the lock on the DAO makes concurrent first calls see a single query; later calls
        // find it non-null and skip the build.
        synchronized (this) {
            if (cartIdQuery == null) {
                QueryBuilder<CartLine> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the WHERE clause; the real cart id is
                // set on each call below.
                queryBuilder.where(Properties.cartId.eq(null));
                cartIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the query, so setting the parameter
        // here does not change the value another thread is using.
        Query<CartLine> query = cartIdQuery.forCurrentThread();
        query.setParameter(0, cartId);
        // Returns every row whose CART_ID equals cartId; an id with no rows gives an empty list.
        return query.list();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CartLine entity) {
        // Bindings are cleared because greenDAO reuses compiled statements; a skipped null text
        // value is then stored as SQL NULL rather than the previous line's value.
        stmt.clearBindings();

        // If getItemCode is null, index 1 stays unbound, and the NOT NULL constraint on CLIENT_ID
        // rejects the insert.
        String clientId = entity.getItemCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // getUnitPrice and getTotalPrice are stored in HOST_ID and SERVER_ID.
        stmt.bindLong(2, entity.getUnitPrice());
        stmt.bindLong(3, entity.getTotalPrice());

        // getItemName is what lands in CART_ID, so it decides under which cart queryByCartId finds
        // this row.
        String cartId = entity.getItemName();
        if (cartId != null) {
            stmt.bindString(4, cartId);
        }

        String clientData = entity.getNotes();
        if (clientData != null) {
            stmt.bindString(5, clientData);
        }
        // isTaxable and isOpenPrice become 1L or 0L in ENABLED and DIRTY, and readEntity turns
        // them back into booleans with getShort != 0.
        stmt.bindLong(6, entity.isTaxable() ? 1L : 0L);
        // getDiscountAmount and getServiceCharge fill UPDATE_TIME and ADD_TIME as plain longs.
        stmt.bindLong(7, entity.getDiscountAmount());
        stmt.bindLong(8, entity.getServiceCharge());
        stmt.bindLong(9, entity.isOpenPrice() ? 1L : 0L);

        // getCategoryId, getModifierNote and getDisplayName fill DISCOUNT_ID, NAME and VALUE; each
        // is bound only when non-null.
        String discountId = entity.getCategoryId();
        if (discountId != null) {
            stmt.bindString(10, discountId);
        }

        String name = entity.getModifierNote();
        if (name != null) {
            stmt.bindString(11, name);
        }

        String value = entity.getDisplayName();
        if (value != null) {
            stmt.bindString(12, value);
        }
        // getSortIndex fills DISCOUNT_TYPE and getQuantity fills QUANTITY; both are ints widened
        // for bindLong and read back with getInt.
        stmt.bindLong(13, entity.getSortIndex());
        stmt.bindLong(14, entity.getQuantity());
        // getTax and getLineTotal fill UID and DEVICE_ID at bind indexes 15 and 16, the last two
        // columns.
        stmt.bindLong(15, entity.getTax());
        stmt.bindLong(16, entity.getLineTotal());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CartLine entity) {
        // This overload mirrors the SQLiteStatement version line for line, so a column change must
        // be made in both or the two write paths will disagree.
        stmt.clearBindings();

        String clientId = entity.getItemCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getUnitPrice());
        stmt.bindLong(3, entity.getTotalPrice());

        String cartId = entity.getItemName();
        if (cartId != null) {
            stmt.bindString(4, cartId);
        }

        String clientData = entity.getNotes();
        if (clientData != null) {
            stmt.bindString(5, clientData);
        }
        stmt.bindLong(6, entity.isTaxable() ? 1L : 0L);
        stmt.bindLong(7, entity.getDiscountAmount());
        stmt.bindLong(8, entity.getServiceCharge());
        stmt.bindLong(9, entity.isOpenPrice() ? 1L : 0L);

        String discountId = entity.getCategoryId();
        if (discountId != null) {
            stmt.bindString(10, discountId);
        }

        String name = entity.getModifierNote();
        if (name != null) {
            stmt.bindString(11, name);
        }

        String value = entity.getDisplayName();
        if (value != null) {
            stmt.bindString(12, value);
        }
        stmt.bindLong(13, entity.getSortIndex());
        stmt.bindLong(14, entity.getQuantity());
        stmt.bindLong(15, entity.getTax());
        stmt.bindLong(16, entity.getLineTotal());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text, so it is read with getString, and a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }



    @Override
    public CartLine readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, offsets 0 to 15, so the CartLine constructor's
        // parameter order must match; NULL text columns become null.
        CartLine entity = new CartLine( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // hostId
                cursor.getLong(offset + 2), // serverId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cartId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clientData
                cursor.getShort(offset + 5) != 0, // enabled
                cursor.getLong(offset + 6), // updateTime
                cursor.getLong(offset + 7), // addTime
                cursor.getShort(offset + 8) != 0, // dirty
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // discountId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // value
                cursor.getInt(offset + 12), // discountType
                cursor.getInt(offset + 13), // quantity
                cursor.getLong(offset + 14), // uid
                cursor.getLong(offset + 15) // deviceId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CartLine entity, int offset) {
        // This overload overwrites an existing CartLine in place; for example, offset 3 (CART_ID)
        // is restored through setItemName, the reverse of bind index 4.
        entity.setItemCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUnitPrice(cursor.getLong(offset + 1));
        entity.setTotalPrice(cursor.getLong(offset + 2));
        entity.setItemName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTaxable(cursor.getShort(offset + 5) != 0);
        entity.setDiscountAmount(cursor.getLong(offset + 6));
        entity.setServiceCharge(cursor.getLong(offset + 7));
        entity.setOpenPrice(cursor.getShort(offset + 8) != 0);
        entity.setCategoryId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setModifierNote(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDisplayName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSortIndex(cursor.getInt(offset + 12));
        entity.setQuantity(cursor.getInt(offset + 13));
        entity.setTax(cursor.getLong(offset + 14));
        entity.setLineTotal(cursor.getLong(offset + 15));
    }

    @Override
    protected final String updateKeyAfterInsert(CartLine entity, long rowId) {
        // The key is caller-supplied text, so the SQLite rowId is ignored and the existing
        // CLIENT_ID is returned unchanged.
        return entity.getItemCode();
    }

    @Override
    public String getKey(CartLine entity) {
        if (entity != null) {
            return entity.getItemCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CartLine entity) {
        // A CartLine without a CLIENT_ID counts as keyless, and it cannot be inserted because the
        // key column is NOT NULL.
        return entity.getItemCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that these entities may be updated and refreshed by their
        // CLIENT_ID.
        return true;
    }


}
