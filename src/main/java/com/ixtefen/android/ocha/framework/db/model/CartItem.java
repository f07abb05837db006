/*
 * Holds one cart line that is kept in step with a remote copy. Its version, dirty and synced
 * fields decide whether mergeFrom takes a newer copy's values. After attachDao gives it a
 * DaoSession, getPrice and getItem load related records on demand and keep them in fields that are
 * assigned under a lock on this object. Either getter throws DaoException only when it has to
 * query and no session is attached. reset drops the cached price so that the next getPrice queries
 * again.
 */
package com.ixtefen.android.ocha.framework.db.model;

import org.greenrobot.greendao.DaoException;

import app.db.DaoSession;
import app.db.PaymentRecord;
import app.db.Syncable;

public class CartItem implements Syncable<CartItem> {

    /**
     * Returned by getKey, and getPrice matches the price row's cartItemId against this value.
     */
    private String cartItemKey;
    private String name;
    private long timestamp;
    private String tag;
    private boolean synced;
    /**
     * Baseline for mergeFrom: an incoming copy is applied only when its version is strictly
     * greater than this one.
     */
    private long version;
    private long syncTime;
    /**
     * Works together with synced: when dirty is true and synced is false, this copy holds a local
     * edit that mergeFrom will not overwrite.
     */
    private boolean dirty;
    private String itemId;
    private String modifiers;
    private String comment;
    private String discount;
    private String taxCode;
    private String category;
    private int quantity;
    private String unit;
    private int sequence;
    private String groupId;
    private String groupName;
    private int status;
    private String logText;
    private String priceKey;
    private String label;
    private long createdTime;
    private long updatedTime;
    private int flags;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient DBCartItemDao cartItemDao;

    /**
     * Cached getItem result, valid for the itemId held in cachedItemId.
     */
    private Item item;

    /**
     * Cached getPrice result; setPrice replaces it and reset clears it.
     */
    private PaymentRecord price;

    /**
     * The itemId value that item was loaded for; while it is null, getItem has not loaded anything
     * yet.
     */
    private transient String cachedItemId;

    /**
     * Copies each of its 26 arguments into the matching field. The session, DAO and relation
     * caches stay null until attachDao and the lazy getters fill them.
     */
    public CartItem(String cartItemKey, String name, long timestamp, String tag, boolean synced, long version, long syncTime, boolean dirty, String itemId, String modifiers, String comment, String discount, String taxCode, String category, int quantity, String unit, int sequence, String groupId, String groupName, int status, String logText, String priceKey, String label, long createdTime, long updatedTime, int flags) {
        this.cartItemKey = cartItemKey;
        this.name = name;
        this.timestamp = timestamp;
        this.tag = tag;
        this.synced = synced;
        this.version = version;
        this.syncTime = syncTime;
        this.dirty = dirty;
        this.itemId = itemId;
        this.modifiers = modifiers;
        this.comment = comment;
        this.discount = discount;
        this.taxCode = taxCode;
        this.category = category;
        this.quantity = quantity;
        this.unit = unit;
        this.sequence = sequence;
        this.groupId = groupId;
        this.groupName = groupName;
        this.status = status;
        this.logText = logText;
        this.priceKey = priceKey;
        this.label = label;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.flags = flags;
    }

    /** Takes the newer values, unless this item is dirty and not yet synced. */
    @Override
    public void mergeFrom(CartItem from) {
        // A null source leaves this item unchanged.
        if (from != null) {
            // The comparison is strict: equal versions, for example 5 and 5, copy nothing, and an
            // older source never rolls any field back.
            if (version < from.version) {
                // This is the same as dirty && !synced, so an unsynced local edit wins even over a
                // newer version. For example, local version 3 that is dirty and unsynced returns
                // here when version 4 arrives.
                if (!(!dirty || synced)) {
                    return;
                }

                // Only the fields below are taken. cartItemKey, name, tag, syncTime, dirty,
                // priceKey, label, createdTime and updatedTime keep their local values. A copied
                // itemId that differs makes the next getItem reload.
                this.timestamp = from.timestamp;
                this.synced = from.synced;
                this.itemId = from.itemId;
                this.modifiers = from.modifiers;
                this.comment = from.comment;
                this.discount = from.discount;
                this.taxCode = from.taxCode;
                this.category = from.category;
                this.quantity = from.quantity;
                this.status = from.status;
                this.version = from.version;
                this.logText = from.logText;
                this.sequence = from.sequence;
                this.unit = from.unit;
                this.groupId = from.groupId;
                this.groupName = from.groupName;
                this.flags = from.flags;
            }

        }
    }

