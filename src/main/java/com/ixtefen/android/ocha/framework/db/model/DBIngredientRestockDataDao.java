/*
 * Maps Address objects to the key-less table DBINGREDIENT_RESTOCK_DATA: four nullable TEXT columns
 * followed by the NOT NULL integers UID and DIRTY. bindValues fills parameters 1 to 6 from the
 * entity in column order. readEntity reads offsets 0 to 5 back in that order, either building a
 * new Address or overwriting an existing one. No Property is flagged as primary key, so getKey,
 * readKey and updateKeyAfterInsert return null and hasKey returns false.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import app.db.Address;
import app.db.DaoSession;

/** 
 * DAO for table "DBINGREDIENT_RESTOCK_DATA".
*/
public class DBIngredientRestockDataDao extends AbstractDao<Address, Void> {

    public static final String TABLENAME = "DBINGREDIENT_RESTOCK_DATA";

    /**
     * Column properties of table "DBINGREDIENT_RESTOCK_DATA".
     */
    public static class Properties {
        /**
         * Ordinals double as cursor offsets, and bind positions are one higher, so UID (ordinal 4)
         * is parameter 5.
         */
        public final static Property IngredientStockCid = new Property(0, String.class, "ingredientStockCid", false, "INGREDIENT_STOCK_CID");
        public final static Property ChangeAmount = new Property(1, String.class, "changeAmount", false, "CHANGE_AMOUNT");
        public final static Property Note = new Property(2, String.class, "note", false, "NOTE");
        public final static Property ClientData = new Property(3, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Uid = new Property(4, long.class, "uid", false, "UID");
        public final static Property Dirty = new Property(5, boolean.class, "dirty", false, "DIRTY");
    }

    public DBIngredientRestockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // No index is created here. With ifNotExists false, a second call fails on the existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBINGREDIENT_RESTOCK_DATA\" (" +
                "\"INGREDIENT_STOCK_CID\" TEXT," + // 0: ingredientStockCid
                "\"CHANGE_AMOUNT\" TEXT," + // 1: changeAmount
                "\"NOTE\" TEXT," + // 2: note
                "\"CLIENT_DATA\" TEXT," + // 3: clientData
                "\"UID\" INTEGER NOT NULL ," + // 4: uid
                "\"DIRTY\" INTEGER NOT NULL );"); // 5: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBINGREDIENT_RESTOCK_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Clearing first makes any string left unbound below land as SQL NULL, not as a value from
        // an earlier use of the statement.
        stmt.clearBindings();
 
        // The text columns take, in order, getStreet, getCity, getPostalCode and getCountry.
        // readEntity writes them back through the matching setters.
        String ingredientStockCid = entity.getStreet();
        if (ingredientStockCid != null) {
            stmt.bindString(1, ingredientStockCid);
        }
 
        String changeAmount = entity.getCity();
        if (changeAmount != null) {
            stmt.bindString(2, changeAmount);
        }
 
        String note = entity.getPostalCode();
        if (note != null) {
            stmt.bindString(3, note);
        }
 
        String clientData = entity.getCountry();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        // UID takes getUpdatedAt, and DIRTY takes getVerified as 1 or 0. Both are bound every time
        // because their columns are NOT NULL.
        stmt.bindLong(5, entity.getUpdatedAt());
        stmt.bindLong(6, entity.getVerified() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Mirrors the SQLiteStatement overload line for line, so the two must change together.
        stmt.clearBindings();
 
        String ingredientStockCid = entity.getStreet();
        if (ingredientStockCid != null) {
            stmt.bindString(1, ingredientStockCid);
        }
 
        String changeAmount = entity.getCity();
        if (changeAmount != null) {
            stmt.bindString(2, changeAmount);
        }
 
        String note = entity.getPostalCode();
        if (note != null) {
            stmt.bindString(3, note);
        }
 
        String clientData = entity.getCountry();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        stmt.bindLong(5, entity.getUpdatedAt());
        stmt.bindLong(6, entity.getVerified() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Address entity) {
        return null;
    }

    @Override
    public boolean hasKey(Address entity) {
        // There is no key column.
        return false;
    }
    
    @Override
    protected final Void updateKeyAfterInsert(Address entity, long rowId) {
        // The rowId from the insert is dropped, since no column holds a key.
        return null;
    }

    /** @inheritdoc */    
    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order, so the Address constructor must accept them in this
        // sequence. With offset 2, UID is read from cursor column 6.
        Address entity = new Address(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ingredientStockCid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // changeAmount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // note
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientData
            cursor.getLong(offset + 4), // uid
            cursor.getShort(offset + 5) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Every field is replaced, with null wherever the cell is NULL.
        entity.setStreet(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostalCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedAt(cursor.getLong(offset + 4));
        entity.setVerified(cursor.getShort(offset + 5) != 0);
    }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
