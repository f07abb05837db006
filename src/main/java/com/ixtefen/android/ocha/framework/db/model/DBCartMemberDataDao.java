/*
 * Maps CashLedgerRecord objects to rows of the DBCART_MEMBER_DATA table for greenDAO, keyed by a
 * text CLIENT_ID. createTable and dropTable manage the schema. The two bindValues overloads write
 * an entity's fields into a statement by position, and readKey and the two readEntity methods turn
 * a cursor row back into a key or an entity. Properties, the CREATE TABLE column list, the bind
 * indices and the cursor offsets all follow one column order, so a column added or moved must
 * change in all four places together.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.CashLedgerRecord;
import app.db.DaoSession;

/**
 * DAO for table "DBCART_MEMBER_DATA".
*/
public class DBCartMemberDataDao extends AbstractDao<CashLedgerRecord, String> {

    public static final String TABLENAME = "DBCART_MEMBER_DATA";

    /**
     * Properties of the entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged true as primary key. Each ordinal equals the
         * column's cursor offset and is one less than its bind index: REDEEM_POINTS has ordinal
         * 11, is read at offset + 11 and is bound at position 12.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property MemberId = new Property(3, long.class, "memberId", false, "MEMBER_ID");
        public final static Property cartCid = new Property(4, String.class, "cartCid", false, "CART_CID");
        public final static Property DeviceId = new Property(5, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ClientTime = new Property(8, long.class, "clientTime", false, "CLIENT_TIME");
        public final static Property Enabled = new Property(9, boolean.class, "enabled", false, "ENABLED");
        public final static Property ClientData = new Property(10, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property RedeemPoints = new Property(11, long.class, "redeemPoints", false, "REDEEM_POINTS");
        public final static Property RedeemValue = new Property(12, String.class, "redeemValue", false, "REDEEM_VALUE");
        public final static Property Dirty = new Property(13, boolean.class, "dirty", false, "DIRTY");
    }


    public DBCartMemberDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and its index, so with ifNotExists true a
        // repeated call leaves both in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCART_MEMBER_DATA\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 3: memberId
                "\"CART_CID\" TEXT," + // 4: cartCid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 5: deviceId
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"CLIENT_TIME\" INTEGER NOT NULL ," + // 8: clientTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 9: enabled
                "\"CLIENT_DATA\" TEXT," + // 10: clientData
                "\"REDEEM_POINTS\" INTEGER NOT NULL ," + // 11: redeemPoints
                "\"REDEEM_VALUE\" TEXT," + // 12: redeemValue
                "\"DIRTY\" INTEGER NOT NULL );"); // 13: dirty
        // Ascending index on CART_CID, so queries that filter or sort by that column need not scan
        // the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBCART_MEMBER_DATA_CART_CID ON \"DBCART_MEMBER_DATA\"" +
                " (\"CART_CID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no such table, the statement fails; SQLite drops the CART_CID
        // index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCART_MEMBER_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into positions 1 to 14 in column order. Integers and booleans are always
     * bound, while the four String fields are bound only when non-null and otherwise stay SQL
     * NULL. A null getId() therefore leaves CLIENT_ID unbound, and the NOT NULL primary key
     * rejects the row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CashLedgerRecord entity) {
        // Clears values left from any earlier use of this statement, so a null String field cannot
        // carry over the previous entity's value.
        stmt.clearBindings();
 
        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // Position 2 is SERVER_ID and takes getAmount(). This getter-to-column pairing must mirror
        // readEntity, which passes offset + 1 back through setAmount.
        stmt.bindLong(2, entity.getAmount());
        stmt.bindLong(3, entity.getCreatedAt());
        stmt.bindLong(4, entity.getUpdatedAt());
 
        String cartCid = entity.getCode();
        if (cartCid != null) {
            stmt.bindString(5, cartCid);
        }
        stmt.bindLong(6, entity.getTotal());
        stmt.bindLong(7, entity.getBalance());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getFee());
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.isActive() ? 1L: 0L);
 
        String clientData = entity.getName();
        if (clientData != null) {
            stmt.bindString(11, clientData);
        }
        stmt.bindLong(12, entity.getSequence());
 
        String redeemValue = entity.getMemo();
        if (redeemValue != null) {
            stmt.bindString(13, redeemValue);
        }
        stmt.bindLong(14, entity.isVoided() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on a raw Android SQLiteStatement. Both
     * must change together, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CashLedgerRecord entity) {
        stmt.clearBindings();
 
        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());
        stmt.bindLong(3, entity.getCreatedAt());
        stmt.bindLong(4, entity.getUpdatedAt());
 
        String cartCid = entity.getCode();
        if (cartCid != null) {
            stmt.bindString(5, cartCid);
        }
        stmt.bindLong(6, entity.getTotal());
        stmt.bindLong(7, entity.getBalance());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getFee());
        stmt.bindLong(10, entity.isActive() ? 1L: 0L);
 
        String clientData = entity.getName();
        if (clientData != null) {
            stmt.bindString(11, clientData);
        }
        stmt.bindLong(12, entity.getSequence());
 
        String redeemValue = entity.getMemo();
        if (redeemValue != null) {
            stmt.bindString(13, redeemValue);
        }
        stmt.bindLong(14, entity.isVoided() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's slice of the cursor; offset lets the same code read
        // rows where these columns do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * The text key is set before insert, so the SQLite rowId is ignored and the entity's existing
     * id is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(CashLedgerRecord entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(CashLedgerRecord entity) {
        // Returns null for a null entity; hasKey below has no such check and expects a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CashLedgerRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public CashLedgerRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the constructor in column order. Nullable TEXT columns are
        // checked with isNull so that null stays null, while NOT NULL integer columns are read
        // directly.
        CashLedgerRecord entity = new CashLedgerRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.getLong(offset + 2), // uid
            cursor.getLong(offset + 3), // memberId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cartCid
            cursor.getLong(offset + 5), // deviceId
            cursor.getLong(offset + 6), // addTime
            cursor.getLong(offset + 7), // updateTime
            cursor.getLong(offset + 8), // clientTime
            cursor.getShort(offset + 9) != 0, // enabled
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clientData
            cursor.getLong(offset + 11), // redeemPoints
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // redeemValue
            cursor.getShort(offset + 13) != 0 // dirty
        );
        return entity;
    }

    /**
     * Refills an existing instance from the same offsets and in the same pairing as bindValues,
     * without allocating a new object.
     */
    @Override
    public void readEntity(Cursor cursor, CashLedgerRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setCreatedAt(cursor.getLong(offset + 2));
        entity.setUpdatedAt(cursor.getLong(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotal(cursor.getLong(offset + 5));
        entity.setBalance(cursor.getLong(offset + 6));
        entity.setVersion(cursor.getLong(offset + 7));
        entity.setFee(cursor.getLong(offset + 8));
        entity.setActive(cursor.getShort(offset + 9) != 0);
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // REDEEM_POINTS at offset + 11 goes to setSequence, matching position 12, which bindValues
        // fills from getSequence().
        entity.setSequence(cursor.getLong(offset + 11));
        entity.setMemo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVoided(cursor.getShort(offset + 13) != 0);
    }
    
}
