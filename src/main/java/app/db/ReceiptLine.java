/*
 * Represents one line of a receipt: product name, SKU, barcode, unit and category, quantity, unit
 * price, line total and discount, taxable and voided flags, display image and colour, sort order,
 * version and timestamps. It stores each value as given and computes nothing. The line total,
 * quantity and prices are independent fields that callers keep consistent themselves.
 */
package app.db;

public class ReceiptLine {
    private String lineId;
    private long createdAt;
    private String productName;
    private boolean isTaxable;
    private long unitPrice;
    /**
     * Stored, not calculated. With unitPrice 250 and quantity 3, getTotalPrice still returns the
     * stored value rather than 750, until the constructor or setTotalPrice puts another value
     * there.
     */
    private long totalPrice;
    private boolean isVoided;
    private int quantity;
    /**
     * This record names its change time modifiedAt where the other records here use updatedAt;
     * syncedAt is kept beside it and never compared with it.
     */
    private long modifiedAt;
    private long syncedAt;
    private String sku;
    private String unit;
    private String category;
    private long discount;
    private String imageUrl;
    private String color;
    private String barcode;
    private int sortOrder;
    /**
     * A plain int stored and returned as is; nothing here increments it when other fields change.
     */
    private int version;

    /**
     * Nineteen positional arguments in field order, from lineId to version. Same-typed neighbours
     * such as unitPrice and totalPrice, or modifiedAt and syncedAt, mean a swap still compiles.
     */
    public ReceiptLine(String lineId, long createdAt, String productName,
                       boolean isTaxable, long unitPrice, long totalPrice,
                       boolean isVoided, int quantity, long modifiedAt, long syncedAt, String sku,
                       String unit,
                       String category, long discount, String imageUrl, String color,
                       String barcode, int sortOrder, int version) {
        this.lineId = lineId;
        this.createdAt = createdAt;
        this.productName = productName;
        this.isTaxable = isTaxable;
        this.unitPrice = unitPrice;
        this.totalPrice = totalPrice;
        this.isVoided = isVoided;
        this.quantity = quantity;
        this.modifiedAt = modifiedAt;
        this.syncedAt = syncedAt;
        this.sku = sku;
        this.unit = unit;
        this.category = category;
        this.discount = discount;
        this.imageUrl = imageUrl;
        this.color = color;
        this.barcode = barcode;
        this.sortOrder = sortOrder;
        this.version = version;
    }

    /**
     * Leaves all strings null, all numbers zero and both flags false.
     */
    public ReceiptLine() {
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }

    /**
     * Sets only the flag; the line keeps its prices and quantity, so code summing lines still sees
     * them unless it checks isVoided.
     */
    public void setVoided(boolean voided) {
        isVoided = voided;
    }

    public void setTaxable(boolean taxable) {
        isTaxable = taxable;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Changing quantity leaves totalPrice and discount as they were.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setUnitPrice(long unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSku() {
        return sku;
    }

    public String getProductName() {
        return productName;
    }

    public String getLineId() {
        return lineId;
    }

    public long getDiscount() {
        return discount;
    }

    public long getSyncedAt() {
        return syncedAt;
    }

    public boolean isVoided() {
        return isVoided;
    }

    public boolean isTaxable() {
        return isTaxable;
    }

    public String getCategory() {
        return category;
    }

    public String getUnit() {
        return unit;
    }

    public String getColor() {
        return color;
    }

    public int getVersion() {
        return version;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getBarcode() {
        return barcode;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public long getUnitPrice() {
        return unitPrice;
    }
}
