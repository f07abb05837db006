/*
 * Maps cart discount rows between the DBCART_DISCOUNT SQLite table and SyncableRecord objects
 * through greenDAO's AbstractDao. Each column's position in Properties is shared by four places:
 * createTable lays the columns out in that order, both bindValues overloads write them at position
 * plus one, and both readEntity methods read them at offset plus position, so all four must change
 * together. CLIENT_ID is a caller-supplied text key. findByCartId builds one query on CART_ID the
 * first time it is called and reuses it, and the index made in createTable serves that query.
 */
package com.ixtefen.android.ocha.framework.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.DaoSession;
import app.db.SyncableRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The key type is String because the primary key is the text CLIENT_ID column, not the SQLite
 * rowid.
 */
public class DBCartDiscountDao extends AbstractDao<SyncableRecord, String> {

  public static final String TABLENAME = "DBCART_DISCOUNT";

  /**
   * Null until the first findByCartId call builds it; after that the same query is reused by every
   * call.
   */
  private Query <SyncableRecord> cartIdQuery;

  /**
   * Each Property gives ordinal, Java type, entity property name, primary-key flag and column
   * name; the ordinal must equal the column's position in createTable and the cursor offset used
   * in readEntity.
   */
  public static class Properties {

    /**
     * The only property whose primary-key flag is true; readKey, getKey and hasKey all work on
     * this column.
     */
    public static final Property clientId = new Property(0, String.class, "clientId", true, "CLIENT_ID");

    public static final Property ServerId = new Property(1, long.class, "serverId", false, "SERVER_ID");

    /**
     * Queried by findByCartId; createTable indexes this column.
     */
    public static final Property cartId = new Property(2, String.class, "cartId", false, "CART_ID");

    public static final Property ClientData = new Property(3, String.class, "clientData", false, "CLIENT_DATA");

    public static final Property Enabled = new Property(4, boolean.class, "enabled", false, "ENABLED");

    public static final Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");

    public static final Property AddTime = new Property(6, long.class, "addTime", false, "ADD_TIME");

    public static final Property dirty = new Property(7, boolean.class, "dirty", false, "DIRTY");

    public static final Property DiscountId = new Property(8, String.class, "discountId", false, "DISCOUNT_ID");

    public static final Property Name = new Property(9, String.class, "name", false, "NAME");

    public static final Property Value = new Property(10, String.class, "value", false, "VALUE");

    public static final Property DiscountType = new Property(11, int.class, "discountType", false, "DISCOUNT_TYPE");

    public static final Property Quantity = new Property(12, int.class, "quantity", false, "QUANTITY");

    public static final Property Uid = new Property(13, long.class, "uid", false, "UID");

    public static final Property DeviceId = new Property(14, long.class, "deviceId", false, "DEVICE_ID");
  }

