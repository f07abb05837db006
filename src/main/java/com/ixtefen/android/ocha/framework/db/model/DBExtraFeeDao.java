/*
 * Maps Table entities to rows of the DBEXTRA_FEE SQLite table for greenDAO. The static createTable
 * and dropTable manage the schema. The bindValues overloads copy an entity's fields into a
 * prepared statement's ten parameters, and the readEntity overloads turn a cursor row into a new
 * or an existing Table. Writes and reads pair each column with the same accessor, so a saved
 * entity reads back with the same values. The string CLIENT_ID column is the primary key, and
 * readKey, getKey, hasKey and updateKeyAfterInsert all work from it through getCode rather than
 * from SQLite's row id.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import app.db.Table;
import app.db.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBEXTRA_FEE".
 */
public class DBExtraFeeDao extends AbstractDao<Table, String> {

    /**
     * Same name as the quoted literal in createTable and dropTable, so renaming the table means
     * changing those SQL strings as well.
     */
    public static final String TABLENAME = "DBEXTRA_FEE";

    /**
     * Column properties of table "DBEXTRA_FEE".<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the cursor offset used in readEntity and is one less than the
         * 1-based bind index in bindValues. Only this property is flagged as the key.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property ExtraType = new Property(4, int.class, "extraType", false, "EXTRA_TYPE");
        public final static Property ClientData = new Property(5, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(6, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(8, long.class, "addTime", false, "ADD_TIME");
        public final static Property Dirty = new Property(9, boolean.class, "dirty", false, "DIRTY");
    }


    /**
     * Passes the configuration and session to the greenDAO base class, which owns statement
     * caching and the identity scope.
     */
    public DBExtraFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Booleans are stored as INTEGER 0 or 1, and every primitive field is NOT NULL. Only the
        // TEXT columns other than CLIENT_ID accept NULL, which matches the null checks in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"DBEXTRA_FEE\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: value
                "\"EXTRA_TYPE\" INTEGER NOT NULL ," + // 4: extraType
                "\"CLIENT_DATA\" TEXT," + // 5: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 6: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 8: addTime
                "\"DIRTY\" INTEGER NOT NULL );"); // 9: dirty
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBEXTRA_FEE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Table entity) {
        // The compiled statement is reused between entities, and null strings are skipped below.
        // Without this clear, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        // CLIENT_ID comes from getCode. If that is null, slot 1 stays NULL and the NOT NULL
        // primary key rejects the row.
        String clientId = entity.getCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // SERVER_ID is filled from getCreatedAt, and primitive longs are bound without a null
        // check.
        stmt.bindLong(2, entity.getCreatedAt());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        // The VALUE column is filled from getNote, and readEntity puts it back through setNote.
        String value = entity.getNote();
        if (value != null) {
            stmt.bindString(4, value);
        }
        // EXTRA_TYPE is filled from getSortOrder, read back with getInt.
        stmt.bindLong(5, entity.getSortOrder());

        // CLIENT_DATA comes from getColorHex.
        String clientData = entity.getColorHex();
        if (clientData != null) {
            stmt.bindString(6, clientData);
        }
        // Booleans become 1L or 0L; readEntity turns any non-zero stored value back into true.
        stmt.bindLong(7, entity.isEnabled() ? 1L : 0L);
        // UPDATE_TIME comes from getUpdatedAt and ADD_TIME from getSyncedAt, the same pairing
        // readEntity uses for offsets 7 and 8.
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindLong(9, entity.getSyncedAt());
        // DIRTY is filled from isDeleted.
        stmt.bindLong(10, entity.isDeleted() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Table entity) {
        // Same column mapping as the SQLiteStatement overload above, for greenDAO's database
        // abstraction, so a change to one must be made to both.
        stmt.clearBindings();

        String clientId = entity.getCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String value = entity.getNote();
        if (value != null) {
            stmt.bindString(4, value);
        }
        stmt.bindLong(5, entity.getSortOrder());

        String clientData = entity.getColorHex();
        if (clientData != null) {
            stmt.bindString(6, clientData);
        }
        stmt.bindLong(7, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindLong(9, entity.getSyncedAt());
        stmt.bindLong(10, entity.isDeleted() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row. An SQL NULL yields a null key rather than an
        // empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    @SuppressWarnings("Duplicates")
    public Table readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. With offset 0 clientId is column 0 and dirty
        // column 9; if this table's columns start at column 10 of a joined row, they are read from
        // 10 to 19.
        Table entityInfo = new Table(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),// clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),// name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),// value
                cursor.getInt(offset + 4), // extraType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),// clientData
                cursor.getShort(offset + 6) != 0, // enabled
                cursor.getLong(offset + 7),// updateTime
                cursor.getLong(offset + 8),// addTime
                cursor.getShort(offset + 9) != 0// dirty

        );
        return entityInfo;
    }

    @Override
    public void readEntity(Cursor cursor, Table entity, int offset) {
        // Refills an existing instance in place, using the same setter-per-column pairing as the
        // getters in bindValues.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setColorHex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getShort(...) != 0 reads 1 as true and 0 as false, the reverse of the 1L/0L binding.
        entity.setEnabled(cursor.getShort(offset + 6) != 0);
        entity.setUpdatedAt(cursor.getLong(offset + 7));
        entity.setSyncedAt(cursor.getLong(offset + 8));
        entity.setDeleted(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(Table entity, long rowId) {
        // The key is the client id, so the row id is not used
        return entity.getCode();
    }

    @Override
    public String getKey(Table entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Table entity) {
        // A row counts as having a key only when getCode is non-null.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the greenDAO base class that Table instances may be changed, which
        // readEntity(Cursor, Table, int) relies on.
        return true;
    }

}
