/*
 * Maps Item entities to and from rows of the DBITEM table through greenDAO. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's sixteen values into
 * statement parameters 1 to 16, and the two readEntity overloads build or refresh an entity from
 * cursor columns offset+0 to offset+15. Both directions rely on one positional order, shared with
 * the Properties ordinals and the column list in createTable, so adding or moving a column means
 * changing all of them together. The string CLIENT_ID column is the key, read through getItemKey
 * or from column 0, and the stored DaoSession is handed to each entity the framework attaches.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import app.db.DaoSession;

/** 
 * DAO for table "DBITEM".
 */
public class DBItemDao extends AbstractDao<Item, String> {

    /**
     * Table name; createTable and dropTable repeat it as a literal inside their SQL, so a rename
     * has to change those strings as well.
     */
    public static final String TABLENAME = "DBITEM";

    /**
     * Properties of entity Item.<br/>
     * Can be used for QueryBuilder and for referencing column names.
 */
public static class Properties {
    /**
     * Each Property carries its ordinal, Java type, property name, a primary-key flag and the
     * column name. The ordinal equals the column's cursor index relative to offset, and ClientId
     * is the only one flagged as the key.
     */
    public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
    public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
    public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    public final static Property CategoryId = new Property(3, String.class, "categoryId", false, "CATEGORY_ID");
    public final static Property ClientData = new Property(4, String.class, "clientData", false, "CLIENT_DATA");
    /**
     * Boolean properties are kept in INTEGER columns as 1 or 0. bindValues writes those values and
     * readEntity treats any nonzero value as true.
     */
    public final static Property Enabled = new Property(5, boolean.class, "enabled", false, "ENABLED");
    public final static Property Dirty = new Property(6, boolean.class, "dirty", false, "DIRTY");
    public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
    public final static Property AddTime = new Property(8, long.class, "addTime", false, "ADD_TIME");
    public final static Property StockType = new Property(9, int.class, "stockType", false, "STOCK_TYPE");
    public final static Property Description = new Property(10, String.class, "description", false, "DESCRIPTION");
    public final static Property ItemType = new Property(11, int.class, "itemType", false, "ITEM_TYPE");
    public final static Property UnitCid = new Property(12, String.class, "unitCid", false, "UNIT_CID");
    public final static Property DeliveryType = new Property(13, int.class, "deliveryType", false, "DELIVERY_TYPE");
    public final static Property NameTile = new Property(14, String.class, "nameTile", false, "NAME_TILE");
    public final static Property DeliveryUnavailableRecordData = new Property(15, String.class, "deliveryUnavailableRecordData", false, "DELIVERY_UNAVAILABLE_RECORD_DATA");
};

    /**
     * Session kept so that attachEntity can pass it to each entity it attaches.
     */
    private DaoSession daoSession;


