/*
 * Holds one cart record that syncs with another copy of itself and lazily loads its related rows
 * through an attached DAO session. attach has to be called with a session before any list getter
 * or getOwner, which otherwise throw DaoException. Each getter queries once and caches the result
 * in a field. The plain and enabled getters for items, discounts and modifiers share one cache
 * field each, so whichever runs first after construction or reset decides whether the cached list
 * is filtered. mergeFrom folds in a newer copy of the same cart, and reset drops the cached items
 * and discounts so they load again.
 */
package app.sync5;

import android.text.TextUtils;

import app.db.DaoSession;
import app.db.Syncable;
import app.report.CollectionUtils2;

import com.ixtefen.android.ocha.framework.db.model.slave.CartItem;
import com.ixtefen.android.ocha.framework.db.model.slave.DBHostCartDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Cart2 implements Syncable<Cart2> {

    private List<CartItem> items;
    private String ownerId;
    private List<CartOption> modifiers;
    private List<CartLine> discounts;
    private transient DBHostCartDao cartDao;
    private transient String cachedOwnerKey;
    private int colorIndex;
    private long pendingSync;
    /**
     * Transient, like cartDao and cachedOwnerKey, so Java serialization leaves it out, and a
     * deserialized cart is detached until attach runs again.
     */
    private transient DaoSession daoSession;
    private int displayOrder;
    private long lastModified;
    private int guestCount;
    private String extraInfo;
    private String contactEmail;
    private String shopName;
    private String shopCode;
    private String description;
    private int priority;
    private long createdAt;
    private String cartId;
    private String customerName;
    private String tag;
    private long closedAt;
    private int sortOrder;
    private long modifiedAt;
    private int quantity;
    private boolean deleted;
    private boolean synced;
    private String label;
    private String remark;
    private long timestamp;
    private long expiresAt;
    /**
     * The record loaded for cachedOwnerKey; getOwner replaces both together.
     */
    private SyncRecord cachedOwner;
    private int sequence;

    private int status;
    /**
     * Sets each stored column, but the lazy lists, the session and the owner cache stay null, so
     * the cart is detached until attach is called.
     */
    public Cart2(String cartId, long timestamp, long createdAt, String customerName, boolean synced, long modifiedAt, long pendingSync, boolean deleted, int sequence, String contactPhone, String contactEmail, int guestCount, int sortOrder, String tag, int status, int priority, long lastModified, long closedAt, long expiresAt, String remark, int quantity, String shopCode, String shopName, String label, String description, int colorIndex, int displayOrder, String ownerId, String extraInfo) {
        this.cartId = cartId;
        this.timestamp = timestamp;
        this.createdAt = createdAt;
        this.customerName = customerName;
        this.synced = synced;
        this.modifiedAt = modifiedAt;
        this.pendingSync = pendingSync;
        this.deleted = deleted;
        this.sequence = sequence;
        this.contactPhone = contactPhone;
        this.contactEmail = contactEmail;
        this.guestCount = guestCount;
        this.sortOrder = sortOrder;
        this.tag = tag;
        this.status = status;
        this.priority = priority;
        this.lastModified = lastModified;
        this.closedAt = closedAt;
        this.expiresAt = expiresAt;
        this.remark = remark;
        this.quantity = quantity;
        this.shopCode = shopCode;
        this.shopName = shopName;
        this.label = label;
        this.description = description;
        this.colorIndex = colorIndex;
        this.displayOrder = displayOrder;
        this.ownerId = ownerId;
        this.extraInfo = extraInfo;
    }

    /**
     * cartId, customerName, deleted, pendingSync, quantity, label, closedAt, expiresAt, colorIndex
     * and displayOrder are never copied and keep this copy's values.
     */
    @Override
    public void mergeFrom(Cart2 other) {
        // Take the newer copy, unless this one is deleted and not yet synced
        if (other != null) {
            // Copies only when the other copy has a strictly larger modifiedAt and this copy is
            // not a deletion still waiting to sync. Example: with this copy at 100 and the other
            // at 200, deleted false copies. With deleted true and synced false, nothing changes.
            // With 200 against 200, nothing changes either.
            if (modifiedAt < other.modifiedAt &&
                    !(deleted && !synced)) {
                // A zero timestamp in the other copy keeps the current one, so zero never
                // overwrites a value.
                timestamp = other.timestamp != 0 ? other.timestamp : timestamp;
                createdAt = other.createdAt;
                synced = other.synced;
                contactPhone = other.contactPhone;
                guestCount = other.guestCount;
                contactEmail = other.contactEmail;
                sortOrder = other.sortOrder;
                sequence = other.sequence;
                tag = other.tag;
                status = other.status;
                priority = other.priority;
                // modifiedAt is taken over too, so merging the same copy again fails the
                // strictly-less test and does nothing.
                modifiedAt = other.modifiedAt;
                lastModified = other.lastModified;
                shopCode = other.shopCode;
                shopName = other.shopName;
                remark = other.remark;
                description = other.description;
                ownerId = other.ownerId;
                // TextUtils.isEmpty is true for both null and "", so either one keeps the current
                // extraInfo.
                extraInfo = !TextUtils.isEmpty(other.extraInfo) ? other.extraInfo : extraInfo;
            }
        }
    }

    public void attach(DaoSession dao) {
        daoSession = dao;
        // A null session also clears cartDao and leaves the cart detached, so the lazy getters
        // throw.
        cartDao = daoSession != null ? dao.getHostCartDao() : null;
    }

    /**
     * Loads the discount rows for cartId on the first call and returns that same cached list until
     * reset clears it.
     */
    public List<CartLine> getDiscounts() {
        if (discounts == null) {
            DaoSession session = daoSession;
            // The field is read into a local once, so the null check and the query use the same
            // session even if attach runs at the same time.
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads race, both may query, but the
            // re-check inside the lock keeps only the first list, so every caller gets one
            // instance.
            List<CartLine> newDiscounts = session.getHostCartDiscountDao().queryByCartId(cartId);
            synchronized (this) {
                if (discounts == null) {
                    discounts = newDiscounts;
                }
            }
        }
        return discounts;
    }

    /**
     * Loaded from the extra-fee DAO by cartId. reset does not clear this cache, so once it is
     * filled it stays for the life of this object.
     */
    public List<CartOption> getModifiers() {
        if (modifiers == null) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<CartOption> newModifiers = session.getHostCartExtraFeeDao().findByCartId(cartId);
            synchronized (this) {
                if (modifiers == null) {
                    modifiers = newModifiers;
                }
            }
        }
        return modifiers;
    }

    /**
     * Same lazy pattern over the item DAO; reset clears this cache so the next call queries again.
     */
    public List<CartItem> getItems() {
        if (items == null) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<CartItem> newItems = session.getHostCartItemDao().findByCartId(cartId);
            synchronized (this) {
                if (items == null) {
                    items = newItems;
                }
            }
        }
        return items;
    }

    /**
     * Unlike the lists, the owner cache is keyed. It loads the member row for the current ownerId
     * and remembers the key it used, so a new value from setOwnerId or mergeFrom leads to another
     * load.
     */
    public SyncRecord getOwner() {
        String key = ownerId;
        if (cachedOwnerKey == null || cachedOwnerKey != key) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SyncRecord owner = daoSession.getHostCartMemberDao().load(key);
            synchronized (this) {
                cachedOwner = owner;
                cachedOwnerKey = key;
            }
        }
        return cachedOwner;
    }

    @Override
    public void reset() {
        items = null;
        discounts = null;
    }

    /**
     * Keeps only non-null taxable lines, but stores them in the same field as getDiscounts. If
     * getDiscounts filled the field first, this returns the unfiltered list, and the reverse also
     * holds.
     */
    public List<CartLine> getEnabledDiscounts() {
        if (discounts == null) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<CartLine> newDiscounts = session.getHostCartDiscountDao().queryByCartId(cartId);
            synchronized (this) {
                if (discounts == null) {
                    CollectionUtils2.Condition<CartLine> condition = new CollectionUtils2.Condition<CartLine>() {
                        @Override
                        public boolean matches(CartLine item) {
                            return item != null && item.isTaxable();
                        }
                    };
                    CollectionUtils2.retainIf(newDiscounts, condition);
                    discounts = newDiscounts;
                }
            }
        }
        return discounts;
    }

    /**
     * Keeps non-null options that are multi-select, plus required ones when includePerItem is
     * true. Example: a required single-select option stays only when includePerItem is true. The
     * flag matters only on the call that fills the cache; later calls return the cached list
     * whatever flag they pass.
     */
    public List<CartOption> getEnabledModifiers(boolean includePerItem) {
        if (modifiers == null) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<CartOption> newModifiers = session.getHostCartExtraFeeDao().findByCartId(cartId);
            synchronized (this) {
                if (modifiers == null) {
                    CollectionUtils2.Condition<CartOption> condition = new CollectionUtils2.Condition<CartOption>() {
                        @Override
                        public boolean matches(CartOption item) {
                            return item != null && (item.isMultiSelect() || (includePerItem && item.isRequired()));
                        }
                    };
                    CollectionUtils2.retainIf(newModifiers, condition);
                    modifiers = newModifiers;
                }
            }
        }
        return modifiers;
    }

    /**
     * includeAll applies only to the call that loads the list. Once the cache is filled, the
     * argument is ignored until reset clears items.
     */
    public List<CartItem> getEnabledItems(boolean includeAll) {
        if (items == null) {
            DaoSession session = daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<CartItem> newItems = session.getHostCartItemDao().findByCartId(cartId);
            synchronized (this) {
                if (items == null) {
                    CollectionUtils2.retainIf(newItems, new CollectionUtils2.Condition<CartItem>() {
                        @Override
                        public boolean matches(CartItem item) {
                            // Keeps active items, and deleted ones too when includeAll is true.
                            return item != null && (item.isActive() || (includeAll && item.isDeleted()));
                        }
                    });
                    items = newItems;
                }
            }
        }
        return items;
    }

    /**
     * Leaves every field at its default, so the cart is detached and has a null cartId until those
     * are set.
     */
    public Cart2() {
    }

    public String getShopName() {
        return shopName;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getPriority() {
        return priority;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    public long getClosedAt() {
        return closedAt;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public void setPendingSync(long pendingSync) {
        this.pendingSync = pendingSync;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * A changed owner id makes the next getOwner call load the owner again.
     */
    public void setOwnerId(String member) {
        this.ownerId = member;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCartId(String orderId) {
        this.cartId = orderId;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * cartId is the sync key and also the value the lazy queries filter on, so setCartId changes
     * both the cart's identity and what its getters load.
     */
    @Override
    public String getKey() {
        return cartId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private String contactPhone;

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public long getPendingSync() {
        return pendingSync;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getLabel() {
        return label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getCustomerName() {
        return customerName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSequence() {
        return sequence;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setClosedAt(long closedAt) {
        this.closedAt = closedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSynced() {
        return synced;
    }

    public String getRemark() {
        return remark;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getShopCode() {
        return shopCode;
    }
}
