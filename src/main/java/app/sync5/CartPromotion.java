/*
 * Holds one promotion attached to a cart, keyed by recordId. Its merge lets a copy with a later
 * startTime replace the schedule and text fields. reset does nothing because nothing is loaded
 * lazily.
 */
package app.sync5;

import app.db.Syncable;

public class CartPromotion implements Syncable<CartPromotion> {

    private String name;
    private String code;
    private boolean enabled;
    private long updatedAt;
    private long startTime;
    private boolean active;
    private String title;
    private long endTime;
    private String subtitle;
    private long total;
    private long createdAt;
    private String recordId;
    private long sequence;
    private String note;

    public CartPromotion(String promoId, long startTime, long tarBuy, String promoName, String tarBy, String promoCode, String buyX, String promoNote, boolean enabled, long endTime, long totalDiscount, long status, long totalPrice, boolean isFree) {
        this.recordId = promoId;
        this.createdAt = startTime;
        this.updatedAt = tarBuy;
        this.name = promoName;
        this.code = tarBy;
        this.title = promoCode;
        this.subtitle = buyX;
        this.note = promoNote;
        this.active = enabled;
        this.startTime = endTime;
        this.endTime = totalDiscount;
        this.sequence = status;
        this.total = totalPrice;
        this.enabled = isFree;
    }

    /**
     * enabled, note, total, sequence and recordId are outside the merge and keep this record's
     * values.
     */
    @Override
    public void mergeFrom(CartPromotion other) {
        if (other != null) {
            // Copies only when the other startTime is strictly later and this record is not
            // enabled while inactive. Example: 1000 against 2000 with enabled false copies. With
            // enabled true and active false, nothing is copied. Equal times never copy.
            if (startTime < other.startTime &&
                    !(enabled && !active)) {
                // A zero createdAt from the other copy keeps the current one.
                createdAt = other.createdAt != 0 ? other.createdAt : createdAt;
                updatedAt = other.updatedAt;
                name = other.name;
                code = other.code;
                title = other.title;
                subtitle = other.subtitle;
                // active is copied but enabled is not, so for an enabled record this merge decides
                // whether later merges are blocked.
                active = other.active;
                startTime = other.startTime;
                endTime = other.endTime;
            }
        }
    }

    @Override
    public void reset() {
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setSequence(long status) {
        this.sequence = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String getKey() {
        return recordId;
    }

    public String getRecordId() {
        return recordId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public long getTotal() {
        return total;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getSequence() {
        return sequence;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRecordId(String promoId) {
        this.recordId = promoId;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCreatedAt(long startTime) {
        this.createdAt = startTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * All fields start at their defaults, so startTime is zero and enabled is false, and any copy
     * with a positive startTime can merge in.
     */
    public CartPromotion() {
    }
}
