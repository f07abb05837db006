/*
 * Holds one cart item row that greenDAO persists and that sync keeps in step with newer copies.
 * mergeFrom accepts only a copy with a higher version, and it overwrites a fixed subset of fields
 * while local-only fields stay as they are. Relations load lazily. attachDaoSession must run
 * before getHost or getResolvedCategory, because both throw DaoException while no session is
 * attached. getHost queries on every call, while getResolvedCategory keeps the loaded Item until
 * the category key changes. Writes to the cached relation fields happen under the instance lock.
 */
package com.ixtefen.android.ocha.framework.db.model.slave;

import com.ixtefen.android.ocha.framework.db.model.Item;

import org.greenrobot.greendao.DaoException;

import app.sync5.CartPromotion;
import app.db.DaoSession;
import app.db.Syncable;

public class CartItem implements Syncable<CartItem> {
    /**
     * Primary key of the row. getKey returns it as the sync key, and getHost looks up the host row
     * whose CartItemId equals it.
     */
    private String id;
    private String name;
    private long serverId;
    private long updatedAt;
    private String note;

    private boolean active;
    private long version;

    private long syncedAt;
    private boolean deleted;

    /**
     * Last host set by setHost or loaded by getHost; reset clears it. Only setHost also updates
     * priceKey from the host's record id.
     */
    private CartPromotion host;

    /**
     * Category Item loaded by getResolvedCategory, valid for the key held in resolvedKey.
     */
    private Item resolvedCategory;
    private String categoryKey;
    private String code;
    private String imageUrl;
    private String barcode;
    private String description;
    private String color;
    private int sortOrder;

    private String unitName;
    private int stockLevel;
    private String taxName;
    private String taxCode;
    private int kind;
    private String remark;
    private String priceKey;
    private String extra;
    private long createdAt;
    private long modifiedAt;
    private int flags;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * DAO taken from the session in attachDaoSession; it is null whenever the session is null.
     */
    private transient DBHostCartItemDao dao;
    /**
     * Category key that resolvedCategory was loaded for. Null means nothing has been loaded yet,
     * so the first getResolvedCategory call always queries.
     */
    private transient String resolvedKey;

    public CartItem() {
    }

    /**
     * Sets every persisted column but leaves the session, DAO and relation caches null, so
     * attachDaoSession is needed before the relation getters can be used.
     */
    public CartItem(String id, String name, long serverId, long updatedAt, String note, boolean active, long version, long syncedAt, boolean deleted, String categoryKey, String code, String imageUrl, String barcode, String description, String color, int sortOrder, String unitName, int stockLevel, String taxName, String taxCode, int kind, String remark, String priceKey, String extra, long createdAt, long modifiedAt, int flags) {
        this.id = id;
        this.name = name;
        this.serverId = serverId;
        this.updatedAt = updatedAt;
        this.note = note;
        this.active = active;
        this.version = version;
        this.syncedAt = syncedAt;
        this.deleted = deleted;
        this.categoryKey = categoryKey;
        this.code = code;
        this.imageUrl = imageUrl;
        this.barcode = barcode;
        this.description = description;
        this.color = color;
        this.sortOrder = sortOrder;
        this.unitName = unitName;
        this.stockLevel = stockLevel;
        this.taxName = taxName;
        this.taxCode = taxCode;
        this.kind = kind;
        this.remark = remark;
        this.priceKey = priceKey;
        this.extra = extra;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.flags = flags;
    }

    @Override
    public void mergeFrom(CartItem other) {
        // Only a strictly newer copy is applied. With a local version of 5, an incoming version of
        // 7 is merged, while an incoming version of 5 or 4 is ignored.
        if (other == null || version >= other.version) {
            return;
        }

        // don't update any fields of a deleted, inactive item
        if (deleted && !active) {
            return;
        }

        // An incoming serverId of 0 never replaces the local one, so a copy that lacks a server id
        // cannot erase a known one.
        if(other.serverId != 0) {
            serverId = other.serverId;
        }
        // Name, note, deleted, syncedAt, unitName, stockLevel, the tax fields, priceKey, extra,
        // createdAt and modifiedAt are not copied, so they keep their local values.
        updatedAt = other.updatedAt;
        active = other.active;
        categoryKey = other.categoryKey;
        code = other.code;
        imageUrl = other.imageUrl;
        barcode = other.barcode;
        description = other.description;
        color = other.color;
        sortOrder = other.sortOrder;
        kind = other.kind;
        // Copying the version means that merging the same copy a second time hits the early
        // return.
        version = other.version;
        remark = other.remark;
        flags = other.flags;
    }

    /**
     * Stores the host and derives priceKey from its record id; a null host clears both. Both
     * writes sit in one synchronized block.
     */
    public void setHost(CartPromotion host) {
        synchronized (this) {
            this.host = host;
            priceKey = host == null ? null : host.getRecordId();
        }
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: the DAO is cleared and the relation getters will
        // throw.
        this.dao = daoSession == null ? null : daoSession.getHostCartItemDao();
    }

    /**
     * Queries the host linked to this item's id on every call.
     */
    public CartPromotion getHost() {
        // Fails before any query when detached, and the previously cached host is left unchanged.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // greenDAO's unique() yields null when no row matches and throws when more than one row
        // matches.
        final CartPromotion host = daoSession.getHostCartItemPriceDao().queryBuilder().where(DBHostCartItemPriceDao.Properties.CartItemId.eq(id)).unique();
        synchronized (this) {
            this.host = host;
        }
        return host;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Item getResolvedCategory() {
        final String key = this.categoryKey;
        // Reloads when nothing has been cached yet or when categoryKey now holds a different
        // String object than the cached key. Otherwise the cached Item is returned without a
        // query.
        if (resolvedKey == null || resolvedKey != key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final Item itemNew = daoSession.getItemDao().load(key);
            synchronized (this) {
                resolvedCategory = itemNew;
                resolvedKey = key;
            }
        }
        // May be null when load found no Item for the key.
        return resolvedCategory;
    }

    @Override
    public void reset() {
        // Clears only the host. resolvedCategory and resolvedKey stay cached.
        host = null;
    }

    @Override
    public String getKey() {
        return id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getTaxName() {
        return taxName;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public long getVersion() {
        return version;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets priceKey directly without touching host, so after this call the two need not match.
     */
    public void setPriceKey(String priceKey) {
        this.priceKey = priceKey;
    }

    public void setStockLevel(int stockLevel) {
        this.stockLevel = stockLevel;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getSyncedAt() {
        return syncedAt;
    }

    public int getFlags() {
        return flags;
    }

    public String getName() {
        return name;
    }

    public String getPriceKey() {
        return priceKey;
    }

    public int getStockLevel() {
        return stockLevel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getNote() {
        return note;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isActive() {
        return active;
    }

    public long getServerId() {
        return serverId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }

    public String getColor() {
        return color;
    }

    public String getRemark() {
        return remark;
    }

    public String getDescription() {
        return description;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getKind() {
        return kind;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
