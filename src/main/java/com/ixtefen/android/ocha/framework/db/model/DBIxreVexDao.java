/*
 * Maps Member objects to the eighteen-column DBDELIVERY_CART table, keyed by a text UNIQUE_ID,
 * with an index on TABLE_NUMBER. createTable and dropTable manage the schema. The two bindValues
 * overloads copy each getter into its bind index, and the two readEntity overloads fill a Member
 * from cursor offsets 0 to 17. The table layout is shared by four things: the Properties ordinals,
 * the CREATE statement, the bind indexes and the cursor offsets. Any column change must be applied
 * to all four and to both overloads of each method.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.Member;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String key type means entities are found by the text UNIQUE_ID column, read through
 * getMemberCode().
 */
public class DBIxreVexDao extends AbstractDao<Member, String> {

    /**
     * The table name differs from the class name; both the SQL strings and the library use
     * TABLENAME's value.
     */
    public static final String TABLENAME = "DBDELIVERY_CART";

    /**
     * Properties of the DBDELIVERY_CART table.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind index n+1. For example, TableNumber's ordinal 7 is
         * offset 7 and bind index 8.
         */
        public final static Property UniqueId = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property clientId = new Property(1, String.class, "clientId", false, "CLIENT_ID");
        public final static Property ServerId = new Property(2, long.class, "serverId", false, "SERVER_ID");
        public final static Property ClientData = new Property(3, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Enabled = new Property(4, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(6, long.class, "addTime", false, "ADD_TIME");
        public final static Property TableNumber = new Property(7, int.class, "tableNumber", false, "TABLE_NUMBER");
        public final static Property TotalPrice = new Property(8, String.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property ClientTime = new Property(9, long.class, "clientTime", false, "CLIENT_TIME");
        public final static Property Uid = new Property(10, long.class, "uid", false, "UID");
        public final static Property DeviceId = new Property(11, long.class, "deviceId", false, "DEVICE_ID");
        public final static Property IsSeen = new Property(12, boolean.class, "isSeen", false, "IS_SEEN");
        public final static Property CartPack = new Property(13, String.class, "cartPack", false, "CART_PACK");
        public final static Property deliveryStatus = new Property(14, int.class, "deliveryStatus", false, "DELIVERY_STATUS");
        public final static Property orderTime = new Property(15, long.class, "orderTime", false, "ORDER_TIME");
        public final static Property IsCashDrawerOpened = new Property(16, boolean.class, "isCashDrawerOpened", false, "IS_CASH_DRAWER_OPENED");
        public final static Property orderCode = new Property(17, String.class, "orderCode", false, "ORDER_CODE");
    }


    public DBIxreVexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only UNIQUE_ID is the primary key. CLIENT_ID, CLIENT_DATA, TOTAL_PRICE, CART_PACK and
        // ORDER_CODE are nullable TEXT; every INTEGER column is NOT NULL. The index statement
        // below reuses constraint, so with ifNotExists true neither statement fails on an existing
        // schema.
        db.execSQL("CREATE TABLE " + constraint + "\"DBDELIVERY_CART\" (" +
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uniqueId
                "\"CLIENT_ID\" TEXT," + // 1: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 2: serverId
                "\"CLIENT_DATA\" TEXT," + // 3: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 4: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
                "\"TABLE_NUMBER\" INTEGER NOT NULL ," + // 7: tableNumber
                "\"TOTAL_PRICE\" TEXT," + // 8: totalPrice
                "\"CLIENT_TIME\" INTEGER NOT NULL ," + // 9: clientTime
                "\"UID\" INTEGER NOT NULL ," + // 10: uid
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 11: deviceId
                "\"IS_SEEN\" INTEGER NOT NULL ," + // 12: isSeen
                "\"CART_PACK\" TEXT," + // 13: cartPack
                "\"DELIVERY_STATUS\" INTEGER NOT NULL ," + // 14: deliveryStatus
                "\"ORDER_TIME\" INTEGER NOT NULL ," + // 15: orderTime
                "\"IS_CASH_DRAWER_OPENED\" INTEGER NOT NULL ," + // 16: isCashDrawerOpened
                "\"ORDER_CODE\" TEXT);"); // 17: orderCode
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBDELIVERY_CART_TABLE_NUMBER ON \"DBDELIVERY_CART\"" +
                " (\"TABLE_NUMBER\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the TABLE_NUMBER index along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDELIVERY_CART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Member entity) {
        // Clearing first makes every skipped nullable string go in as SQL NULL instead of a value
        // kept from an earlier bind.
        stmt.clearBindings();

        // A null member code leaves parameter 1 as NULL, which the NOT NULL primary key rejects.
        String uniqueId = entity.getMemberCode();
        if (uniqueId != null) {
            stmt.bindString(1, uniqueId);
        }

        // CLIENT_ID takes getKey(), which is the entity's own getter and not the DAO's
        // getKey(Member).
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
        // The long and int getters below fill the INTEGER NOT NULL columns in order from index 3
        // to 17. Each is always bound, so these columns never receive NULL.
        stmt.bindLong(3, entity.getJoinedAt());

        String clientData = entity.getPhone();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        // Booleans are written as 1 or 0; readEntity treats any non-zero stored value as true.
        stmt.bindLong(5, entity.isVip() ? 1L : 0L);
        stmt.bindLong(6, entity.getPoints());
        stmt.bindLong(7, entity.getBalance());
        // getTier() goes to TABLE_NUMBER, the indexed column, and is read back with getInt at
        // offset 7.
        stmt.bindLong(8, entity.getTier());

        String totalPrice = entity.getEmail();
        if (totalPrice != null) {
            stmt.bindString(9, totalPrice);
        }
        stmt.bindLong(10, entity.getBirthday());
        stmt.bindLong(11, entity.getLastVisitAt());
        stmt.bindLong(12, entity.getExpiresAt());
        stmt.bindLong(13, entity.isActive() ? 1L : 0L);

        String cartPack = entity.getAddress();
        if (cartPack != null) {
            stmt.bindString(14, cartPack);
        }
        stmt.bindLong(15, entity.getRank());
        stmt.bindLong(16, entity.getTotalSpent());
        stmt.bindLong(17, entity.isVerified() ? 1L : 0L);

        // ORDER_CODE is the last column, bind index 18; a null avatar URL leaves it NULL.
        String orderCode = entity.getAvatarUrl();
        if (orderCode != null) {
            stmt.bindString(18, orderCode);
        }
    }

    /**
     * Must stay identical to the SQLiteStatement overload; the library may write through either
     * statement type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Member entity) {
        stmt.clearBindings();

        String uniqueId = entity.getMemberCode();
        if (uniqueId != null) {
            stmt.bindString(1, uniqueId);
        }

        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(2, clientId);
        }
        stmt.bindLong(3, entity.getJoinedAt());

        String clientData = entity.getPhone();
        if (clientData != null) {
            stmt.bindString(4, clientData);
        }
        stmt.bindLong(5, entity.isVip() ? 1L : 0L);
        stmt.bindLong(6, entity.getPoints());
        stmt.bindLong(7, entity.getBalance());
        stmt.bindLong(8, entity.getTier());

        String totalPrice = entity.getEmail();
        if (totalPrice != null) {
            stmt.bindString(9, totalPrice);
        }
        stmt.bindLong(10, entity.getBirthday());
        stmt.bindLong(11, entity.getLastVisitAt());
        stmt.bindLong(12, entity.getExpiresAt());
        stmt.bindLong(13, entity.isActive() ? 1L : 0L);

        String cartPack = entity.getAddress();
        if (cartPack != null) {
            stmt.bindString(14, cartPack);
        }
        stmt.bindLong(15, entity.getRank());
        stmt.bindLong(16, entity.getTotalSpent());
        stmt.bindLong(17, entity.isVerified() ? 1L : 0L);

        String orderCode = entity.getAvatarUrl();
        if (orderCode != null) {
            stmt.bindString(18, orderCode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the text key from the first column of this table's block in the cursor, or null
        // if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Member readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. TABLE_NUMBER and DELIVERY_STATUS are read
        // with getInt, while the other whole-number columns use getLong.
        Member entity = new Member(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uniqueId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clientId
                cursor.getLong(offset + 2), // serverId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientData
                cursor.getShort(offset + 4) != 0, // enabled
                cursor.getLong(offset + 5), // updateTime
                cursor.getLong(offset + 6), // addTime
                cursor.getInt(offset + 7), // tableNumber
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // totalPrice
                cursor.getLong(offset + 9), // clientTime
                cursor.getLong(offset + 10), // uid
                cursor.getLong(offset + 11), // deviceId
                cursor.getShort(offset + 12) != 0, // isSeen
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cartPack
                cursor.getInt(offset + 14), // deliveryStatus
                cursor.getLong(offset + 15), // orderTime
                cursor.getShort(offset + 16) != 0, // isCashDrawerOpened
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // orderCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        // Refills an existing Member from the same offsets as the constructor path. Offset 1 goes
        // to setDisplayTitle here.
        entity.setMemberCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDisplayTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJoinedAt(cursor.getLong(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVip(cursor.getShort(offset + 4) != 0);
        entity.setPoints(cursor.getLong(offset + 5));
        entity.setBalance(cursor.getLong(offset + 6));
        // Offsets 7 and 14 are read as int, matching the int properties TableNumber and
        // deliveryStatus.
        entity.setTier(cursor.getInt(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.getLong(offset + 9));
        entity.setLastVisitAt(cursor.getLong(offset + 10));
        entity.setExpiresAt(cursor.getLong(offset + 11));
        entity.setActive(cursor.getShort(offset + 12) != 0);
        entity.setAddress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRank(cursor.getInt(offset + 14));
        entity.setTotalSpent(cursor.getLong(offset + 15));
        entity.setVerified(cursor.getShort(offset + 16) != 0);
        entity.setAvatarUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override

    protected final boolean isEntityUpdateable() {
        // Returning true lets the library update and refresh existing Member entities.
        return true;
    }

    @Override
    public String getKey(Member entity) {
        if (entity != null) {
            // A null entity gives a null key; otherwise the member code is the key.
            return entity.getMemberCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Member entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getMemberCode() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(Member entity, long rowId) {
        // The key is the caller-set member code, not the SQLite rowid, so rowId is ignored.
        return entity.getMemberCode();
    }

}
