/*
 * Holds one catalog item and resolves its related records on demand through the DaoSession given
 * to attachDao. Single-record lookups for category, stock, printer and tile each keep the loaded
 * record with the key it was loaded for. They reload when that key changes, and for printer and
 * stock also after resetPrinterCache or resetStockCache. List lookups for modifier groups, options
 * and prices are filtered or queried once, and a stored list is never refreshed by this class.
 * Every lookup that must query throws DaoException if no session is attached.
 */
package com.ixtefen.android.ocha.framework.db.model;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

import app.db.AccountRecord;
import app.db.CashFlowItem;
import app.db.DaoSession;
import app.db.IngredientRecord;
import app.db.LabeledRecord;
import app.db.SyncGroup;
import app.db.TaxRecord;
import app.report.CollectionUtils2;

public class Item {

  /**
   * Active prices of this item, filled by getPrices.
   */
  private List<ItemPrice> prices;
  /**
   * Locked options of this item, filled by getOptions.
   */
  private List<CashFlowItem> options;
  /**
   * Filled by getModifierGroups after its condition filter has run.
   */
  private List<IngredientRecord> modifierGroups;

  private String itemKey;
  private long serverVersion;
  private String barcode;
  private String categoryId;
  private String description;
  private boolean available;
  private boolean visible;
  private long createdTime;
  private long updatedTime;
  private int sequence;
  private String imageUrl;
  private int stockLevel;
  private String stockKey;
  public int priority;
  private String remark;
  private String note;

  /** Used to resolve relations */
  private transient DaoSession daoSession;

  private transient DBItemDao itemDao;

  /**
   * Cached getCategory result, valid for the categoryId held in cachedCategoryKey.
   */
  private TaxRecord category;

  private transient String cachedCategoryKey;

  /**
   * Cached getStock result; cachedRefKey holds the stockKey it belongs to.
   */
  private SyncGroup stock;

  /**
   * Cleared by resetStockCache so that the next getStock reloads.
   */
  private transient String cachedRefKey;

  private LabeledRecord printer;

  /**
   * Holds the itemKey the printer was loaded for; resetPrinterCache clears it.
   */
  private transient String cachedPrinterKey;

  private AccountRecord tile;

  /**
   * Holds the itemKey the tile was loaded for, compared with equals in getTile.
   */
  private transient String cachedTileKey;

  /**
   * Copies each of its 16 arguments into the matching field. The lists and relation caches stay
   * null until the getters or setStock fill them.
   */
  public Item(String itemKey, long serverVersion, String barcode, String categoryId,
      String description, boolean available, boolean visible, long createdTime, long updatedTime,
      int sequence, String imageUrl, int stockLevel, String stockKey, int priority, String remark,
      String note) {
    this.itemKey = itemKey;
    this.serverVersion = serverVersion;
    this.barcode = barcode;
    this.categoryId = categoryId;
    this.description = description;
    this.available = available;
    this.visible = visible;
    this.createdTime = createdTime;
    this.updatedTime = updatedTime;
    this.sequence = sequence;
    this.imageUrl = imageUrl;
    this.stockLevel = stockLevel;
    this.stockKey = stockKey;
    this.priority = priority;
    this.remark = remark;
    this.note = note;
  }

  /**
   * Sets stockKey from the record and marks the cache as loaded for it, so getStock returns this
   * record without a query. A null record clears stockKey and leaves the cache empty, so the next
   * getStock queries again.
   */
  public void setStock(SyncGroup stock) {
    synchronized (this) {
      this.stock = stock;
      stockKey = stock == null ? null : stock.getKey();
      cachedRefKey = stockKey;
    }
  }

  /**
   * Call this before any lookup has to load. A null session makes every later load throw
   * DaoException.
   */
  public void attachDao(DaoSession daoSession) {
    this.daoSession = daoSession;
    itemDao = daoSession != null ? daoSession.getItemDao() : null;
  }

