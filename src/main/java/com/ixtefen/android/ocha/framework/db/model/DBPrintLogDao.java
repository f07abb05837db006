/*
 * Maps Catalog objects to rows of the DBPRINT_LOG table through greenDAO, keyed by a text primary
 * key taken from the entity's code. createTable builds the table plus an ascending index on
 * OBJECT_CID, the bindValues overloads copy an entity into a compiled statement, and readKey and
 * the readEntity methods rebuild a key or an entity from a cursor row. Property ordinals, bind
 * slots minus one, and cursor offsets all follow the column order in createTable.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.Catalog;
import app.db.DaoSession;

/** 
 * DAO for table "DBPRINT_LOG".
*/
public class DBPrintLogDao extends AbstractDao<Catalog, String> {

    /**
     * The SQL below repeats this name literally, so a table rename has to edit each of those
     * strings too.
     */
    public static final String TABLENAME = "DBPRINT_LOG";

    /**
     * Properties of entity Catalog, for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, and each ordinal equals the column's position in
         * createTable and its cursor offset in readEntity.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property objectCid = new Property(2, String.class, "objectCid", false, "OBJECT_CID");
        public final static Property ObjectRefCid = new Property(3, String.class, "objectRefCid", false, "OBJECT_REF_CID");
        public final static Property ObjectType = new Property(4, int.class, "objectType", false, "OBJECT_TYPE");
        public final static Property PrinterId = new Property(5, String.class, "printerId", false, "PRINTER_ID");
        public final static Property PrintTime = new Property(6, long.class, "printTime", false, "PRINT_TIME");
        public final static Property PrintingCount = new Property(7, int.class, "printingCount", false, "PRINTING_COUNT");
        public final static Property Dirty = new Property(8, boolean.class, "dirty", false, "DIRTY");
    }

    public DBPrintLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is reused for both the table and the OBJECT_CID index, so when ifNotExists is
        // true a repeated call fails on neither.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // OBJECT_CID, OBJECT_REF_CID and PRINTER_ID are the only nullable columns, and DIRTY
        // stores a flag as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"DBPRINT_LOG\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"OBJECT_CID\" TEXT," + // 2: objectCid
                "\"OBJECT_REF_CID\" TEXT," + // 3: objectRefCid
                "\"OBJECT_TYPE\" INTEGER NOT NULL ," + // 4: objectType
                "\"PRINTER_ID\" TEXT," + // 5: printerId
                "\"PRINT_TIME\" INTEGER NOT NULL ," + // 6: printTime
                "\"PRINTING_COUNT\" INTEGER NOT NULL ," + // 7: printingCount
                "\"DIRTY\" INTEGER NOT NULL );"); // 8: dirty
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBPRINT_LOG_OBJECT_CID ON \"DBPRINT_LOG\"" +
                " (\"OBJECT_CID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBPRINT_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Slots map as follows: code to CLIENT_ID, createdAt to SERVER_ID, title to OBJECT_CID,
     * subtitle to OBJECT_REF_CID, sortOrder to OBJECT_TYPE, iconUrl to PRINTER_ID, updatedAt to
     * PRINT_TIME, count to PRINTING_COUNT, and the hidden flag to DIRTY as 1 or 0.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Catalog entity) {
        // Null strings are skipped rather than bound, so clearing first keeps a reused statement
        // from carrying the previous entity's text into those slots, which stay NULL instead.
        stmt.clearBindings();
 
        String clientId = entity.getCode();
        // A null code leaves slot 1 NULL, which the NOT NULL primary key rejects.
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String objectCid = entity.getTitle();
        if (objectCid != null) {
            stmt.bindString(3, objectCid);
        }
 
        String objectRefCid = entity.getSubtitle();
        if (objectRefCid != null) {
            stmt.bindString(4, objectRefCid);
        }
        stmt.bindLong(5, entity.getSortOrder());
 
        String printerId = entity.getIconUrl();
        if (printerId != null) {
            stmt.bindString(6, printerId);
        }
        stmt.bindLong(7, entity.getUpdatedAt());
        stmt.bindLong(8, entity.getCount());
        stmt.bindLong(9, entity.isHidden() ? 1L: 0L);
    }

    /**
     * This overload mirrors the SQLiteStatement one for greenDAO's statement wrapper. The base
     * class picks one by statement type, so both must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Catalog entity) {
        stmt.clearBindings();
 
        String clientId = entity.getCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String objectCid = entity.getTitle();
        if (objectCid != null) {
            stmt.bindString(3, objectCid);
        }
 
        String objectRefCid = entity.getSubtitle();
        if (objectRefCid != null) {
            stmt.bindString(4, objectRefCid);
        }
        stmt.bindLong(5, entity.getSortOrder());
 
        String printerId = entity.getIconUrl();
        if (printerId != null) {
            stmt.bindString(6, printerId);
        }
        stmt.bindLong(7, entity.getUpdatedAt());
        stmt.bindLong(8, entity.getCount());
        stmt.bindLong(9, entity.isHidden() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Catalog readEntity(Cursor cursor, int offset) {
        // Arguments are read at offset plus column position, so with offset 2 PRINT_TIME comes
        // from cursor column 8. DIRTY reads as true for any non-zero value.
        Catalog entity = new Catalog(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectCid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // objectRefCid
            cursor.getInt(offset + 4), // objectType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // printerId
            cursor.getLong(offset + 6), // printTime
            cursor.getInt(offset + 7), // printingCount
            cursor.getShort(offset + 8) != 0 // dirty
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place. Offset k feeds the setter whose getter bindValues
     * writes to slot k+1, so each stored value returns to its own field.
     */
    @Override
    public void readEntity(Cursor cursor, Catalog entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setIconUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedAt(cursor.getLong(offset + 6));
        entity.setCount(cursor.getInt(offset + 7));
        entity.setHidden(cursor.getShort(offset + 8) != 0);
    }
    
    /**
     * The key is the entity's code, so the SQLite row id is ignored and the entity is not
     * modified.
     */
    @Override
    protected final String updateKeyAfterInsert(Catalog entity, long rowId) {
        return entity.getCode();
    }
    
    @Override
    public String getKey(Catalog entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /**
     * Calls getCode on the argument directly, so unlike getKey it cannot take a null entity.
     */
    @Override
    public boolean hasKey(Catalog entity) {
        return entity.getCode() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
