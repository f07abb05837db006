/*
 * Holds twenty-two row values in plain fields, each read and written through its own getter and
 * setter. Nothing is merged, derived or validated: paid, paidAt, dueAt, deleted and locked are
 * stored independently, and the constructor and setters keep whatever they receive.
 */
package app.db;

/**
 * Row of one member account (table DBMEMBER_ACCOUNT) with its points and tax invoice details, kept by
 * server id.
 */
public class ReceiptRecord {
    /**
     * id is set only by the constructor or setId; nothing here checks that it is non-null.
     */
    private String id;
    private long amount;
    private long createdAt;
    private long updatedAt;
    private String code;
    private String name;
    /**
     * total and amount are independent longs; neither is computed from the other or from count.
     */
    private long total;
    private String note;
    private int count;
    private String memo;
    private String tag;
    private String remark;
    private String title;
    private String label;
    /**
     * address and phone are stored as plain strings with no format check.
     */
    private String address;
    private String phone;
    /**
     * paid, dueAt and paidAt are separate fields: setting paid true leaves paidAt at its old
     * value, and a paidAt earlier than dueAt is kept as given.
     */
    private boolean paid;
    private long dueAt;
    private long paidAt;
    /**
     * deleted and locked are only stored flags; neither stops setters from changing the other
     * fields.
     */
    private boolean deleted;
    /**
     * reference is taken as given; nothing here checks it against id or code.
     */
    private String reference;
    private boolean locked;

    /**
     * Leaves strings null, long and int fields 0 and every flag false until setters are called.
     */
    public ReceiptRecord() {
    }

    /** Arguments follow the table's column order. */
    public ReceiptRecord(String id, long amount, long createdAt, long updatedAt, String code, String name, long total, String note, int count, String memo, String tag, String remark, String title, String label, String address, String phone, boolean paid, long dueAt, long paidAt, boolean deleted, String reference, boolean locked) {
        // Assigns all twenty-two arguments in order without checks; because many share type
        // String, swapping two of them still compiles and stores the values in the wrong fields.
        this.id = id;
        this.amount = amount;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.code = code;
        this.name = name;
        this.total = total;
        this.note = note;
        this.count = count;
        this.memo = memo;
        this.tag = tag;
        this.remark = remark;
        this.title = title;
        this.label = label;
        this.address = address;
        this.phone = phone;
        this.paid = paid;
        this.dueAt = dueAt;
        this.paidAt = paidAt;
        this.deleted = deleted;
        this.reference = reference;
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

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public long getDueAt() {
        return dueAt;
    }

    public void setDueAt(long dueAt) {
        this.dueAt = dueAt;
    }

    public long getPaidAt() {
        return paidAt;
    }

    public void setPaidAt(long paidAt) {
        this.paidAt = paidAt;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
