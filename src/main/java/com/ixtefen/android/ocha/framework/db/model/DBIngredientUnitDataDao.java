/*
 * Maps SyncItem2 objects to rows of the DBINGREDIENT_UNIT_DATA SQLite table through greenDAO,
 * keyed by the text CLIENT_ID column. Eleven columns appear in one shared order in Properties,
 * createTable, the bindValues bind indices (starting at 1) and the readEntity cursor offsets
 * (starting at 0), so a column change must be made in all of them. Writes go through bindValues;
 * loads go through readEntity and readKey, and the entity's getKey value, not the row id,
 * identifies the row.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.SyncItem2;
import app.db.DaoSession;

/**
 * String is the key type, carried by the CLIENT_ID column.
 */
public class DBIngredientUnitDataDao extends AbstractDao<SyncItem2, String> {

    /**
     * Must match the literal table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "DBINGREDIENT_UNIT_DATA";

    /**
     * Column properties of the DBINGREDIENT_UNIT_DATA table.
     */
    public static class Properties {
        /**
         * Ordinal equals the cursor offset in readEntity and is one less than the bind index; only
         * ClientId at ordinal 1 is flagged as primary key.
         */
        public final static Property ServerId = new Property(0, long.class, "serverId", false, "SERVER_ID");
        public final static Property ClientId = new Property(1, String.class, "clientId", true, "CLIENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IngredientCid = new Property(3, String.class, "ingredientCid", false, "INGREDIENT_CID");
        public final static Property UnitType = new Property(4, int.class, "unitType", false, "UNIT_TYPE");
        public final static Property ConvertWeight = new Property(5, String.class, "convertWeight", false, "CONVERT_WEIGHT");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdTime = new Property(7, long.class, "updTime", false, "UPD_TIME");
        public final static Property Enabled = new Property(8, boolean.class, "enabled", false, "ENABLED");
        public final static Property ClientData = new Property(9, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Dirty = new Property(10, boolean.class, "dirty", false, "DIRTY");
    }


    public DBIngredientUnitDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the statement CREATE TABLE IF NOT EXISTS, so it can run safely on
        // every open without failing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive-backed columns are NOT NULL and String columns nullable, except CLIENT_ID,
        // whose PRIMARY KEY NOT NULL makes SQLite reject a row with a null key.
        db.execSQL("CREATE TABLE " + constraint + "\"DBINGREDIENT_UNIT_DATA\" (" +
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 0: serverId
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: clientId
                "\"NAME\" TEXT," + // 2: name
                "\"INGREDIENT_CID\" TEXT," + // 3: ingredientCid
                "\"UNIT_TYPE\" INTEGER NOT NULL ," + // 4: unitType
                "\"CONVERT_WEIGHT\" TEXT," + // 5: convertWeight
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 7: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 8: enabled
                "\"CLIENT_DATA\" TEXT," + // 9: clientData
                "\"DIRTY\" INTEGER NOT NULL );"); // 10: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBINGREDIENT_UNIT_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Binds by 1-based index in column order: getId to SERVER_ID at 1, getKey to CLIENT_ID at 2,
     * getCode to NAME at 3, getTitle to INGREDIENT_CID at 4, getSortOrder to UNIT_TYPE at 5,
     * getToken to CONVERT_WEIGHT at 6, getCreatedAt to ADD_TIME at 7, getVersion to UPD_TIME at 8,
     * isDeleted to ENABLED at 9, getNote to CLIENT_DATA at 10 and isSynced to DIRTY at 11.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncItem2 entity) {
        // Clearing first ensures a skipped null string binds as NULL instead of keeping the value
        // from an earlier use of the same statement.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String clientId = entity.getKey();
        // If the key is null nothing is bound, NULL reaches the NOT NULL key column and the write
        // fails.
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String name = entity.getCode();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String ingredientCid = entity.getTitle();
        if (ingredientCid != null) {
            stmt.bindString(4, ingredientCid);
        }
        stmt.bindLong(5, entity.getSortOrder());

        String convertWeight = entity.getToken();
        if (convertWeight != null) {
            stmt.bindString(6, convertWeight);
        }
        stmt.bindLong(7, entity.getCreatedAt());
        stmt.bindLong(8, entity.getVersion());
        // Booleans go in as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(9, entity.isDeleted() ? 1L : 0L);

        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
        stmt.bindLong(11, entity.isSynced() ? 1L : 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep the two identical
     * so rows do not depend on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncItem2 entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }

        String name = entity.getCode();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String ingredientCid = entity.getTitle();
        if (ingredientCid != null) {
            stmt.bindString(4, ingredientCid);
        }
        stmt.bindLong(5, entity.getSortOrder());

        String convertWeight = entity.getToken();
        if (convertWeight != null) {
            stmt.bindString(6, convertWeight);
        }
        stmt.bindLong(7, entity.getCreatedAt());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.isDeleted() ? 1L : 0L);

        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
        stmt.bindLong(11, entity.isSynced() ? 1L : 0L);
    }

    /**
     * The key is the table's second column, so it is read at offset + 1.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /**
     * Reads the eleven columns at offset + 0 through offset + 10 into the constructor in column
     * order, mapping NULL text to null and nonzero ENABLED or DIRTY to true.
     */
    @Override
    public SyncItem2 readEntity(Cursor cursor, int offset) {
        SyncItem2 entity = new SyncItem2(
                cursor.getLong(offset + 0), // serverId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ingredientCid
                cursor.getInt(offset + 4), // unitType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // convertWeight
                cursor.getLong(offset + 6), // addTime
                cursor.getLong(offset + 7), // updTime
                cursor.getShort(offset + 8) != 0, // enabled
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clientData
                cursor.getShort(offset + 10) != 0 // dirty
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the same offsets, for example CLIENT_ID
     * into setKey and DIRTY into setSynced.
     */
    @Override
    public void readEntity(Cursor cursor, SyncItem2 entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // UNIT_TYPE is read with getInt, so only values within the int range survive the round
        // trip.
        entity.setSortOrder(cursor.getInt(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedAt(cursor.getLong(offset + 6));
        entity.setVersion(cursor.getLong(offset + 7));
        entity.setDeleted(cursor.getShort(offset + 8) != 0);
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSynced(cursor.getShort(offset + 10) != 0);
    }

    /**
     * The row id SQLite assigns is not the key; the entity's own CLIENT_ID string is kept and
     * returned.
     */
    @Override
    protected final String updateKeyAfterInsert(SyncItem2 entity, long rowId) {
        // Unchanged, not-null key
        return entity.getKey();
    }

    /**
     * Null-tolerant: a null entity gives a null key.
     */
    @Override
    public String getKey(SyncItem2 entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity without a check, so a null argument throws NullPointerException.
     */
    @Override
    public boolean hasKey(SyncItem2 entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