  public DBCartDiscountDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    // The same prefix goes on the index, so with ifNotExists true, calling this on a database that
    // already has the table and index does not fail on either statement.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // Columns for Java primitives are NOT NULL because bindValues always binds them; text columns
    // other than CLIENT_ID may be NULL because null strings are left unbound.
    db.execSQL("CREATE TABLE " + constraint + "\"DBCART_DISCOUNT\" (" +
        "\"CLIENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: clientId
        "\"SERVER_ID\" INTEGER NOT NULL ," + // 1: serverId
        "\"CART_ID\" TEXT," + // 2: cartId
        "\"CLIENT_DATA\" TEXT," + // 3: clientData
        "\"ENABLED\" INTEGER NOT NULL ," + // 4: enabled
        "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
        "\"ADD_TIME\" INTEGER NOT NULL ," + // 6: addTime
        "\"DIRTY\" INTEGER NOT NULL ," + // 7: dirty
        "\"DISCOUNT_ID\" TEXT," + // 8: discountId
        "\"NAME\" TEXT," + // 9: name
        "\"VALUE\" TEXT," + // 10: value
        "\"DISCOUNT_TYPE\" INTEGER NOT NULL ," + // 11: discountType
        "\"QUANTITY\" INTEGER NOT NULL ," + // 12: quantity
        "\"UID\" INTEGER NOT NULL ," + // 13: uid
        "\"DEVICE_ID\" INTEGER NOT NULL );"); // 14: deviceId
    // Add Indexes
    db.execSQL("CREATE INDEX " + constraint + "IDX_DBCART_DISCOUNT_CART_ID"
        + " ON \"DBCART_DISCOUNT\""
        + " (\"CART_ID\" ASC);");
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    // With ifExists false, dropping a table that is not there makes execSQL throw; SQLite drops
    // the CART_ID index together with the table.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCART_DISCOUNT\"";
    db.execSQL(sql);
  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, SyncableRecord entity) {
    // Statements are reused across entities, so bindings are cleared first; otherwise a null
    // string, which is skipped below, would keep the previous entity's value instead of becoming
    // NULL. A null key leaves parameter 1 NULL, which the NOT NULL primary key rejects.
    stmt.clearBindings();

    String clientId = entity.getKey();
    if (clientId != null) {
      stmt.bindString(1, clientId);
    }
    // Parameter 2 is SERVER_ID and takes getCreatedAt; readEntity hands this column back to
    // setCreatedAt, so the value round-trips.
    stmt.bindLong(2, entity.getCreatedAt());

    // CART_ID is filled from getTitle and read back into setTitle.
    String cartId = entity.getTitle();
    if (cartId != null) {
      stmt.bindString(3, cartId);
    }

    String clientData = entity.getSubtitle();
    if (clientData != null) {
      stmt.bindString(4, clientData);
    }
    // Booleans are stored as 1 or 0, and readEntity turns any nonzero value back into true; for
    // example, isVisible true binds 1 in ENABLED.
    stmt.bindLong(5, entity.isVisible() ? 1L : 0L);
    stmt.bindLong(6, entity.getVersion());
    stmt.bindLong(7, entity.getWeight());
    stmt.bindLong(8, entity.isSelected() ? 1L : 0L);

    String discountId = entity.getImageUrl();
    if (discountId != null) {
      stmt.bindString(9, discountId);
    }

    String name = entity.getCode();
    if (name != null) {
      stmt.bindString(10, name);
    }

    String value = entity.getDescription();
    if (value != null) {
      stmt.bindString(11, value);
    }
    // Parameters 12 to 15 take getCount, getLimit, getUpdatedAt and getDeletedAt into
    // DISCOUNT_TYPE, QUANTITY, UID and DEVICE_ID.
    stmt.bindLong(12, entity.getCount());
    stmt.bindLong(13, entity.getLimit());
    stmt.bindLong(14, entity.getUpdatedAt());
    stmt.bindLong(15, entity.getDeletedAt());
  }

  /**
   * Same bindings as the SQLiteStatement overload, used for greenDAO's Database abstraction; both
   * overloads must keep the same order and indices.
   */
  @Override
  protected final void bindValues(DatabaseStatement stmt, SyncableRecord entity) {
    stmt.clearBindings();

    String clientId = entity.getKey();
    if (clientId != null) {
      stmt.bindString(1, clientId);
    }
    stmt.bindLong(2, entity.getCreatedAt());

    String cartId = entity.getTitle();
    if (cartId != null) {
      stmt.bindString(3, cartId);
    }

    String clientData = entity.getSubtitle();
    if (clientData != null) {
      stmt.bindString(4, clientData);
    }
    stmt.bindLong(5, entity.isVisible() ? 1L : 0L);
    stmt.bindLong(6, entity.getVersion());
    stmt.bindLong(7, entity.getWeight());
    stmt.bindLong(8, entity.isSelected() ? 1L : 0L);

    String discountId = entity.getImageUrl();
    if (discountId != null) {
      stmt.bindString(9, discountId);
    }

    String name = entity.getCode();
    if (name != null) {
      stmt.bindString(10, name);
    }

    String value = entity.getDescription();
    if (value != null) {
      stmt.bindString(11, value);
    }
    stmt.bindLong(12, entity.getCount());
    stmt.bindLong(13, entity.getLimit());
    stmt.bindLong(14, entity.getUpdatedAt());
    stmt.bindLong(15, entity.getDeletedAt());
  }

  @Override
  public String readKey(Cursor cursor, int offset) {
    // Reads only the key column at offset and returns null when it is NULL.
    return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
  }

  /** @inheritdoc */
  @Override
  public SyncableRecord readEntity(Cursor cursor, int offset) {
    // Constructor arguments follow column order 0 to 14. Offset lets the row start partway into a
    // wider cursor; for example, with offset 15 the key is read from column 15 and DEVICE_ID from
    // column 29.
    SyncableRecord entity = new SyncableRecord( //
        cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // clientId
        cursor.getLong(offset + 1), // serverId
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cartId
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clientData
        cursor.getShort(offset + 4) != 0, // enabled
        cursor.getLong(offset + 5), // updateTime
        cursor.getLong(offset + 6), // addTime
        cursor.getShort(offset + 7) != 0, // dirty
        cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // discountId
        cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
        cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // value
        cursor.getInt(offset + 11), // discountType
        cursor.getInt(offset + 12), // quantity
        cursor.getLong(offset + 13), // uid
        cursor.getLong(offset + 14) // deviceId
    );
    return entity;
  }

    @Override
    public void readEntity(Cursor cursor, SyncableRecord entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the setters that match
        // the getters in bindValues; for example, column offset+1 goes to setCreatedAt because
        // SERVER_ID was bound from getCreatedAt.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVisible(cursor.getShort(offset + 4) != 0);
        entity.setVersion(cursor.getLong(offset + 5));
        entity.setWeight(cursor.getLong(offset + 6));
        entity.setSelected(cursor.getShort(offset + 7) != 0);
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCount(cursor.getInt(offset + 11));
        entity.setLimit(cursor.getInt(offset + 12));
        entity.setUpdatedAt(cursor.getLong(offset + 13));
        entity.setDeletedAt(cursor.getLong(offset + 14));
    }

  @Override
  public String getKey(SyncableRecord entity) {
    // Returns null for a null entity instead of dereferencing it.
    if (entity != null) {
      return entity.getKey();
    } else {
      return null;
    }
  }

    @Override
    public boolean hasKey(SyncableRecord entity) {
        // A record counts as having a key only when getKey returns non-null.
        return entity.getKey() != null;
    }

  /** @inheritdoc */
  @Override
  protected final String updateKeyAfterInsert(SyncableRecord entity, long rowId) {
    // The rowid that SQLite assigns is ignored, because the key is the text CLIENT_ID already on
    // the entity, which is returned unchanged.
    return entity.getKey();
  }

  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }

  public List<SyncableRecord> findByCartId(java.lang.String cartId) {
    // The lock lets only one thread build the shared query; eq(null) puts in a placeholder
    // parameter that setParameter replaces on each call.
    synchronized (this) {
      if (cartIdQuery == null) {
        QueryBuilder<SyncableRecord> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.cartId.eq(null));
        cartIdQuery = queryBuilder.build();
      }
    }
    // forCurrentThread gives this thread its own query instance, so setting the parameter does not
    // disturb a concurrent caller; for example, findByCartId("A") and findByCartId("B") on two
    // threads each set parameter 0 on a separate instance.
    Query<SyncableRecord> query = cartIdQuery.forCurrentThread();
    query.setParameter(0, cartId);
    // Returns every row whose CART_ID equals cartId, with each row turned into an entity through
    // readEntity.
    return query.list();
  }
}
