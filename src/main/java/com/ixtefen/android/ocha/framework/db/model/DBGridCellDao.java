/*
 * Stores SyncItem entities as rows of the DBGRID_CELL table through greenDAO, and adds a lookup of
 * cells by their PAGE_CID column. createTable and dropTable manage the schema. The bindValues
 * overloads write an entity's ten fields into statement slots, and the readEntity overloads
 * rebuild or refill a SyncItem from a cursor row using the same column-to-accessor pairing. The
 * string CLIENT_ID is the key, obtained through getKey. findByPageCid builds its query once under
 * a lock, then gives each calling thread its own copy to bind the page id into.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import app.db.SyncItem;
import app.db.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBGRID_CELL".
 */
public class DBGridCellDao extends AbstractDao<SyncItem, String> {

    /**
     * Must equal the quoted table name in the SQL built by createTable and dropTable.
     */
    public static final String TABLENAME = "DBGRID_CELL";

    /**
     * Column properties of table "DBGRID_CELL".<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only clientId is flagged as the primary key. Each ordinal is the cursor offset in
         * readEntity and one less than its bind index.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        /**
         * ObjectCid maps to getLabel and setLabel on SyncItem, and PageCid maps to getComment and
         * setComment, so findByPageCid filters on the comment field.
         */
        public final static Property ObjectCid = new Property(2, String.class, "objectCid", false, "OBJECT_CID");
        public final static Property ObjectType = new Property(3, int.class, "objectType", false, "OBJECT_TYPE");
        public final static Property PageCid = new Property(4, String.class, "pageCid", false, "PAGE_CID");
        public final static Property Sequence = new Property(5, int.class, "sequence", false, "SEQUENCE");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property dirty = new Property(9, boolean.class, "dirty", false, "DIRTY");
    }

    /** Cached query used by {@link #findByPageCid(String)}. */
    private Query<SyncItem> pageCidQuery;

    public DBGridCellDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, letting startup code create the table without
        // first checking for it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only OBJECT_CID and PAGE_CID may hold NULL. The primitive and boolean columns are
        // INTEGER NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBGRID_CELL\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"OBJECT_CID\" TEXT," + // 2: objectCid
                "\"OBJECT_TYPE\" INTEGER NOT NULL ," + // 3: objectType
                "\"PAGE_CID\" TEXT," + // 4: pageCid
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 5: sequence
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"DIRTY\" INTEGER NOT NULL );"); // 9: dirty
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBGRID_CELL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncItem entity) {
        // Clears the previous entity's values from the reused statement, so a skipped null string
        // is written as NULL.
        stmt.clearBindings();

        // A null getKey leaves slot 1 NULL, which the NOT NULL primary key on CLIENT_ID refuses.
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // SERVER_ID is taken from getCreatedAt.
        stmt.bindLong(2, entity.getCreatedAt());

        String objectCid = entity.getLabel();
        if (objectCid != null) {
            stmt.bindString(3, objectCid);
        }
        // OBJECT_TYPE is taken from getCount, and slot 5 (PAGE_CID) from getComment.
        stmt.bindLong(4, entity.getCount());

        String gridPageCid = entity.getComment();
        if (gridPageCid != null) {
            stmt.bindString(5, gridPageCid);
        }
        // SEQUENCE comes from getRank, ADD_TIME from getVersion, and UPDATE_TIME from
        // getUpdatedAt.
        stmt.bindLong(6, entity.getRank());
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getUpdatedAt());
        // ENABLED comes from getActive and DIRTY from getHidden, each stored as 1L or 0L.
        stmt.bindLong(9, entity.getActive()? 1L : 0L);
        stmt.bindLong(10, entity.getHidden() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncItem entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement, so both must keep
        // the same slot-to-getter mapping.
        stmt.clearBindings();

        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());

        String objectCid = entity.getLabel();
        if (objectCid != null) {
            stmt.bindString(3, objectCid);
        }
        stmt.bindLong(4, entity.getCount());

        String gridPageCid = entity.getComment();
        if (gridPageCid != null) {
            stmt.bindString(5, gridPageCid);
        }
        stmt.bindLong(6, entity.getRank());
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindLong(9, entity.getActive() ? 1L : 0L);
        stmt.bindLong(10, entity.getHidden() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the string key at the row's offset and returns null when the column is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SyncItem readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order starting at offset. For example, with offset 0 the
        // page id comes from column 4 and the enabled flag from column 8.
        SyncItem entity = new SyncItem(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),// clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),// objectCid
                cursor.getInt(offset + 3), // objectType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),// pageCid
                cursor.getInt(offset + 5), // sequence
                cursor.getLong(offset + 6),// addTime
                cursor.getLong(offset + 7),// updateTime
                cursor.getShort(offset + 8) != 0, // enabled
                cursor.getShort(offset + 9) != 0 // dirty

        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SyncItem entity, int offset) {
        // Overwrites every field of an existing SyncItem in place, column by column, matching the
        // getters used in bindValues.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRank(cursor.getInt(offset + 5));
        entity.setVersion(cursor.getLong(offset + 6));
        entity.setUpdatedAt(cursor.getLong(offset + 7));
        // Any non-zero stored value becomes true.
        entity.setActive(cursor.getShort(offset + 8) != 0);
        entity.setHidden(cursor.getShort(offset + 9) != 0);
    }


    /**
     * @inheritdoc
     */
    @Override
    public String getKey(SyncItem entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SyncItem entity) {
        // True only when the entity's key string is non-null.
        return entity.getKey() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(SyncItem entity, long rowId) {
        // The key is the client id, so the row id is not used
        return entity.getKey();
    }

    /** Returns the cells whose page client id equals the given one. */
    public List<SyncItem> findByPageCid(String gridPageCid) {
        // The lock makes sure only one thread builds the shared query. Threads that arrive later
        // see it already built and skip the block.
        synchronized (this) {
            if (pageCidQuery == null) {
                QueryBuilder<SyncItem> queryBuilder = queryBuilder();
                // The null here only reserves parameter 0 in the WHERE clause. The real page id is
                // bound later through setParameter.
                queryBuilder.where(Properties.PageCid.eq(null));
                pageCidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the query for this thread, so setting its parameter
        // cannot disturb a call running on another thread.
        Query<SyncItem> query = pageCidQuery.forCurrentThread();
        // Parameter 0 is the placeholder created by PageCid.eq in the builder.
        query.setParameter(0, gridPageCid);
        // Runs the query and loads every matching row into a list; an unmatched id gives an empty
        // list.
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that SyncItem instances can be refilled in place.
        return true;
    }

}
