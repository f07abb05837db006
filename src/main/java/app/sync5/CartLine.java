/*
 * Holds one cart line that can take in another copy of itself for sync, keyed by itemCode through
 * getKey. Everything beyond mergeFrom is plain field access, and reset does nothing because the
 * line keeps no loaded state.
 */
package app.sync5;

import app.db.Syncable;

public class CartLine implements Syncable<CartLine> {
    private boolean openPrice;
    private boolean taxable;
    private long serviceCharge;
    private String categoryId;
    private int quantity;
    private String displayName;
    private long totalPrice;
    private String notes;
    private long unitPrice;
    private long discountAmount;
    private int sortIndex;
    private long tax;
    private long lineTotal;
    private String itemName;
    private String modifierNote;
    private String itemCode;

    public CartLine(String itemCode, long unitPrice, long totalPrice, String itemName, String notes, boolean taxable, long discountAmount, long serviceCharge, boolean openPrice, String categoryId, String displayName, String modifierNote, int sortIndex, int quantity, long tax, long cachedServiceCharge) {
        this.itemCode = itemCode;
        this.unitPrice = unitPrice;
        this.totalPrice = totalPrice;
        this.itemName = itemName;
        this.notes = notes;
        this.taxable = taxable;
        this.discountAmount = discountAmount;
        this.serviceCharge = serviceCharge;
        this.openPrice = openPrice;
        this.categoryId = categoryId;
        this.modifierNote = displayName;
        this.displayName = modifierNote;
        this.sortIndex = sortIndex;
        this.quantity = quantity;
        this.tax = tax;
        this.lineTotal = cachedServiceCharge;
    }

    /**
     * openPrice, notes, categoryId and itemCode are left out of the merge and keep this line's
     * values.
     */
    @Override
    public void mergeFrom(CartLine other) {
        if (other != null) {
            // Copies only when the other line has a strictly larger discountAmount and this line
            // is not open-price while non-taxable. Example: 50 against 80 with openPrice false
            // copies. The same pair with openPrice true and taxable false copies nothing. 80
            // against 80 never copies.
            if (discountAmount < other.discountAmount &&
                    !(openPrice && !taxable)) {
                // A zero unit price from the other line keeps the current price.
                unitPrice = other.unitPrice != 0 ? other.unitPrice : unitPrice;
                totalPrice = other.totalPrice;
                // taxable is overwritten here, so for an open-price line the skip rule above can
                // give a different answer on the next merge.
                taxable = other.taxable;
                itemName = other.itemName;
                // discountAmount is copied as well, so repeating the same merge fails the
                // strictly-less test and changes nothing.
                discountAmount = other.discountAmount;
                serviceCharge = other.serviceCharge;
                modifierNote = other.modifierNote;
                displayName = other.displayName;
                sortIndex = other.sortIndex;
                quantity = other.quantity;
                tax = other.tax;
                lineTotal = other.lineTotal;
            }
        }
    }

    @Override
    public void reset() {
    }

    public void setUnitPrice(long price) {
        unitPrice = price;
    }

    public void setModifierNote(String note) {
        this.modifierNote = note;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotalPrice(long total) {
        this.totalPrice = total;
    }

    public void setLineTotal(long total) {
        this.lineTotal = total;
    }

    public void setDiscountAmount(long discount) {
        this.discountAmount = discount;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    /**
     * The sync key is itemCode, so setItemCode changes which record this line stands for.
     */
    @Override
    public String getKey() {
        return itemCode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public long getServiceCharge() {
        return serviceCharge;
    }

    public String getItemName() {
        return itemName;
    }

    public String getNotes() {
        return notes;
    }

    public long getTax() {
        return tax;
    }

    public boolean isOpenPrice() {
        return openPrice;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public boolean isTaxable() {
        return taxable;
    }

    public long getUnitPrice() {
        return unitPrice;
    }

    public String getModifierNote() {
        return modifierNote;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public long getLineTotal() {
        return lineTotal;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setServiceCharge(long serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setItemName(String name) {
        this.itemName = name;
    }

    public void setItemCode(String id) {
        this.itemCode = id;
    }

    public void setTax(long tax) {
        this.tax = tax;
    }

    public void setOpenPrice(boolean openPrice) {
        this.openPrice = openPrice;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSortIndex(int index) {
        this.sortIndex = index;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    public CartLine() {
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
