/*
 * Maps TableArea objects to rows of the DBTABLE_AREA_DATA SQLite table through the greenDAO base
 * class. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity's fields into statement parameters 1 to 11 for insert and update, and readEntity and
 * readKey read them back from a cursor starting at a given column offset. The column order in
 * createTable, the Properties indexes, the bind positions and the cursor offsets must all agree:
 * parameter n always holds the column whose Property index is n - 1. The primary key is the text
 * from getKey, and each entity the base class attaches also receives the session.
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
import app.db.TableArea;

/**
 * DAO for table "DBTABLE_AREA_DATA".
 */
public class DBTableAreaDataDao extends AbstractDao<TableArea, String> {

    /**
     * Kept only so attachEntity can hand the session to each attached entity.
     */
    private DaoSession daoSession;

    /**
     * The SQL in createTable and dropTable spells this name out literally, so renaming the table
     * means editing those strings as well.
     */
    public static final String TABLENAME = "DBTABLE_AREA_DATA";

    /**
     * Properties of entity TableArea.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     *
     */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity adds to its offset and that
         * bindValues uses minus one; only this property carries the primary-key flag.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property addTime = new Property(3, long.class, "addTime", false, "ADD_TIME");
        public final static Property updTime = new Property(4, long.class, "updTime", false, "UPD_TIME");
        public final static Property enabled = new Property(5, boolean.class, "enabled", false, "ENABLED");
        public final static Property clientData = new Property(6, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property dirty = new Property(7, boolean.class, "dirty", false, "DIRTY");
        public final static Property imgAction = new Property(8, int.class, "img_action", false, "IMG_ACTION");
        public final static Property imgPath = new Property(9, String.class, "img_path", false, "IMG_PATH");
        public final static Property imgContent = new Property(10, String.class, "img_content", false, "IMG_CONTENT");
    }

    public DBTableAreaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBTABLE_AREA_DATA\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 3: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 4: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 5: enabled
                "\"CLIENT_DATA\" TEXT," + // 6: clientData
                "\"DIRTY\" INTEGER NOT NULL ," + // 7: dirty
                "\"IMG_ACTION\" INTEGER NOT NULL ," + // 8: img_action
                "\"IMG_PATH\" TEXT," + // 9: img_path
                "\"IMG_CONTENT\" TEXT);"); // 10: img_content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBTABLE_AREA_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TableArea entity) {
        // Compiled statements are reused across entities and null strings are skipped below rather
        // than bound, so without this clear a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        // A null key leaves parameter 1 unbound, which SQLite treats as NULL and the NOT NULL
        // primary-key column rejects.
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // Parameter 2 is SERVER_ID and takes getCreatedAt; readEntity reads that column back
        // through setCreatedAt, so the pair stays symmetric.
        stmt.bindLong(2, entity.getCreatedAt());
 
        String name = entity.getLabel();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getUpdatedAt());
        stmt.bindLong(5, entity.getVersion());
        // Booleans are stored as 1 or 0 in INTEGER columns; on reading, any nonzero value becomes
        // true.
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(7, clientData);
        }
        stmt.bindLong(8, entity.getHidden() ? 1L: 0L);
        stmt.bindLong(9, entity.getSortOrder());
 
        String img_path = entity.getCode();
        if (img_path != null) {
            stmt.bindString(10, img_path);
        }
 
        String img_content = entity.getName();
        if (img_content != null) {
            stmt.bindString(11, img_content);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; change
     * both together, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TableArea entity) {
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
        stmt.bindLong(4, entity.getUpdatedAt());
        stmt.bindLong(5, entity.getVersion());
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(7, clientData);
        }
        stmt.bindLong(8, entity.getHidden() ? 1L: 0L);
        stmt.bindLong(9, entity.getSortOrder());
 
        String img_path = entity.getCode();
        if (img_path != null) {
            stmt.bindString(10, img_path);
        }
 
        String img_content = entity.getName();
        if (img_content != null) {
            stmt.bindString(11, img_content);
        }
    }

    @Override
    protected final void attachEntity(TableArea entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity, so every attached TableArea gets this
        // DAO's session.
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can get the key without building a whole
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TableArea readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + index, so with offset 0 column 0 is CLIENT_ID. Nullable
        // TEXT columns are checked with isNull first, while NOT NULL numeric columns are read
        // directly.
        TableArea entity = new TableArea( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // addTime
            cursor.getLong(offset + 4), // updTime
            cursor.getShort(offset + 5) != 0, // enabled
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // clientData
            cursor.getShort(offset + 7) != 0, // dirty
            cursor.getInt(offset + 8), // img_action
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // img_path
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // img_content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TableArea entity, int offset) {
        // Refills an existing instance in the same column order, using the setter that pairs with
        // each getter in bindValues.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdatedAt(cursor.getLong(offset + 3));
        entity.setVersion(cursor.getLong(offset + 4));
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHidden(cursor.getShort(offset + 7) != 0);
        entity.setSortOrder(cursor.getInt(offset + 8));
        entity.setCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }
    
    @Override
    protected final String updateKeyAfterInsert(TableArea entity, long rowId) {
        // The key is the entity's own text, so the SQLite rowId is ignored and the key is returned
        // unchanged.
        return entity.getKey();
    }
    
    @Override
    public String getKey(TableArea entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TableArea entity) {
        // Unlike getKey, this dereferences entity, so a null argument cannot be passed here.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that instances may be modified, which is the
        // condition for its post-insert key handling through updateKeyAfterInsert.
        return true;
    }

}