    public void setPrice(PaymentRecord price) {
        // Keeps priceKey in step with the record under the same lock, so the two never disagree. A
        // null price also clears priceKey.
        synchronized (this) {
            this.price = price;
            priceKey = price == null ? null : price.getKey();
        }
    }

    /**
     * Call this before any lazy getter has to load. Passing null detaches the item, and after that
     * any load throws DaoException.
     */
    public void attachDao(DaoSession daoSession) {
        this.daoSession = daoSession;
        cartItemDao = daoSession != null ? daoSession.getCartItemDao() : null;
    }

    public PaymentRecord getPrice() {

        // Only a null cache triggers a query. A price that is found is reused until reset or
        // setPrice, while a lookup that finds no row is repeated on every call.
        if (this.price == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // unique() returns null when no price row refers to this cartItemKey.
            PaymentRecord price = daoSession.getCartItemPriceDao().queryBuilder().where(DBCartItemPriceDao.Properties.cartItemId.eq(cartItemKey)).unique();
            // The lock guards only the assignment. Two threads may both run the query, and the
            // later assignment is the one that stays.
            synchronized (this) {
                this.price = price;
            }
        }
        // This reads the field rather than the block-local variable, so it returns whatever the
        // cache holds after the assignment above.
        return price;

    }

    public Item getItem() {
        String __key = this.itemId;
        // Reloads when nothing is cached yet, or when itemId is no longer the same String object
        // that was loaded. For example, after setItemId the next call loads the new Item.
        if (cachedItemId == null || cachedItemId != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // load yields null for an unknown key, and that null is cached for the same itemId
            // just like a found Item.
            Item itemNew = daoSession.getItemDao().load(__key);
            synchronized (this) {
                item = itemNew;
                cachedItemId = __key;
            }
        }
        return item;
    }

    /**
     * Leaves every field at its Java default of null, 0 or false until the setters or attachDao
     * run.
     */
    public CartItem() {
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public long getVersion() {
        return this.version;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changes only the key; a price already cached by getPrice or setPrice stays as it is.
     */
    public void setPriceKey(String priceKey) {
        this.priceKey = priceKey;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setCartItemKey(String cartItemKey) {
        this.cartItemKey = cartItemKey;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * Setting dirty to true while synced is false makes mergeFrom ignore every incoming copy.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * A new itemId makes the next getItem call load the matching Item.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setModifiers(String modifiers) {
        this.modifiers = modifiers;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Sets the baseline that mergeFrom compares incoming versions against.
     */
    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Writes the unit field that getUnit returns.
     */
    public void setUnitName(String unitName) {
        this.unit = unitName;
    }

    public long getSyncTime() {
        return this.syncTime;
    }

    public int getFlags() {
        return this.flags;
    }

    public String getName() {
        return this.name;
    }

    public String getPriceKey() {
        return this.priceKey;
    }

    public int getSequence() {
        return this.sequence;
    }

    public String getComment() {
        return this.comment;
    }

    public String getDiscount() {
        return this.discount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public long getUpdatedTime() {
        return this.updatedTime;
    }

    public boolean getDirty() {
        return this.dirty;
    }

    public boolean getSynced() {
        return this.synced;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getModifiers() {
        return this.modifiers;
    }

    public String getLabel() {
        return this.label;
    }

    public String getCategory() {
        return this.category;
    }

    public String getLogText() {
        return this.logText;
    }

    public String getTaxCode() {
        return this.taxCode;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    /**
     * Identity used by the Syncable contract; it is also the value getPrice queries price rows
     * with.
     */
    @Override
    public String getKey() {
        return cartItemKey;
    }

    /**
     * Clears only the cached price. The cached item and cachedItemId stay, so getItem does not
     * reload because of this call.
     */
    @Override
    public void reset() {
        this.price = null;
    }
}
