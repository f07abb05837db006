/*
 * Maps TableLayout objects to rows of DBTABLE_DATA and adds one lookup that lists the rows
 * belonging to one AREA_CLIENT_ID. createTable builds the table plus an index on that column. The
 * bindValues overloads and readEntity must keep the same fifteen-column order, with parameter n
 * holding Property index n - 1. queryByAreaClientId builds its Query once, under a lock on the
 * DAO, and then gives each calling thread its own instance with the area id bound. Identity is the
 * text key from getKey, so the rowId is not used.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;

import app.db.DaoSession;
import app.db.TableLayout;

/**
 * DAO for table "DBTABLE_DATA".
 */
public class DBTableDataDao extends AbstractDao<TableLayout, String> {

    /**
     * The SQL in createTable, dropTable and the index name spells this name out literally rather
     * than using the constant.
     */
    public static final String TABLENAME = "DBTABLE_DATA";

    /**
     * Properties of entity TableLayout.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     *
     */
    public static class Properties {
        /**
         * Property indexes are the cursor offsets used by readEntity; queryByAreaClientId filters
         * on areaClientId at index 14.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property addTime = new Property(3, long.class, "addTime", false, "ADD_TIME");
        public final static Property updTime = new Property(4, long.class, "updTime", false, "UPD_TIME");
        public final static Property enabled = new Property(5, boolean.class, "enabled", false, "ENABLED");
        public final static Property clientData = new Property(6, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property dirty = new Property(7, boolean.class, "dirty", false, "DIRTY");
        public final static Property sizeType = new Property(8, int.class, "sizeType", false, "SIZE_TYPE");
        public final static Property shapeType = new Property(9, int.class, "shapeType", false, "SHAPE_TYPE");
        public final static Property radian = new Property(10, float.class, "radian", false, "RADIAN");
        public final static Property centerX = new Property(11, float.class, "centerX", false, "CENTER_X");
        public final static Property centerY = new Property(12, float.class, "centerY", false, "CENTER_Y");
        public final static Property sequence = new Property(13, int.class, "sequence", false, "SEQUENCE");
        public final static Property areaClientId = new Property(14, String.class, "areaClientId", false, "AREA_CLIENT_ID");
    }

    /**
     * Null until the first queryByAreaClientId call, then shared by all threads; callers never use
     * it directly, only through forCurrentThread.
     */
    private Query<TableLayout> areaQuery;

    /**
     * Unlike the area DAO, this one keeps no session reference and does not override attachEntity.
     */
    public DBTableDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the index statement below, so with ifNotExists true both
        // statements can run on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBTABLE_DATA\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 3: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 4: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 5: enabled
                "\"CLIENT_DATA\" TEXT," + // 6: clientData
                "\"DIRTY\" INTEGER NOT NULL ," + // 7: dirty
                "\"SIZE_TYPE\" INTEGER NOT NULL ," + // 8: sizeType
                "\"SHAPE_TYPE\" INTEGER NOT NULL ," + // 9: shapeType
                "\"RADIAN\" REAL NOT NULL ," + // 10: radian
                "\"CENTER_X\" REAL NOT NULL ," + // 11: centerX
                "\"CENTER_Y\" REAL NOT NULL ," + // 12: centerY
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 13: sequence
                "\"AREA_CLIENT_ID\" TEXT);"); // 14: areaClientId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DBTABLE_DATA_AREA_CLIENT_ID " +
                "ON \"DBTABLE_DATA\"" +
                " (\"AREA_CLIENT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so IDX_DBTABLE_DATA_AREA_CLIENT_ID needs
        // no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBTABLE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TableLayout entity) {
        // Clearing is needed because null strings below are skipped, not bound; without it a
        // reused statement would keep the previous entity's text in those positions.
        stmt.clearBindings();
 
