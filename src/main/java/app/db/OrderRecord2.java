/*
 * Holds one order line as a mutable sixteen-field record. It carries customer name, title, code,
 * unit, category, note and remark strings, a quantity, amount, discount and total, create and
 * update stamps, a version, and active and hidden flags. amount, discount and total are stored
 * independently and nothing here derives total from the others, so a caller that changes one must
 * set the rest itself. The class has no merge or sync logic, only the full constructor and plain
 * accessors.
 */
package app.db;

public class OrderRecord2 {
    private long createdAt;
    private String customerName;
    private String title;
    private int quantity;
    private String code;
    private String unit;
    private String category;
    private String note;
    /**
     * amount, discount and total are longs, not floating point, so sums of them are exact integer
     * arithmetic; this class does not fix their unit.
     */
    private long amount;
    private long updatedAt;
    private long version;
    private boolean active;
    private String remark;
    private      long discount;
    private long total;
    private boolean hidden;
    /**
     * Argument order follows field declaration order, which mixes strings and numbers. Several
     * adjacent parameters share a type, such as code, unit, category and note, or amount,
     * updatedAt and version, or discount and total, so swapped arguments compile without error.
     */
    public OrderRecord2(long createdAt, String customerName, String title,
            int quantity, String code, String unit, String category, String note,
            long amount, long updatedAt, long version, boolean active,
            String remark, long discount, long total, boolean hidden) {
        this.createdAt = createdAt;
        this.customerName = customerName;
        this.title = title;
        this.quantity = quantity;
        this.code = code;
        this.unit = unit;
        this.category = category;
        this.note = note;
        this.amount = amount;
        this.updatedAt = updatedAt;
        this.version = version;
        this.active = active;
        this.remark = remark;
        this.discount = discount;
        this.total = total;
        this.hidden = hidden;
    }
    /**
     * Leaves every string null and every number zero, so a record built this way reports total 0
     * until setTotal is called.
     */
    public OrderRecord2() {
    }
    public long getAmount() {
        return this.amount;
    }
    public String getNote() {
        return this.note;
    }
    public String getRemark() {
        return this.remark;
    }
    public String getCustomerName() {
        return this.customerName;
    }
    public long getVersion() {
        return this.version;
    }
    public boolean getHidden() {
        return this.hidden;
    }
    public boolean getActive() {
        return this.active;
    }
    public String getTitle() {
        return this.title;
    }
    public String getCategory() {
        return this.category;
    }
    public String getCode() {
        return this.code;
    }
    public String getUnit() {
        return this.unit;
    }
    public long getCreatedAt() {
        return this.createdAt;
    }
    public long getTotal() {
        return this.total;
    }
    public int getQuantity() {
        return this.quantity;
    }
    public long getDiscount() {
        return this.discount;
    }
    public long getUpdatedAt() {
        return this.updatedAt;
    }
    public void setAmount(long amount) {
        this.amount = amount;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    public void setVersion(long version) {
        this.version = version;
    }
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
    public void setTotal(long total) {
        this.total = total;
    }
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    public void setDiscount(long discount) {
        this.discount = discount;
    }
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
