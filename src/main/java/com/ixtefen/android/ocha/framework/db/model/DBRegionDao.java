/*
 * Maps app.db.Region objects to and from the DBREGION SQLite table through greenDAO's AbstractDao,
 * keyed by a long in the _id column. createTable and dropTable manage the schema. bindValues
 * writes an entity as statement parameters 1 to 4, and the two readEntity methods read the same
 * four columns back, so all three must keep one column order. After an insert the new row id is
 * copied into the entity, and each entity the base class attaches is also given the session this
 * DAO holds.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import app.db.DaoSession;
import app.db.Region;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBRegionDao extends AbstractDao<Region, Long> {

    public static final String TABLENAME = "DBREGION";


    /**
     * Column metadata for query building; each ordinal is the column position used by createTable,
     * bindValues and readEntity, and only id is the primary key.
     */
    public static class Properties {
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property countryId = new Property(1, long.class, "countryId", false, "COUNTRY_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property localText = new Property(3, String.class, "localText", false, "LOCAL_TEXT");
    };

    /**
     * Session from the constructor, kept so attachEntity can pass it to each Region.
     */
    private DaoSession daoConfig;


    public DBRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoConfig = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DBREGION" (...),
        // which does not fail on an existing table; with false it does.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBREGION\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"COUNTRY_ID\" INTEGER NOT NULL ," + // 1: countryId
                "\"NAME\" TEXT," + // 2: name
                "\"LOCAL_TEXT\" TEXT);"); // 3: localText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBREGION\"";
        db.execSQL(sql);
    }


    @Override
    protected final void attachEntity(app.db.Region entity) {
        super.attachEntity(entity);
        // After the base hook runs, the entity receives the stored session through attach.
        entity.attach(daoConfig);
    }



    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, app.db.Region entity) {
        // The statement may be reused, and a null name or code is left unbound; clearing first
        // makes that parameter NULL instead of a value left from an earlier entity.
        stmt.clearBindings();

        // Binding is by position: regionId fills _id, sortOrder fills COUNTRY_ID, then name and
        // code fill NAME and LOCAL_TEXT.
        stmt.bindLong(1, entity.getRegionId());
        stmt.bindLong(2, entity.getSortOrder());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String localText = entity.getCode();
        if (localText != null) {
            stmt.bindString(4, localText);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, app.db.Region entity) {
        // Same bindings for greenDAO's DatabaseStatement wrapper; any change must be made in both
        // methods.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getRegionId());
        stmt.bindLong(2, entity.getSortOrder());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String localText = entity.getCode();
        if (localText != null) {
            stmt.bindString(4, localText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public app.db.Region readEntity(Cursor cursor, int offset) {
        // Reads are relative to offset, so with offset 2 the NAME value comes from column 4; text
        // columns are checked with isNull first and give null.
        app.db.Region entity = new app.db.Region(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // countryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // localText
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Region entity, int offset) {
        entity.setRegionId(cursor.getLong(offset + 0));
        entity.setSortOrder(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(app.db.Region entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's row id is the key; it is stored through
        // setRegionId, the field bound to _id.
        entity.setRegionId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(app.db.Region entity) {
        if(entity != null) {
            return entity.getRegionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Region entity) {
        // Any call throws UnsupportedOperationException, so callers of this DAO cannot ask a
        // Region whether it has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
