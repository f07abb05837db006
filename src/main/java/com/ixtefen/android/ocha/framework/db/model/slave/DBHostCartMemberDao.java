/*
 * Maps SyncRecord objects to rows of the DBHOST_CART_MEMBER table for greenDAO. createTable and
 * dropTable manage the schema and its single index. The bindValues overloads copy an entity into a
 * statement, and readKey and the readEntity overloads copy a cursor row back into a key or an
 * entity. All of these share one column order, with column n at cursor offset n and bind index n +
 * 1, so a schema change has to be made in every one of them. The text key comes from getKey and
 * must be set by the caller before insert.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;

import app.sync5.SyncRecord;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBHOST_CART_MEMBER".
 */
public class DBHostCartMemberDao extends AbstractDao<SyncRecord, String> {

    /**
     * Kept equal to the quoted name inside the SQL below by hand.
     */
    public static final String TABLENAME = "DBHOST_CART_MEMBER";

    /**
     * Properties of entity SyncRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the createTable column order and the readEntity offsets; ClientId is the
         * only property flagged as primary key.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property HostId = new Property(1, long.class, "hostId", false, "HOST_ID");
        public final static Property ServerId = new Property(2, long.class, "serverId", false, "SERVER_ID");
        public final static Property ClientData = new Property(3, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Enabled = new Property(4, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property Dirty = new Property(7, boolean.class, "dirty", false, "DIRTY");
        public final static Property ClientTime = new Property(8, long.class, "clientTime", false, "CLIENT_TIME");
        public final static Property Uid = new Property(9, long.class, "uid", false, "UID");
        public final static Property MemberId = new Property(10, long.class, "memberId", false, "MEMBER_ID");
        public final static Property CartCid = new Property(11, String.class, "cartCid", false, "CART_CID");
        public final static Property DeviceId = new Property(12, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property RedeemPoints = new Property(13, long.class, "redeemPoints", false, "REDEEM_POINTS");
        public final static Property RedeemValue = new Property(14, String.class, "redeemValue", false, "REDEEM_VALUE");
    }


    /**
     * Passes the config and session straight to AbstractDao; no fields are added here.
     */
    public DBHostCartMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This prefix is shared by the table and index statements, so with ifNotExists true a
        // second call changes nothing, and with false it fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOST_CART_MEMBER\" (" + //
        	"\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
            "\"HOST_ID\" INTEGER NOT NULL ," + // 1: hostId
            "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: serverId
            "\"CLIENT_DATA\" TEXT," + // 3: clientData
            "\"ENABLED\" INTEGER NOT NULL ," + // 4: enabled
            "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
            "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
            "\"DIRTY\" INTEGER NOT NULL ," + // 7: dirty
            "\"CLIENT_TIME\" INTEGER NOT NULL ," + // 8: clientTime
            "\"UID\" INTEGER NOT NULL ," + // 9: uid
            "\"MEMBER_ID\" INTEGER NOT NULL ," + // 10: memberId
            "\"CART_CID\" TEXT," + // 11: cartCid
            "\"DEVICE_ID\" INTEGER NOT NULL ," + // 12: deviceId
            "\"REDEEM_POINTS\" INTEGER NOT NULL ," + // 13: redeemPoints
            "\"REDEEM_VALUE\" TEXT);"); // 14: redeemValue

        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBHOST_CART_MEMBER_CART_CID" +
                " ON \"DBHOST_CART_MEMBER\"" +
                " (\"CART_CID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // execSQL throws when the table is missing and ifExists is false; the CART_CID index is
        // dropped with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOST_CART_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncRecord entity) {
        // Clearing first makes every string skipped as null below bind as SQL NULL rather than
        // keeping the previous entity's value on this reused statement.
        stmt.clearBindings();
 
        // Bind index 1 is column 0. A null key leaves CLIENT_ID unbound, so an insert fails on the
        // NOT NULL primary key.
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // getAmount fills HOST_ID and getTotal fills SERVER_ID; NOT NULL long columns are always
        // bound.
        stmt.bindLong(2, entity.getAmount());
        stmt.bindLong(3, entity.getTotal());
 
        String clientData = entity.getLabel();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        // ENABLED comes from isActive and DIRTY, at index 8, comes from isDeleted, each stored as
        // 1 or 0.
        stmt.bindLong(5, entity.isActive() ? 1L: 0L);
        // getVersion, getSortOrder, getUpdatedAt, getSyncedAt and getRevision fill UPDATE_TIME,
        // ADD_TIME, CLIENT_TIME, UID and MEMBER_ID, in that order.
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getSortOrder());
        stmt.bindLong(8, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(9, entity.getUpdatedAt());
        stmt.bindLong(10, entity.getSyncedAt());
        stmt.bindLong(11, entity.getRevision());
 
        // getNote fills CART_CID, the indexed column, so rows left with a null note are stored
        // with NULL there.
        String cartCid = entity.getNote();
        if (cartCid != null) {
            stmt.bindString(12, cartCid);
        }
        // getExpiresAt fills DEVICE_ID and getLastModified fills REDEEM_POINTS; REDEEM_VALUE, by
        // contrast, is text and may stay NULL.
        stmt.bindLong(13, entity.getExpiresAt());
        stmt.bindLong(14, entity.getLastModified());
 
        String redeemValue = entity.getDescription();
        if (redeemValue != null) {
            stmt.bindString(15, redeemValue);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload index for index, since AbstractDao picks the overload
     * that matches its statement type; both must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncRecord entity) {
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());
        stmt.bindLong(3, entity.getTotal());
 
        String clientData = entity.getLabel();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        stmt.bindLong(5, entity.isActive() ? 1L: 0L);
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getSortOrder());
        stmt.bindLong(8, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(9, entity.getUpdatedAt());
        stmt.bindLong(10, entity.getSyncedAt());
        stmt.bindLong(11, entity.getRevision());
 
        String cartCid = entity.getNote();
        if (cartCid != null) {
            stmt.bindString(12, cartCid);
        }
        stmt.bindLong(13, entity.getExpiresAt());
        stmt.bindLong(14, entity.getLastModified());
 
        String redeemValue = entity.getDescription();
        if (redeemValue != null) {
            stmt.bindString(15, redeemValue);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; for example, with offset 4 the key is
        // cursor column 4. A NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SyncRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity with arguments in column order. The isNull checks appear only on the
        // nullable TEXT columns, and the two booleans are any non-zero short.
        SyncRecord entity = new SyncRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // hostId
            cursor.getLong(offset + 2), // serverId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientData
            cursor.getShort(offset + 4) != 0, // enabled
            cursor.getLong(offset + 5), // updateTime
            cursor.getLong(offset + 6), // addTime
            cursor.getShort(offset + 7) != 0, // dirty
            cursor.getLong(offset + 8), // clientTime
            cursor.getLong(offset + 9), // uid
            cursor.getLong(offset + 10), // memberId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cartCid
            cursor.getLong(offset + 12), // deviceId
            cursor.getLong(offset + 13), // redeemPoints
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // redeemValue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SyncRecord entity, int offset) {
        // Refreshes an existing object using the inverse of the bindValues pairing; for example,
        // cursor offset 13, REDEEM_POINTS, goes back through setLastModified.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setTotal(cursor.getLong(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActive(cursor.getShort(offset + 4) != 0);
        entity.setVersion(cursor.getLong(offset + 5));
        entity.setSortOrder(cursor.getLong(offset + 6));
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
        entity.setUpdatedAt(cursor.getLong(offset + 8));
        entity.setSyncedAt(cursor.getLong(offset + 9));
        entity.setRevision(cursor.getLong(offset + 10));
        entity.setNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpiresAt(cursor.getLong(offset + 12));
        entity.setLastModified(cursor.getLong(offset + 13));
        entity.setDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SyncRecord entity, long rowId) {
        // Unknown key: updateKeyAfterInsert has no effect
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SyncRecord entity) {
        // Null in gives null out instead of an exception.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SyncRecord entity) {
        // The entity is dereferenced without a check, so it must be non-null; only a null key
        // counts as having no key.
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refresh already loaded objects through the three-argument readEntity.
        return true;
    }
    
}
