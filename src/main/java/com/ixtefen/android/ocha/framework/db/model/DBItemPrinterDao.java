/*
 * Maps LabeledRecord objects to the SQLite table DBITEM_PRINTER for greenDAO's base DAO.
 * bindValues writes six getters into statement parameters 1 to 6 in column order, and the two
 * readEntity overloads read the same six columns back from a cursor offset. ITEM_ID, filled from
 * getCode, is the text primary key that getKey, hasKey, readKey and updateKeyAfterInsert resolve
 * to. It keeps no session reference and does not override attachEntity.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

import app.db.LabeledRecord;
import app.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBItemPrinterDao extends AbstractDao<LabeledRecord, String> {

    public static final String TABLENAME = "DBITEM_PRINTER";

    /**
     * Properties of entity LabeledRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 5 are the cursor offsets in readEntity and one less than the bind
         * indexes; only ItemId is the primary key.
         */
        public final static Property ItemId = new Property(0, String.class, "itemId", true, "ITEM_ID");
        public final static Property PrinterId = new Property(1, String.class, "printerId", false, "PRINTER_ID");
        public final static Property Enabled = new Property(2, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(4, long.class, "addTime", false, "ADD_TIME");
        public final static Property Dirty = new Property(5, boolean.class, "dirty", false, "DIRTY");
    }

    public DBItemPrinterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PRINTER_ID gets a secondary index; ITEM_ID, as primary key, is already indexed by
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"DBITEM_PRINTER\" (" + //
                "\"ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: itemId
                "\"PRINTER_ID\" TEXT," + // 1: printerId
                "\"ENABLED\" INTEGER NOT NULL ," + // 2: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 4: addTime
                "\"DIRTY\" INTEGER NOT NULL );"); // 5: dirty
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBITEM_PRINTER_PRINTER_ID ON \"DBITEM_PRINTER\"" +
                " (\"PRINTER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBITEM_PRINTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabeledRecord entity) {
        // Clearing first keeps skipped null strings as NULL rather than a previous entity's value
        // when a statement is reused. A null getCode leaves the NOT NULL key unbound, so the row
        // is rejected.
        stmt.clearBindings();

        String itemId = entity.getCode();
        if (itemId != null) {
            stmt.bindString(1, itemId);
        }

        String printerId = entity.getLabel();
        if (printerId != null) {
            stmt.bindString(2, printerId);
        }
        // Booleans are stored as 1 or 0. getCreatedTime goes to UPDATE_TIME and getModifiedTime to
        // ADD_TIME; readEntity reverses this, with setCreatedTime from offset + 3 and
        // setModifiedTime from offset + 4.
        stmt.bindLong(3, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(4, entity.getCreatedTime());
        stmt.bindLong(5, entity.getModifiedTime());
        // isArchived is what fills the DIRTY column.
        stmt.bindLong(6, entity.isArchived() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabeledRecord entity) {
        // Must stay identical to the SQLiteStatement overload so both statement paths write the
        // same columns.
        stmt.clearBindings();

        String itemId = entity.getCode();
        if (itemId != null) {
            stmt.bindString(1, itemId);
        }

        String printerId = entity.getLabel();
        if (printerId != null) {
            stmt.bindString(2, printerId);
        }
        stmt.bindLong(3, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(4, entity.getCreatedTime());
        stmt.bindLong(5, entity.getModifiedTime());
        stmt.bindLong(6, entity.isArchived() ? 1L: 0L);
    }

    @Override
    public String getKey(LabeledRecord entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LabeledRecord entity) {
        return entity.getCode() != null;
    }

    @Override
    public LabeledRecord readEntity(Cursor cursor, int offset) {
        // Nullable text columns map NULL to null, and booleans read true for any nonzero value;
        // for example, ENABLED 1 at offset + 2 gives enabled true.
        LabeledRecord entity = new LabeledRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // printerId
            cursor.getShort(offset + 2) != 0, // enabled
            cursor.getLong(offset + 3), // updateTime
            cursor.getLong(offset + 4), // addTime
            cursor.getShort(offset + 5) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabeledRecord entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnabled(cursor.getShort(offset + 2) != 0);
        entity.setCreatedTime(cursor.getLong(offset + 3));
        entity.setModifiedTime(cursor.getLong(offset + 4));
        entity.setArchived(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(LabeledRecord entity, long rowId) {
        return entity.getCode();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows an existing instance to be refreshed in place through the setter-based
        // readEntity.
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
