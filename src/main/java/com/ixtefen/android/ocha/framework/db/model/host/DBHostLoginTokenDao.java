/*
 * Stores ShopRecord objects as rows of the DBHOST_LOGIN_TOKEN table through greenDAO, which calls
 * these overrides to move values between the entity and SQLite. The same four-column layout
 * appears in three places that must stay in step: the Properties ordinals, the CREATE TABLE column
 * order, and the bind indexes and cursor offsets used for writing and reading. createTable has to
 * run before any insert or query on this DAO. The key is the auto-incremented _id, which
 * updateKeyAfterInsert copies back into the entity after an insert.
 */
package com.ixtefen.android.ocha.framework.db.model.host;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.shop.model.ShopRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class DBHostLoginTokenDao extends AbstractDao<ShopRecord, Long> {

    public static final String TABLENAME = "DBHOST_LOGIN_TOKEN";

    /**
     * Properties of entity ShopRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index; for example, token has ordinal 1, offset 1 and bind index 2.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property creationTime = new Property(2, long.class, "creationTime", false, "CREATION_TIME");
        public final static Property expiryTime = new Property(3, long.class, "expiryTime", false, "EXPIRY_TIME");
    }


    public DBHostLoginTokenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds when the table already exists; with false
        // it raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOST_LOGIN_TOKEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"CREATION_TIME\" INTEGER NOT NULL ," + // 2: creationTime
                "\"EXPIRY_TIME\" INTEGER NOT NULL );"); // 3: expiryTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOST_LOGIN_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopRecord entity) {
        // Bindings are cleared first because greenDAO reuses compiled statements, so a null id or
        // token stays unbound and is written as SQL NULL rather than a value left over from the
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT rowid and
        // updateKeyAfterInsert stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getLabel();
        if (token != null) {
            stmt.bindString(2, token);
        }
        // getStartTime goes to CREATION_TIME and getEndTime to EXPIRY_TIME; both are primitive
        // longs, so they are always bound and satisfy the NOT NULL columns.
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopRecord entity) {
        // This overload repeats the SQLiteStatement version index for index, so a column change
        // must be made in both.
        stmt.clearBindings();

        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getLabel();
        if (token != null) {
            stmt.bindString(2, token);
        }
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }



    @Override
    public ShopRecord readEntity(Cursor cursor, int offset) {
        // The id and token columns are tested with isNull first, so a NULL in the row comes back
        // as null rather than a numeric or empty default.
        ShopRecord entity = new ShopRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token

                cursor.getLong(offset + 2), // creationTime
                cursor.getLong(offset + 3) // expiryTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShopRecord entity, int offset) {
        // This overload overwrites an existing instance in place, in the same offset order as the
        // constructor call above.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.getLong(offset + 2));
        entity.setEndTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ShopRecord entity, long rowId) {
        // For example, inserting into an empty table with a null id gives rowId 1; that value is
        // set on the entity and returned as its key.
        entity.setRecordId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShopRecord entity) {
        if (entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShopRecord entity) {
        // A null id means no key yet; such a record gets its _id from SQLite on insert.
        return entity.getRecordId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
