/*
 * Stores per-cart extra fee rows in DBCART_EXTRA_FEE, converting SyncRecord objects to and from
 * rows through greenDAO's AbstractDao. Each column's position in Properties is shared by
 * createTable, both bindValues overloads (which use position plus one) and both readEntity methods
 * (which use offset plus position), and each column pairs with the SyncRecord getter and setter of
 * the same name. The text CLIENT_ID is the primary key and is supplied by the caller, not
 * generated. findByCartId builds one query on the indexed CART_ID column on first use, then reuses
 * it across calls, with a separate instance for each thread.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.SyncRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The key type is String because rows are identified by the text CLIENT_ID column rather than the
 * SQLite rowid.
 */
public class DBCartExtraFeeDao extends AbstractDao<SyncRecord, String> {

  public static final String TABLENAME = "DBCART_EXTRA_FEE";

  /**
   * Null until findByCartId first runs, which builds this query once; every later call reuses it.
   */
  private Query <SyncRecord> cartIdQuery;

  /**
   * Each Property gives ordinal, Java type, entity property name, primary-key flag and column
   * name; the ordinal is the column's position in createTable and its cursor offset in readEntity,
   * so reordering here without changing those methods would misread rows.
   */
  public static class Properties {

    /**
     * The only property with the primary-key flag set; readKey, getKey, hasKey and
     * updateKeyAfterInsert all use it.
     */
    public static final Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");

    public static final Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");

    /**
     * UID and DEVICE_ID come right after SERVER_ID in this table, so their bind indices are 3 and
     * 4 and their cursor offsets are 2 and 3.
     */
    public static final Property Uid = new Property(2, long.class, "uid", false, "UID");

    public static final Property DeviceId = new Property(3, long.class, "deviceId", false, "DEVICE_ID");

    public static final Property Section = new Property(4, int.class, "section", false, "SECTION");

    public static final Property Sequence = new Property(5, int.class, "sequence", false, "SEQUENCE");

    public static final Property Text = new Property(6, String.class, "text", false, "TEXT");

    public static final Property TextEn = new Property(7, String.class, "textEn", false, "TEXT_EN");

    public static final Property Percent = new Property(8, String.class, "percent", false, "PERCENT");

    public static final Property Type = new Property(9, int.class, "type", false, "TYPE");

    public static final Property ExtraFeeId = new Property(10, String.class, "extraFeeId", false, "EXTRA_FEE_ID");

    public static final Property Value = new Property(11, String.class, "value", false, "VALUE");

    public static final Property UpdateTime = new Property(12, long.class, "updateTime", false, "UPDATE_TIME");

    public static final Property AddTime = new Property(13, long.class, "addTime", false, "ADD_TIME");

    /**
     * Queried by findByCartId; createTable adds an index on this column.
     */
    public static final Property cartId = new Property(14, String.class, "cartId", false, "CART_ID");

    public static final Property ClientData = new Property(15, String.class, "clientData", false, "CLIENT_DATA");

    /**
     * Stored as INTEGER 1 or 0, since SQLite has no boolean type.
     */
    public static final Property Enabled = new Property(16, boolean.class, "enabled", false, "ENABLED");

    public static final Property dirty = new Property(17, boolean.class, "dirty", false, "DIRTY");
  }

