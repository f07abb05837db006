/*
 * Carries one row's eleven values in plain fields, read and written only through matching getters
 * and setters. It has no merge or validation logic, so whatever the constructor or a setter
 * receives is stored unchanged, and every field is independent of the others.
 */
package app.db;

/**
 * Row linking an item to a modifier set (table DBMODIFIER_ITEM_SET_DATA), kept by client id.
 */
public class CashFlowItem {
    private String id;
    private long amount;
    private String name;
    private String code;
    private int count;
    private boolean active;
    private long createdAt;
    private long updatedAt;
    private boolean locked;
    private String memo;
    /**
     * deleted, locked and active are separate flags; nothing here makes one imply another or
     * clears one when another is set.
     */
    private boolean deleted;

    /**
     * Leaves strings null, numbers 0 and flags false, so callers fill the row through setters
     * afterwards.
     */
    public CashFlowItem() {
    }

    /** Arguments follow the table's column order. */
    public CashFlowItem(String id, long amount, String name, String code, int count, boolean active, long createdAt, long updatedAt, boolean locked, String memo, boolean deleted) {
        // Each argument goes straight into its field with no checks, so null strings, negative
        // amounts or counts and any timestamps are kept as passed.
        this.id = id;
        this.amount = amount;
        this.name = name;
        this.code = code;
        this.count = count;
        this.active = active;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.locked = locked;
        this.memo = memo;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
