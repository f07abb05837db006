/*
 * Holds nineteen values of one row in plain fields and implements Syncable through reset and
 * mergeFrom. mergeFrom decides by sequence, not by version: a source with a strictly larger
 * sequence replaces every field except key, and version is copied along without being compared.
 * Because sequence is copied too, merging the same source twice changes nothing the second time.
 * reset does no work, and no field is validated or derived from another.
 */
package app.db;

/**
 * Row of one cash drawer session (table DBCASH_DRAWER_SESSION) with its opening cash and totals, kept by
 * client id.
 */
public class DbCashSession implements Syncable<DbCashSession> {
    private String key;
    private long amount;
    private int revision;
    private long createdAt;
    private long startTime;
    private long closedAt;
    private long total;
    private String note;
    private String code;
    private String name;
    private String tag;
    private String label;
    private String memo;
    private String remark;
    /**
     * Not consulted by mergeFrom; a merge can set it to a smaller number than it held before,
     * since it simply follows the source.
     */
    private long version;
    /**
     * The only value mergeFrom compares, so a copy is taken only when its sequence is strictly
     * greater than this one.
     */
    private long sequence;
    private String owner;
    /**
     * open, closedAt and reconciled are set independently; nothing here clears open when closedAt
     * is set or the reverse.
     */
    private boolean open;
    private boolean reconciled;

    /**
     * Leaves sequence at 0, so a source with sequence 1 or more is taken by the first mergeFrom.
     */
    public DbCashSession() {
    }

    /** Arguments follow the table's column order. */
    public DbCashSession(String key, long amount, int revision, long createdAt, long startTime, long closedAt, long total, String note, String code, String name, String tag, String label, String memo, String remark, long version, long sequence, String owner, boolean open, boolean reconciled) {
        // Assigns each argument unchanged, including startTime, closedAt and total, which are not
        // checked against each other.
        this.key = key;
        this.amount = amount;
        this.revision = revision;
        this.createdAt = createdAt;
        this.startTime = startTime;
        this.closedAt = closedAt;
        this.total = total;
        this.note = note;
        this.code = code;
        this.name = name;
        this.tag = tag;
        this.label = label;
        this.memo = memo;
        this.remark = remark;
        this.version = version;
        this.sequence = sequence;
        this.owner = owner;
        this.open = open;
        this.reconciled = reconciled;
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

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getClosedAt() {
        return closedAt;
    }

    public void setClosedAt(long closedAt) {
        this.closedAt = closedAt;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isReconciled() {
        return reconciled;
    }

    public void setReconciled(boolean reconciled) {
        this.reconciled = reconciled;
    }

    /**
     * Empty body, so reset leaves the session unchanged.
     */
    @Override
    public void reset() {
    }

    /** Takes the other copy's values when it was updated later (sequence holds the update time); the key stays. */
    @Override
    public void mergeFrom(DbCashSession other) {
        // Example: local sequence 1000 with a source at 1000 returns here and keeps everything; a
        // source at 1001 copies all eighteen other fields and sets sequence to 1001.
        if (other == null || other.sequence <= sequence) {
            return;
        }
        amount = other.amount;
        revision = other.revision;
        createdAt = other.createdAt;
        startTime = other.startTime;
        closedAt = other.closedAt;
        total = other.total;
        note = other.note;
        code = other.code;
        name = other.name;
        tag = other.tag;
        label = other.label;
        memo = other.memo;
        remark = other.remark;
        version = other.version;
        sequence = other.sequence;
        owner = other.owner;
        // open and reconciled follow the source too, so a local session marked reconciled becomes
        // unreconciled if the newer copy says so.
        open = other.open;
        reconciled = other.reconciled;
    }
}
