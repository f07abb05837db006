/*
 * Maps rows of the DBMEMBER_ACCOUNT SQLite table to ReceiptRecord objects for greenDAO, keyed by
 * the long _id column. createTable and dropTable manage the schema. The two bindValues methods
 * write an entity's fields into a statement in column order, and the readEntity and readKey
 * methods read them back from a cursor row. Column position is the shared contract: the schema
 * order, the Properties ordinals, the cursor offsets and the 1-based bind indexes (ordinal plus
 * one) must stay aligned. Adding or moving a column therefore means changing every one of them
 * together.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.ReceiptRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO whose entity is ReceiptRecord and whose key type is Long; the key is read and
 * written through the entity's amount accessors, which map to the _id column.
 */
public class DBMemberAccountDao extends AbstractDao<ReceiptRecord, Long> {

    /**
     * Table name for this DAO; it has to match the quoted name hard-coded in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "DBMEMBER_ACCOUNT";

    /**
     * Both arguments go straight to the greenDAO base class, which holds the table configuration
     * and the session.
     */
    public DBMemberAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing; with false, SQLite raises an error if the table is
        // already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the positions used everywhere else in this class: CLIENT_ID is
        // column 0, _id is column 1 and DIRTY is column 21.
        db.execSQL("CREATE TABLE " + constraint + "\"DBMEMBER_ACCOUNT\" (" +
                "\"CLIENT_ID\" TEXT," + // 0: clientId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: serverId
                "\"SHOP_ID\" INTEGER NOT NULL ," + // 2: shopId
                "\"CHAIN_ID\" INTEGER NOT NULL ," + // 3: chainId
                "\"NAME\" TEXT," + // 4: name
                "\"PHONE_NUMBER\" TEXT," + // 5: phoneNumber
                "\"TOTAL_POINT\" INTEGER NOT NULL ," + // 6: totalPoint
                "\"ACCOUNT_NUMBER\" TEXT," + // 7: accountNumber
                "\"GENDER\" INTEGER NOT NULL ," + // 8: gender
                "\"BIRTHDAY\" TEXT," + // 9: birthday
                "\"PHOTO_IMAGE_DATA\" TEXT," + // 10: photoImageData
                "\"ADDRESS\" TEXT," + // 11: address
                "\"CUSTOMER_TAX_ID\" TEXT," + // 12: customerTaxId
                "\"CUSTOMER_BRANCH\" TEXT," + // 13: customerBranch
                "\"CUSTOMER_TAX_ADDRESS\" TEXT," + // 14: customerTaxAddress
                "\"NOTE\" TEXT," + // 15: note
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 16: isActive
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 17: addTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 18: updateTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 19: enabled
                "\"CLIENT_DATA\" TEXT," + // 20: clientData
                "\"DIRTY\" INTEGER NOT NULL );"); // 21: dirty
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBMEMBER_ACCOUNT\"";
        db.execSQL(sql);
    }

    // Binds all columns of the entity to the statement.
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReceiptRecord entity) {
        // Clearing first matters because the statement is reused: a null string field is simply
        // not bound, so it must fall back to NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        // Text columns are bound only when non-null; left unbound they are stored as NULL, which
        // these TEXT columns allow.
        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        // Index 2 is _id, filled from getAmount; because it is always bound, an insert stores the
        // entity's own value rather than letting SQLite choose one.
        stmt.bindLong(2, entity.getAmount());
        stmt.bindLong(3, entity.getCreatedAt());
        stmt.bindLong(4, entity.getUpdatedAt());

        String name = entity.getCode();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String phoneNumber = entity.getName();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
        stmt.bindLong(7, entity.getTotal());

        String accountNumber = entity.getNote();
        if (accountNumber != null) {
            stmt.bindString(8, accountNumber);
        }
        stmt.bindLong(9, entity.getCount());

        String birthday = entity.getMemo();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }

        String photoImageData = entity.getTag();
        if (photoImageData != null) {
            stmt.bindString(11, photoImageData);
        }

        String address = entity.getRemark();
        if (address != null) {
            stmt.bindString(12, address);
        }

        String customerTaxId = entity.getTitle();
        if (customerTaxId != null) {
            stmt.bindString(13, customerTaxId);
        }

        String customerBranch = entity.getLabel();
        if (customerBranch != null) {
            stmt.bindString(14, customerBranch);
        }

        String customerTaxAddress = entity.getAddress();
        if (customerTaxAddress != null) {
            stmt.bindString(15, customerTaxAddress);
        }

        String note = entity.getPhone();
        if (note != null) {
            stmt.bindString(16, note);
        }
        // Booleans are written as 1 or 0 into INTEGER columns, and readEntity turns any non-zero
        // value back into true; for example isPaid true is stored as 1 in IS_ACTIVE and read back
        // as true.
        stmt.bindLong(17, entity.isPaid() ? 1L : 0L);
        stmt.bindLong(18, entity.getDueAt());
        stmt.bindLong(19, entity.getPaidAt());
        stmt.bindLong(20, entity.isDeleted() ? 1L : 0L);

        String clientData = entity.getReference();
        if (clientData != null) {
            stmt.bindString(21, clientData);
        }
        // Index 22 is DIRTY, the last column; the number of bind indexes must equal the 22 columns
        // declared in createTable.
        stmt.bindLong(22, entity.isLocked() ? 1L : 0L);
    }

    // Binds all columns of the entity to the wrapped statement.
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReceiptRecord entity) {
        // Same bindings as the SQLiteStatement version, against greenDAO's statement wrapper; the
        // two methods must be changed together or the two insert paths would write different
        // columns.
        stmt.clearBindings();

        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());
        stmt.bindLong(3, entity.getCreatedAt());
        stmt.bindLong(4, entity.getUpdatedAt());

        String name = entity.getCode();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String phoneNumber = entity.getName();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
        stmt.bindLong(7, entity.getTotal());

        String accountNumber = entity.getNote();
        if (accountNumber != null) {
            stmt.bindString(8, accountNumber);
        }
        stmt.bindLong(9, entity.getCount());

        String birthday = entity.getMemo();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }

        String photoImageData = entity.getTag();
        if (photoImageData != null) {
            stmt.bindString(11, photoImageData);
        }

        String address = entity.getRemark();
        if (address != null) {
            stmt.bindString(12, address);
        }

        String customerTaxId = entity.getTitle();
        if (customerTaxId != null) {
            stmt.bindString(13, customerTaxId);
        }

        String customerBranch = entity.getLabel();
        if (customerBranch != null) {
            stmt.bindString(14, customerBranch);
        }

        String customerTaxAddress = entity.getAddress();
        if (customerTaxAddress != null) {
            stmt.bindString(15, customerTaxAddress);
        }

        String note = entity.getPhone();
        if (note != null) {
            stmt.bindString(16, note);
        }
        stmt.bindLong(17, entity.isPaid() ? 1L : 0L);
        stmt.bindLong(18, entity.getDueAt());
        stmt.bindLong(19, entity.getPaidAt());
        stmt.bindLong(20, entity.isDeleted() ? 1L : 0L);

        String clientData = entity.getReference();
        if (clientData != null) {
            stmt.bindString(21, clientData);
        }
        stmt.bindLong(22, entity.isLocked() ? 1L : 0L);
    }

    // Reads the primary key (_id) of the row starting at the given column offset.
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the second column, so the key sits at offset + 1: with offset 0 that is column 1,
        // and if this entity's columns start at column 5 of a joined row it is column 6.
        return cursor.getLong(offset + 1);
    }

    // Reads an entity from the row starting at the given column offset.
    @Override
    public ReceiptRecord readEntity(Cursor cursor, int offset) {
        // Each cursor index is offset plus the column's position in createTable. Nullable TEXT
        // columns are checked with isNull so they come back as null, while NOT NULL numeric
        // columns are read directly. Arguments must stay in the constructor's parameter order.
        ReceiptRecord entity = new ReceiptRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // serverId
                cursor.getLong(offset + 2), // shopId
                cursor.getLong(offset + 3), // chainId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneNumber
                cursor.getLong(offset + 6), // totalPoint
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // accountNumber
                cursor.getInt(offset + 8), // gender
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // birthday
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // photoImageData
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // address
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // customerTaxId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // customerBranch
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // customerTaxAddress
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // note
                cursor.getShort(offset + 16) != 0, // isActive
                cursor.getLong(offset + 17), // addTime
                cursor.getLong(offset + 18), // updateTime
                cursor.getShort(offset + 19) != 0, // enabled
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // clientData
                cursor.getShort(offset + 21) != 0 // dirty
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place from the same column layout as the constructor path,
     * overwriting every field including the key held through setAmount.
     */
    @Override
    public void readEntity(Cursor cursor, ReceiptRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setCreatedAt(cursor.getLong(offset + 2));
        entity.setUpdatedAt(cursor.getLong(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotal(cursor.getLong(offset + 6));
        entity.setNote(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCount(cursor.getInt(offset + 8));
        entity.setMemo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLabel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPaid(cursor.getShort(offset + 16) != 0);
        entity.setDueAt(cursor.getLong(offset + 17));
        entity.setPaidAt(cursor.getLong(offset + 18));
        entity.setDeleted(cursor.getShort(offset + 19) != 0);
        entity.setReference(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocked(cursor.getShort(offset + 21) != 0);
    }

    // Stores the inserted row id in the entity and returns it as the key.
    @Override
    protected final Long updateKeyAfterInsert(ReceiptRecord entity, long rowId) {
        // Storing the row id works because _id is declared INTEGER PRIMARY KEY, which SQLite
        // treats as the rowid, so the number returned for the insert is the value in the _id
        // column.
        entity.setAmount(rowId);
        return rowId;
    }

    // Returns the entity's primary key, or null for a null entity.
    @Override
    public Long getKey(ReceiptRecord entity) {
        // A null entity yields null instead of throwing.
        if(entity != null) {
            return entity.getAmount();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException, whatever entity is passed.
     */
    @Override
    public boolean hasKey(ReceiptRecord entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true unconditionally; the greenDAO base class reads this flag.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


    /**
     * Column properties of this table, for building queries and referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal used as cursor offset, the Java type, the field name,
         * whether it is the primary key and the column name; ServerId is the only one marked as
         * key and maps to _id.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", false, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", true, "_id");
        public final static Property ShopId = new Property(2, long.class, "shopId", false, "SHOP_ID");
        public final static Property ChainId = new Property(3, long.class, "chainId", false, "CHAIN_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PhoneNumber = new Property(5, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property TotalPoint = new Property(6, long.class, "totalPoint", false, "TOTAL_POINT");
        public final static Property AccountNumber = new Property(7, String.class, "accountNumber", false, "ACCOUNT_NUMBER");
        public final static Property Gender = new Property(8, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property PhotoImageData = new Property(10, String.class, "photoImageData", false, "PHOTO_IMAGE_DATA");
        public final static Property Address = new Property(11, String.class, "address", false, "ADDRESS");
        public final static Property CustomerTaxId = new Property(12, String.class, "customerTaxId", false, "CUSTOMER_TAX_ID");
        public final static Property CustomerBranch = new Property(13, String.class, "customerBranch", false, "CUSTOMER_BRANCH");
        public final static Property CustomerTaxAddress = new Property(14, String.class, "customerTaxAddress", false, "CUSTOMER_TAX_ADDRESS");
        public final static Property Note = new Property(15, String.class, "note", false, "NOTE");
        public final static Property IsActive = new Property(16, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property AddTime = new Property(17, long.class, "addTime", false, "ADD_TIME");
        public final static Property UpdateTime = new Property(18, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Enabled = new Property(19, boolean.class, "enabled", false, "ENABLED");
        public final static Property ClientData = new Property(20, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Dirty = new Property(21, boolean.class, "dirty", false, "DIRTY");
    }

}
