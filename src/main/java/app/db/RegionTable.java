/*
 * Holds one child row of a Region (sort order, name, code, and creation and update times) as a
 * mutable record. Region.getItems returns lists of these, and nothing here links back to the
 * parent region.
 */
package app.db;

public class RegionTable {
    private long sortOrder;
    private long createdAt;
    private long updatedAt;
    private String name;
    private String code;

    /**
     * Positional: the three longs sortOrder, createdAt and updatedAt come first, then name and
     * code, so each group shares a type and is kept only by order.
     */
    public RegionTable(long sortOrder, long createdAt, long updatedAt,
                       String name, String code) {
        this.sortOrder = sortOrder;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.name = name;
        this.code = code;
    }

    public RegionTable() {
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getSortOrder() {
        return sortOrder;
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

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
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
}
