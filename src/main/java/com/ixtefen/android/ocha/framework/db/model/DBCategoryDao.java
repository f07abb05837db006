/*
 * Maps TaxRecord objects to rows of the DBCATEGORY table for greenDAO, keyed by a text CLIENT_ID
 * column. The static createTable and dropTable build or remove the schema. The library calls
 * bindValues to write an entity's eight fields into an insert or update statement, and readEntity
 * to rebuild one from a cursor row. Column positions are shared by four things: the Properties
 * ordinals, the CREATE statement, the 1-based bind indexes and the 0-based cursor offsets. A
 * column that is added or moved must change in all four places.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.TaxRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String type argument is the key type, which is why getKey, readKey and updateKeyAfterInsert
 * all return the text CLIENT_ID value rather than a row id.
 */
public class DBCategoryDao extends AbstractDao<TaxRecord, String> {

    public static final String TABLENAME = "DBCATEGORY";

    /**
     * Properties of the DBCATEGORY table.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: ordinal n is bind index n+1 and
         * cursor offset n. The boolean marks the primary key, which only clientId sets.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ClientData = new Property(3, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(4, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property dirty = new Property(7, boolean.class, "dirty", false, "DIRTY");
    }


    public DBCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS \"DBCATEGORY\"
        // (", so a repeat call on an existing schema is a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCATEGORY\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"CLIENT_DATA\" TEXT," + // 3: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 4: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"DIRTY\" INTEGER NOT NULL );"); // 7: dirty
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists false makes SQLite raise an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaxRecord entity) {
        // Statements are reused between entities, so old bindings are cleared first. Any nullable
        // field skipped below is then sent as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so SQLite receives NULL there, and the NOT NULL
        // primary key refuses the row.
        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // SERVER_ID takes getVersion(); the remaining columns follow the same fixed order down to
        // index 8.
        stmt.bindLong(2, entity.getVersion());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String clientData = entity.getCode();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        // Booleans are stored as 1 or 0 in INTEGER columns; readEntity turns any non-zero value
        // back into true.
        stmt.bindLong(5, entity.isActive() ? 1L : 0L);
        stmt.bindLong(6, entity.getAmount());
        stmt.bindLong(7, entity.getUpdatedAt());
        stmt.bindLong(8, entity.isLocked() ? 1L : 0L);
    }

    /**
     * Must bind exactly like the SQLiteStatement overload above, since the library may use either
     * statement type and both must write the same row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TaxRecord entity) {
        stmt.clearBindings();

        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getVersion());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String clientData = entity.getCode();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        stmt.bindLong(5, entity.isActive() ? 1L : 0L);
        stmt.bindLong(6, entity.getAmount());
        stmt.bindLong(7, entity.getUpdatedAt());
        stmt.bindLong(8, entity.isLocked() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this table's columns start in the cursor; it is 0 for a plain query
        // on this table and larger when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TaxRecord readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. For example, with offset 0, NAME is read
        // from column 2, and a NULL there becomes a null name rather than an empty string.
        TaxRecord entity = new TaxRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientData
                cursor.getShort(offset + 4) != 0, // enabled
                cursor.getLong(offset + 5), // updateTime
                cursor.getLong(offset + 6), // addTime
                cursor.getShort(offset + 7) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaxRecord entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor path,
        // so the two readEntity overloads must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVersion(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActive(cursor.getShort(offset + 4) != 0);
        entity.setAmount(cursor.getLong(offset + 5));
        entity.setUpdatedAt(cursor.getLong(offset + 6));
        entity.setLocked(cursor.getShort(offset + 7) != 0);
    }

    @Override

    protected final boolean isEntityUpdateable() {
        // Returning true lets the library refresh and update entities of this type through
        // readEntity(cursor, entity, offset).
        return true;
    }

    @Override
    public String getKey(TaxRecord entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaxRecord entity) {
        // Unlike getKey, this dereferences the entity, so it must not be called with null.
        return entity.getId() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(TaxRecord entity, long rowId) {
        // The key is the text id the caller set, not SQLite's rowid, so the rowId from the insert
        // is ignored and the existing id is returned.
        return entity.getId();
    }

}
