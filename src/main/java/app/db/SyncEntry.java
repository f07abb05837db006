/*
 * Holds one sync entry as a mutable record of create and update stamps, a name, code, unit,
 * category, note, remark, quantity, version and a deleted flag. It does not implement Syncable, so
 * this class applies no merge rule or version comparison of its own.
 */
package app.db;

public class SyncEntry {
    private long createdAt;
    private long updatedAt;
    private String name;
    /**
     * A deleted entry keeps all its other fields, because the flag marks it rather than clearing
     * data. Its accessor is isDeleted, not a get-prefixed name.
     */
    private boolean deleted;
    private String note;
    private String code;
    private String unit;
    private String category;
    private int quantity;
    private String remark;
    private long version;

    /**
     * Arguments map onto the fields in declaration order, with version last.
     */
    public SyncEntry(long createdAt, long updatedAt, String name, boolean deleted, String note, String code, String unit, String category, int quantity, String remark, long version) {
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.name = name;
        this.deleted = deleted;
        this.note = note;
        this.code = code;
        this.unit = unit;
        this.category = category;
        this.quantity = quantity;
        this.remark = remark;
        this.version = version;
    }

    /**
     * Leaves version at zero, deleted false and every string null.
     */
    public SyncEntry() {
    }

    public long getVersion() {
        return version;
    }

    public String getNote() {
        return note;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getUnit() {
        return unit;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getRemark() {
        return remark;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