    public DBItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "DBITEM", so nothing
        // happens if the table is already there. With false, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBITEM\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"CATEGORY_ID\" TEXT," + // 3: categoryId
                "\"CLIENT_DATA\" TEXT," + // 4: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 5: enabled
                "\"DIRTY\" INTEGER NOT NULL ," + // 6: dirty
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 8: addTime
                "\"STOCK_TYPE\" INTEGER NOT NULL ," + // 9: stockType
                "\"DESCRIPTION\" TEXT," + // 10: description
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 11: itemType
                "\"UNIT_CID\" TEXT," + // 12: unitCid
                "\"DELIVERY_TYPE\" INTEGER NOT NULL ," + // 13: deliveryType
                "\"NAME_TILE\" TEXT," + // 14: nameTile
                "\"DELIVERY_UNAVAILABLE_RECORD_DATA\" TEXT);"); // 15: deliveryUnavailableRecordData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Item entity) {
        // The statement can be reused for several entities, and a null string field is simply left
        // unbound. Clearing first makes such a parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Parameters are 1-based and follow the column order of createTable, whatever the getter
        // is called. getItemKey fills CLIENT_ID (1) and getServerVersion fills SERVER_ID (2).
        String clientId = entity.getItemKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getServerVersion());
 
        // getBarcode fills NAME (3), and getDescription below fills CLIENT_DATA (5). readEntity
        // reads the same positions back into setBarcode and setDescription.
        String name = entity.getBarcode();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(4, categoryId);
        }
 
        String clientData = entity.getDescription();
        if (clientData != null) {
            stmt.bindString(5, clientData);
        }
        // Booleans become 1 or 0. getAvailable fills ENABLED (6) and getVisible fills DIRTY (7).
        stmt.bindLong(6, entity.getAvailable() ? 1L: 0L);
        stmt.bindLong(7, entity.getVisible() ? 1L: 0L);
        // By position, getCreatedTime fills UPDATE_TIME (8), getUpdatedTime fills ADD_TIME (9) and
        // getSequence fills STOCK_TYPE (10). The in-place readEntity pairs the same positions with
        // the matching setters.
        stmt.bindLong(8, entity.getCreatedTime());
        stmt.bindLong(9, entity.getUpdatedTime());
        stmt.bindLong(10, entity.getSequence());
 
        // The remaining values keep the positional order: getImageUrl goes to DESCRIPTION (11),
        // getStockLevel to ITEM_TYPE (12), getStockKey to UNIT_CID (13), getPriority to
        // DELIVERY_TYPE (14), getRemark to NAME_TILE (15) and getNote to the last column (16).
        String description = entity.getImageUrl();
        if (description != null) {
            stmt.bindString(11, description);
        }
        stmt.bindLong(12, entity.getStockLevel());
 
        String itemType = entity.getStockKey();
        if (itemType != null) {
            stmt.bindString(13, itemType);
        }
        stmt.bindLong(14, entity.getPriority());
 
        String advanceType = entity.getRemark();
        if (advanceType != null) {
            stmt.bindString(15, advanceType);
        }
 
        String linkedItemData = entity.getNote();
        if (linkedItemData != null) {
            stmt.bindString(16, linkedItemData);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Item entity) {
        // Same mapping as the SQLiteStatement overload, written against greenDAO's
        // DatabaseStatement type. The two must be kept identical, or rows written through one path
        // will differ from rows written through the other.
        stmt.clearBindings();
 
        String clientId = entity.getItemKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getServerVersion());
 
        String name = entity.getBarcode();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(4, categoryId);
        }
 
        String clientData = entity.getDescription();
        if (clientData != null) {
            stmt.bindString(5, clientData);
        }
        stmt.bindLong(6, entity.getAvailable() ? 1L: 0L);
        stmt.bindLong(7, entity.getVisible() ? 1L: 0L);
        stmt.bindLong(8, entity.getCreatedTime());
        stmt.bindLong(9, entity.getUpdatedTime());
        stmt.bindLong(10, entity.getSequence());
 
        String description = entity.getImageUrl();
        if (description != null) {
            stmt.bindString(11, description);
        }
        stmt.bindLong(12, entity.getStockLevel());
 
        String itemType = entity.getStockKey();
        if (itemType != null) {
            stmt.bindString(13, itemType);
        }
        stmt.bindLong(14, entity.getPriority());
 
        String advanceType = entity.getRemark();
        if (advanceType != null) {
            stmt.bindString(15, advanceType);
        }
 
        String linkedItemData = entity.getNote();
        if (linkedItemData != null) {
            stmt.bindString(16, linkedItemData);
        }
    }

    /**
     * After the superclass's attach step, the session stored by the constructor is passed to the
     * entity through attachDao.
     */
    @Override
    protected final void attachEntity(Item entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, and a NULL value is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. Nullable TEXT columns are checked with
        // isNull first, and NOT NULL INTEGER columns are read directly. For the two boolean
        // columns a stored 1 gives true and 0 gives false.
        Item entity = new Item( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // categoryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clientData
            cursor.getShort(offset + 5) != 0, // enabled
            cursor.getShort(offset + 6) != 0, // dirty
            cursor.getLong(offset + 7), // updateTime
            cursor.getLong(offset + 8), // addTime
            cursor.getInt(offset + 9), // stockType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // description
            cursor.getInt(offset + 11), // itemType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unitCid
            cursor.getInt(offset + 13), // deliveryType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nameTile
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // deliveryUnavailableRecordData
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the same sixteen columns. Each setter
     * mirrors the getter bindValues used for that position; for example, column 1 feeds
     * setServerVersion and parameter 2 came from getServerVersion.
     */
    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        entity.setItemKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setServerVersion(cursor.getLong(offset + 1));
        entity.setBarcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvailable(cursor.getShort(offset + 5) != 0);
        entity.setVisible(cursor.getShort(offset + 6) != 0);
        entity.setCreatedTime(cursor.getLong(offset + 7));
        entity.setUpdatedTime(cursor.getLong(offset + 8));
        entity.setSequence(cursor.getInt(offset + 9));
        entity.setImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStockLevel(cursor.getInt(offset + 11));
        entity.setStockKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPriority(cursor.getInt(offset + 13));
        entity.setRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNote(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }
    

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Item entity, long rowId) {
        // The key is a string supplied with the entity rather than the SQLite rowId. After an
        // insert the entity's own key is returned and rowId is ignored.
        return entity.getItemKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Item entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getItemKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Item entity) {
        // Unlike getKey, there is no null check on entity here, so passing null throws
        // NullPointerException. An entity whose key is null counts as having no key.
        return entity.getItemKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that rows of this table may be updated and entities
        // refreshed in place through the three-argument readEntity.
        return true;
    }
    
}