  public TaxRecord getCategory() {
    String __key = this.categoryId;
    // Reloads when nothing is cached, or when categoryId is not the same String object as at the
    // last load. A null result is cached too.
    if (cachedCategoryKey == null || cachedCategoryKey != __key) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      TaxRecord categoryNew = daoSession.getCategoryDao().load(__key);
      synchronized (this) {
        category = categoryNew;
        cachedCategoryKey = __key;
      }
    }
    return category;
  }

  public List<IngredientRecord> getModifierGroups() {
    // Only a null field triggers loading, so a stored list is kept even if itemKey changes later.
    if (modifierGroups == null) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      List<IngredientRecord> modifierGroupsNew = daoSession.getItemIngredientDataDao().findByItemCid(itemKey);
      synchronized (this) {
        // Re-checked under the lock: when two threads load at once, the first list stored is kept
        // and the other thread's list is discarded.
        if (modifierGroups == null) {
          // Filters the loaded list through CollectionUtils2.retainIf, using a condition that
          // matches non-null records whose isDeleted() returns true.
          CollectionUtils2.retainIf(modifierGroupsNew, new CollectionUtils2.Condition<IngredientRecord>() {
            @Override public boolean matches(IngredientRecord ingredientRecord) {
              return ingredientRecord != null && ingredientRecord.isDeleted();
            }
          });
          modifierGroups = modifierGroupsNew;
        }
      }
    }
    return modifierGroups;
  }

  public LabeledRecord getPrinter() {
      String __key = this.itemKey;
      // Keyed on itemKey: the query runs on first use, after resetPrinterCache, or when itemKey is
      // replaced. A null result is cached as well.
      if (cachedPrinterKey == null || cachedPrinterKey != __key) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
          throw new DaoException("Entity is detached from DAO context");
        }

        // Both conditions must hold, the row being enabled and its ItemId equal to itemKey.
        // unique() gives null when no row matches.
        LabeledRecord printerNew = daoSession.getItemPrinterDao().queryBuilder().where(
            DBItemPrinterDao.Properties.Enabled.eq(true),
            DBItemPrinterDao.Properties.ItemId.eq(itemKey)).unique();;
        synchronized (this) {
          printer = printerNew;
          cachedPrinterKey = __key;
        }
      }
      return printer;
  }
  public List<CashFlowItem> getOptions() {
    if (options == null) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      List<CashFlowItem> optionsNew = daoSession.getModifierItemSetDataDao().queryByItemCid(itemKey);
      // Only a non-empty result is filtered. For example, 3 options with 1 locked store a
      // one-element list. An empty list is stored unchanged, and a null result leaves options
      // null, so the next call queries again.
      if (optionsNew != null && !optionsNew.isEmpty()) {
        List<CashFlowItem> lockedOptions = new LinkedList<>();
        for (CashFlowItem option : optionsNew) {
          if (option.isLocked()) {
            lockedOptions.add(option);
          }
        }
        optionsNew = lockedOptions;
      }
      synchronized (this) {
        // Re-checked under the lock so that a list already stored by another thread is not
        // replaced.
        if (options == null) {
          options = optionsNew;
        }
      }
    }
    return options;
  }

  public List<ItemPrice> getPrices() {
    if (prices == null) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      // Fetches only rows for this item whose IsActive is true. list() returns an empty list, not
      // null, when none match, so the result is stored after one query.
      List<ItemPrice> pricesNew = daoSession.getItemPriceDao().queryBuilder().where(
          DBItemPriceDao.Properties.ItemId.eq(itemKey),
          DBItemPriceDao.Properties.IsActive.eq(true)).list();
      synchronized (this) {
        if (prices == null) {
          prices = pricesNew;
        }
      }
    }
    return prices;
  }

  public AccountRecord getTile() {
    String __key = this.itemKey;
    // Compares with equals, so an equal itemKey held in a different String object does not cause a
    // reload here.
    if (cachedTileKey == null || !cachedTileKey.equals(__key)) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      AccountRecord new_tile = daoSession.getItemTileDao().queryBuilder().where(
          DBItemTileDao.Properties.itemId.eq(__key),
          DBItemTileDao.Properties.enabled.eq(true))
          .unique();
      synchronized (this) {
        tile = new_tile;
        cachedTileKey = __key;
      }
    }
    return tile;
  }

  /**
   * Leaves every field at its Java default until the setters or attachDao run.
   */
  public Item() {
  }

  public SyncGroup getStock() {
    String __key = this.stockKey;
    if (cachedRefKey == null || cachedRefKey != __key) {
      final DaoSession daoSession = this.daoSession;
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      // load yields null for an unknown stockKey, and that null is cached until the key changes or
      // resetStockCache runs.
      SyncGroup stockNew = daoSession.getStockUnitDao().load(__key);
      synchronized (this) {
        stock = stockNew;
        cachedRefKey = __key;
      }
    }
    return stock;
  }

  public void setUpdatedTime(long updatedTime) {
    this.updatedTime = updatedTime;
  }

  /**
   * A new id makes the next getCategory load the matching record.
   */
  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * getPrinter and getTile reload for the new key. Lists already loaded by getModifierGroups,
   * getOptions or getPrices are not refreshed.
   */
  public void setItemKey(String itemKey) {
    this.itemKey = itemKey;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  public void setStockLevel(int stockLevel) {
    this.stockLevel = stockLevel;
  }

  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setServerVersion(long serverVersion) {
    this.serverVersion = serverVersion;
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  /**
   * The next getStock reloads, because cachedRefKey no longer holds this key.
   */
  public void setStockKey(String stockKey) {
    this.stockKey = stockKey;
  }

  public void setCreatedTime(long createdTime) {
    this.createdTime = createdTime;
  }

  public long getUpdatedTime() {
    return this.updatedTime;
  }

  public String getCategoryId() {
    return this.categoryId;
  }

  public String getDescription() {
    return this.description;
  }

  public String getItemKey() {
    return this.itemKey;
  }

  public int getPriority() {
    return this.priority;
  }

  public String getNote() {
    return this.note;
  }

  public String getImageUrl() {
    return this.imageUrl;
  }

  public boolean getVisible() {
    return this.visible;
  }

  public boolean getAvailable() {
    return this.available;
  }

  public int getStockLevel() {
    return this.stockLevel;
  }

  public String getBarcode() {
    return this.barcode;
  }

  public String getRemark() {
    return this.remark;
  }

  public long getServerVersion() {
    return this.serverVersion;
  }

  public int getSequence() {
    return this.sequence;
  }

  public String getStockKey() {
    return this.stockKey;
  }

  public long getCreatedTime() {
    return this.createdTime;
  }

  /**
   * Clears only the key and leaves printer in place, so the next getPrinter queries again and
   * overwrites it.
   */
  public void resetPrinterCache() {
    this.cachedPrinterKey = null;
  }

  /**
   * Clears only the key and leaves stock in place, so the next getStock loads again by stockKey.
   */
  public void resetStockCache(){
    this.cachedRefKey = null;
  }

}
