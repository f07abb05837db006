/*
 * Stores Badge objects as rows of a three-column DBCOMMON_DATA table, keyed by a text KEY column,
 * with a nullable VALUE column and an UPDATE_TIME number. createTable and dropTable manage the
 * schema. bindValues writes the three fields in column order, and readEntity reads them back by
 * cursor offset. getKey and hasKey both read the label, and updateKeyAfterInsert returns it as
 * well.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.Badge;
import app.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is String, so the library identifies rows by the KEY text column, taken from
 * getLabel().
 */
public class DBCommonDataDao extends AbstractDao<Badge, String> {

    public static final String TABLENAME = "DBCOMMON_DATA";

    /**
     * Properties of the DBCOMMON_DATA table.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 fix the column order. Bind index is the ordinal plus one; the cursor
         * offset equals the ordinal.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public DBCommonDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS \"DBCOMMON_DATA\"
        // (...)", so calling it on an existing database does nothing.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCOMMON_DATA\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 2: updateTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCOMMON_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Badge entity) {
        // Clearing first makes a null VALUE go in as SQL NULL rather than a value bound for a
        // previous entity.
        stmt.clearBindings();

        // A null label leaves parameter 1 as NULL, which the NOT NULL primary key rejects.
        String key = entity.getLabel();
        if (key != null) {
            stmt.bindString(1, key);
        }

        // VALUE is the only nullable column, so a null icon URL is stored as NULL.
        String value = entity.getIconUrl();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getUpdatedAt());
    }

    /**
     * Must stay identical to the SQLiteStatement overload above, since the library may use either
     * statement type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Badge entity) {
        stmt.clearBindings();

        String key = entity.getLabel();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getIconUrl();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getUpdatedAt());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Badge readEntity(Cursor cursor, int offset) {
        // Reads KEY, VALUE and UPDATE_TIME at offsets 0, 1 and 2 from where this table's columns
        // begin in the cursor.
        Badge entity = new Badge(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
                cursor.getLong(offset + 2) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Badge entity, int offset) {
        // Refills an existing Badge with the same offsets, so the two readEntity overloads must
        // change together.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIconUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdatedAt(cursor.getLong(offset + 2));
    }

    @Override

    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh of existing Badge entities.
        return true;
    }

    @Override
    public String getKey(Badge entity) {
        if (entity != null) {
            // A null entity gives a null key; a non-null entity returns its label.
            return entity.getLabel();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Badge entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getLabel() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(Badge entity, long rowId) {
        // The label is the key, so the SQLite rowid from the insert is not used.
        return entity.getLabel();
    }

}
