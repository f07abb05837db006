/*
 * Holds one cart option with a version-guarded merge for sync, keyed by optionCode. Cart2 loads
 * these from its extra-fee DAO and filters them on isMultiSelect and isRequired. Apart from
 * mergeFrom, the class is plain field access, and reset has nothing to clear.
 */
package app.sync5;

import app.db.Syncable;

public class CartOption implements Syncable<CartOption> {
    private long extraCharge;
    private String label;
    private boolean required;
    private int maxSelect;
    private String categoryId;
    private String imageUrl;
    private String description;
    private long taxAmount;
    private long discountAmount;
    private String iconName;
    private long lineTotal;
    private long price;
    private String optionCode;
    private String displayName;
    private String tag;
    private int priority;
    private boolean multiSelect;
    private long version;
    private int sortIndex;

    public CartOption(String optionCode, long price, long extraCharge, long taxAmount, long discountAmount, int sortIndex, int maxSelect, String categoryId, String displayName, String tag, int priority, String label, String description, long emptySet, long emptyList, String imageUrl, String sortOrder, boolean multiSelect, boolean required) {
        this.optionCode = optionCode;
        this.price = price;
        this.extraCharge = extraCharge;
        this.taxAmount = taxAmount;
        this.discountAmount = discountAmount;
        this.sortIndex = sortIndex;
        this.maxSelect = maxSelect;
        this.categoryId = categoryId;
        this.displayName = displayName;
        this.tag = tag;
        this.priority = priority;
        this.label = label;
        this.description = description;
        this.version = emptySet;
        this.lineTotal = emptyList;
        this.imageUrl = imageUrl;
        this.iconName = sortOrder;
        this.multiSelect = multiSelect;
        this.required = required;
    }

    /**
     * optionCode, required and lineTotal are not merged and keep this option's values.
     */
    @Override
    public void mergeFrom(CartOption other) {
        if (other != null) {
            // Copies only when the other version is strictly larger and this option is not
            // required while single-select. Example: version 3 against 5 with required false
            // copies. With required true and multiSelect false, nothing is copied. 5 against 5
            // never copies.
            if (version < other.version &&
                    !(required && !multiSelect)) {
                extraCharge = other.extraCharge;
                price = other.price;
                taxAmount = other.taxAmount;
                discountAmount = other.discountAmount;
                sortIndex = other.sortIndex;
                maxSelect = other.maxSelect;
                categoryId = other.categoryId;
                displayName = other.displayName;
                tag = other.tag;
                priority = other.priority;
                label = other.label;
                // Taking the other version makes a repeated merge of the same copy a no-op.
                version = other.version;
                imageUrl = other.imageUrl;
                iconName = other.iconName;
                // multiSelect is overwritten while required is not. When required is true, this
                // merge can therefore switch the guard above on or off for later merges.
                multiSelect = other.multiSelect;
                description = other.description;
            }
        }
    }

    @Override
    public void reset() {
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSortIndex(int index) {
        this.sortIndex = index;
    }

    public void setMaxSelect(int range) {
        this.maxSelect = range;
    }

    public void setExtraCharge(long charge) {
        this.extraCharge = charge;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTaxAmount(long charge) {
        this.taxAmount = charge;
    }

    /**
     * The version drives mergeFrom. A higher value here makes merges from copies with an equal or
     * lower version do nothing.
     */
    public void setVersion(long id) {
        this.version = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The sync key is optionCode, not the version or display fields.
     */
    @Override
    public String getKey() {
        return optionCode;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public long getLineTotal() {
        return lineTotal;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isRequired() {
        return required;
    }

    public String getLabel() {
        return label;
    }

    public long getPrice() {
        return price;
    }

    public String getTag() {
        return tag;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public long getExtraCharge() {
        return extraCharge;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getPriority() {
        return priority;
    }

    public long getTaxAmount() {
        return taxAmount;
    }

    public long getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public void setLineTotal(long price) {
        this.lineTotal = price;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public void setDiscountAmount(long discount) {
        this.discountAmount = discount;
    }

    /**
     * Leaves version at zero, so any copy with a positive version merges in unless the required
     * single-select guard blocks it.
     */
    public CartOption() {
    }
}
