/*
 * Maps DbCashSession objects to rows of the DBCASH_DRAWER_SESSION table for greenDAO, keyed by a
 * text CLIENT_ID. Each row holds integer fields for state, times and user ids, seven nullable TEXT
 * money columns, text extras and two boolean flags. bindValues writes these by position, and
 * readEntity restores them from matching cursor offsets. The DAO also keeps its own reference to
 * the DaoSession passed to its constructor. Properties, the CREATE TABLE list, bind indices and
 * cursor offsets share one order of 19 columns, so any schema change must be applied to all of
 * them at once.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.DbCashSession;
import app.db.DaoSession;

/**
 * DAO for table "DBCASH_DRAWER_SESSION".
*/
public class DBCashDrawerSessionDao extends AbstractDao<DbCashSession, String> {

    public static final String TABLENAME = "DBCASH_DRAWER_SESSION";

    /**
     * Properties of the entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property. Ordinals run 0 to 18 and equal the cursor
         * offsets; bind positions are one higher, so IS_DIRTY is ordinal 18, offset + 18 and bind
         * position 19.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property startime = new Property(3, long.class, "startime", false, "STARTIME");
        public final static Property Endtime = new Property(4, long.class, "endtime", false, "ENDTIME");
        public final static Property StartUserId = new Property(5, long.class, "startUserId", false, "START_USER_ID");
        public final static Property EndUserId = new Property(6, long.class, "endUserId", false, "END_USER_ID");
        /**
         * START_CASH through PAY_IN_OUT (ordinals 7 to 13) are String properties over nullable
         * TEXT columns, unlike the NOT NULL integer columns around them.
         */
        public final static Property StartCash = new Property(7, String.class, "startCash", false, "START_CASH");
        public final static Property ActualCash = new Property(8, String.class, "actualCash", false, "ACTUAL_CASH");
        public final static Property Refunds = new Property(9, String.class, "refunds", false, "REFUNDS");
        public final static Property Tips = new Property(10, String.class, "tips", false, "TIPS");
        public final static Property Sales = new Property(11, String.class, "sales", false, "SALES");
        public final static Property DeliverySales = new Property(12, String.class, "deliverySales", false, "DELIVERY_SALES");
        public final static Property PayInOut = new Property(13, String.class, "payInOut", false, "PAY_IN_OUT");
        public final static Property Addtime = new Property(14, long.class, "addtime", false, "ADDTIME");
        public final static Property Updatime = new Property(15, long.class, "updatime", false, "UPDATIME");
        public final static Property Extras = new Property(16, String.class, "extras", false, "EXTRAS");
        public final static Property enabled = new Property(17, boolean.class, "enabled", false, "ENABLED");
        public final static Property isDirty = new Property(18, boolean.class, "isDirty", false, "IS_DIRTY");
    }

    private DaoSession daoSession;


    /**
     * The session goes both to the base class and into this DAO's own field.
     */
    public DBCashDrawerSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix makes a repeated call a no-op when ifNotExists is true; with false, the
        // CREATE fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCASH_DRAWER_SESSION\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"STARTIME\" INTEGER NOT NULL ," + // 3: startime
                "\"ENDTIME\" INTEGER NOT NULL ," + // 4: endtime
                "\"START_USER_ID\" INTEGER NOT NULL ," + // 5: startUserId
                "\"END_USER_ID\" INTEGER NOT NULL ," + // 6: endUserId
                "\"START_CASH\" TEXT," + // 7: startCash
                "\"ACTUAL_CASH\" TEXT," + // 8: actualCash
                "\"REFUNDS\" TEXT," + // 9: refunds
                "\"TIPS\" TEXT," + // 10: tips
                "\"SALES\" TEXT," + // 11: sales
                "\"DELIVERY_SALES\" TEXT," + // 12: deliverySales
                "\"PAY_IN_OUT\" TEXT," + // 13: payInOut
                "\"ADDTIME\" INTEGER NOT NULL ," + // 14: addtime
                "\"UPDATIME\" INTEGER NOT NULL ," + // 15: updatime
                "\"EXTRAS\" TEXT," + // 16: extras
                "\"ENABLED\" INTEGER NOT NULL ," + // 17: enabled
                "\"IS_DIRTY\" INTEGER NOT NULL );"); // 18: isDirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // A missing table is tolerated only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCASH_DRAWER_SESSION\"";
        db.execSQL(sql);
    }

    /**
     * Fills positions 1 to 19 in column order. The nine String fields are bound only when non-null
     * and otherwise remain SQL NULL, so a null getKey() leaves the NOT NULL primary key unbound
     * and the row is rejected.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCashSession entity) {
        // Drops bindings left from a previous entity, so an omitted null String really ends up
        // NULL instead of repeating old data.
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());
        // STATUS takes getRevision(), and readEntity reads offset + 2 with getInt back into
        // setRevision.
        stmt.bindLong(3, entity.getRevision());
        stmt.bindLong(4, entity.getCreatedAt());
        // STARTIME is filled from getCreatedAt() and ENDTIME from getStartTime(); readEntity sends
        // offsets + 3 and + 4 back to the same pair of setters.
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getClosedAt());
        stmt.bindLong(7, entity.getTotal());
 
        String startCash = entity.getNote();
        if (startCash != null) {
            stmt.bindString(8, startCash);
        }
 
        String actualCash = entity.getCode();
        if (actualCash != null) {
            stmt.bindString(9, actualCash);
        }
 
        String refunds = entity.getName();
        if (refunds != null) {
            stmt.bindString(10, refunds);
        }
 
        // Example: when getTag() is null, TIPS stays NULL, readEntity sees isNull at offset + 10,
        // and setTag receives null again.
        String tips = entity.getTag();
        if (tips != null) {
            stmt.bindString(11, tips);
        }
 
        String sales = entity.getLabel();
        if (sales != null) {
            stmt.bindString(12, sales);
        }
 
        String deliverySales = entity.getMemo();
        if (deliverySales != null) {
            stmt.bindString(13, deliverySales);
        }
 
        String payInOut = entity.getRemark();
        if (payInOut != null) {
            stmt.bindString(14, payInOut);
        }
        stmt.bindLong(15, entity.getVersion());
        stmt.bindLong(16, entity.getSequence());
 
        String extras = entity.getOwner();
        if (extras != null) {
            stmt.bindString(17, extras);
        }
        // ENABLED and IS_DIRTY get 1 or 0 from isOpen() and isReconciled(); any non-zero value
        // reads back as true.
        stmt.bindLong(18, entity.isOpen() ? 1L: 0L);
        stmt.bindLong(19, entity.isReconciled() ? 1L: 0L);
    }

    /**
     * Same 19 bindings for a raw SQLiteStatement; keep them in step with the DatabaseStatement
     * overload, or the two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCashSession entity) {
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());
        stmt.bindLong(3, entity.getRevision());
        stmt.bindLong(4, entity.getCreatedAt());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getClosedAt());
        stmt.bindLong(7, entity.getTotal());
 
        String startCash = entity.getNote();
        if (startCash != null) {
            stmt.bindString(8, startCash);
        }
 
        String actualCash = entity.getCode();
        if (actualCash != null) {
            stmt.bindString(9, actualCash);
        }
 
        String refunds = entity.getName();
        if (refunds != null) {
            stmt.bindString(10, refunds);
        }
 
        String tips = entity.getTag();
        if (tips != null) {
            stmt.bindString(11, tips);
        }
 
        String sales = entity.getLabel();
        if (sales != null) {
            stmt.bindString(12, sales);
        }
 
        String deliverySales = entity.getMemo();
        if (deliverySales != null) {
            stmt.bindString(13, deliverySales);
        }
 
        String payInOut = entity.getRemark();
        if (payInOut != null) {
            stmt.bindString(14, payInOut);
        }
        stmt.bindLong(15, entity.getVersion());
        stmt.bindLong(16, entity.getSequence());
 
        String extras = entity.getOwner();
        if (extras != null) {
            stmt.bindString(17, extras);
        }
        stmt.bindLong(18, entity.isOpen() ? 1L: 0L);
        stmt.bindLong(19, entity.isReconciled() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 0 relative to offset holds the text key, or null if the column is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(DbCashSession entity, long rowId) {
        // The key is assigned by the caller, not by SQLite, so rowId is ignored and the existing
        // key is returned.
        return entity.getKey();
    }
    
    @Override
    public String getKey(DbCashSession entity) {
        // Tolerates a null entity by returning null, unlike hasKey below, which calls getKey on
        // its argument unconditionally.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCashSession entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override    
    protected final void attachEntity(DbCashSession entity) {
        // The session row holds no relations, so there is nothing to bind beyond the base class.
        super.attachEntity(entity);
    }

    @Override
    public DbCashSession readEntity(Cursor cursor, int offset) {
        // Constructs a new session from the row in column order. The nine TEXT columns are guarded
        // with isNull, and the two flags are decoded from shorts, with any non-zero value meaning
        // true.
        DbCashSession entity = new DbCashSession( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.getInt(offset + 2), // status
            cursor.getLong(offset + 3), // startime
            cursor.getLong(offset + 4), // endtime
            cursor.getLong(offset + 5), // startUserId
            cursor.getLong(offset + 6), // endUserId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startCash
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // actualCash
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // refunds
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tips
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sales
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // deliverySales
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // payInOut
            cursor.getLong(offset + 14), // addtime
            cursor.getLong(offset + 15), // updatime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extras
            cursor.getShort(offset + 17) != 0, // enabled
            cursor.getShort(offset + 18) != 0 // isDirty
        );
        return entity;
    }

    /**
     * Reloads an existing instance in place, calling each setter that matches the getter
     * bindValues used for the same column.
     */
    @Override
    public void readEntity(Cursor cursor, DbCashSession entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setRevision(cursor.getInt(offset + 2));
        entity.setCreatedAt(cursor.getLong(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setClosedAt(cursor.getLong(offset + 5));
        // END_USER_ID at offset + 6 goes to setTotal, matching position 7, which is bound from
        // getTotal().
        entity.setTotal(cursor.getLong(offset + 6));
        entity.setNote(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLabel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMemo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // ADDTIME and UPDATIME at offsets + 14 and + 15 are restored through setVersion and
        // setSequence, matching positions 15 and 16.
        entity.setVersion(cursor.getLong(offset + 14));
        entity.setSequence(cursor.getLong(offset + 15));
        entity.setOwner(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOpen(cursor.getShort(offset + 17) != 0);
        entity.setReconciled(cursor.getShort(offset + 18) != 0);
    }

}
