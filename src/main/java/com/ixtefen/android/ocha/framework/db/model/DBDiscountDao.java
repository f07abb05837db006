/*
 * Maps Discount entities to the DBDISCOUNT table for greenDAO, keyed by the string from
 * getDiscountCode. Unlike the other DAOs here, it keeps the DaoSession passed to its constructor
 * and hands it to each Discount in attachEntity. The create statement, the Properties ordinals,
 * the two bindValues overloads and the two readEntity overloads share one eleven-column order and
 * must change together.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

import app.db.DaoSession;
import app.db.Discount;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBDISCOUNT".
 */
public class DBDiscountDao extends AbstractDao<Discount, String> {

    /**
     * Must match the quoted table name in the SQL below.
     */
    public static final String TABLENAME = "DBDISCOUNT";
    /**
     * Read only by attachEntity; the base class receives the same session in the constructor.
     */
    private DaoSession daoSession;

    /**
     * Ordinals double as cursor offsets in readEntity; for example, group at ordinal 10 is read at
     * offset + 10.
     */
    public static class Properties {
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, Long.TYPE, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property discountType = new Property(4, int.class, "discountType", false, "DISCOUNT_TYPE");
        public final static Property clientData = new Property(5, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(6, boolean.class, "enabled", false, "ENABLED");
        public final static Property updateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(8, long.class, "addTime", false, "ADD_TIME");
        public final static Property dirty = new Property(9, boolean.class, "dirty", false, "DIRTY");
        /**
         * GROUP is an SQL keyword, so this column name is usable only because every statement here
         * quotes column names.
         */
        public final static Property group = new Property(10, int.class, "group", false, "GROUP");
    }


    public DBDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call is a no-op; with false, SQLite rejects it once the
        // table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBDISCOUNT\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: value
                "\"DISCOUNT_TYPE\" INTEGER NOT NULL ," + // 4: discountType
                "\"CLIENT_DATA\" TEXT," + // 5: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 6: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 8: addTime
                "\"DIRTY\" INTEGER NOT NULL ," + // 9: dirty
                "\"GROUP\" INTEGER NOT NULL );"); // 10: group
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDISCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(Discount entity) {
        // Runs the base hook first, then gives the entity the session stored at construction.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Discount entity) {
        // Resets every parameter to NULL, so skipped null strings are stored as NULL.
        stmt.clearBindings();

        // Parameter 1 is CLIENT_ID, the NOT NULL primary key. A null discount code leaves it NULL
        // and the insert fails.
        String discountCode = entity.getDiscountCode();
        if (discountCode != null) {
            stmt.bindString(1, discountCode);
        }
        stmt.bindLong(2, entity.getCreatedAt());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        // getDescription fills VALUE (parameter 4), and readEntity hands offset + 3 back to
        // setDescription.
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        // getType fills DISCOUNT_TYPE; getScope below fills CLIENT_DATA.
        stmt.bindLong(5, entity.getType());

        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(6, scope);
        }
        // isEnabled true binds 1 and false binds 0; isStackable is stored the same way in DIRTY.
        stmt.bindLong(7, entity.isEnabled() ? 1L : 0L);
        // getStartsAt and getEndsAt fill UPDATE_TIME and ADD_TIME, and readEntity reads them back
        // from offsets 7 and 8.
        stmt.bindLong(8, entity.getStartsAt());
        stmt.bindLong(9, entity.getEndsAt());
        stmt.bindLong(10, entity.isStackable() ? 1L : 0L);
        // getPriority fills GROUP, the last column, read back with getInt at offset + 10.
        stmt.bindLong(11, entity.getPriority());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Discount entity) {
        // Same parameter order as the SQLiteStatement overload; keep both in step.
        stmt.clearBindings();

        String discountCode = entity.getDiscountCode();
        if (discountCode != null) {
            stmt.bindString(1, discountCode);
        }
        stmt.bindLong(2, entity.getCreatedAt());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        stmt.bindLong(5, entity.getType());

        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(6, scope);
        }
        stmt.bindLong(7, (entity.isEnabled() ? 1L : 0L));
        stmt.bindLong(8, entity.getStartsAt());
        stmt.bindLong(9, entity.getEndsAt());
        stmt.bindLong(10, (entity.isStackable() ? 1L : 0L));
        stmt.bindLong(11, entity.getPriority());
    }

    @Override
    protected final String updateKeyAfterInsert(Discount entity, long rowId) {
        // The key is set by the caller, so rowId is ignored.
        return entity.getDiscountCode();
    }

    @Override
    public String getKey(Discount entity) {
        if (entity != null) {
            return entity.getDiscountCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Discount entity) {
        // save uses this check: a non-null discount code leads to an update, a null one to an
        // insert. The entity must not be null.
        return entity.getDiscountCode() != null;
    }

    @Override
    public Discount readEntity(Cursor cursor, int offset) {
        // Positional constructor call; its argument order must match Discount's constructor,
        // starting at offset for joined cursors.
        Discount entity = new Discount( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
                cursor.getInt(offset + 4), // discountType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clientData
                cursor.getShort(offset + 6) != 0, // enabled
                cursor.getLong(offset + 7), // updateTime
                cursor.getLong(offset + 8), // addTime
                cursor.getShort(offset + 9) != 0, // dirty
                cursor.getInt(offset + 10) // group
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Discount entity, int offset) {
        // Fills an existing Discount from the same offsets as the constructor path, mapping NULL
        // TEXT columns to null.
        entity.setDiscountCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setScope(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnabled(cursor.getShort(offset + 6) != 0);
        entity.setStartsAt(cursor.getLong(offset + 7));
        entity.setEndsAt(cursor.getLong(offset + 8));
        // Offset 9 (DIRTY) becomes stackable; any nonzero value is true.
        entity.setStackable(cursor.getShort(offset + 9) != 0);
        entity.setPriority(cursor.getInt(offset + 10));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key at offset + 0, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
