/*
 * Maps ContactInfo objects to rows of the DBINGREDIENT_USAGE_DATA SQLite table through greenDAO,
 * for a table that has no primary key. Nine columns share one order across Properties,
 * createTable, the 1-based indices in the bindValues overloads and the 0-based offsets in
 * readEntity, so a column change must touch all of them. Because the key type is Void, readKey,
 * getKey and updateKeyAfterInsert all return null and hasKey returns false, so stored rows cannot
 * be matched to entities by key.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.ContactInfo;
import app.db.DaoSession;

/**
 * Void as the key type means no key value is ever produced for these entities.
 */
public class DBIngredientUsageDataDao extends AbstractDao<ContactInfo, Void> {

    public static final String TABLENAME = "DBINGREDIENT_USAGE_DATA";

    /**
     * Column properties of the DBINGREDIENT_USAGE_DATA table.
     */
    public static class Properties {
        /**
         * Ordinal equals the readEntity cursor offset and is one less than the bind index; no
         * property is flagged as primary key.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property UnitName = new Property(2, String.class, "unitName", false, "UNIT_NAME");
        public final static Property StockBefore = new Property(3, String.class, "stockBefore", false, "STOCK_BEFORE");
        public final static Property StockAfter = new Property(4, String.class, "stockAfter", false, "STOCK_AFTER");
        public final static Property IngredientCid = new Property(5, String.class, "ingredientCid", false, "INGREDIENT_CID");
        public final static Property StockIncrease = new Property(6, String.class, "stockIncrease", false, "STOCK_INCREASE");
        public final static Property StockDecrease = new Property(7, String.class, "stockDecrease", false, "STOCK_DECREASE");
        public final static Property Dirty = new Property(8, boolean.class, "dirty", false, "DIRTY");
    }


    public DBIngredientUsageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared PRIMARY KEY, and every column but DIRTY accepts NULL; SQLite still
        // keeps its own row id, but this class never reads it.
        db.execSQL("CREATE TABLE " + constraint + "\"DBINGREDIENT_USAGE_DATA\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"UNIT_NAME\" TEXT," + // 2: unitName
                "\"STOCK_BEFORE\" TEXT," + // 3: stockBefore
                "\"STOCK_AFTER\" TEXT," + // 4: stockAfter
                "\"INGREDIENT_CID\" TEXT," + // 5: ingredientCid
                "\"STOCK_INCREASE\" TEXT," + // 6: stockIncrease
                "\"STOCK_DECREASE\" TEXT," + // 7: stockDecrease
                "\"DIRTY\" INTEGER NOT NULL );"); // 8: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBINGREDIENT_USAGE_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Binds by 1-based index in column order: getName to NAME at 1, getDescription to DESCRIPTION
     * at 2, getPhone to UNIT_NAME at 3, getEmail to STOCK_BEFORE at 4, getCity to STOCK_AFTER at
     * 5, getRegion to INGREDIENT_CID at 6, getZip to STOCK_INCREASE at 7, getCountry to
     * STOCK_DECREASE at 8 and isActive to DIRTY at 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactInfo entity) {
        // Clearing first makes each skipped null string bind as NULL instead of a value left from
        // an earlier entity; every text column here is nullable, so any of them may be skipped.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String unitName = entity.getPhone();
        if (unitName != null) {
            stmt.bindString(3, unitName);
        }

        String stockBefore = entity.getEmail();
        if (stockBefore != null) {
            stmt.bindString(4, stockBefore);
        }

        String stockAfter = entity.getCity();
        if (stockAfter != null) {
            stmt.bindString(5, stockAfter);
        }

        String ingredientCid = entity.getRegion();
        if (ingredientCid != null) {
            stmt.bindString(6, ingredientCid);
        }

        String stockIncrease = entity.getZip();
        if (stockIncrease != null) {
            stmt.bindString(7, stockIncrease);
        }

        String stockDecrease = entity.getCountry();
        if (stockDecrease != null) {
            stmt.bindString(8, stockDecrease);
        }
        // DIRTY, the only NOT NULL column, always receives 1 or 0.
        stmt.bindLong(9, entity.isActive() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; edit both
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactInfo entity) {
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }

        String unitName = entity.getPhone();
        if (unitName != null) {
            stmt.bindString(3, unitName);
        }

        String stockBefore = entity.getEmail();
        if (stockBefore != null) {
            stmt.bindString(4, stockBefore);
        }

        String stockAfter = entity.getCity();
        if (stockAfter != null) {
            stmt.bindString(5, stockAfter);
        }

        String ingredientCid = entity.getRegion();
        if (ingredientCid != null) {
            stmt.bindString(6, ingredientCid);
        }

        String stockIncrease = entity.getZip();
        if (stockIncrease != null) {
            stmt.bindString(7, stockIncrease);
        }

        String stockDecrease = entity.getCountry();
        if (stockDecrease != null) {
            stmt.bindString(8, stockDecrease);
        }
        stmt.bindLong(9, entity.isActive() ? 1L : 0L);
    }

    /**
     * There is no key column to read, so every row yields null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Builds a new entity from the nine columns at offset + 0 through offset + 8 in column order;
     * each text column may be NULL and becomes null, and DIRTY reads true for any nonzero value.
     */
    @Override
    public ContactInfo readEntity(Cursor cursor, int offset) {
        ContactInfo entity = new ContactInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unitName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stockBefore
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stockAfter
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ingredientCid
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // stockIncrease
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // stockDecrease
                cursor.getShort(offset + 8) != 0 // dirty
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the same offsets, for example UNIT_NAME
     * into setPhone and DIRTY into setActive.
     */
    @Override
    public void readEntity(Cursor cursor, ContactInfo entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setZip(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountry(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActive(cursor.getShort(offset + 8) != 0);
    }

    /**
     * The row id SQLite assigns on insert is not kept as a key.
     */
    @Override
    protected final Void updateKeyAfterInsert(ContactInfo entity, long rowId) {
        // The table has no primary key
        return null;
    }

    /**
     * Returns null for every entity, including null.
     */
    @Override
    public Void getKey(ContactInfo entity) {
        return null;
    }

    /**
     * Does not dereference entity, so a null argument returns false instead of throwing.
     */
    @Override
    public boolean hasKey(ContactInfo entity) {
        // There is no key column.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
