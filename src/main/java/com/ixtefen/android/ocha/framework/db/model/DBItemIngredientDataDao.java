/*
 * Maps IngredientRecord entities to and from the DBITEM_INGREDIENT_DATA table through greenDAO,
 * and adds a cached lookup by ITEM_CID. createTable builds the fourteen-column table plus three
 * indexes. bindValues writes parameters 1 to 14 in column order, and readEntity reads columns
 * offset+0 to offset+13 in that same order. The primary key here is the second column, CLIENT_ID,
 * so readKey reads offset+1 and the key methods use getName, the getter bound to that parameter.
 * findByItemCid builds one query under a lock on first use, then gives each calling thread its own
 * instance with the value set.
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
import app.db.IngredientRecord;

/** 
 * DAO for table "DBITEM_INGREDIENT_DATA".
 */
public class DBItemIngredientDataDao extends AbstractDao<IngredientRecord, String> {

    /**
     * Table name; createTable and dropTable repeat it as a literal inside their SQL.
     */
    public static final String TABLENAME = "DBITEM_INGREDIENT_DATA";

    /**
     * Properties of entity IngredientRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
 */
public static class Properties {
    /**
     * The key property ClientId has ordinal 1, not 0. Every key read in this class therefore uses
     * cursor position 1 or statement parameter 2.
     */
    public final static Property ServerId = new Property(0, long.class, "serverId", false, "SERVER_ID");
    public final static Property ClientId = new Property(1, String.class, "clientId", true, "CLIENT_ID");
    public final static Property ItemCid = new Property(2, String.class, "itemCid", false, "ITEM_CID");
    public final static Property IngredientCid = new Property(3, String.class, "ingredientCid", false, "INGREDIENT_CID");
    public final static Property StockType = new Property(4, int.class, "stockType", false, "STOCK_TYPE");
    public final static Property IngredientUnitCid = new Property(5, String.class, "ingredientUnitCid", false, "INGREDIENT_UNIT_CID");
    public final static Property AmountConsume = new Property(6, String.class, "amountConsume", false, "AMOUNT_CONSUME");
    public final static Property AddTime = new Property(7, long.class, "addTime", false, "ADD_TIME");
    public final static Property UpdTime = new Property(8, long.class, "updTime", false, "UPD_TIME");
    public final static Property Enabled = new Property(9, boolean.class, "enabled", false, "ENABLED");
    public final static Property ClientData = new Property(10, String.class, "clientData", false, "CLIENT_DATA");
    public final static Property ObjectCid = new Property(11, String.class, "objectCid", false, "OBJECT_CID");
    public final static Property ObjectType = new Property(12, int.class, "objectType", false, "OBJECT_TYPE");
    public final static Property Dirty = new Property(13, boolean.class, "dirty", false, "DIRTY");
};

    /**
     * Session kept so that attachEntity can pass it to each attached entity.
     */
    private DaoSession daoSession;

    /**
     * Null until the first findByItemCid call builds it; after that it is shared by every later
     * call.
     */
    private Query<IngredientRecord> itemCidQuery;