  public DBCartExtraFeeDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    // The prefix is applied to both the table and the index, so with ifNotExists true a repeat
    // call on an existing database does not fail on either statement.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // Primitive-backed columns are NOT NULL because bindValues always binds them; text columns
    // other than CLIENT_ID accept NULL because a null string is left unbound.
    db.execSQL("CREATE TABLE " + constraint + "\"DBCART_EXTRA_FEE\" (" +
        "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
        "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
        "\"UID\" INTEGER NOT NULL ," + // 2: uid
        "\"DEVICE_ID\" INTEGER NOT NULL ," + // 3: deviceId
        "\"SECTION\" INTEGER NOT NULL ," + // 4: section
        "\"SEQUENCE\" INTEGER NOT NULL ," + // 5: sequence
        "\"TEXT\" TEXT," + // 6: text
        "\"TEXT_EN\" TEXT," + // 7: textEn
        "\"PERCENT\" TEXT," + // 8: percent
        "\"TYPE\" INTEGER NOT NULL ," + // 9: type
        "\"EXTRA_FEE_ID\" TEXT," + // 10: extraFeeId
        "\"VALUE\" TEXT," + // 11: value
        "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 12: updateTime
        "\"ADD_TIME\" INTEGER NOT NULL ," + // 13: addTime
        "\"CART_ID\" TEXT," + // 14: cartId
        "\"CLIENT_DATA\" TEXT," + // 15: clientData
        "\"ENABLED\" INTEGER NOT NULL ," + // 16: enabled
        "\"DIRTY\" INTEGER NOT NULL );"); // 17: dirty
    // Add Indexes
    db.execSQL("CREATE INDEX " + constraint + "IDX_DBCART_EXTRA_FEE_CART_ID"
        + " ON \"DBCART_EXTRA_FEE\""
        + " (\"CART_ID\" ASC);");
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    // With ifExists false, a missing table makes execSQL throw; SQLite drops the CART_ID index
    // together with the table.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCART_EXTRA_FEE\"";
    db.execSQL(sql);
  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, SyncRecord entity) {
    // The statement is reused between entities, so bindings are cleared first; a null string
    // skipped below then stays NULL instead of carrying over the previous entity's value. A null
    // clientId leaves parameter 1 NULL, which the NOT NULL primary key rejects.
    stmt.clearBindings();

    String clientId = entity.getClientId();
    if (clientId != null) {
      stmt.bindString(1, clientId);
    }
    // Bind indices are the Property ordinal plus one; for example, SERVER_ID with ordinal 1 binds
    // at 2.
    stmt.bindLong(2, entity.getServerId());
    stmt.bindLong(3, entity.getUid());
    stmt.bindLong(4, entity.getDeviceId());
    // Int values such as section, sequence and type are widened to long, because the statement
    // binds integers only as long.
    stmt.bindLong(5, entity.getSection());
    stmt.bindLong(6, entity.getSequence());

    String text = entity.getText();
    if (text != null) {
      stmt.bindString(7, text);
    }

    String textEn = entity.getTextEn();
    if (textEn != null) {
      stmt.bindString(8, textEn);
    }

    String percent = entity.getPercent();
    if (percent != null) {
      stmt.bindString(9, percent);
    }
    stmt.bindLong(10, entity.getType());

    String extraFeeId = entity.getExtraFeeId();
    if (extraFeeId != null) {
      stmt.bindString(11, extraFeeId);
    }

    String value = entity.getValue();
    if (value != null) {
      stmt.bindString(12, value);
    }
    stmt.bindLong(13, entity.getUpdateTime());
    stmt.bindLong(14, entity.getAddTime());

    // Parameter 15 is CART_ID, the column findByCartId filters on; if it is left null, the row has
    // a NULL CART_ID.
    String cartId = entity.getCartId();
    if (cartId != null) {
      stmt.bindString(15, cartId);
    }

    String clientData = entity.getClientData();
    if (clientData != null) {
      stmt.bindString(16, clientData);
    }
    // Booleans bind as 1 or 0; readEntity reads any nonzero value back as true. For example,
    // getEnabled true stores 1 in ENABLED and getDirty false stores 0 in DIRTY.
    stmt.bindLong(17, entity.getEnabled() ? 1L : 0L);
    stmt.bindLong(18, entity.getDirty() ? 1L : 0L);
  }

  /**
   * Mirrors the SQLiteStatement overload for greenDAO's Database abstraction; the two overloads
   * must keep the same order and indices or the two write paths would store different rows.
   */
  @Override
  protected final void bindValues(DatabaseStatement stmt, SyncRecord entity) {
    stmt.clearBindings();

    String clientId = entity.getClientId();
    if (clientId != null) {
      stmt.bindString(1, clientId);
    }
    stmt.bindLong(2, entity.getServerId());
    stmt.bindLong(3, entity.getUid());
    stmt.bindLong(4, entity.getDeviceId());
    stmt.bindLong(5, entity.getSection());
    stmt.bindLong(6, entity.getSequence());

    String text = entity.getText();
    if (text != null) {
      stmt.bindString(7, text);
    }

    String textEn = entity.getTextEn();
    if (textEn != null) {
      stmt.bindString(8, textEn);
    }

    String percent = entity.getPercent();
    if (percent != null) {
      stmt.bindString(9, percent);
    }
    stmt.bindLong(10, entity.getType());

    String extraFeeId = entity.getExtraFeeId();
    if (extraFeeId != null) {
      stmt.bindString(11, extraFeeId);
    }

    String value = entity.getValue();
    if (value != null) {
      stmt.bindString(12, value);
    }
    stmt.bindLong(13, entity.getUpdateTime());
    stmt.bindLong(14, entity.getAddTime());

    String cartId = entity.getCartId();
    if (cartId != null) {
      stmt.bindString(15, cartId);
    }

    String clientData = entity.getClientData();
    if (clientData != null) {
      stmt.bindString(16, clientData);
    }
    stmt.bindLong(17, entity.getEnabled() ? 1L : 0L);
    stmt.bindLong(18, entity.getDirty() ? 1L : 0L);
  }

  @Override
  public String readKey(Cursor cursor, int offset) {
    // Reads only the key column at offset and returns null when it is NULL.
    return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
  }

  /** @inheritdoc */
  @Override
  public SyncRecord readEntity(Cursor cursor, int offset) {
    // Arguments follow column order 0 to 17, matching the SyncRecord constructor's parameter
    // order. Offset allows the row to sit inside a wider cursor; for example, with offset 18,
    // CLIENT_ID is read from column 18 and DIRTY from column 35.
    SyncRecord entity = new SyncRecord( //
        cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
        cursor.getLong(offset + 1), // serverId
        cursor.getLong(offset + 2), // uid
        cursor.getLong(offset + 3), // deviceId
        cursor.getInt(offset + 4), // section
        cursor.getInt(offset + 5), // sequence
        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // text
        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // textEn
        cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // percent
        cursor.getInt(offset + 9), // type
        cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // extraFeeId
        cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // value
        cursor.getLong(offset + 12), // updateTime
        cursor.getLong(offset + 13), // addTime
        cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cartId
        cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // clientData
        cursor.getShort(offset + 16) != 0, // enabled
        cursor.getShort(offset + 17) != 0 // dirty
    );
    return entity;
  }

    @Override
    public void readEntity(Cursor cursor, SyncRecord entity, int offset) {
        // Refreshes every field of an existing entity from the row in column order, using the
        // setters that pair with the getters in bindValues.
        entity.setClientId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setServerId(cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setDeviceId(cursor.getLong(offset + 3));
        entity.setSection(cursor.getInt(offset + 4));
        entity.setSequence(cursor.getInt(offset + 5));
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTextEn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPercent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setExtraFeeId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setValue(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setAddTime(cursor.getLong(offset + 13));
        entity.setCartId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setClientData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEnabled(cursor.getShort(offset + 16) != 0);
        entity.setDirty(cursor.getShort(offset + 17) != 0);
    }

  @Override
  public String getKey(SyncRecord entity) {
    // Returns null for a null entity instead of dereferencing it.
    if (entity != null) {
      return entity.getClientId();
    } else {
      return null;
    }
  }

    @Override
    public boolean hasKey(SyncRecord entity) {
        // An entity counts as keyed only when getClientId returns non-null.
        return entity.getClientId() != null;
    }

  /** @inheritdoc */
  @Override
  protected final String updateKeyAfterInsert(SyncRecord entity, long rowId) {
    // The rowid SQLite assigns is ignored; the key stays the text CLIENT_ID already on the entity.
    return entity.getClientId();
  }

  @Override
  protected final boolean isEntityUpdateable() {
    // Returning true tells greenDAO that entities of this DAO can be modified and written back.
    return true;
  }

  public List<SyncRecord> findByCartId(java.lang.String cartId) {
    // The lock lets only one thread build the shared query; eq(null) adds a placeholder parameter
    // that each call replaces with its own cartId.
    synchronized (this) {
      if (cartIdQuery == null) {
        QueryBuilder<SyncRecord> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.cartId.eq(null));
        cartIdQuery = queryBuilder.build();
      }
    }
    // forCurrentThread returns an instance for the calling thread, so concurrent callers each set
    // parameter 0 without overwriting each other's cartId.
    Query<SyncRecord> query = cartIdQuery.forCurrentThread();
    query.setParameter(0, cartId);
    // Returns every row whose CART_ID equals cartId, with each row turned into a SyncRecord
    // through readEntity.
    return query.list();
  }
}
