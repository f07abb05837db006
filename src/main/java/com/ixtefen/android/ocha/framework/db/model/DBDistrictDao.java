/*
 * Maps RegionTable entities to the DBDISTRICT table for greenDAO, using a long key held in the
 * entity's sortOrder and stored in the _id column. Besides the schema helpers, it creates an index
 * on REGION_ID and offers findByRegionId, a query filtered on that column that is built once and
 * then reused. Because _id is an INTEGER PRIMARY KEY, it is the SQLite row id, and
 * updateKeyAfterInsert copies the row id back into the entity. hasKey throws, so greenDAO's save
 * cannot be used with this DAO.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import app.db.DaoSession;
import app.db.RegionTable;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBDISTRICT".
 */
public class DBDistrictDao extends AbstractDao<RegionTable, Long> {

    public static final String TABLENAME = "DBDISTRICT";

    /**
     * id is the primary key and maps to the column named _id.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.TYPE, "id", true, "_id");
        public final static Property regionId = new Property(1, Long.TYPE, "regionId", false, "REGION_ID");
        public final static Property countryId = new Property(2, Long.TYPE, "countryId", false, "COUNTRY_ID");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property localText = new Property(4, String.class, "localText", false, "LOCAL_TEXT");
    }

    /**
     * Built on the first findByRegionId call and reused afterwards; its creation is guarded by the
     * synchronized block.
     */
    private Query<RegionTable> regionQuery;

    public DBDistrictDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Issues two statements: the table, then an index on REGION_ID that serves findByRegionId.
        // The index reuses constraint, so a repeated call with ifNotExists true skips both.
        db.execSQL("CREATE TABLE " + constraint + "\"DBDISTRICT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"REGION_ID\" INTEGER NOT NULL ," + // 1: regionId
                "\"COUNTRY_ID\" INTEGER NOT NULL ," + // 2: countryId
                "\"NAME\" TEXT," + // 3: name
                "\"LOCAL_TEXT\" TEXT);"); // 4: localText
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBDISTRICT_REGION_ID" +
                " ON \"DBDISTRICT\"" +
                " (\"REGION_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDISTRICT\"";
        db.execSQL(sql);
    }

    /** Returns the districts of the given region ordered by name; the query is built once and cached. */
    public List<RegionTable> findByRegionId(long regionId) {
        // Locks only the one-time build, so two threads cannot both build the query; the per-call
        // work below runs outside the lock.
        synchronized (this) {
            if (regionQuery == null) {
                QueryBuilder<RegionTable> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder as parameter 0, filled on each call below.
                queryBuilder.where(Properties.regionId.eq(null));
                // T is the alias greenDAO gives the main table in its generated SQL, so rows are
                // sorted by the NAME column.
                queryBuilder.orderRaw("T.'NAME' ASC");
                regionQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting parameter 0 here cannot
        // alter a query another thread is running. For example, findByRegionId(7) binds 7 and
        // lists the rows whose REGION_ID is 7.
        Query<RegionTable> query = regionQuery.forCurrentThread();
        query.setParameter(0, regionId);
        return query.list();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RegionTable entity) {
        stmt.clearBindings();
        // sortOrder is bound into _id on every write, so the stored id is that value rather than
        // one SQLite picks.
        stmt.bindLong(1, entity.getSortOrder());
        // REGION_ID and COUNTRY_ID come from createdAt and updatedAt, so findByRegionId matches on
        // the value written from getCreatedAt.
        stmt.bindLong(2, entity.getCreatedAt());
        stmt.bindLong(3, entity.getUpdatedAt());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        // getCode fills LOCAL_TEXT and is left NULL when the code is null.
        String localText = entity.getCode();
        if (localText != null) {
            stmt.bindString(5, localText);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegionTable entity) {
        // Same mapping as the SQLiteStatement overload; both must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSortOrder());
        stmt.bindLong(2, entity.getCreatedAt());
        stmt.bindLong(3, entity.getUpdatedAt());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String localText = entity.getCode();
        if (localText != null) {
            stmt.bindString(5, localText);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(RegionTable entity, long rowId) {
        // Since _id aliases the row id, rowId equals the bound sortOrder. Copying it back keeps
        // the entity's key and the returned key the same.
        entity.setSortOrder(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RegionTable entity) {
        if (entity != null) {
            // The key is the entity's sortOrder value, which readEntity fills from _id.
            return entity.getSortOrder();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegionTable entity) {
        // A primitive id can't show whether the row exists yet, so save can't choose; districts are
        // written with insertOrReplace.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public RegionTable readEntity(Cursor cursor, int offset) {
        // Positional constructor call starting at offset; _id, REGION_ID and COUNTRY_ID are NOT
        // NULL and are read with getLong without a null check.
        RegionTable entity = new RegionTable( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // regionId
                cursor.getLong(offset + 2), // countryId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // localText
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RegionTable entity, int offset) {
        // Puts _id back into sortOrder and the two integer columns into createdAt and updatedAt,
        // reversing bindValues.
        entity.setSortOrder(cursor.getLong(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setUpdatedAt(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The _id column is NOT NULL, so the key is read without an isNull check.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
