package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import fk.f_2;

import java.util.List;

import jk.i_2;
import jk.j_2;

import app.db.DaoSession;
import app.db.RegionTable;

/**
 * DAO for table "DBDISTRICT".
 */
public class DBDistrictDao extends fk.a_2<RegionTable, Long> {

    /**
     * Maps RegionTable rows to DBDISTRICT, using a long _id key that doubles as the SQLite row id.
     */
    public static final String TABLENAME = "DBDISTRICT";

    public static class Properties {
        public final static f_2 id = new f_2(0, Long.TYPE, "id", true, "_id");
        public final static f_2 regionId = new f_2(1, Long.TYPE, "regionId", false, "REGION_ID");
        public final static f_2 countryId = new f_2(2, Long.TYPE, "countryId", false, "COUNTRY_ID");
        public final static f_2 name = new f_2(3, String.class, "name", false, "NAME");
        public final static f_2 localText = new f_2(4, String.class, "localText", false, "LOCAL_TEXT");
    }

    /**
     * Built lazily on first lookup and reused afterwards, with each call working on its own copy.
     */
    private i_2<RegionTable> regionQuery;

    public DBDistrictDao(ik.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(gk.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is an alias for the SQLite row id, which is why S can copy
        // the row id into the entity.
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
    public static void dropTable(gk.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDISTRICT\"";
        db.execSQL(sql);
    }

    /** Returns the districts of the given region ordered by name; the query is built once and cached. */
    public List<RegionTable> findByRegionId(long regionId) {
        // The lock only guards building the shared query, so two threads cannot both build it at
        // once.
        synchronized (this) {
            if (regionQuery == null) {
                j_2<RegionTable> queryBuilder = I();
                // Placeholder condition: the real region id is set per call through parameter 0.
                queryBuilder.x(Properties.regionId.b(null));
                queryBuilder.u("T.'NAME' ASC");
                regionQuery = queryBuilder.d();
            }
        }
        // Each call gets its own copy of the cached query, so setting the parameter does not race
        // with other threads.
        i_2<RegionTable> query = regionQuery.g();
        query.k(0, regionId);
        return query.i();
    }

    @Override
    protected final void d(SQLiteStatement stmt, RegionTable entity) {
        stmt.clearBindings();
        // The id is always bound, and a 0 id is written as the key 0. Unlike the String-keyed
        // DAOs, there is no null case here.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getRegionId());
        stmt.bindLong(3, entity.getCountryId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String localText = entity.getLocalText();
        if (localText != null) {
            stmt.bindString(5, localText);
        }
    }

    @Override
    protected final void e(gk.c_2 stmt, RegionTable entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getRegionId());
        stmt.bindLong(3, entity.getCountryId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String localText = entity.getLocalText();
        if (localText != null) {
            stmt.bindString(5, localText);
        }
    }

    @Override
    protected final Long S(RegionTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long q(RegionTable entity) {
        // A null entity gives a null key. Otherwise the id is boxed from getId.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public RegionTable L(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0 to 4.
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
    public Long M(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read without an isNull check.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final boolean z() {
        return true;
    }
}
