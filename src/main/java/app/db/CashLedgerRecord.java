/*
 * Holds fourteen row values in plain fields with getters and setters, plus a merge step that
 * refreshes part of the row from another instance. merge splits the fields in two: ten are
 * replaced from the source, while the rest stay as they were, so a local copy keeps those values
 * across repeated merges. No field is checked or derived from another.
 */
package app.db;

/**
 * Row of the member attached to a cart (table DBCART_MEMBER_DATA), with the points redeemed on it.
 */
public class CashLedgerRecord {
    private String id;
    private long amount;
    private long createdAt;
    private long updatedAt;
    private String code;
    private long total;
    private long balance;
    private long version;
    private long fee;
    private boolean active;
    private String name;
    private long sequence;
    private String memo;
    private boolean voided;

    /**
     * Starts with null strings, zero numbers and false flags; merge on such an instance fills the
     * ten copied fields but leaves id, sequence, memo and voided at those defaults.
     */
    public CashLedgerRecord() {
    }

    /** Arguments follow the table's column order. */
    public CashLedgerRecord(String id, long amount, long createdAt, long updatedAt, String code, long total, long balance, long version, long fee, boolean active, String name, long sequence, String memo, boolean voided) {
        // Assigns every argument unchanged, including the fields that merge later leaves alone.
        this.id = id;
        this.amount = amount;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.code = code;
        this.total = total;
        this.balance = balance;
        this.version = version;
        this.fee = fee;
        this.active = active;
        this.name = name;
        this.sequence = sequence;
        this.memo = memo;
        this.voided = voided;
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

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isVoided() {
        return voided;
    }

    public void setVoided(boolean voided) {
        this.voided = voided;
    }

    /**
     * Takes the values a server copy carries (converted from the cart's member data); id,
     * redeem points (sequence), redeem value (memo) and dirty (voided) keep their local values.
     */
    public void merge(CashLedgerRecord other) {
        // A null source returns before any field changes. There is no version or timestamp test:
        // any non-null source overwrites the ten fields below, so a source with version 2 replaces
        // a local version 7 as readily as the other way round.
        if (other == null) return;
        this.amount = other.amount;
        this.createdAt = other.createdAt;
        this.updatedAt = other.updatedAt;
        this.code = other.code;
        this.total = other.total;
        this.balance = other.balance;
        this.version = other.version;
        this.fee = other.fee;
        // active and name are copied too, so an inactive source turns this row inactive even
        // though voided keeps its local value.
        this.active = other.active;
        this.name = other.name;
    }
}
