/*
 * Represents one cart row: its own persisted columns plus related data loaded lazily through a
 * DaoSession, namely an owner record and rows from the discount, extra-fee and cart-item DAOs.
 * attachSession must run before any of getOwner, getCartItems, getItemModifiers or getOptionGroups
 * has to load, otherwise that call throws DaoException. Each list, once loaded and filtered, stays
 * cached until reset() clears it, while the owner is reloaded only when ownerId changes. mergeFrom
 * copies fields from a copy with a higher version, and the synced and checked flags decide whether
 * that copy may be applied.
 */
package app.db;

import android.text.TextUtils;

import com.ixtefen.android.ocha.framework.db.model.CartItem;
import com.ixtefen.android.ocha.framework.db.model.DBCartDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import app.report.CollectionUtils2;

public class CartEntity implements Syncable<CartEntity> {

    /**
     * Session the lazy getters load through; it is transient, so Java serialization leaves it out,
     * and it stays null until attachSession runs.
     */
    private transient DaoSession daoSession;
    /**
     * Set from the session in attachSession and cleared along with it; the lazy getters go through
     * daoSession directly.
     */
    private transient DBCartDao cartDao;
    /**
     * Cached result of getOptionGroups; null means not loaded yet, and reset() sets it back to
     * null.
     */
    private List<CartItem> optionGroups;
    /**
     * Cached result of getCartItems, holding only non-null visible rows.
     */
    private List<SyncableRecord> cartItems;
    private List<SyncRecord> itemModifiers;
    /**
     * Flag the cached optionGroups were filtered with; a call that passes the other value reloads
     * from the DAO.
     */
    private boolean optionGroupsIncludeDirty;
    /**
     * Same role as optionGroupsIncludeDirty, for itemModifiers.
     */
    private boolean itemModifiersIncludeDeleted;
    /**
     * Key handed to the member DAO's load in getOwner; replacing it makes the next getOwner
     * reload.
     */
    private String ownerId;
    /**
     * Owner loaded for cachedOwnerId; reset() does not clear it.
     */
    private CashLedgerRecord owner;

    public CartEntity() {
    }

    /**
     * Fills every persisted column in parameter order. The entity still starts detached, with no
     * session and empty caches, so attachSession is needed before the lazy getters.
     */
    public CartEntity(String key, long serverId, String skuCode, boolean checked, long version, long sortKey, boolean synced, int quantity, String name, String note, int discountPercent, int priority, String unitLabel, int maxCount, int minCount, long priceCents, long serverUpdatedAt, long createdAt, String imageUrl, int position, String modifierText, String tags, String memo, String categoryName, int sortRank, int taxRate, String ownerId, String remark) {
        this.key = key;
        this.serverId = serverId;
        this.skuCode = skuCode;
        this.checked = checked;
        this.version = version;
        this.sortKey = sortKey;
        this.synced = synced;
        this.quantity = quantity;
        this.name = name;
        this.note = note;
        this.discountPercent = discountPercent;
        this.priority = priority;
        this.unitLabel = unitLabel;
        this.maxCount = maxCount;
        this.minCount = minCount;
        this.priceCents = priceCents;
        this.serverUpdatedAt = serverUpdatedAt;
        this.createdAt = createdAt;
        this.imageUrl = imageUrl;
        this.position = position;
        this.modifierText = modifierText;
        this.tags = tags;
        this.memo = memo;
        this.categoryName = categoryName;
        this.sortRank = sortRank;
        this.taxRate = taxRate;
        this.ownerId = ownerId;
        this.remark = remark;
    }

    private String key;
    private long serverId;
    private String skuCode;
    private boolean checked;
    private long version;
    private long sortKey;
    private boolean synced;
    private int quantity;
    private String name;
    private String note;
    private int discountPercent;
    private int priority;
    private String unitLabel;
    private int maxCount;
    private int minCount;
    private long priceCents;
    private long serverUpdatedAt;
    private long createdAt;
    private String imageUrl;
    private int position;
    private String modifierText;
    private String tags;
    private String memo;
    private String categoryName;
    private int sortRank;
    private int taxRate;
    private String remark;