        // The primary key is bound from getKey; getKey and updateKeyAfterInsert use the same
        // getter, keeping row key and cached identity consistent.
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String name = entity.getLabel();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getUpdatedAt());
        stmt.bindLong(5, entity.getVersion());
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(7, clientData);
        }
        stmt.bindLong(8, entity.getHidden() ? 1L: 0L);
        // Parameters 9 to 14 fill SIZE_TYPE, SHAPE_TYPE, RADIAN, CENTER_X, CENTER_Y and SEQUENCE
        // in that order; for example, Property index 10 (radian) is parameter 11, which takes
        // getScaleX.
        stmt.bindLong(9, entity.getPosX());
        stmt.bindLong(10, entity.getPosY());
        // Float getters are widened to double for the REAL columns, and readEntity narrows them
        // back with getFloat.
        stmt.bindDouble(11, entity.getScaleX());
        stmt.bindDouble(12, entity.getScaleY());
        stmt.bindDouble(13, entity.getRotation());
        stmt.bindLong(14, entity.getSeatCount());
 
        // AREA_CLIENT_ID comes from getCode; a null leaves it NULL, and queryByAreaClientId does
        // not match that row for any area id.
        String areaClientId = entity.getCode();
        if (areaClientId != null) {
            stmt.bindString(15, areaClientId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TableLayout entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must change
        // together.
        stmt.clearBindings();
 
        String clientId = entity.getKey();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String name = entity.getLabel();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getUpdatedAt());
        stmt.bindLong(5, entity.getVersion());
        stmt.bindLong(6, entity.getActive() ? 1L: 0L);
 
        String clientData = entity.getNote();
        if (clientData != null) {
            stmt.bindString(7, clientData);
        }
        stmt.bindLong(8, entity.getHidden() ? 1L: 0L);
        stmt.bindLong(9, entity.getPosX());
        stmt.bindLong(10, entity.getPosY());
        stmt.bindDouble(11, entity.getScaleX());
        stmt.bindDouble(12, entity.getScaleY());
        stmt.bindDouble(13, entity.getRotation());
        stmt.bindLong(14, entity.getSeatCount());
 
        String areaClientId = entity.getCode();
        if (areaClientId != null) {
            stmt.bindString(15, areaClientId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, so the base class can get the key without
        // building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TableLayout readEntity(Cursor cursor, int offset) {
        // Reads column offset + index for each field. Only the TEXT columns, which may be NULL,
        // are checked with isNull; the fourteen-argument order must match the TableLayout
        // constructor.
        TableLayout entity = new TableLayout( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // addTime
            cursor.getLong(offset + 4), // updTime
            cursor.getShort(offset + 5) != 0, // enabled
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // clientData
            cursor.getShort(offset + 7) != 0, // dirty
            cursor.getInt(offset + 8), // sizeType
            cursor.getInt(offset + 9), // shapeType
            cursor.getFloat(offset + 10), // radian
            cursor.getFloat(offset + 11), // centerX
            cursor.getFloat(offset + 12), // centerY
            cursor.getInt(offset + 13), // sequence
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // areaClientId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TableLayout entity, int offset) {
        // Refills an existing instance through the setters that pair with the getters in
        // bindValues, in the same column order as the constructor above.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdatedAt(cursor.getLong(offset + 3));
        entity.setVersion(cursor.getLong(offset + 4));
        entity.setActive(cursor.getShort(offset + 5) != 0);
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHidden(cursor.getShort(offset + 7) != 0);
        entity.setPosX(cursor.getInt(offset + 8));
        entity.setPosY(cursor.getInt(offset + 9));
        entity.setScaleX(cursor.getFloat(offset + 10));
        entity.setScaleY(cursor.getFloat(offset + 11));
        entity.setRotation(cursor.getFloat(offset + 12));
        entity.setSeatCount(cursor.getInt(offset + 13));
        entity.setCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }
    
    @Override
    protected final String updateKeyAfterInsert(TableLayout entity, long rowId) {
        // The primary key is the getKey value, so the rowId is not used.
        return entity.getKey();
    }
    
    @Override
    public String getKey(TableLayout entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TableLayout entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat inserted instances as modifiable, which is when
        // it calls updateKeyAfterInsert.
        return true;
    }
    
    /** Returns the tables of the given area, ordered by sequence. */
    public List<TableLayout> queryByAreaClientId(String clientId) {
        // The lock only makes sure the shared Query is built once; two threads making their first
        // call at the same moment would otherwise each build and assign one.
        synchronized (this) {
            if (areaQuery == null) {
                QueryBuilder<TableLayout> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.areaClientId.eq(null));
                // A raw SQL fragment, so renaming the SEQUENCE column also means editing this
                // string.
                queryBuilder.orderRaw("T.'SEQUENCE' ASC");
                areaQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so the setParameter call below
        // cannot change the value another thread is using.
        Query<TableLayout> query = areaQuery.forCurrentThread();
        // Parameter 0 is the only condition, the AREA_CLIENT_ID comparison added above.
        query.setParameter(0, clientId);
        // Returns every matching row in SEQUENCE order, and an empty list when the area has none.
        return query.list();
    }

}
