/*
 * Holds one ingredient row that syncs by version and resolves two related records once attachDao
 * has supplied a DaoSession. getStock looks up the stock row whose IngredientCid equals
 * ingredientKey, and getIngredient loads the record keyed by stockKey. Each getter caches its
 * result together with the key it was loaded for, and setStock and setIngredient fill those caches
 * directly. reset empties both caches, and mergeFrom copies the fields of a strictly newer copy
 * without touching the caches.
 */
package com.ixtefen.android.ocha.framework.db.model;

import org.greenrobot.greendao.DaoException;

import app.db.DaoSession;
import app.db.PriceRecord;
import app.db.SyncGroup;
import app.db.SyncableEntity;

public class IngredientData implements SyncableEntity<IngredientData> {
  private long serverId;
  private String ingredientKey;
  private String unitName;
  private String description;
  private boolean active;
  private String code;
  private long lastSyncTime;
  /**
   * Baseline for mergeFrom; only an incoming version that is strictly greater gets applied.
   */
  private long version;
  private boolean tracked;
  private String supplierName;
  private String imageUrl;
  private int sortOrder;
  /**
   * The key getIngredient loads by; setIngredient rewrites it from the given record.
   */
  private String stockKey;
  private String notes;
  private boolean enabled;

  /** Used to resolve relations */
  private transient DaoSession daoSession;

  private transient DBIngredientDataDao ingredientDataDao;

  /**
   * Cached getIngredient result, valid for the stockKey held in cachedIngredientKey.
   */
  private SyncGroup ingredient;

  private transient String cachedIngredientKey;

  /**
   * Cached getStock result, valid for the ingredientKey held in cachedStockKey.
   */
  private PriceRecord stock;

  private transient String cachedStockKey;

  /**
   * Copies each of its 15 arguments into the matching field. The relation caches stay empty until
   * the getters or setters fill them.
   */
  public IngredientData(long serverId, String ingredientKey, String unitName, String description,
      boolean active, String code, long lastSyncTime, long version, boolean tracked,
      String supplierName, String imageUrl, int sortOrder, String stockKey, String notes,
      boolean enabled) {
    this.serverId = serverId;
    this.ingredientKey = ingredientKey;
    this.unitName = unitName;
    this.description = description;
    this.active = active;
    this.code = code;
    this.lastSyncTime = lastSyncTime;
    this.version = version;
    this.tracked = tracked;
    this.supplierName = supplierName;
    this.imageUrl = imageUrl;
    this.sortOrder = sortOrder;
    this.stockKey = stockKey;
    this.notes = notes;
    this.enabled = enabled;
  }

  /**
   * Caches the record against the current ingredientKey. getStock then returns it without a query
   * until ingredientKey changes or reset runs. No key field is altered here.
   */
  public void setStock(PriceRecord stock) {
    synchronized (this) {
      this.stock = stock;
      cachedStockKey = ingredientKey;
    }
  }

  /**
   * Sets stockKey from the record. For a non-null record, the cache is marked as loaded for that
   * key, so getIngredient skips the lookup. A null record leaves cachedIngredientKey null, so the
   * next getIngredient queries again.
   */
  public void setIngredient(SyncGroup ingredient) {
    synchronized (this) {
      this.ingredient = ingredient;
      stockKey = ingredient == null ? null : ingredient.getKey();
      cachedIngredientKey = stockKey;
    }
  }

  /**
   * Call this before any getter has to load. A null session detaches the entity, and later loads
   * then throw DaoException.
   */
  public void attachDao(DaoSession daoSession) {
    this.daoSession = daoSession;
    ingredientDataDao = daoSession != null ? daoSession.getIngredientDataDao() : null;
  }

  public PriceRecord getStock() {
    String __key = this.ingredientKey;
    // Reloads when nothing is cached, or when ingredientKey is not the same String object as at
    // the last load.
    if (cachedStockKey == null || cachedStockKey != __key) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      // unique() yields null when no stock row has this IngredientCid, and that null is cached
      // just like a found row.
      PriceRecord new_stock = daoSession.getIngredientStockDataDao().queryBuilder().where(
          DBIngredientStockDataDao.Properties.IngredientCid.eq(ingredientKey)).unique();
      synchronized (this) {
        stock = new_stock;
        cachedStockKey = __key;
      }
    }
    return stock;
  }

  /** To-one relationship, resolved on first access. */
  public SyncGroup getIngredient() {
    // Besides the first access, a reload also happens after stockKey is replaced, for example by
    // setStockKey or setIngredient with a different record.
    String __key = this.stockKey;
    if (cachedIngredientKey == null || cachedIngredientKey != __key) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      SyncGroup ingredientNew = daoSession.getStockUnitDao().load(__key);
      synchronized (this) {
        ingredient = ingredientNew;
        cachedIngredientKey = __key;
      }
    }
    return ingredient;
  }

  /**
   * Clears both relations and their keys, so the next getStock and the next getIngredient each
   * query again.
   */
  @Override public void reset() {
    ingredient = null;
    cachedIngredientKey = null;
    stock = null;
    cachedStockKey = null;
  }

  /**
   * A null source is ignored, and there is no dirty check here. ingredientKey, supplierName,
   * stockKey, notes and enabled are never copied, and the relation caches are left as they are.
   */
  @Override public void mergeFrom(IngredientData from) {
    if (from == null) return;
    // The comparison is strict: with local version 7, an incoming 7 is ignored and an incoming 8
    // is applied.
    if (version < from.version) {
      serverId = from.serverId;
      unitName = from.unitName;
      description = from.description;
      active = from.active;
      code = from.code;
      lastSyncTime = from.lastSyncTime;
      version = from.version;
      tracked = from.tracked;
      imageUrl = from.imageUrl;
      sortOrder = from.sortOrder;
    }
  }

  /**
   * Leaves every field at its Java default until the setters or attachDao run.
   */
  public IngredientData() {
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setUnitName(String unitName) {
    this.unitName = unitName;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setServerId(long serverId) {
    this.serverId = serverId;
  }

  /**
   * Changes the key getIngredient loads by, so the next call reloads because cachedIngredientKey
   * no longer matches.
   */
  public void setStockKey(String stockKey) {
    this.stockKey = stockKey;
  }

  /**
   * Sets the baseline that mergeFrom compares incoming versions against.
   */
  public void setVersion(long version) {
    this.version = version;
  }

  public void setLastSyncTime(long lastSyncTime) {
    this.lastSyncTime = lastSyncTime;
  }

  public void setSupplierName(String supplierName) {
    this.supplierName = supplierName;
  }

  @Override public String getKey() {
    return this.ingredientKey;
  }

  public long getLastSyncTime(){
    return this.lastSyncTime;
  }

  /**
   * Also changes what getKey returns and the key getStock queries with, so the next getStock
   * reloads.
   */
  public void setIngredientKey(String ingredientKey) {
    this.ingredientKey = ingredientKey;
  }

  public String getSupplierName() {
    return this.supplierName;
  }

  public String getDescription() {
    return this.description;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setTracked(boolean tracked) {
    this.tracked = tracked;
  }

  public boolean getTracked() {
    return this.tracked;
  }

  public boolean getActive() {
    return this.active;
  }

  public String getCode() {
    return this.code;
  }

  public String getUnitName() {
    return this.unitName;
  }

  public String getImageUrl() {
    return this.imageUrl;
  }

  public int getSortOrder() {
    return this.sortOrder;
  }

  public long getServerId(){
    return this.serverId;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public String getNotes() {
    return this.notes;
  }

  public String getStockKey() {
    return this.stockKey;
  }

  public long getVersion() {
    return this.version;
  }
}
