/*
 * Maps OrderItemRecord objects to rows of the DBBACKUP_TAX SQLite table through greenDAO's
 * AbstractDao, keyed by a String. createTable and dropTable manage the schema. Both bindValues
 * overloads write twelve fields into parameters 1 to 12 in column order, and readKey and both
 * readEntity methods read them back from cursor offsets 0 to 11. The title is bound to CLIENT_ID,
 * the primary key, so every key method reads the title.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.OrderItemRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class DBBackupTaxDao extends AbstractDao<OrderItemRecord, String> {

    /**
     * createTable and dropTable repeat this name as a quoted literal rather than using the
     * constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "DBBACKUP_TAX";

    public DBBackupTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against an
     * existing schema does nothing instead of raising an error. The column order here fixes every
     * bind position and cursor offset below.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBBACKUP_TAX\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: title
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: createdAt
                "\"NAME\" TEXT," + // 2: customerName
                "\"PERCENT\" TEXT," + // 3: phone
                "\"PRICE_TYPE\" INTEGER NOT NULL ," + // 4: quantity
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 5: isTaxable
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: discountCents
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: totalCents
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: isDelivered
                "\"CLIENT_DATA\" TEXT," + // 9: note
                "\"TAX_TYPE\" INTEGER NOT NULL ," + // 10: sortOrder
                "\"DIRTY\" INTEGER NOT NULL );"); // 11: isPrinted
    }

    /**
     * With ifExists true, dropping a missing table does nothing instead of failing; any existing
     * rows are lost in both cases.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBBACKUP_TAX\"";
        db.execSQL(sql);
    }

    /**
     * Clearing comes first because a null String field is simply not bound; after clearBindings
     * that parameter is SQL NULL rather than a value left over from an earlier entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItemRecord entity) {
        stmt.clearBindings();

        // Parameter 1 feeds CLIENT_ID, which is declared PRIMARY KEY NOT NULL, so SQLite rejects
        // the row of an entity whose title is null.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        stmt.bindLong(2, entity.getCreatedAt());

        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(3, customerName);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        stmt.bindLong(5, entity.getQuantity());
        // Booleans are stored as 1 or 0; readEntity restores them with getShort != 0, so any
        // nonzero cell reads back as true.
        stmt.bindLong(6, entity.isTaxable() ? 1L : 0L);
        stmt.bindLong(7, entity.getDiscountCents());
        stmt.bindLong(8, entity.getTotalCents());
        stmt.bindLong(9, entity.isDelivered() ? 1L : 0L);

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
        stmt.bindLong(11, entity.getSortOrder());
        stmt.bindLong(12, entity.isPrinted() ? 1L : 0L);
    }

    /**
     * Same mapping as the SQLiteStatement overload, for greenDAO's Database abstraction; the
     * twelve positions must match in both overloads, because both kinds of row are read by the
     * same readEntity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItemRecord entity) {
        stmt.clearBindings();

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        stmt.bindLong(2, entity.getCreatedAt());

        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(3, customerName);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        stmt.bindLong(5, entity.getQuantity());
        stmt.bindLong(6, entity.isTaxable() ? 1L : 0L);
        stmt.bindLong(7, entity.getDiscountCents());
        stmt.bindLong(8, entity.getTotalCents());
        stmt.bindLong(9, entity.isDelivered() ? 1L : 0L);

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
        stmt.bindLong(11, entity.getSortOrder());
        stmt.bindLong(12, entity.isPrinted() ? 1L : 0L);
    }

    /**
     * Returns the CLIENT_ID cell, or null when it is NULL; offset lets the entity's columns start
     * after other selected columns.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a record from offsets 0 to 11 in createTable order. For example, PRICE_TYPE at offset
     * + 4 becomes quantity through getInt. Nullable TEXT cells are checked with isNull, and NOT
     * NULL numeric cells are read directly.
     */
    @Override
    public OrderItemRecord readEntity(Cursor cursor, int offset) {
        OrderItemRecord entity = new OrderItemRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
                cursor.getLong(offset + 1), // createdAt
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
                cursor.getInt(offset + 4), // quantity
                cursor.getShort(offset + 5) != 0, // isTaxable
                cursor.getLong(offset + 6), // discountCents
                cursor.getLong(offset + 7), // totalCents
                cursor.getShort(offset + 8) != 0, // isDelivered
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
                cursor.getInt(offset + 10), // sortOrder
                cursor.getShort(offset + 11) != 0 // isPrinted
        );
        return entity;
    }

    /**
     * Refills an existing record instead of allocating a new one, using the same offsets and null
     * checks.
     */
    @Override
    public void readEntity(Cursor cursor, OrderItemRecord entity, int offset) {
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setCustomerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuantity(cursor.getInt(offset + 4));
        entity.setTaxable(cursor.getShort(offset + 5) != 0);
        entity.setDiscountCents(cursor.getLong(offset + 6));
        entity.setTotalCents(cursor.getLong(offset + 7));
        entity.setDelivered(cursor.getShort(offset + 8) != 0);
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSortOrder(cursor.getInt(offset + 10));
        entity.setPrinted(cursor.getShort(offset + 11) != 0);
    }

    /**
     * The key is the title text, not the SQLite rowId, so rowId is ignored and the existing title
     * is returned.
     */
    @Override
    protected final String updateKeyAfterInsert(OrderItemRecord entity, long rowId) {
        return entity.getTitle();
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public String getKey(OrderItemRecord entity) {
        if (entity != null) {
            return entity.getTitle();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; returns true only when a title is set, since the title is the
     * key.
     */
    @Override
    public boolean hasKey(OrderItemRecord entity) {
        return entity.getTitle() != null;
    }

    /**
     * Returning true lets greenDAO update stored rows of this type by key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property's ordinal equals its column index and cursor offset, and only ClientId has the
     * primary-key flag; for example, TaxType is ordinal 10, read at offset + 10 and bound at
     * parameter 11.
     */
    public static class Properties {

        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Percent = new Property(3, String.class, "percent", false, "PERCENT");
        public final static Property PriceType = new Property(4, int.class, "priceType", false, "PRICE_TYPE");
        public final static Property IsActive = new Property(5, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property ClientData = new Property(9, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property TaxType = new Property(10, int.class, "taxType", false, "TAX_TYPE");
        public final static Property Dirty = new Property(11, boolean.class, "dirty", false, "DIRTY");
    }
}
