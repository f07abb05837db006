/*
 * Maps Category objects to rows of the DBPOINT_RULE_OBJECT table through greenDAO, keyed by a text
 * primary key taken from the entity's code. createTable and dropTable run the schema SQL, the
 * bindValues overloads copy an entity into a compiled statement in column order, and readKey and
 * the readEntity methods rebuild a key or an entity from a cursor row. Property ordinals, bind
 * slots minus one, and cursor offsets all follow the column order in createTable.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.Category;
import app.db.DaoSession;

/** 
 * DAO for table "DBPOINT_RULE_OBJECT".
*/
public class DBPointRuleObjectDao extends AbstractDao<Category, String> {

    /**
     * The SQL strings below repeat this name literally instead of using the constant, so renaming
     * the table means editing each of those places too.
     */
    public static final String TABLENAME = "DBPOINT_RULE_OBJECT";

    /**
     * Properties of entity Category, for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, and each ordinal equals the column's position in
         * createTable, so reordering columns means renumbering these.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property RuleType = new Property(2, int.class, "ruleType", false, "RULE_TYPE");
        public final static Property ObjectType = new Property(3, int.class, "objectType", false, "OBJECT_TYPE");
        public final static Property ObjectCid = new Property(4, String.class, "objectCid", false, "OBJECT_CID");
        public final static Property IsActive = new Property(5, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property Enabled = new Property(6, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(8, long.class, "addTime", false, "ADD_TIME");
        public final static Property ClientData = new Property(9, String.class, "clientData", false, "CLIENT_DATA");
    }

    public DBPointRuleObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only OBJECT_CID and CLIENT_DATA accept NULL, and the flag columns hold INTEGER 0 or 1.
        // The IF NOT EXISTS prefix lets this run on a database that already has the table.
        db.execSQL("CREATE TABLE " + constraint + "\"DBPOINT_RULE_OBJECT\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"RULE_TYPE\" INTEGER NOT NULL ," + // 2: ruleType
                "\"OBJECT_TYPE\" INTEGER NOT NULL ," + // 3: objectType
                "\"OBJECT_CID\" TEXT," + // 4: objectCid
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 5: isActive
                "\"ENABLED\" INTEGER NOT NULL ," + // 6: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 8: addTime
                "\"CLIENT_DATA\" TEXT);"); // 9: clientData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBPOINT_RULE_OBJECT\"";
        db.execSQL(sql);
    }

    /**
     * Slots map as follows: code to CLIENT_ID, createdAt to SERVER_ID, level to RULE_TYPE, count
     * to OBJECT_TYPE, name to OBJECT_CID, the active and default flags to IS_ACTIVE and ENABLED,
     * updatedAt to UPDATE_TIME, syncedAt to ADD_TIME, and remark to CLIENT_DATA.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        // Null strings are skipped rather than bound, so clearing first is what leaves those slots
        // NULL instead of holding the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        String clientId = entity.getCode();
        // A null code leaves slot 1 NULL, which the NOT NULL primary key rejects.
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getCount());
 
        String objectCid = entity.getName();
        if (objectCid != null) {
            stmt.bindString(5, objectCid);
        }
        stmt.bindLong(6, entity.isActive() ? 1L: 0L);
        stmt.bindLong(7, entity.isDefault() ? 1L: 0L);
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindLong(9, entity.getSyncedAt());
 
        String clientData = entity.getRemark();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
    }

    /**
     * This overload does the same mapping for greenDAO's statement wrapper. The base class picks
     * an overload by statement type, so any change must be made to both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        stmt.clearBindings();
 
        String clientId = entity.getCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
        stmt.bindLong(3, entity.getLevel());
        stmt.bindLong(4, entity.getCount());
 
        String objectCid = entity.getName();
        if (objectCid != null) {
            stmt.bindString(5, objectCid);
        }
        stmt.bindLong(6, entity.isActive() ? 1L: 0L);
        stmt.bindLong(7, entity.isDefault() ? 1L: 0L);
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindLong(9, entity.getSyncedAt());
 
        String clientData = entity.getRemark();
        if (clientData != null) {
            stmt.bindString(10, clientData);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Each argument is read at offset plus its column position, so with offset 3 SERVER_ID
        // comes from cursor column 4. Flags read as true for any non-zero value.
        Category entity = new Category(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.getInt(offset + 2), // ruleType
            cursor.getInt(offset + 3), // objectType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // objectCid
            cursor.getShort(offset + 5) != 0, // isActive
            cursor.getShort(offset + 6) != 0, // enabled
            cursor.getLong(offset + 7), // updateTime
            cursor.getLong(offset + 8), // addTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // clientData
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place, pairing each cursor offset with the setter whose
     * getter bindValues writes to the next slot, so stored values come back into the same fields.
     */
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setLevel(cursor.getInt(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setDefault(cursor.getShort(offset + 6) != 0);
        entity.setUpdatedAt(cursor.getLong(offset + 7));
        entity.setSyncedAt(cursor.getLong(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }
    
    /**
     * The key is the entity's own code, so the SQLite row id is ignored and the entity is left
     * unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Category entity, long rowId) {
        return entity.getCode();
    }
    
    @Override
    public String getKey(Category entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getCode on the argument directly, so a null entity throws
     * NullPointerException.
     */
    @Override
    public boolean hasKey(Category entity) {
        return entity.getCode() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
