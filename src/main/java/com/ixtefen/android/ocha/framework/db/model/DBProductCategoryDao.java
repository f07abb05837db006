/*
 * Maps Shift objects to the DBPRODUCT_CATEGORY table through greenDAO, keyed by a long _id column
 * that the entity reads and writes as startedAt. createTable and dropTable run the schema SQL, and
 * bindValues writes the five fields into a compiled statement. readEntity rebuilds rows, and
 * updateKeyAfterInsert copies the row id that SQLite assigns back into the entity. Property
 * ordinals, bind slots minus one, and cursor offsets follow the column order in createTable.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.DaoSession;
import app.db.Shift;

/** 
 * DAO for table "DBPRODUCT_CATEGORY".
*/
public class DBProductCategoryDao extends AbstractDao<Shift, Long> {

    public static final String TABLENAME = "DBPRODUCT_CATEGORY";

    /**
     * Properties of entity Shift, for referencing column names.
    */
    public static class Properties {
        /**
         * The _id column and ordinal 0 mark the primary key, and each ordinal equals the column's
         * position and its cursor offset.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ordering = new Property(1, int.class, "ordering", false, "ORDERING");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property TextData = new Property(3, String.class, "textData", false, "TEXT_DATA");
        public final static Property Dirty = new Property(4, boolean.class, "dirty", false, "DIRTY");
    }

    public DBProductCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias for the SQLite row id, which is
        // why the row id returned by an insert can serve as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"DBPRODUCT_CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ORDERING\" INTEGER NOT NULL ," + // 1: ordering
                "\"TEXT\" TEXT," + // 2: text
                "\"TEXT_DATA\" TEXT," + // 3: textData
                "\"DIRTY\" INTEGER NOT NULL );"); // 4: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBPRODUCT_CATEGORY\"";
        db.execSQL(sql);
    }

    /**
     * Slots map as follows: startedAt to _id, sequence to ORDERING, code to TEXT, memo to
     * TEXT_DATA, and the closed flag to DIRTY as 1 or 0. startedAt is bound unconditionally, so
     * every insert supplies the _id value itself.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Shift entity) {
        // Clearing first stops a reused statement from keeping the previous entity's TEXT or
        // TEXT_DATA when the current value is null and skipped.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStartedAt());
        stmt.bindLong(2, entity.getSequence());
 
        String text = entity.getCode();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String textData = entity.getMemo();
        if (textData != null) {
            stmt.bindString(4, textData);
        }
        stmt.bindLong(5, entity.isClosed() ? 1L: 0L);
    }

    /**
     * This overload mirrors the SQLiteStatement one for greenDAO's statement wrapper, so both must
     * change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Shift entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStartedAt());
        stmt.bindLong(2, entity.getSequence());
 
        String text = entity.getCode();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String textData = entity.getMemo();
        if (textData != null) {
            stmt.bindString(4, textData);
        }
        stmt.bindLong(5, entity.isClosed() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is made here because _id is NOT NULL, and the long is boxed into a Long.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Shift readEntity(Cursor cursor, int offset) {
        Shift entity = new Shift(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // ordering
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // textData
            cursor.getShort(offset + 4) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Shift entity, int offset) {
        entity.setStartedAt(cursor.getLong(offset + 0));
        entity.setSequence(cursor.getInt(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClosed(cursor.getShort(offset + 4) != 0);
    }
    
    /**
     * Copies the new row id into startedAt and returns it as the key. For example, an insert that
     * gets row id 42 leaves startedAt at 42, the same value the _id column holds.
     */
    @Override
    protected final Long updateKeyAfterInsert(Shift entity, long rowId) {
        entity.setStartedAt(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public Long getKey(Shift entity) {
        if(entity != null) {
            return entity.getStartedAt();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Shift entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
