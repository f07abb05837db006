/*
 * Holds thirteen row values in plain fields with getters and setters, among them a minimum, a
 * maximum and a separate limit count. There is no merge or validation step, so each value is
 * stored as given and the counts are never compared with each other or with required.
 */
package app.db;

/**
 * Row of one modifier set (table DBMODIFIER_SET_DATA) with its quantity limits, kept by client id.
 */
public class ModifierSetRecord {
    private String id;
    private long amount;
    private String name;
    private boolean enabled;
    /**
     * minCount, maxCount and limit are independent ints: a row with minCount 3 and maxCount 1, or
     * a negative limit, is stored and returned unchanged.
     */
    private int minCount;
    private int maxCount;
    private int sortOrder;
    /**
     * version and updatedAt are plain stored values here; nothing in this class compares them or
     * raises them when a setter runs.
     */
    private long version;
    private long updatedAt;
    private boolean required;
    private String code;
    private int limit;
    private boolean locked;

    /**
     * Leaves every count at 0, enabled, required and locked at false, and strings null.
     */
    public ModifierSetRecord() {
    }

    /** Arguments follow the table's column order. */
    public ModifierSetRecord(String id, long amount, String name, boolean enabled, int minCount, int maxCount, int sortOrder, long version, long updatedAt, boolean required, String code, int limit, boolean locked) {
        // Assigns arguments directly; setMinCount or setMaxCount called afterwards changes one
        // bound without adjusting the other.
        this.id = id;
        this.amount = amount;
        this.name = name;
        this.enabled = enabled;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.sortOrder = sortOrder;
        this.version = version;
        this.updatedAt = updatedAt;
        this.required = required;
        this.code = code;
        this.limit = limit;
        this.locked = locked;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Setting locked does not block later setter calls on other fields.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
