/*
 * Persists GridPage entities in the DBGRID_PAGE table via greenDAO, with eleven columns and the
 * string CLIENT_ID as key. Schema creation and removal are static. The bindValues overloads and
 * readEntity overloads share one pairing of columns and GridPage accessors, so writes and reads
 * round-trip. The DaoSession given to the constructor is also kept here and handed to each entity
 * in attachEntity.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import app.db.GridPage;
import app.db.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBGRID_PAGE".
 */
public class DBGridPageDao extends AbstractDao<GridPage, String> {

    /**
     * Shared with the literal table name inside createTable and dropTable; both must stay the
     * same.
     */
    public static final String TABLENAME = "DBGRID_PAGE";

    /**
     * Column properties of table "DBGRID_PAGE".<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * clientId is the only property flagged as the key. Its ordinal 0 is the cursor offset,
         * and bind slot 1 holds it.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Sequence = new Property(3, int.class, "sequence", false, "SEQUENCE");
        public final static Property displayIndex = new Property(4, int.class, "displayIndex", false, "DISPLAY_INDEX");
        public final static Property IconType = new Property(5, int.class, "iconType", false, "ICON_TYPE");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property IsActive = new Property(9, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property dirty = new Property(10, boolean.class, "dirty", false, "DIRTY");
    }

    /**
     * The session received by the constructor, kept so attachEntity can pass it on to each entity.
     */
    private DaoSession session;


    public DBGridPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Stores the session in addition to passing it to the base class.
        this.session = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when requested, so creating an existing table does not raise an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Three boolean columns (ENABLED, IS_ACTIVE, DIRTY) are INTEGER NOT NULL. NAME is the only
        // nullable column.
        db.execSQL("CREATE TABLE " + constraint + "\"DBGRID_PAGE\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 3: sequence
                "\"DISPLAY_INDEX\" INTEGER NOT NULL ," + // 4: displayIndex
                "\"ICON_TYPE\" INTEGER NOT NULL ," + // 5: iconType
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 9: isActive
                "\"DIRTY\" INTEGER NOT NULL );"); // 10: dirty
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when requested; without it, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBGRID_PAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GridPage entity) {
        // The cached statement keeps earlier bindings. Clearing lets a null name become NULL
        // instead of the last entity's name.
        stmt.clearBindings();

        // A null key leaves slot 1 NULL, which the NOT NULL primary key refuses.
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());

        // NAME comes from getLabel.
        String name = entity.getLabel();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // SEQUENCE is filled from getColumns, DISPLAY_INDEX from getRows and ICON_TYPE from
        // getPageIndex, matching setColumns, setRows and setPageIndex in readEntity.
        stmt.bindLong(4, entity.getColumns());
        stmt.bindLong(5, entity.getRows());
        stmt.bindLong(6, entity.getPageIndex());
        // ADD_TIME takes getUpdatedAt and UPDATE_TIME takes getVersion, the same crossing
        // readEntity applies at offsets 6 and 7.
        stmt.bindLong(7, entity.getUpdatedAt());
        stmt.bindLong(8, entity.getVersion());
        // ENABLED, IS_ACTIVE and DIRTY come from getActive, getHidden and getLocked, each as 1L or
        // 0L.
        stmt.bindLong(9, entity.getActive() ? 1L : 0L);
        stmt.bindLong(10, entity.getHidden() ? 1L : 0L);
        stmt.bindLong(11, entity.getLocked() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GridPage entity) {
        // Same slots and getters as the SQLiteStatement overload, for greenDAO's own statement
        // type.
        stmt.clearBindings();

        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());

        String name = entity.getLabel();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getColumns());
        stmt.bindLong(5, entity.getRows());
        stmt.bindLong(6, entity.getPageIndex());
        stmt.bindLong(7, entity.getUpdatedAt());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getActive() ? 1L : 0L);
        stmt.bindLong(10, entity.getHidden() ? 1L : 0L);
        stmt.bindLong(11, entity.getLocked() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(GridPage entity) {
        // The base class attaches the entity first; then the stored DaoSession is handed to the
        // entity through its attach method.
        super.attachEntity(entity);
        entity.attach(session);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The first column at offset holds the key; SQL NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GridPage readEntity(Cursor cursor, int offset) {
        // Builds a new GridPage with arguments in column order. For a row starting at offset 5,
        // for example, name is read from column 7 and dirty from column 15.
        GridPage entity = new GridPage(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),// clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),// name
                cursor.getInt(offset + 3), // sequence
                cursor.getInt(offset + 4), // displayIndex
                cursor.getInt(offset + 5), // iconType
                cursor.getLong(offset + 6),// addTime
                cursor.getLong(offset + 7),// updateTime
                cursor.getShort(offset + 8) != 0, // enabled
                cursor.getShort(offset + 9) != 0, // isActive
                cursor.getShort(offset + 10) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GridPage entity, int offset) {
        // Refills an existing GridPage, using the setter that matches each getter in bindValues.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColumns(cursor.getInt(offset + 3));
        entity.setRows(cursor.getInt(offset + 4));
        entity.setPageIndex(cursor.getInt(offset + 5));
        entity.setUpdatedAt(cursor.getLong(offset + 6));
        entity.setVersion(cursor.getLong(offset + 7));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean, and any other non-zero
        // value also reads as true.
        entity.setActive(cursor.getShort(offset + 8) != 0);
        entity.setHidden(cursor.getShort(offset + 9) != 0);
        entity.setLocked(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(GridPage entity, long rowId) {
        // The key is the client id, so the row id is not used
        return entity.getKey();
    }

    @Override
    public String getKey(GridPage entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GridPage entity) {
        // True only when getKey returns a non-null string.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that existing GridPage objects can be updated in place.
        return true;
    }
}
