/*
 * Maps PaymentRecord2 objects to rows of the DBOC_NOTIFICATION table through greenDAO's
 * AbstractDao, with a long key kept in the INTEGER PRIMARY KEY column "_id", the second column of
 * the table. createTable and dropTable manage the 13-column schema, the bindValues overloads write
 * an entity into a prepared statement by position, and readEntity and readKey rebuild an entity or
 * its key from a cursor row. After an insert, updateKeyAfterInsert copies the row id SQLite
 * reports back into the entity. Statement indexes, cursor offsets and Properties ordinals all
 * follow the createTable column order.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.PaymentRecord2;
import app.db.DaoSession;

/** 
 * DAO for table "DBOC_NOTIFICATION".
*/
public class DBOcNotificationDao extends AbstractDao<PaymentRecord2, Long> {

    /**
     * Must match the quoted table name in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "DBOC_NOTIFICATION";


    public DBOcNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // CLIENT_ID, CLIENT_DATA, TITLE, BODY, LINK and IMAGE accept NULL; the other seven columns
        // are NOT NULL. Because "_id" is INTEGER PRIMARY KEY it is SQLite's rowid alias, and since
        // bindValues always binds a value there, the stored id is the one the entity supplies and
        // a repeated value fails the unique key.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBOC_NOTIFICATION\" (" + //
                "\"CLIENT_ID\" TEXT," + // 0: clientId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: serverId
                "\"CLIENT_DATA\" TEXT," + // 2: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 3: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 5: addTime
                "\"DIRTY\" INTEGER NOT NULL ," + // 6: dirty
                "\"DELIVERY_TIME\" INTEGER NOT NULL ," + // 7: deliveryTime
                "\"TITLE\" TEXT," + // 8: title
                "\"BODY\" TEXT," + // 9: body
                "\"LINK\" TEXT," + // 10: link
                "\"IMAGE\" TEXT," + // 11: image
                "\"IS_READ\" INTEGER NOT NULL );"); // 12: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBOC_NOTIFICATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PaymentRecord2 entity) {
        // Clears values left from the reused statement's previous row so that a skipped null
        // string really becomes NULL.
        stmt.clearBindings();
 
        String clientId = entity.getTransactionId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // Index 2 is the "_id" key column: getCreatedAt() is bound as the primary key, and both
        // updateKeyAfterInsert and readEntity write the key back through setCreatedAt.
        stmt.bindLong(2, entity.getCreatedAt());
 
        String clientData = entity.getCurrency();
        if (clientData != null) {
            stmt.bindString(3, clientData);
        }
        // Booleans are stored as 1 or 0, and read back as true for any non-zero value.
        stmt.bindLong(4, entity.isVoided() ? 1L: 0L);
        stmt.bindLong(5, entity.getUpdatedAt());
        stmt.bindLong(6, entity.getAmount());
        stmt.bindLong(7, entity.isSynced() ? 1L: 0L);
        stmt.bindLong(8, entity.getSyncedAt());
 
        // Each of the four trailing text fields is bound only when non-null; an unbound slot
        // stores NULL.
        String title = entity.getRemark();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String body = entity.getNote();
        if (body != null) {
            stmt.bindString(10, body);
        }
 
        String link = entity.getTag();
        if (link != null) {
            stmt.bindString(11, link);
        }
 
        String image = entity.getStatus();
        if (image != null) {
            stmt.bindString(12, image);
        }
        stmt.bindLong(13, entity.isRefund() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PaymentRecord2 entity) {
        // Mirror of the SQLiteStatement overload for greenDAO's DatabaseStatement wrapper; both
        // must bind the same indexes with the same values.
        stmt.clearBindings();
 
        String clientId = entity.getTransactionId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String clientData = entity.getCurrency();
        if (clientData != null) {
            stmt.bindString(3, clientData);
        }
        stmt.bindLong(4, entity.isVoided() ? 1L: 0L);
        stmt.bindLong(5, entity.getUpdatedAt());
        stmt.bindLong(6, entity.getAmount());
        stmt.bindLong(7, entity.isSynced() ? 1L: 0L);
        stmt.bindLong(8, entity.getSyncedAt());
 
        String title = entity.getRemark();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String body = entity.getNote();
        if (body != null) {
            stmt.bindString(10, body);
        }
 
        String link = entity.getTag();
        if (link != null) {
            stmt.bindString(11, link);
        }
 
        String image = entity.getStatus();
        if (image != null) {
            stmt.bindString(12, image);
        }
        stmt.bindLong(13, entity.isRefund() ? 1L: 0L);
    }

    /**
     * SQLite's insert returns the new rowid, which equals "_id" because that column aliases it.
     * Storing it keeps entity and row in step: an insert that returns 57 leaves getCreatedAt() at
     * 57 and reports 57 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PaymentRecord2 entity, long rowId) {
        entity.setCreatedAt(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PaymentRecord2 entity) {
        // A null entity yields a null key; otherwise the key is getCreatedAt(), the same value
        // bound to "_id".
        if(entity != null) {
            return entity.getCreatedAt();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaymentRecord2 entity) {
        // Every call throws UnsupportedOperationException, so callers must not rely on hasKey for
        // this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update and refresh on these entities.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public PaymentRecord2 readEntity(Cursor cursor, int offset) {
        // Creates an entity from the 13 columns starting at offset, passed to the constructor in
        // table order; text columns turn SQL NULL into null and flag columns are true for any
        // non-zero value.
        PaymentRecord2 entity = new PaymentRecord2( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clientData
            cursor.getShort(offset + 3) != 0, // enabled
            cursor.getLong(offset + 4), // updateTime
            cursor.getLong(offset + 5), // addTime
            cursor.getShort(offset + 6) != 0, // dirty
            cursor.getLong(offset + 7), // deliveryTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // body
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // link
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // image
            cursor.getShort(offset + 12) != 0 // isRead
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PaymentRecord2 entity, int offset) {
        // Refreshes an existing instance in place with the same offsets; the "_id" value at offset
        // + 1 goes through setCreatedAt, matching what bindValues writes at index 2.
        entity.setTransactionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVoided(cursor.getShort(offset + 3) != 0);
        entity.setUpdatedAt(cursor.getLong(offset + 4));
        entity.setAmount(cursor.getLong(offset + 5));
        entity.setSynced(cursor.getShort(offset + 6) != 0);
        entity.setSyncedAt(cursor.getLong(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRefund(cursor.getShort(offset + 12) != 0);
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the second column, hence offset + 1; "_id" is NOT NULL, so no isNull check is
        // made before getLong.
        return cursor.getLong(offset + 1);
    }    

    /** Column properties of table "DBOC_NOTIFICATION". */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name.
         * serverId is the only primary key and is stored in the column "_id", so queries on it
         * refer to that column.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", false, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", true, "_id");
        public final static Property clientData = new Property(2, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property enabled = new Property(3, boolean.class, "enabled", false, "ENABLED");
        public final static Property updateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property addTime = new Property(5, long.class, "addTime", false, "ADD_TIME");
        public final static Property dirty = new Property(6, boolean.class, "dirty", false, "DIRTY");
        public final static Property deliveryTime = new Property(7, long.class, "deliveryTime", false, "DELIVERY_TIME");
        public final static Property title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property body = new Property(9, String.class, "body", false, "BODY");
        public final static Property link = new Property(10, String.class, "link", false, "LINK");
        public final static Property image = new Property(11, String.class, "image", false, "IMAGE");
        public final static Property isRead = new Property(12, boolean.class, "isRead", false, "IS_READ");
    }

}