    @Override
    public void mergeFrom(CartEntity other) {
        // A null copy is ignored and leaves this entity unchanged.
        if (other == null) return;
        // Only a newer copy is applied, and not while synced and unchecked
        if (this.version < other.version && (!synced || checked)) {
            // key, skuCode, synced, sortKey, serverUpdatedAt, createdAt, position, memo, sortRank
            // and taxRate are never copied and stay local. checked is taken from the copy, so it
            // can change the gate for the next merge.
            this.serverId = other.serverId;
            this.checked = other.checked;
            this.name = other.name;
            this.discountPercent = other.discountPercent;
            this.note = other.note;
            this.priority = other.priority;
            this.quantity = other.quantity;
            this.unitLabel = other.unitLabel;
            this.maxCount = other.maxCount;
            this.minCount = other.minCount;
            this.version = other.version;
            this.priceCents = other.priceCents;
            this.modifierText = other.modifierText;
            this.tags = other.tags;
            this.categoryName = other.categoryName;
            // If the copy's ownerId is a different String object from cachedOwnerId, the next
            // getOwner reloads the owner.
            this.ownerId = other.ownerId;
            this.imageUrl = other.imageUrl;
            // remark is replaced only by a non-empty value; a null or zero-length remark in the
            // copy keeps the local one.
            if (!TextUtils.isEmpty(other.remark)) this.remark = other.remark;
        }
    }

    /**
     * Passing null detaches both fields. Lists already cached are still returned afterwards,
     * because the getters check the session only when they must load.
     */
    public void attachSession(DaoSession session) {
        this.daoSession = session;
        this.cartDao = session != null ? session.getCartDao() : null;
    }

    /**
     * Reloads when no id is cached or when cachedOwnerId is not the same String object as ownerId,
     * since the comparison uses != rather than equals. A null ownerId leaves cachedOwnerId null,
     * so every such call loads again.
     */
    public CashLedgerRecord getOwner() {
        String tid = ownerId;
        if (cachedOwnerId == null || cachedOwnerId != tid) {
            if (daoSession == null)
                throw new DaoException("Entity is detached from DAO context");
            // The DAO load runs outside the lock, and only the owner and cachedOwnerId pair is
            // updated under it, so the two change together.
            CashLedgerRecord n = daoSession.getCartMemberDataDao().load(tid);
            synchronized (this) {
                owner = n;
                cachedOwnerId = tid;
            }
        }
        return owner;
    }

    /**
     * Id the cached owner was loaded for; it is transient, so it is not serialized with the
     * entity.
     */
    private transient String cachedOwnerId;

    /**
     * Call reset() if you need to synchronize a persistent entity with the database.
     */
    public List<SyncableRecord> getCartItems() {
        if (cartItems == null) {
            if (daoSession == null)
                throw new DaoException("Entity is detached from DAO context");
            // Loads the rows whose cart id equals this cart's key; after setKey the cached list
            // still reflects the old key until reset().
            List<SyncableRecord> n = daoSession.getCartDiscountDao().findByCartId(key);
            synchronized (this) {
                // Checked again under the lock: when two threads load at once, the first to enter
                // keeps its list and the second thread's list is dropped.
                if (cartItems == null) {
                    // The condition matches non-null rows whose isVisible() is true; n, the list
                    // handed to retainIf, is the list that gets cached.
                    CollectionUtils2.retainIf(n, new CollectionUtils2.Condition<SyncableRecord>() {
                        @Override
                        public boolean matches(SyncableRecord it) {
                            return it != null && it.isVisible();
                        }
                    });
                    cartItems = n;
                }
            }
        }
        return cartItems;
    }