    public DBItemIngredientDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to all three indexes below. With ifNotExists
        // true, running createTable again leaves existing objects alone; with false, any existing
        // one makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBITEM_INGREDIENT_DATA\" (" + //
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 0: serverId
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: clientId
                "\"ITEM_CID\" TEXT," + // 2: itemCid
                "\"INGREDIENT_CID\" TEXT," + // 3: ingredientCid
                "\"STOCK_TYPE\" INTEGER NOT NULL ," + // 4: stockType
                "\"INGREDIENT_UNIT_CID\" TEXT," + // 5: ingredientUnitCid
                "\"AMOUNT_CONSUME\" TEXT," + // 6: amountConsume
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 7: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 8: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 9: enabled
                "\"CLIENT_DATA\" TEXT," + // 10: clientData
                "\"OBJECT_CID\" TEXT," + // 11: objectCid
                "\"OBJECT_TYPE\" INTEGER NOT NULL ," + // 12: objectType
                "\"DIRTY\" INTEGER NOT NULL );"); // 13: dirty
        // The ITEM_CID index backs the equality filter used by findByItemCid. The next two indexes
        // cover INGREDIENT_CID and INGREDIENT_UNIT_CID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBITEM_INGREDIENT_DATA_ITEM_CID" +
                " ON \"DBITEM_INGREDIENT_DATA\"" +
                " (\"ITEM_CID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBITEM_INGREDIENT_DATA_INGREDIENT_CID" +
                " ON \"DBITEM_INGREDIENT_DATA\"" +
                " (\"INGREDIENT_CID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBITEM_INGREDIENT_DATA_INGREDIENT_UNIT_CID" +
                " ON \"DBITEM_INGREDIENT_DATA\"" +
                " (\"INGREDIENT_UNIT_CID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw. The indexes are on
        // this table, so SQLite removes them along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBITEM_INGREDIENT_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IngredientRecord entity) {
        // Clearing matters because a null string field is left unbound. Without it, a reused
        // statement would keep the previous entity's value rather than NULL.
        stmt.clearBindings();
        // By position, getId fills SERVER_ID (1) and getName fills CLIENT_ID (2), the primary key.
        // getName must therefore return the same value that getKey reports.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // The next strings continue in column order: getCode goes to ITEM_CID (3), getDescription
        // to INGREDIENT_CID (4), getUnit to INGREDIENT_UNIT_CID (6) and getItemId to
        // AMOUNT_CONSUME (7).
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        stmt.bindLong(5, entity.getSortOrder());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(6, unit);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(7, itemId);
        }
        // getCreatedAt and getUpdatedAt fill ADD_TIME (8) and UPD_TIME (9). Booleans become 1 or
        // 0: isDeleted fills ENABLED (10) and, further down, isActive fills DIRTY (14).
        stmt.bindLong(8, entity.getCreatedAt());
        stmt.bindLong(9, entity.getUpdatedAt());
        stmt.bindLong(10, entity.isDeleted() ? 1L: 0L);
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(11, note);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(12, barcode);
        }
        stmt.bindLong(13, entity.getQuantity());
        stmt.bindLong(14, entity.isActive() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, IngredientRecord entity) {
        // Same mapping as the SQLiteStatement overload; both must change together to stay
        // consistent.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        stmt.bindLong(5, entity.getSortOrder());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(6, unit);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(7, itemId);
        }
        stmt.bindLong(8, entity.getCreatedAt());
        stmt.bindLong(9, entity.getUpdatedAt());
        stmt.bindLong(10, entity.isDeleted() ? 1L: 0L);
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(11, note);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(12, barcode);
        }
        stmt.bindLong(13, entity.getQuantity());
        stmt.bindLong(14, entity.isActive() ? 1L: 0L);
    }

    /**
     * After the superclass's attach step, the stored session is given to the entity through
     * __setDaoSession.
     */
    @Override
    protected final void attachEntity(IngredientRecord entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is second in the table, so it is read at offset+1, and a NULL value gives
        // null.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public IngredientRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Nullable TEXT columns are checked with isNull
        // first, and ENABLED and DIRTY are true for any nonzero stored value.
        IngredientRecord entity = new IngredientRecord( //
            cursor.getLong(offset + 0), // serverId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemCid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ingredientCid
            cursor.getInt(offset + 4), // stockType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ingredientUnitCid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // amountConsume
            cursor.getLong(offset + 7), // addTime
            cursor.getLong(offset + 8), // updTime
            cursor.getShort(offset + 9) != 0, // enabled
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clientData
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // objectCid
            cursor.getInt(offset + 12), // objectType
            cursor.getShort(offset + 13) != 0 // dirty
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place. Each setter pairs with the getter bindValues used at
     * the same position; for example, column 1 goes to setName, which matches getName bound to
     * parameter 2.
     */
    @Override
    public void readEntity(Cursor cursor, IngredientRecord entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItemId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedAt(cursor.getLong(offset + 7));
        entity.setUpdatedAt(cursor.getLong(offset + 8));
        entity.setDeleted(cursor.getShort(offset + 9) != 0);
        entity.setNote(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBarcode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQuantity(cursor.getInt(offset + 12));
        entity.setActive(cursor.getShort(offset + 13) != 0);
    }
    

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(IngredientRecord entity, long rowId) {
        // The key is the caller-supplied string rather than the rowId, so the entity's existing
        // key is returned unchanged.
        return entity.getName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(IngredientRecord entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IngredientRecord entity) {
        // There is no null check on entity here, so passing null throws NullPointerException. A
        // record whose getName is null counts as having no key.
        return entity.getName() != null;
    }
    
    /**
     * Returns the records whose itemCid equals the given value, reusing a cached query.
     */
    public List<IngredientRecord> findByItemCid(String itemCid) {
        // The lock covers only the one-time build. Two threads making the first call together
        // therefore cannot both build and assign itemCidQuery.
        synchronized (this) {
            if (itemCidQuery == null) {
                QueryBuilder<IngredientRecord> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the WHERE clause; each call fills in
                // the real value before running the query.
                queryBuilder.where(Properties.ItemCid.eq(null));
                itemCidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance tied to the calling thread, so setting the
        // parameter here does not change what another thread's call sees. For example,
        // findByItemCid("A") lists the rows whose ITEM_CID equals "A".
        Query<IngredientRecord> query = itemCidQuery.forCurrentThread();
        query.setParameter(0, itemCid);
        return query.list();
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that rows may be updated and entities refreshed through
        // the three-argument readEntity.
        return true;
    }
    
}
