/*
 * Maps ProductRecord objects to the ten-column SQLite table DBITEM_TAX, which greenDAO's base DAO
 * writes through bindValues and reads back through readEntity. Each getter is bound at its column
 * position plus one, and the readers use the same positions added to a cursor offset. The
 * Properties ordinals, the CREATE TABLE column order, both bindValues overloads and both
 * readEntity overloads must therefore stay in step. getSku supplies CLIENT_ID, the text primary
 * key that every key method resolves to, and TAX_CID and ITEM_CID each get an index.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

import app.db.ProductRecord;
import app.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBITEM_TAX".
*/
public class DBItemTaxDao extends AbstractDao<ProductRecord, String> {

    public static final String TABLENAME = "DBITEM_TAX";

    /**
     * Properties of entity ProductRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position; for example, ClientData is 8, read at offset + 8 and
         * bound at index 9. Only ClientId is the primary key.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property TaxCid = new Property(2, String.class, "taxCid", false, "TAX_CID");
        public final static Property ItemCid = new Property(3, String.class, "itemCid", false, "ITEM_CID");
        public final static Property IsActive = new Property(4, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property Enabled = new Property(5, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(7, long.class, "addTime", false, "ADD_TIME");
        public final static Property ClientData = new Property(8, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Dirty = new Property(9, boolean.class, "dirty", false, "DIRTY");
    }

    public DBItemTaxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix also guards both CREATE INDEX statements, so a repeat call with
        // true leaves an existing schema untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBITEM_TAX\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"TAX_CID\" TEXT," + // 2: taxCid
                "\"ITEM_CID\" TEXT," + // 3: itemCid
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 4: isActive
                "\"ENABLED\" INTEGER NOT NULL ," + // 5: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 7: addTime
                "\"CLIENT_DATA\" TEXT," + // 8: clientData
                "\"DIRTY\" INTEGER NOT NULL );"); // 9: dirty
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBITEM_TAX_TAX_CID ON \"DBITEM_TAX\"" +
                " (\"TAX_CID\" ASC);");
        // The primary key needs no index here, since SQLite indexes it itself.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBITEM_TAX_ITEM_CID ON \"DBITEM_TAX\"" +
                " (\"ITEM_CID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The two indexes are removed with the table; with ifExists false, a missing table makes
        // this throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBITEM_TAX\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductRecord entity) {
        // Null strings are skipped, so clearing first is what leaves them NULL on a reused
        // statement. A null getSku leaves the NOT NULL key column NULL, so the row is rejected.
        stmt.clearBindings();

        String clientId = entity.getSku();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // getRevision fills SERVER_ID, and getBarcode and getCategoryName then fill TAX_CID and
        // ITEM_CID.
        stmt.bindLong(2, entity.getRevision());

        String taxCid = entity.getBarcode();
        if (taxCid != null) {
            stmt.bindString(3, taxCid);
        }

        String itemCid = entity.getCategoryName();
        if (itemCid != null) {
            stmt.bindString(4, itemCid);
        }
        // isActive fills IS_ACTIVE and isVisible fills ENABLED, each as 1 or 0.
        stmt.bindLong(5, entity.isActive() ? 1L: 0L);
        stmt.bindLong(6, entity.isVisible() ? 1L: 0L);
        // getPriceCents goes to UPDATE_TIME and getUpdatedAt to ADD_TIME; the setter-based
        // readEntity takes them back from offsets 6 and 7.
        stmt.bindLong(7, entity.getPriceCents());
        stmt.bindLong(8, entity.getUpdatedAt());

        String clientData = entity.getDescription();
        if (clientData != null) {
            stmt.bindString(9, clientData);
        }
        // isDeleted fills DIRTY, the last column.
        stmt.bindLong(10, entity.isDeleted() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductRecord entity) {
        // Keep in step with the SQLiteStatement overload; the two differ only in statement type.
        stmt.clearBindings();

        String clientId = entity.getSku();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getRevision());

        String taxCid = entity.getBarcode();
        if (taxCid != null) {
            stmt.bindString(3, taxCid);
        }

        String itemCid = entity.getCategoryName();
        if (itemCid != null) {
            stmt.bindString(4, itemCid);
        }
        stmt.bindLong(5, entity.isActive() ? 1L: 0L);
        stmt.bindLong(6, entity.isVisible() ? 1L: 0L);
        stmt.bindLong(7, entity.getPriceCents());
        stmt.bindLong(8, entity.getUpdatedAt());

        String clientData = entity.getDescription();
        if (clientData != null) {
            stmt.bindString(9, clientData);
        }
        stmt.bindLong(10, entity.isDeleted() ? 1L: 0L);
    }

    @Override
    public String getKey(ProductRecord entity) {
        if(entity != null) {
            return entity.getSku();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductRecord entity) {
        // True when the entity already carries its text key from getSku.
        return entity.getSku() != null;
    }

    @Override
    public ProductRecord readEntity(Cursor cursor, int offset) {
        // NULL in text columns becomes null, and boolean columns are true for any nonzero value,
        // so IS_ACTIVE 1 at offset + 4 gives true.
        ProductRecord entity = new ProductRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taxCid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemCid
            cursor.getShort(offset + 4) != 0, // isActive
            cursor.getShort(offset + 5) != 0, // enabled
            cursor.getLong(offset + 6), // updateTime
            cursor.getLong(offset + 7), // addTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // clientData
            cursor.getShort(offset + 9) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductRecord entity, int offset) {
        // Overwrites every field, key included, from the same positions the constructor path uses.
        entity.setSku(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRevision(cursor.getLong(offset + 1));
        entity.setBarcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActive(cursor.getShort(offset + 4) != 0);
        entity.setVisible(cursor.getShort(offset + 5) != 0);
        entity.setPriceCents(cursor.getLong(offset + 6));
        entity.setUpdatedAt(cursor.getLong(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeleted(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(ProductRecord entity, long rowId) {
        return entity.getSku();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class refresh instances in place with the setter-based readEntity.
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only column 0 at the offset; NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
