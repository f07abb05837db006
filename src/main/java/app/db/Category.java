/*
 * Stores one category row (code, name, level, count, active and default flags, a remark, and
 * creation, update and sync times) as a passive mutable record. Level and count are plain ints
 * with no range check, and the three long times are kept as given, all zero after the empty
 * constructor.
 */
package app.db;

public class Category {
    private String code;
    private long createdAt;
    private int level;
    private int count;
    private String name;
    private boolean isActive;
    private boolean isDefault;
    private long updatedAt;
    private long syncedAt;
    private String remark;

    /**
     * Arguments go by position: code, createdAt, level, count, name, isActive, isDefault,
     * updatedAt, syncedAt, remark; level and count are adjacent ints and the two flags adjacent
     * booleans, so their order is kept only by position.
     */
    public Category(String code, long createdAt, int level, int count, String name,
                    boolean isActive, boolean isDefault, long updatedAt,
                    long syncedAt, String remark) {
        this.code = code;
        this.createdAt = createdAt;
        this.level = level;
        this.count = count;
        this.name = name;
        this.isActive = isActive;
        this.isDefault = isDefault;
        this.updatedAt = updatedAt;
        this.syncedAt = syncedAt;
        this.remark = remark;
    }

    public Category() {
    }

    /**
     * syncedAt is stored apart from updatedAt, and this class never compares or updates one from
     * the other.
     */
    public long getSyncedAt() {
        return syncedAt;
    }

    public String getRemark() {
        return remark;
    }

    public String getCode() {
        return code;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The flag setters take the bare word (aDefault, active) and write the is-prefixed fields that
     * isDefault and isActive read back.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
