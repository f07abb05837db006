/*
 * Stores one payment method (display name, code, sort order, image URL, active and default flags,
 * and creation and update times) as a mutable record without logic. Nothing here limits how many
 * methods are default or makes sortOrder unique. Each flag and number is kept exactly as set, and
 * the empty constructor leaves strings null, numbers zero and flags false.
 */
package app.db;

public class PaymentMethod {
    private String name;
    private String code;
    private int sortOrder;
    private String imageUrl;
    private boolean isActive;
    private boolean isDefault;
    private long createdAt;
    private long updatedAt;

    /**
     * Positional arguments follow the field order, opening with name and then code, both Strings,
     * so swapping those two compiles unnoticed.
     */
    public PaymentMethod(String name, String code, int sortOrder,
                         String imageUrl, boolean isActive,
                         boolean isDefault, long createdAt, long updatedAt) {
        this.name = name;
        this.code = code;
        this.sortOrder = sortOrder;
        this.imageUrl = imageUrl;
        this.isActive = isActive;
        this.isDefault = isDefault;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public PaymentMethod() {
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCode() {
        return code;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
