/*
 * Holds the values of one item price row and resolves the IngredientData it refers to.
 * getIngredientData uses the DaoSession given to attachDao to look up the active IngredientData
 * whose ObjectCid equals ingredientKey. It keeps the result, found or null, from the first load
 * onward. Everything else is plain field access.
 */
package com.ixtefen.android.ocha.framework.db.model;

import org.greenrobot.greendao.DaoException;

import app.db.DaoSession;

public class ItemPrice {
    /**
     * The key getIngredientData queries with, matched against the ingredient's ObjectCid.
     */
    private String ingredientKey;
    private long basePrice;
    private String currency;
    private String unitLabel;
    private int minQuantity;
    private int maxQuantity;
    private String typeName;
    private String channelId;
    private boolean enabled;
    private long validFrom;
    private long endTime;
    private long startTime;
    private boolean taxIncluded;
    private boolean active;
    private String note;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    private transient DBItemPriceDao itemPriceDao;

    /**
     * Cached getIngredientData result; it may be null when no active ingredient matched.
     */
    private IngredientData ingredientData;

    /**
     * Set after the first load; while it is non-null, getIngredientData does not query again.
     */
    private transient String cachedIngredientKey;

    /**
     * Copies each of its 15 arguments into the matching field. The session and ingredient cache
     * stay null until attachDao and getIngredientData fill them.
     */
    public ItemPrice(String ingredientKey, long basePrice, String currency, String unitLabel,
            int minQuantity, int maxQuantity, String typeName, String channelId, boolean enabled,
            long validFrom, long endTime, long startTime, boolean taxIncluded, boolean active,
            String note) {
        this.ingredientKey = ingredientKey;
        this.basePrice = basePrice;
        this.currency = currency;
        this.unitLabel = unitLabel;
        this.minQuantity = minQuantity;
        this.maxQuantity = maxQuantity;
        this.typeName = typeName;
        this.channelId = channelId;
        this.enabled = enabled;
        this.validFrom = validFrom;
        this.endTime = endTime;
        this.startTime = startTime;
        this.taxIncluded = taxIncluded;
        this.active = active;
        this.note = note;
    }

    /**
     * Call this before the first getIngredientData. A null session makes that load throw
     * DaoException.
     */
    public void attachDao(DaoSession daoSession) {
        this.daoSession = daoSession;
        itemPriceDao = daoSession != null ? daoSession.getItemPriceDao() : null;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public IngredientData getIngredientData() {
        String __key = this.ingredientKey;
        // Checks only whether a load has happened, not which key it used. After setIngredientKey
        // the earlier result is still returned, and a null result from the first load is kept too.
        if (cachedIngredientKey == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // unique() returns null when nothing matches, and throws DaoException if several
            // active rows share this key.
            IngredientData ingredientDataNew = daoSession.getIngredientDataDao().queryBuilder().where(
                    DBIngredientDataDao.Properties.ObjectCid.eq(__key),
                    DBIngredientDataDao.Properties.IsActive.eq(true)).unique();
            // The lock guards only the assignment. Concurrent first calls may each query, and the
            // later assignment stays.
            synchronized (this) {
                ingredientData = ingredientDataNew;
                cachedIngredientKey = __key;
            }
        }
        return ingredientData;
    }

    /**
     * Leaves every field at its Java default until the setters or attachDao run.
     */
    public ItemPrice() {
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setBasePrice(long basePrice) {
        this.basePrice = basePrice;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getIngredientKey() {
        return this.ingredientKey;
    }

    public boolean getActive() {
        return this.active;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public boolean getTaxIncluded() {
        return this.taxIncluded;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getUnitLabel() {
        return this.unitLabel;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getNote() {
        return this.note;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public int getMaxQuantity() {
        return this.maxQuantity;
    }

    public int getMinQuantity() {
        return this.minQuantity;
    }

    public long getBasePrice() {
        return this.basePrice;
    }

    public long getValidFrom() {
        return this.validFrom;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Does not clear cachedIngredientKey, so an ingredient loaded earlier stays cached.
     */
    public void setIngredientKey(String ingredientKey) {
        this.ingredientKey = ingredientKey;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUnitLabel(String unitLabel) {
        this.unitLabel = unitLabel;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
