/*
 * Maps ModifierSetRecord objects to rows of the DBMODIFIER_SET_DATA SQLite table through
 * greenDAO's AbstractDao, keyed by the text CLIENT_ID column. createTable and dropTable set up and
 * remove the 13-column schema. The two bindValues overloads write an entity into a prepared
 * statement by 1-based index, and readEntity and readKey rebuild an entity or its key from a
 * cursor by 0-based offset. Column order in createTable, bind indexes, cursor offsets and
 * Properties ordinals all follow one sequence and must change together.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.ModifierSetRecord;
import app.db.DaoSession;

/**
 * The key type is String and is taken from the entity itself, not assigned by SQLite on insert.
 */
public class DBModifierSetDataDao extends AbstractDao<ModifierSetRecord, String> {

    /**
     * Must match the quoted table name used in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "DBMODIFIER_SET_DATA";
    private DaoSession daoSession;

    public DBModifierSetDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing. Only NAME and
        // CLIENT_DATA accept NULL; every other column is NOT NULL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBMODIFIER_SET_DATA\" (" + //
                "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"ALLOW_MULTIPLE_QUANTITY\" INTEGER NOT NULL ," + // 3: allowMultipleQuantity
                "\"MAX_QUANTITY\" INTEGER NOT NULL ," + // 4: maxQuantity
                "\"MIN_QUANTITY\" INTEGER NOT NULL ," + // 5: minQuantity
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 6: sequence
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 7: addTime
                "\"UPD_TIME\" INTEGER NOT NULL ," + // 8: updTime
                "\"ENABLED\" INTEGER NOT NULL ," + // 9: enabled
                "\"CLIENT_DATA\" TEXT," + // 10: clientData
                "\"STOCK_TYPE\" INTEGER NOT NULL ," + // 11: stockType
                "\"DIRTY\" INTEGER NOT NULL );"); // 12: dirty
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBMODIFIER_SET_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement's placeholders purely by position, index 1 being CLIENT_ID and index 13
     * DIRTY. Each getter's value lands in whichever column sits at that index in createTable, for
     * example getAmount() at index 2, the SERVER_ID column.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ModifierSetRecord entity) {
        // The statement is reused across rows, so clearing first stops a value bound for an
        // earlier entity from surviving where a null field is now skipped.
        stmt.clearBindings();
 
        String clientId = entity.getId();
        // A null id is left unbound and so becomes NULL, which the NOT NULL primary key rejects;
        // the id must be set before insert.
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(5, entity.getMinCount());
        stmt.bindLong(6, entity.getMaxCount());
        stmt.bindLong(7, entity.getSortOrder());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getUpdatedAt());
        stmt.bindLong(10, entity.isRequired() ? 1L: 0L);
 
        String clientData = entity.getCode();
        if (clientData != null) {
            stmt.bindString(11, clientData);
        }
        stmt.bindLong(12, entity.getLimit());
        stmt.bindLong(13, entity.isLocked() ? 1L: 0L);
    }

    /**
     * Same bindings as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper; a
     * change to one must be copied to the other or the two statement paths would write different
     * rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ModifierSetRecord entity) {
        stmt.clearBindings();
 
        String clientId = entity.getId();
        if (clientId != null) {
            stmt.bindString(1, clientId);
        }
        stmt.bindLong(2, entity.getAmount());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(5, entity.getMinCount());
        stmt.bindLong(6, entity.getMaxCount());
        stmt.bindLong(7, entity.getSortOrder());
        stmt.bindLong(8, entity.getVersion());
        stmt.bindLong(9, entity.getUpdatedAt());
        stmt.bindLong(10, entity.isRequired() ? 1L: 0L);
 
        String clientData = entity.getCode();
        if (clientData != null) {
            stmt.bindString(11, clientData);
        }
        stmt.bindLong(12, entity.getLimit());
        stmt.bindLong(13, entity.isLocked() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(ModifierSetRecord entity) {
        // The modifier set row holds no relations, so there is nothing to bind beyond the base class.
        super.attachEntity(entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    @Override
    public ModifierSetRecord readEntity(Cursor cursor, int offset) {
        // Passes the 13 columns to the constructor in table order. Nullable text columns go
        // through isNull so SQL NULL becomes Java null, and flags use getShort != 0, so a stored 1
        // gives true.
        ModifierSetRecord entity = new ModifierSetRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
            cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getShort(offset + 3) != 0, // allowMultipleQuantity
            cursor.getInt(offset + 4), // maxQuantity
            cursor.getInt(offset + 5), // minQuantity
            cursor.getInt(offset + 6), // sequence
            cursor.getLong(offset + 7), // addTime
            cursor.getLong(offset + 8), // updTime
            cursor.getShort(offset + 9) != 0, // enabled
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clientData
            cursor.getInt(offset + 11), // stockType
            cursor.getShort(offset + 12) != 0 // dirty
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ModifierSetRecord entity, int offset) {
        // Refreshes an existing instance in place instead of allocating a new one, using the same
        // offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAmount(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnabled(cursor.getShort(offset + 3) != 0);
        entity.setMinCount(cursor.getInt(offset + 4));
        entity.setMaxCount(cursor.getInt(offset + 5));
        entity.setSortOrder(cursor.getInt(offset + 6));
        entity.setVersion(cursor.getLong(offset + 7));
        entity.setUpdatedAt(cursor.getLong(offset + 8));
        entity.setRequired(cursor.getShort(offset + 9) != 0);
        entity.setCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLimit(cursor.getInt(offset + 11));
        entity.setLocked(cursor.getShort(offset + 12) != 0);
    }
    
    @Override
    protected final String updateKeyAfterInsert(ModifierSetRecord entity, long rowId) {
        // The key is the id already on the entity, so the rowId SQLite returns from the insert is
        // not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(ModifierSetRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModifierSetRecord entity) {
        // Unlike getKey there is no null check, so the entity must be non-null; it counts as keyed
        // once its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh on these entities.
        return true;
    }
    
    /** Column properties of table "DBMODIFIER_SET_DATA". */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * clientId is the only primary key, and each ordinal equals the column's 0-based position
         * in createTable and the readEntity offsets.
         */
        public final static Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");
        public final static Property serverId = new Property(1, long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property allowMultipleQuantity = new Property(3, boolean.class, "allowMultipleQuantity", false, "ALLOW_MULTIPLE_QUANTITY");
        public final static Property maxQuantity = new Property(4, int.class, "maxQuantity", false, "MAX_QUANTITY");
        public final static Property minQuantity = new Property(5, int.class, "minQuantity", false, "MIN_QUANTITY");
        public final static Property sequence = new Property(6, int.class, "sequence", false, "SEQUENCE");
        public final static Property addTime = new Property(7, long.class, "addTime", false, "ADD_TIME");
        public final static Property updTime = new Property(8, long.class, "updTime", false, "UPD_TIME");
        public final static Property enabled = new Property(9, boolean.class, "enabled", false, "ENABLED");
        public final static Property clientData = new Property(10, String.class, "clientData", false, "CLIENT_DATA");
        public final static Property stockType = new Property(11, int.class, "stockType", false, "STOCK_TYPE");
        public final static Property dirty = new Property(12, boolean.class, "dirty", false, "DIRTY");
    }

}
