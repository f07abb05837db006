/*
 * Maps Product entities to the seven-column DBDEVICE_PRINTER table for greenDAO, with a String key
 * taken from getName. The bindValues pair writes a Product into statement parameters 1 to 7, and
 * the readEntity pair reads the same columns back by offset. The CREATE TABLE column order, the
 * Properties ordinals, the bind indexes and the cursor offsets must therefore stay aligned. The
 * schema helpers are static and need no DAO instance.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

import app.db.DaoSession;
import app.db.Product;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBDEVICE_PRINTER".
 */
public class DBDevicePrinterDao extends AbstractDao<Product, String> {

    /**
     * Must stay equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "DBDEVICE_PRINTER";

    /**
     * Ordinals 0 to 6 equal the cursor offsets used in readEntity. Only printerId is flagged as
     * the primary key.
     */
    public static class Properties {
        public final static Property printerId = new Property(0, String.class, "printerId", true, "PRINTER_ID");
        public final static Property deviceKey = new Property(1, String.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property enabled = new Property(3, Boolean.TYPE, "enabled", false, "ENABLED");
        public final static Property dirty = new Property(4, boolean.class, "dirty", false, "DIRTY");
        public final static Property updateTime = new Property(5, Long.TYPE, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
    }


    public DBDevicePrinterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // "IF NOT EXISTS " turns a repeated creation into a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBDEVICE_PRINTER\" (" + //
                "\"PRINTER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: printerId
                "\"DEVICE_KEY\" TEXT," + // 1: deviceKey
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"ENABLED\" INTEGER NOT NULL ," + // 3: enabled
                "\"DIRTY\" INTEGER NOT NULL ," + // 4: dirty
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL );"); // 6: addTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite fails the statement when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDEVICE_PRINTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Product entity) {
        // Resets all seven parameters to NULL, so a skipped null name or code is stored as NULL
        // rather than left over from the last row bound.
        stmt.clearBindings();

        // getName supplies PRINTER_ID, the NOT NULL primary key, so a Product with a null name
        // cannot be inserted.
        String printerId = entity.getName();
        if (printerId != null) {
            stmt.bindString(1, printerId);
        }

        String deviceKey = entity.getCode();
        if (deviceKey != null) {
            stmt.bindString(2, deviceKey);
        }
        // getQuantity fills STATUS at parameter 3 and comes back through setQuantity from offset +
        // 2, one lower because bind indexes start at 1.
        stmt.bindLong(3, entity.getQuantity());
        // isTaxable true binds 1 into ENABLED, false binds 0; isSoldOut fills DIRTY the same way.
        stmt.bindLong(4, entity.isTaxable() ? 1L : 0L);
        stmt.bindLong(5, entity.isSoldOut() ? 1L : 0L);
        // getCreatedAt goes to UPDATE_TIME and getUpdatedAt to ADD_TIME; readEntity reads them
        // back in that same order.
        stmt.bindLong(6, entity.getCreatedAt());
        stmt.bindLong(7, entity.getUpdatedAt());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Product entity) {
        // Identical mapping to the SQLiteStatement overload above; change both together.
        stmt.clearBindings();

        String printerId = entity.getName();
        if (printerId != null) {
            stmt.bindString(1, printerId);
        }

        String deviceKey = entity.getCode();
        if (deviceKey != null) {
            stmt.bindString(2, deviceKey);
        }
        stmt.bindLong(3, entity.getQuantity());
        stmt.bindLong(4, entity.isTaxable() ? 1L : 0L);
        stmt.bindLong(5, entity.isSoldOut() ? 1L : 0L);
        stmt.bindLong(6, entity.getCreatedAt());
        stmt.bindLong(7, entity.getUpdatedAt());
    }

    @Override
    protected final String updateKeyAfterInsert(Product entity, long rowId) {
        // The key already lives in the entity, so the SQLite row id is ignored.
        return entity.getName();
    }

    @Override
    public String getKey(Product entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Product entity) {
        // A non-null name means save updates the entity and a null name means it inserts it. The
        // entity itself must not be null.
        return entity.getName() != null;
    }

    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // offset is the position of PRINTER_ID within the cursor row; it is greater than zero when
        // earlier columns come first.
        Product entity = new Product( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // printerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceKey
                cursor.getInt(offset + 2), // status
                cursor.getShort(offset + 3) != 0, // enabled
                cursor.getShort(offset + 4) != 0, // dirty
                cursor.getLong(offset + 5), // updateTime
                cursor.getLong(offset + 6) // addTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuantity(cursor.getInt(offset + 2));
        // Any nonzero ENABLED or DIRTY value becomes true.
        entity.setTaxable(cursor.getShort(offset + 3) != 0);
        entity.setSoldOut(cursor.getShort(offset + 4) != 0);
        entity.setCreatedAt(cursor.getLong(offset + 5));
        entity.setUpdatedAt(cursor.getLong(offset + 6));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when the key column at offset + 0 is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