    /**
     * Call reset() if you need to synchronize a persistent entity with the database.
     */
    public List<SyncRecord> getItemModifiers(final boolean includeDeleted) {
        // Only one list is cached, so calls that alternate between true and false reload from the
        // DAO every time.
        if (itemModifiers == null || itemModifiersIncludeDeleted != includeDeleted) {
            if (daoSession == null)
                throw new DaoException("Entity is detached from DAO context");
            List<SyncRecord> n = daoSession.getCartExtraFeeDao().findByCartId(key);
            synchronized (this) {
                if (itemModifiers == null || itemModifiersIncludeDeleted != includeDeleted) {
                    CollectionUtils2.retainIf(n, new CollectionUtils2.Condition<SyncRecord>() {
                        @Override
                        public boolean matches(SyncRecord it) {
                            // With includeDeleted false only enabled rows match; with true,
                            // deleted rows match as well. A row that is neither enabled nor
                            // deleted never matches.
                            return it != null && (it.isEnabled() || includeDeleted && it.isDeleted());
                        }
                    });
                    itemModifiers = n;
                    itemModifiersIncludeDeleted = includeDeleted;
                }
            }
        }
        return itemModifiers;
    }

    /**
     * Call reset() if you need to synchronize a persistent entity with the database.
     */
    public List<CartItem> getOptionGroups(final boolean includeDirty) {
        // Uses the same caching as getItemModifiers, so getOptionGroups(true) followed by
        // getOptionGroups(false) queries the DAO twice.
        if (optionGroups == null || optionGroupsIncludeDirty != includeDirty) {
            if (daoSession == null)
                throw new DaoException("Entity is detached from DAO context");
            List<CartItem> n = daoSession.getCartItemDao().queryByCartId(key);
            synchronized (this) {
                if (optionGroups == null || optionGroupsIncludeDirty != includeDirty) {
                    CollectionUtils2.retainIf(n, new CollectionUtils2.Condition<CartItem>() {
                        @Override
                        public boolean matches(CartItem it) {
                            // Synced items always match, and dirty items match only when
                            // includeDirty is true, so an item that is neither synced nor dirty is
                            // always left out.
                            return it != null && (it.getSynced() || includeDirty && it.getDirty());
                        }
                    });
                    optionGroups = n;
                    optionGroupsIncludeDirty = includeDirty;
                }
            }
        }
        return optionGroups;
    }

    /**
     * Clears the three lists under the object's lock so each lazy getter loads again. The include
     * flags are left alone, since a null list forces a load anyway, and the cached owner is kept.
     */
    @Override
    public synchronized void reset() {
        optionGroups = null;
        cartItems = null;
        itemModifiers = null;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public long getServerId() {
        return serverId;
    }

    public int getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUnitLabel() {
        return unitLabel;
    }

    public long getServerUpdatedAt() {
        return serverUpdatedAt;
    }

    public long getVersion() {
        return version;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    public void setTaxRate(int taxRate) {
        this.taxRate = taxRate;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPriceCents(long priceCents) {
        this.priceCents = priceCents;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * synced and checked together gate mergeFrom: while synced is true and checked is false, no
     * copy is applied.
     */
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setModifierText(String modifierText) {
        this.modifierText = modifierText;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setSortRank(int sortRank) {
        this.sortRank = sortRank;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /**
     * mergeFrom overwrites a value set here only with a non-empty remark from a newer copy.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
    }

    public void setServerUpdatedAt(long serverUpdatedAt) {
        this.serverUpdatedAt = serverUpdatedAt;
    }

    /**
     * mergeFrom compares against this value, so lowering it lets an older copy overwrite the
     * fields.
     */
    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Key that the lazy list getters pass to their DAO queries.
     */
    @Override
    public String getKey() {
        return this.key;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getSortRank() {
        return this.sortRank;
    }

    public int getMinCount() {
        return this.minCount;
    }

    public long getSortKey() {
        return this.sortKey;
    }

    public int getTaxRate() {
        return this.taxRate;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public String getSkuCode() {
        return this.skuCode;
    }

    public long getPriceCents() {
        return this.priceCents;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getNote() {
        return this.note;
    }

    public String getModifierText() {
        return this.modifierText;
    }

    public String getTags() {
        return this.tags;
    }

    public String getRemark() {
        return this.remark;
    }


}
