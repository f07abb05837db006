/*
 * Maps app.db.SyncEntry objects to and from the DBSTAFF SQLite table through greenDAO's
 * AbstractDao, keyed by a long in the _id column. createTable and dropTable manage the
 * eleven-column schema, bindValues writes an entity as statement parameters 1 to 11, and the two
 * readEntity methods read the same columns back into the same entity fields. The entity's accessor
 * names differ from the column names, so the mapping rests only on position, and bindValues,
 * readEntity and the Properties ordinals must keep one order. Text columns may be NULL; the
 * integer columns and the flag are NOT NULL, the flag stored as 1 or 0.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.internal.DaoConfig;

import app.db.DaoSession;
import app.db.SyncEntry;
import org.greenrobot.greendao.database.DatabaseStatement;

public class DBStaffDao extends AbstractDao<SyncEntry, Long> {

    public static final String TABLENAME = "DBSTAFF";


    /**
     * Column metadata for query building; each ordinal is the zero-based position read in
     * readEntity and, plus one, the parameter index in bindValues. Only serverId, on _id, is the
     * primary key.
     */
    public static class Properties {
        public final static Property serverId = new Property(0, long.class, "serverId", true, "_id");
        public final static Property updateTime = new Property(1, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property salt = new Property(2, String.class, "salt", false, "SALT");
        public final static Property enabled = new Property(3, boolean.class, "enabled", false, "ENABLED");
        public final static Property contactNumber = new Property(4, String.class, "contactNumber", false, "CONTACT_NUMBER");
        public final static Property pwdMd5 = new Property(5, String.class, "pwdMd5", false, "PWD_MD5");
        public final static Property finalPwdHash = new Property(6, String.class, "finalPwdHash", false, "FINAL_PWD_HASH");
        public final static Property fullName = new Property(7, String.class, "fullName", false, "FULL_NAME");
        public final static Property staffRole = new Property(8, int.class, "staffRole", false, "STAFF_ROLE");
        public final static Property userName = new Property(9, String.class, "userName", false, "USER_NAME");
        public final static Property addTime = new Property(10, long.class, "addTime", false, "ADD_TIME");
    };


    public DBStaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS "DBSTAFF", which leaves an existing
        // table alone; false makes execSQL fail if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBSTAFF\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: serverId
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 1: updateTime
                "\"SALT\" TEXT," + // 2: salt
                "\"ENABLED\" INTEGER NOT NULL ," + // 3: enabled
                "\"CONTACT_NUMBER\" TEXT," + // 4: contactNumber
                "\"PWD_MD5\" TEXT," + // 5: pwdMd5
                "\"FINAL_PWD_HASH\" TEXT," + // 6: finalPwdHash
                "\"FULL_NAME\" TEXT," + // 7: fullName
                "\"STAFF_ROLE\" INTEGER NOT NULL ," + // 8: staffRole
                "\"USER_NAME\" TEXT," + // 9: userName
                "\"ADD_TIME\" INTEGER NOT NULL );"); // 10: addTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBSTAFF\"";
        db.execSQL(sql);
    }


    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncEntry entity) {
        // Clearing matters because each of the six text fields is skipped when null; a cleared
        // parameter is written as NULL and not as a value left over from the previous entity bound
        // to this statement.
        stmt.clearBindings();

        // Binding is by position: createdAt goes to _id, updatedAt to UPDATE_TIME, name to SALT,
        // isDeleted to ENABLED, note to CONTACT_NUMBER, code to PWD_MD5, unit to FINAL_PWD_HASH,
        // category to FULL_NAME, quantity to STAFF_ROLE, remark to USER_NAME and version to
        // ADD_TIME.
        stmt.bindLong(1, entity.getCreatedAt());
        stmt.bindLong(2, entity.getUpdatedAt());
 
        String salt = entity.getName();
        if (salt != null) {
            stmt.bindString(3, salt);
        }
        // ENABLED is NOT NULL, so the flag is always bound, true as 1 and false as 0.
        stmt.bindLong(4, entity.isDeleted() ? 1L: 0L);
 
        String contactNumber = entity.getNote();
        if (contactNumber != null) {
            stmt.bindString(5, contactNumber);
        }
 
        String pwdMd5 = entity.getCode();
        if (pwdMd5 != null) {
            stmt.bindString(6, pwdMd5);
        }
 
        String finalPwdHash = entity.getUnit();
        if (finalPwdHash != null) {
            stmt.bindString(7, finalPwdHash);
        }
 
        String fullName = entity.getCategory();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
        // quantity is bound as a long into the INTEGER STAFF_ROLE column, and readEntity reads it
        // back with getInt.
        stmt.bindLong(9, entity.getQuantity());
 
        String userName = entity.getRemark();
        if (userName != null) {
            stmt.bindString(10, userName);
        }
        stmt.bindLong(11, entity.getVersion());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncEntry entity) {
        // Same bindings as the SQLiteStatement version, for greenDAO's DatabaseStatement; any
        // column change must be made in both.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getCreatedAt());
        stmt.bindLong(2, entity.getUpdatedAt());
 
        String salt = entity.getName();
        if (salt != null) {
            stmt.bindString(3, salt);
        }
        stmt.bindLong(4, entity.isDeleted() ? 1L: 0L);
 
        String contactNumber = entity.getNote();
        if (contactNumber != null) {
            stmt.bindString(5, contactNumber);
        }
 
        String pwdMd5 = entity.getCode();
        if (pwdMd5 != null) {
            stmt.bindString(6, pwdMd5);
        }
 
        String finalPwdHash = entity.getUnit();
        if (finalPwdHash != null) {
            stmt.bindString(7, finalPwdHash);
        }
 
        String fullName = entity.getCategory();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
        stmt.bindLong(9, entity.getQuantity());
 
        String userName = entity.getRemark();
        if (userName != null) {
            stmt.bindString(10, userName);
        }
        stmt.bindLong(11, entity.getVersion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SyncEntry readEntity(Cursor cursor, int offset) {
        // Each read adds offset to the column position, so a row whose staff columns start at
        // offset 4 takes ADD_TIME from column 14. Text columns are checked with isNull first, and
        // a stored 0 in ENABLED gives false.
        SyncEntry entity = new SyncEntry(
            cursor.getLong(offset + 0), // serverId
            cursor.getLong(offset + 1), // updateTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // salt
            cursor.getShort(offset + 3) != 0, // enabled
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contactNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pwdMd5
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // finalPwdHash
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fullName
            cursor.getInt(offset + 8), // staffRole
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userName
            cursor.getLong(offset + 10) // addTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SyncEntry entity, int offset) {
        // Refreshes an existing entity in place using the positions bindValues uses; for example
        // column 5, PWD_MD5, goes to setCode and column 8, STAFF_ROLE, to setQuantity.
        entity.setCreatedAt(cursor.getLong(offset + 0));
        entity.setUpdatedAt(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeleted(cursor.getShort(offset + 3) != 0);
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuantity(cursor.getInt(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.getLong(offset + 10));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SyncEntry entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id SQLite returns is the key; it is written
        // into createdAt, the field bound to _id.
        entity.setCreatedAt(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SyncEntry entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCreatedAt();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SyncEntry entity) {
        // Any call throws UnsupportedOperationException, so callers cannot ask a SyncEntry whether
        // it has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
