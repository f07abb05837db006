/*
 * Maps rows of the DBMODIFIER_ITEM_SET_DATA table to CashFlowItem objects for greenDAO, keyed by
 * the text CLIENT_ID column supplied by the caller rather than by an SQLite row id. createTable
 * builds the table with single-column indexes on ITEM_CID and MOD_SET_CID and a unique index on
 * the pair. The bindValues and readEntity methods convert between entities and rows using shared
 * column positions. queryByItemCid reuses one lazily built query, shared across threads, to list
 * rows for a given ITEM_CID.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.CashFlowItem;
import app.db.DaoSession;

import org.greenrobot.greendao.Property;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is String and comes from the entity's id accessors, which read and write CLIENT_ID.
 */
public class DBModifierItemSetDataDao extends AbstractDao<CashFlowItem, String> {

    public static final String TABLENAME = "DBMODIFIER_ITEM_SET_DATA";

    public DBModifierItemSetDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CLIENT_ID is the primary key and NOT NULL, so an entity whose getId returns null leaves
        // that column unbound and the insert fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DBMODIFIER_ITEM_SET_DATA\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"ITEM_CID\" TEXT," + // 2: itemCid
                "\"MOD_SET_CID\" TEXT," + // 3: modSetCid
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 4: sequence
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 5: isActive
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 7: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"CLIENT_DATA\" TEXT," + // 9: clientData
                "\"DIRTY\" INTEGER NOT NULL );"); // 10: dirty
        // The same IF NOT EXISTS prefix is reused for each index, so a repeated createTable with
        // ifNotExists true also skips indexes that already exist.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBMODIFIER_ITEM_SET_DATA_ITEM_CID ON \"DBMODIFIER_ITEM_SET_DATA\"" +
                " (\"ITEM_CID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBMODIFIER_ITEM_SET_DATA_MOD_SET_CID ON \"DBMODIFIER_ITEM_SET_DATA\"" +
                " (\"MOD_SET_CID\" ASC);");
        // The unique index rejects a second row with the same ITEM_CID and MOD_SET_CID pair;
        // SQLite treats NULLs as distinct here, so rows where either value is null never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DBMODIFIER_ITEM_SET_DATA_ITEM_CID_MOD_SET_CID ON " +
                "\"DBMODIFIER_ITEM_SET_DATA\" (\"ITEM_CID\" ASC,\"MOD_SET_CID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBMODIFIER_ITEM_SET_DATA\"";
        db.execSQL(sql);
    }

    // Binds all columns of the entity to the statement.
    @Override
    protected final void bindValues(SQLiteStatement stmt, CashFlowItem entity) {
        // Clearing first keeps a null text field from inheriting the previous entity's binding on
        // a reused statement; unbound parameters are stored as NULL.
        stmt.clearBindings();

        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // Index 2 is SERVER_ID, filled from getAmount; here it is an ordinary NOT NULL column, not
        // the key.
        stmt.bindLong(2, entity.getAmount());

        String itemCid = entity.getName();
        if (itemCid != null) {
            stmt.bindString(3, itemCid);
        }

        String modSetCid = entity.getCode();
        if (modSetCid != null) {
            stmt.bindString(4, modSetCid);
        }
        stmt.bindLong(5, entity.getCount());
        // Booleans become 1 or 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(6, entity.isActive() ? 1L : 0L);
        stmt.bindLong(7, entity.getCreatedAt());
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindLong(9, entity.isLocked() ? 1L : 0L);

        String clientData = entity.getMemo();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
        stmt.bindLong(11, entity.isDeleted() ? 1L : 0L);
    }

    // Binds all columns of the entity to the wrapped statement.
    @Override
    protected final void bindValues(DatabaseStatement stmt, CashFlowItem entity) {
        // Mirrors the SQLiteStatement version against greenDAO's statement wrapper; both must
        // change together.
        stmt.clearBindings();

        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());

        String itemCid = entity.getName();
        if (itemCid != null) {
            stmt.bindString(3, itemCid);
        }

        String modSetCid = entity.getCode();
        if (modSetCid != null) {
            stmt.bindString(4, modSetCid);
        }
        stmt.bindLong(5, entity.getCount());
        stmt.bindLong(6, entity.isActive() ? 1L : 0L);
        stmt.bindLong(7, entity.getCreatedAt());
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindLong(9, entity.isLocked() ? 1L : 0L);

        String clientData = entity.getMemo();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
        stmt.bindLong(11, entity.isDeleted() ? 1L : 0L);
    }

    // Reads an entity from the row starting at the given column offset.
    @Override
    public CashFlowItem readEntity(Cursor cursor, int offset) {
        // Cursor index is offset plus column position; nullable TEXT columns are checked with
        // isNull, and NOT NULL columns are read directly.
        CashFlowItem entity = new CashFlowItem(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemCid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modSetCid
                cursor.getInt(offset + 4), // sequence
                cursor.getShort(offset + 5) != 0, // isActive
                cursor.getLong(offset + 6), // addTime
                cursor.getLong(offset + 7), // updTime
                cursor.getShort(offset + 8) != 0, // enabled
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clientData
                cursor.getShort(offset + 10) != 0 // dirty
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the same column positions used by the
     * constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, CashFlowItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setCreatedAt(cursor.getLong(offset + 6));
        entity.setUpdatedAt(cursor.getLong(offset + 7));
        entity.setLocked(cursor.getShort(offset + 8) != 0);
        entity.setMemo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeleted(cursor.getShort(offset + 10) != 0);
    }

    // The key is the client id, so the row id is not stored.
    @Override
    protected final String updateKeyAfterInsert(CashFlowItem entity, long rowId) {
        return entity.getId();
    }

    // Returns the entity's primary key, or null for a null entity.
    @Override
    public String getKey(CashFlowItem entity) {
        // A null entity yields null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so a null entity throws NullPointerException; otherwise a key
     * exists only when getId is non-null.
     */
    @Override
    public boolean hasKey(CashFlowItem entity) {
        return entity.getId() != null;
    }

    // Reads the primary key (CLIENT_ID) of the row starting at the given column offset.
    @Override
    public String readKey(Cursor cursor, int offset) {
        // CLIENT_ID is column 0, so the key is read at the offset itself and comes back null if
        // that cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


    /**
     * Column properties of this table, for building queries and referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the cursor offsets, and ClientId is the only property flagged as primary
         * key; queryByItemCid refers to itemCid by this lower-case name.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property itemCid = new Property(2, String.class, "itemCid", false, "ITEM_CID");
        public final static Property modSetCid = new Property(3, String.class, "modSetCid", false, "MOD_SET_CID");
        public final static Property sequence = new Property(4, int.class, "sequence", false, "SEQUENCE");
        public final static Property IsActive = new Property(5, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdTime = new Property(7, long.class, "updTime", false, "UPD_TIME");
        public final static Property enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property ClientData = new Property(9, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Dirty = new Property(10, boolean.class, "dirty", false, "DIRTY");
    }

    /**
     * Built on first use by queryByItemCid and then shared by all threads; it holds a placeholder
     * parameter rather than a concrete item id.
     */
    private Query<CashFlowItem> query;

    // Returns the rows with the given item client id; the query is built once and reused.
    public List<CashFlowItem> queryByItemCid(String itemCid) {
        // Locking on the DAO ensures only one thread builds and assigns the shared query; later
        // calls see it non-null and skip building.
        synchronized (this) {
            if(query == null) {
                QueryBuilder<CashFlowItem> queryBuilder = queryBuilder();
                // eq(null) creates the condition with parameter slot 0, which each call fills in
                // before running.
                queryBuilder.where(Properties.itemCid.eq(null));
                query = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not interfere with other threads using the same shared query.
        Query<CashFlowItem> query2 = query.forCurrentThread();
        // Parameter 0 is the only one, coming from the single where condition; passing an item id
        // lists every row whose ITEM_CID equals it, in no specified order.
        query2.setParameter(0, itemCid);
        return query2.list();
    }

}
