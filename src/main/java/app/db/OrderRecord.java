/*
 * Holds eight row values in plain fields: code, name, category and memo strings, two long
 * timestamps, an active flag and an int rank. Every value passes through the constructor or a
 * setter unchanged, and there is no merge, ordering or validation logic.
 */
package app.db;

/**
 * Row of one node of the location tree (table DBLOCATION_NODE), kept by id with its parent's id and level.
 */
public class OrderRecord {
    private String code;
    private String name;
    private long createdAt;
    private long updatedAt;
    private boolean active;
    private String memo;
    private String category;
    /**
     * rank is only stored; the class defines no comparison that uses it.
     */
    private int rank;

    /**
     * Leaves code, name, memo and category null, both timestamps and rank 0, and active false.
     */
    public OrderRecord() {
    }

    /** Arguments follow the table's column order. */
    public OrderRecord(String code, String name, long createdAt, long updatedAt, boolean active, String memo, String category, int rank) {
        // code is the first argument and is stored as given; nothing here checks that it is
        // non-null or unique.
        this.code = code;
        this.name = name;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.active = active;
        this.memo = memo;
        this.category = category;
        this.rank = rank;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
