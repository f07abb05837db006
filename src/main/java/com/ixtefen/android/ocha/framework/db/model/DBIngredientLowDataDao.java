/*
 * Maps ProfileInfo objects to rows of the key-less table DBINGREDIENT_LOW_DATA, which has six
 * nullable TEXT columns and a NOT NULL DIRTY flag. bindValues writes the entity's getters into
 * parameters 1 to 7 in column order. readEntity reads cursor columns offset + 0 to offset + 6 back
 * in the same order, into a new object or an existing one. No Property has its primary-key flag
 * set, so each key method returns null or false, and the DAO has no key to identify a row by.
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
import app.db.ProfileInfo;

/** 
 * DAO for table "DBINGREDIENT_LOW_DATA".
*/
public class DBIngredientLowDataDao extends AbstractDao<ProfileInfo, Void> {

    public static final String TABLENAME = "DBINGREDIENT_LOW_DATA";

    /**
     * Column properties of table "DBINGREDIENT_LOW_DATA".
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 6. Each equals the cursor offset used in readEntity and is one
         * less than the bind position.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property UnitName = new Property(2, String.class, "unitName", false, "UNIT_NAME");
        public final static Property StockRemain = new Property(3, String.class, "stockRemain", false, "STOCK_REMAIN");
        public final static Property ThresholdLow = new Property(4, String.class, "thresholdLow", false, "THRESHOLD_LOW");
        public final static Property IngredientCid = new Property(5, String.class, "ingredientCid", false, "INGREDIENT_CID");
        public final static Property Dirty = new Property(6, boolean.class, "dirty", false, "DIRTY");
    }

    /**
     * The session goes only to the base class. No copy is kept, and entities are not attached to
     * it.
     */
    public DBIngredientLowDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix makes a repeated call harmless only when ifNotExists is true. No index is
        // created for this table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBINGREDIENT_LOW_DATA\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"UNIT_NAME\" TEXT," + // 2: unitName
                "\"STOCK_REMAIN\" TEXT," + // 3: stockRemain
                "\"THRESHOLD_LOW\" TEXT," + // 4: thresholdLow
                "\"INGREDIENT_CID\" TEXT," + // 5: ingredientCid
                "\"DIRTY\" INTEGER NOT NULL );"); // 6: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBINGREDIENT_LOW_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProfileInfo entity) {
        // Resetting first means a skipped null string is stored as SQL NULL, rather than a value
        // left from an earlier use of the statement.
        stmt.clearBindings();
 
        // Column names and getters differ: NAME comes from getFirstName, DESCRIPTION from
        // getEmail, UNIT_NAME from getPhone, and so on through INGREDIENT_CID from getCountry.
        // readEntity uses the matching setters in the same order.
        String name = entity.getFirstName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String description = entity.getEmail();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String unitName = entity.getPhone();
        if (unitName != null) {
            stmt.bindString(3, unitName);
        }
 
        String stockRemain = entity.getAddress();
        if (stockRemain != null) {
            stmt.bindString(4, stockRemain);
        }
 
        String thresholdLow = entity.getCity();
        if (thresholdLow != null) {
            stmt.bindString(5, thresholdLow);
        }
 
        String ingredientCid = entity.getCountry();
        if (ingredientCid != null) {
            stmt.bindString(6, ingredientCid);
        }
        // DIRTY, the only NOT NULL column, is always bound, as 1 or 0 from getVerified.
        stmt.bindLong(7, entity.getVerified() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProfileInfo entity) {
        // Same mapping as the SQLiteStatement overload, so the two must change together.
        stmt.clearBindings();
 
        String name = entity.getFirstName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String description = entity.getEmail();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String unitName = entity.getPhone();
        if (unitName != null) {
            stmt.bindString(3, unitName);
        }
 
        String stockRemain = entity.getAddress();
        if (stockRemain != null) {
            stmt.bindString(4, stockRemain);
        }
 
        String thresholdLow = entity.getCity();
        if (thresholdLow != null) {
            stmt.bindString(5, thresholdLow);
        }
 
        String ingredientCid = entity.getCountry();
        if (ingredientCid != null) {
            stmt.bindString(6, ingredientCid);
        }
        stmt.bindLong(7, entity.getVerified() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ProfileInfo entity) {
        // Always null, because no column is a key.
        return null;
    }

    @Override
    public boolean hasKey(ProfileInfo entity) {
        // There is no key column.
        return false;
    }
    
    @Override
    protected final Void updateKeyAfterInsert(ProfileInfo entity, long rowId) {
        return null;
    }

    /** @inheritdoc */    
    @Override
    public ProfileInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Null TEXT cells become Java null, and DIRTY
        // becomes true for any nonzero value.
        ProfileInfo entity = new ProfileInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unitName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stockRemain
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thresholdLow
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ingredientCid
            cursor.getShort(offset + 6) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProfileInfo entity, int offset) {
        // Overwrites every field of the given object, setting a field to null wherever its cell is
        // NULL.
        entity.setFirstName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVerified(cursor.getShort(offset + 6) != 0);
    }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so nothing is taken from the cursor.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
