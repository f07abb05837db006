/*
 * Maps app.db.ShiftEvent objects to and from the DBSHOP_CATEGORY SQLite table through greenDAO's
 * AbstractDao, using a long in the _id column as key. createTable and dropTable manage the schema,
 * bindValues writes the five columns as statement parameters 1 to 5, and the readEntity methods
 * read them back in the same order, so all three must change together. The boolean is stored as
 * INTEGER 1 or 0, and after an insert the SQLite row id becomes the entity's startedAt value.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import app.db.DaoSession;
import app.db.ShiftEvent;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBShopCategoryDao extends AbstractDao<ShiftEvent, Long> {

    public static final String TABLENAME = "DBSHOP_CATEGORY";


    /**
     * Column metadata for queries; ordinals 0 to 4 match the column order in createTable,
     * bindValues and readEntity, with id as the only primary key.
     */
    public static class Properties {
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property ordering = new Property(1, int.class, "ordering", false, "ORDERING");
        public final static Property text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property textData = new Property(3, String.class, "textData", false, "TEXT_DATA");
        public final static Property dirty = new Property(4, boolean.class, "dirty", false, "DIRTY");
    };


    public DBShopCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so an existing table is left as it
        // is; false makes the statement fail when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBSHOP_CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ORDERING\" INTEGER NOT NULL ," + // 1: ordering
                "\"TEXT\" TEXT," + // 2: text
                "\"TEXT_DATA\" TEXT," + // 3: textData
                "\"DIRTY\" INTEGER NOT NULL );"); // 4: dirty
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBSHOP_CATEGORY\"";
        db.execSQL(sql);
    }


    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShiftEvent entity) {
        // Clearing is needed because code and memo are bound only when non-null; a cleared
        // parameter goes in as NULL, not as a value left from an earlier entity.
        stmt.clearBindings();

        // Binding is by position: startedAt fills _id and sequence fills ORDERING, then code and
        // memo fill TEXT and TEXT_DATA.
        stmt.bindLong(1, entity.getStartedAt());
        stmt.bindLong(2, entity.getSequence());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(4, memo);
        }
        // DIRTY is NOT NULL, so the closed flag is always bound: true as 1, false as 0.
        stmt.bindLong(5, entity.isClosed() ? 1L: 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ShiftEvent entity) {
        // Twin of the SQLiteStatement version for greenDAO's DatabaseStatement; both must bind the
        // same columns in the same order.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getStartedAt());
        stmt.bindLong(2, entity.getSequence());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(4, memo);
        }
        stmt.bindLong(5, entity.isClosed() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShiftEvent readEntity(Cursor cursor, int offset) {
        // Column reads are relative to offset, so with offset 5 the DIRTY flag comes from column
        // 9; a stored 1 gives true and 0 gives false.
        ShiftEvent entity = new ShiftEvent(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // ordering
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // textData
            cursor.getShort(offset + 4) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShiftEvent entity, int offset) {
        // Refreshes an existing ShiftEvent in place, feeding each column to the setter matching
        // the getter bindValues used for it.
        entity.setStartedAt(cursor.getLong(offset + 0));
        entity.setSequence(cursor.getInt(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClosed(cursor.getShort(offset + 4) != 0);
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShiftEvent entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so stands for SQLite's row id; storing it in startedAt
        // keeps the entity's key equal to its row.
        entity.setStartedAt(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShiftEvent entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getStartedAt();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShiftEvent entity) {
        // Every call throws UnsupportedOperationException, so code using this DAO cannot test a
        // ShiftEvent for a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
