/*
 * Maps ModifierOption objects to the DBCATEGORY_DISCOUNT table, keyed by a text CLIENT_ID. It also
 * offers a lookup of all rows that share one DISCOUNT_CID, and an index on that column supports
 * the lookup. createTable and dropTable manage the schema. The two bindValues overloads write nine
 * fields in column order, and the two readEntity overloads read them back by cursor offset.
 * findByDiscountCid builds its query once, under the DAO's lock, and keeps it in a field. After
 * that, each call gets a per-thread copy of the query and binds its own argument.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.ModifierOption;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The entity's String key is the CLIENT_ID column; getKey, hasKey and updateKeyAfterInsert all
 * read it through getCode().
 */
public class DBCategoryDiscountDao extends AbstractDao<ModifierOption, String> {

    public static final String TABLENAME = "DBCATEGORY_DISCOUNT";

    /**
     * Properties of the DBCATEGORY_DISCOUNT table.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 give the column order used by createTable, by the bind indexes (ordinal
         * plus one) and by the cursor offsets.
         */
        public final static Property ClientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property CategoryCid = new Property(2, String.class, "categoryCid", false, "CATEGORY_CID");
        public final static Property DiscountCid = new Property(3, String.class, "discountCid", false, "DISCOUNT_CID");
        public final static Property IsActive = new Property(4, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property ClientData = new Property(5, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property Enabled = new Property(6, boolean.class, "enabled", false, "ENABLED");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AddTime = new Property(8, long.class, "addTime", false, "ADD_TIME");
    }

    /**
     * Built lazily on the first findByDiscountCid call and then reused. It is null until then, and
     * it is only assigned inside the synchronized block.
     */
    private Query<ModifierOption> findByDiscountCidQuery;

    public DBCategoryDiscountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The index creation below reuses the same constraint string. With ifNotExists true, both
        // the table and IDX_DBCATEGORY_DISCOUNT_DISCOUNT_CID are skipped if present, so a second
        // call does not fail on the index.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCATEGORY_DISCOUNT\" (" +
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"CATEGORY_CID\" TEXT," + // 2: categoryCid
                "\"DISCOUNT_CID\" TEXT," + // 3: discountCid
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 4: isActive
                "\"CLIENT_DATA\" TEXT," + // 5: clientData
                "\"ENABLED\" INTEGER NOT NULL ," + // 6: enabled
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"ADD_TIME\" INTEGER NOT NULL );"); // 8: addTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBCATEGORY_DISCOUNT_DISCOUNT_CID ON \"DBCATEGORY_DISCOUNT\"" +
                " (\"DISCOUNT_CID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its DISCOUNT_CID index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCATEGORY_DISCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ModifierOption entity) {
        // Clearing first means a null nullable field goes in as SQL NULL instead of a value left
        // over from an earlier bind.
        stmt.clearBindings();

        // A null key leaves parameter 1 as NULL, which the NOT NULL primary key rejects on insert.
        String clientId = entity.getCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getSeq());

        // CATEGORY_CID and DISCOUNT_CID are nullable TEXT columns, so a null label or description
        // simply stays unbound.
        String categoryCid = entity.getLabel();
        if (categoryCid != null) {
            stmt.bindString(3, categoryCid);
        }

        String discountCid = entity.getDescription();
        if (discountCid != null) {
            stmt.bindString(4, discountCid);
        }
        // IS_ACTIVE and ENABLED are stored as 1 or 0 in INTEGER NOT NULL columns.
        stmt.bindLong(5, entity.isEnabled() ? 1L : 0L);

        String clientData = entity.getColorHex();
        if (clientData != null) {
            stmt.bindString(6, clientData);
        }
        stmt.bindLong(7, entity.isRequired() ? 1L : 0L);
        // UPDATE_TIME takes getMinValue() and ADD_TIME takes getMaxValue(). readEntity reads
        // offsets 7 and 8 back into setMinValue and setMaxValue, so the values round-trip.
        stmt.bindLong(8, entity.getMinValue());
        stmt.bindLong(9, entity.getMaxValue());
    }

    /**
     * Must bind exactly like the SQLiteStatement overload, because the library may write through
     * either statement type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ModifierOption entity) {
        stmt.clearBindings();

        String clientId = entity.getCode();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getSeq());

        String categoryCid = entity.getLabel();
        if (categoryCid != null) {
            stmt.bindString(3, categoryCid);
        }

        String discountCid = entity.getDescription();
        if (discountCid != null) {
            stmt.bindString(4, discountCid);
        }
        stmt.bindLong(5, entity.isEnabled() ? 1L : 0L);

        String clientData = entity.getColorHex();
        if (clientData != null) {
            stmt.bindString(6, clientData);
        }
        stmt.bindLong(7, entity.isRequired() ? 1L : 0L);
        stmt.bindLong(8, entity.getMinValue());
        stmt.bindLong(9, entity.getMaxValue());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the text key at the given offset, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ModifierOption readEntity(Cursor cursor, int offset) {
        // The arguments follow column order. For example, a stored IS_ACTIVE of 1 at offset 4
        // gives getShort 1, which is not 0, so the result is true.
        ModifierOption entity = new ModifierOption(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
                cursor.getLong(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryCid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // discountCid
                cursor.getShort(offset + 4) != 0, // isActive
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clientData
                cursor.getShort(offset + 6) != 0, // enabled
                cursor.getLong(offset + 7), // updateTime
                cursor.getLong(offset + 8) // addTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ModifierOption entity, int offset) {
        // Refills an existing instance in place, with the same offset-to-field pairing as the
        // constructor path above.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSeq(cursor.getLong(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnabled(cursor.getShort(offset + 4) != 0);
        entity.setColorHex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRequired(cursor.getShort(offset + 6) != 0);
        entity.setMinValue(cursor.getLong(offset + 7));
        entity.setMaxValue(cursor.getLong(offset + 8));
    }

    @Override

    protected final boolean isEntityUpdateable() {
        // Returning true allows the library to update and refresh ModifierOption entities.
        return true;
    }

    /**
     * Lists the rows whose DISCOUNT_CID equals the given value; the query is built once and reused.
     */
    public List<ModifierOption> findByDiscountCid(String discountCid) {
        // Locks on the DAO so that two threads calling this method for the first time build only
        // one shared Query.
        synchronized (this) {
            if (findByDiscountCidQuery == null) {
                QueryBuilder<ModifierOption> queryBuilder = queryBuilder();
                // null is only a placeholder here. It creates parameter slot 0 for "DISCOUNT_CID =
                // ?", and each call fills that slot later.
                queryBuilder.where(Properties.DiscountCid.eq(null));
                findByDiscountCidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a copy owned by the calling thread, so setting the parameter
        // here cannot change the argument of a query running on another thread.
        Query<ModifierOption> query = findByDiscountCidQuery.forCurrentThread();
        // Slot 0 is the only parameter, the one created by the eq condition above. Each call
        // overwrites it with its own discountCid.
        query.setParameter(0, discountCid);
        // Returns every matching row, or an empty list when none match; the rows are not sorted by
        // any column.
        List<ModifierOption> list = query.list();
        return list;
    }

    @Override
    public String getKey(ModifierOption entity) {
        if (entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModifierOption entity) {
        // Unlike getKey, this reads from the entity directly, so it needs a non-null argument.
        return entity.getCode() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(ModifierOption entity, long rowId) {
        // The key is the caller's text code, not the SQLite rowid, so rowId is not used.
        return entity.getCode();
    }

}
