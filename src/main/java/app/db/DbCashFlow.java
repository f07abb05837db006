/*
 * Holds fourteen values of one row in plain fields and takes part in the Syncable contract through
 * reset and mergeFrom. mergeFrom decides by version alone: a copy with a strictly higher version
 * replaces every field but key, including version itself, so after a merge the local version
 * equals the source's and a second merge with the same source does nothing. reset does no work
 * here.
 */
package app.db;

/**
 * Row of one cash drawer movement (table DBCASH_DRAWER_FLOW): pay in, pay out or sale cash of a drawer
 * session, kept by client id.
 */
public class DbCashFlow implements Syncable<DbCashFlow> {
    private String key;
    private long amount;
    private String name;
    private String code;
    private long createdAt;
    private int count;
    private String memo;
    private String note;
    private long updatedAt;
    /**
     * The only field mergeFrom compares; a source must carry a larger value than this one for any
     * field to change.
     */
    private long version;
    private long sequence;
    private String remark;
    private boolean active;
    private boolean locked;

    /**
     * Leaves version at 0, so any source with version 1 or more can fill such a row through
     * mergeFrom.
     */
    public DbCashFlow() {
    }

    /** Arguments follow the table's column order. */
    public DbCashFlow(String key, long amount, String name, String code, long createdAt, int count, String memo, String note, long updatedAt, long version, long sequence, String remark, boolean active, boolean locked) {
        // Each argument goes into its field unchanged; nothing ties amount, count or the
        // timestamps together.
        this.key = key;
        this.amount = amount;
        this.name = name;
        this.code = code;
        this.createdAt = createdAt;
        this.count = count;
        this.memo = memo;
        this.note = note;
        this.updatedAt = updatedAt;
        this.version = version;
        this.sequence = sequence;
        this.remark = remark;
        this.active = active;
        this.locked = locked;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Empty body: calling reset leaves every field, including version, unchanged.
     */
    @Override
    public void reset() {
    }

    /** Takes the other copy's values when it carries a newer version; the key stays. */
    @Override
    public void mergeFrom(DbCashFlow other) {
        // Equal versions count as no change: local 4 against source 4 returns here, while source 5
        // goes on to copy all thirteen non-key fields and raise version to 5.
        if (other == null || other.version <= version) {
            return;
        }
        amount = other.amount;
        name = other.name;
        code = other.code;
        createdAt = other.createdAt;
        count = other.count;
        memo = other.memo;
        note = other.note;
        updatedAt = other.updatedAt;
        version = other.version;
        sequence = other.sequence;
        remark = other.remark;
        // active and locked are overwritten like any other field, so a locked local row still
        // takes a newer copy's values.
        active = other.active;
        locked = other.locked;
    }
}
