/*
 * Maps DbCashFlow objects to rows of the DBCASH_DRAWER_FLOW table for greenDAO, keyed by a text
 * CLIENT_ID. A row carries DRAWER_SESSION_ID and RELATED_ORDER_CLIENT_ID as plain nullable TEXT,
 * and the schema declares no foreign key or index on them. bindValues writes fields by position,
 * and readEntity reads them back from the same offsets. Properties, the CREATE TABLE column list,
 * the bind indices and the cursor offsets share one order and must be edited together.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.DbCashFlow;
import app.db.DaoSession;

/**
 * DAO for table "DBCASH_DRAWER_FLOW".
*/
public class DBCashDrawerFlowDao extends AbstractDao<DbCashFlow, String> {

    public static final String TABLENAME = "DBCASH_DRAWER_FLOW";

    /**
     * Properties of the entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key. Each ordinal is both the cursor
         * offset and the bind index minus one; FLOW_TYPE, for example, has ordinal 5, offset + 5
         * and bind position 6.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property drawerSessionId = new Property(2, String.class, "drawerSessionId", false, "DRAWER_SESSION_ID");
        public final static Property RelatedOrderClientId = new Property(3, String.class, "relatedOrderClientId", false, "RELATED_ORDER_CLIENT_ID");
        public final static Property UserId = new Property(4, long.class, "userId", false, "USER_ID");
        public final static Property flowType = new Property(5, int.class, "flowType", false, "FLOW_TYPE");
        /**
         * AMOUNT is a TEXT property, so the value is stored and read back as the exact string the
         * entity holds, with no numeric conversion in this DAO.
         */
        public final static Property Amount = new Property(6, String.class, "amount", false, "AMOUNT");
        public final static Property Note = new Property(7, String.class, "note", false, "NOTE");
        public final static Property Startime = new Property(8, long.class, "startime", false, "STARTIME");
        public final static Property Updatime = new Property(9, long.class, "updatime", false, "UPDATIME");
        public final static Property clientime = new Property(10, long.class, "clientime", false, "CLIENTIME");
        public final static Property Extras = new Property(11, String.class, "extras", false, "EXTRAS");
        public final static Property enabled = new Property(12, boolean.class, "enabled", false, "ENABLED");
        public final static Property isDirty = new Property(13, boolean.class, "isDirty", false, "IS_DIRTY");
    }


    public DBCashDrawerFlowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty prefix when ifNotExists is false, so creating a table that already exists fails
        // instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCASH_DRAWER_FLOW\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"DRAWER_SESSION_ID\" TEXT," + // 2: drawerSessionId
                "\"RELATED_ORDER_CLIENT_ID\" TEXT," + // 3: relatedOrderClientId
                "\"USER_ID\" INTEGER NOT NULL ," + // 4: userId
                "\"FLOW_TYPE\" INTEGER NOT NULL ," + // 5: flowType
                "\"AMOUNT\" TEXT," + // 6: amount
                "\"NOTE\" TEXT," + // 7: note
                "\"STARTIME\" INTEGER NOT NULL ," + // 8: startime
                "\"UPDATIME\" INTEGER NOT NULL ," + // 9: updatime
                "\"CLIENTIME\" INTEGER NOT NULL ," + // 10: clientime
                "\"EXTRAS\" TEXT," + // 11: extras
                "\"ENABLED\" INTEGER NOT NULL ," + // 12: enabled
                "\"IS_DIRTY\" INTEGER NOT NULL );"); // 13: isDirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op; without it, the statement
        // fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCASH_DRAWER_FLOW\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 14 columns in schema order. The six String fields are bound only when non-null and
     * are left as SQL NULL otherwise, so a null getKey() leaves the NOT NULL primary key unbound
     * and the insert is rejected.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCashFlow entity) {
        // Clears any earlier bindings so a null String field cannot reuse the previous entity's
        // value on this statement.
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // SERVER_ID takes getAmount(); readEntity puts offset + 1 back through setAmount, keeping
        // the round trip symmetric.
        stmt.bindLong(2, entity.getAmount());
 
        String drawerSessionId = entity.getName();
        if (drawerSessionId != null) {
            stmt.bindString(3, drawerSessionId);
        }
 
        String relatedOrderClientId = entity.getCode();
        if (relatedOrderClientId != null) {
            stmt.bindString(4, relatedOrderClientId);
        }
        stmt.bindLong(5, entity.getCreatedAt());
        // FLOW_TYPE, an int property, is bound as a long from getCount() and read back with getInt
        // into setCount.
        stmt.bindLong(6, entity.getCount());
 
        // The AMOUNT column is filled from getMemo(), and readEntity returns it through setMemo.
        String amount = entity.getMemo();
        if (amount != null) {
            stmt.bindString(7, amount);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(8, note);
        }
        stmt.bindLong(9, entity.getUpdatedAt());
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.getSequence());
 
        String extras = entity.getRemark();
        if (extras != null) {
            stmt.bindString(12, extras);
        }
        // ENABLED and IS_DIRTY hold 1 or 0 from isActive() and isLocked(); on reading, any
        // non-zero short counts as true.
        stmt.bindLong(13, entity.isActive() ? 1L: 0L);
        stmt.bindLong(14, entity.isLocked() ? 1L: 0L);
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; the two must stay
     * identical, or rows written through each path will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCashFlow entity) {
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());
 
        String drawerSessionId = entity.getName();
        if (drawerSessionId != null) {
            stmt.bindString(3, drawerSessionId);
        }
 
        String relatedOrderClientId = entity.getCode();
        if (relatedOrderClientId != null) {
            stmt.bindString(4, relatedOrderClientId);
        }
        stmt.bindLong(5, entity.getCreatedAt());
        stmt.bindLong(6, entity.getCount());
 
        String amount = entity.getMemo();
        if (amount != null) {
            stmt.bindString(7, amount);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(8, note);
        }
        stmt.bindLong(9, entity.getUpdatedAt());
        stmt.bindLong(10, entity.getVersion());
        stmt.bindLong(11, entity.getSequence());
 
        String extras = entity.getRemark();
        if (extras != null) {
            stmt.bindString(12, extras);
        }
        stmt.bindLong(13, entity.isActive() ? 1L: 0L);
        stmt.bindLong(14, entity.isLocked() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from column 0 of this entity's columns, shifted by offset when they do not
        // start at column 0 of the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DbCashFlow entity, long rowId) {
        // The primary key is text chosen before insert, so the SQLite rowId plays no part and the
        // current key is returned as is.
        return entity.getKey();
    }
    
    @Override
    public String getKey(DbCashFlow entity) {
        // Null entities yield a null key here, while hasKey dereferences its argument directly and
        // needs a non-null entity.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCashFlow entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DbCashFlow readEntity(Cursor cursor, int offset) {
        // Creates a new DbCashFlow with constructor arguments in column order. The six TEXT
        // columns go through isNull so a SQL NULL becomes a Java null, while NOT NULL integers are
        // read directly.
        DbCashFlow entity = new DbCashFlow( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // drawerSessionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // relatedOrderClientId
            cursor.getLong(offset + 4), // userId
            cursor.getInt(offset + 5), // flowType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // amount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // note
            cursor.getLong(offset + 8), // startime
            cursor.getLong(offset + 9), // updatime
            cursor.getLong(offset + 10), // clientime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extras
            cursor.getShort(offset + 12) != 0, // enabled
            cursor.getShort(offset + 13) != 0 // isDirty
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the same offsets the constructor path
     * uses, pairing each setter with the getter bindValues used for that column.
     */
    @Override
    public void readEntity(Cursor cursor, DbCashFlow entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.getLong(offset + 4));
        entity.setCount(cursor.getInt(offset + 5));
        entity.setMemo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNote(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // STARTIME at offset + 8 goes to setUpdatedAt, matching position 9, which bindValues fills
        // from getUpdatedAt().
        entity.setUpdatedAt(cursor.getLong(offset + 8));
        entity.setVersion(cursor.getLong(offset + 9));
        entity.setSequence(cursor.getLong(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setActive(cursor.getShort(offset + 12) != 0);
        entity.setLocked(cursor.getShort(offset + 13) != 0);
    }
    
}
