/*
 * Holds thirteen row values in plain fields and implements Syncable through reset and mergeFrom.
 * mergeFrom copies ten fields from a source whose version is strictly higher, except when this row
 * has both voided and paid set, in which case it keeps its own values whatever the source version.
 * reset does no work.
 */
package app.db;

/**
 * Row of a cart item's chosen price (table DBCART_ITEM_PRICE), kept by client id.
 */
public class PaymentRecord implements Syncable<PaymentRecord> {
    private String key;
    private long amount;
    private String currency;
    private String method;
    private String reference;
    private String note;
    private String status;
    /**
     * Read by mergeFrom together with voided to decide whether a newer copy may be taken, and also
     * overwritten by that merge.
     */
    private boolean paid;
    private long version;
    private long updateTime;
    private long createdAt;
    private long total;
    /**
     * Read by mergeFrom but never written by it, so a row's voided value survives every merge.
     */
    private boolean voided;

    /**
     * Leaves version at 0 and voided and paid false, so the first merge from any source with
     * version 1 or more copies its values.
     */
    public PaymentRecord() {
    }

    /** Arguments follow the table's column order. */
    public PaymentRecord(String key, long amount, String currency, String method, String reference, String note, String status, boolean paid, long version, long updateTime, long createdAt, long total, boolean voided) {
        this.key = key;
        this.amount = amount;
        this.currency = currency;
        this.method = method;
        this.reference = reference;
        this.note = note;
        this.status = status;
        this.paid = paid;
        this.version = version;
        this.updateTime = updateTime;
        this.createdAt = createdAt;
        this.total = total;
        this.voided = voided;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean isVoided() {
        return voided;
    }

    public void setVoided(boolean voided) {
        this.voided = voided;
    }

    /**
     * Empty body: calling reset changes no field.
     */
    @Override
    public void reset() {
    }

    /** Takes a newer copy's values, but not onto an unsynced row that is still enabled. */
    @Override
    public void mergeFrom(PaymentRecord other) {
        // A null source leaves this record as it is.
        if (other == null) return;
        // key, voided (dirty) and updateTime (add time) keep their local values through a merge.
        if (this.version < other.version && (!voided || !paid)) {
            this.amount = other.amount;
            this.currency = other.currency;
            this.method = other.method;
            this.reference = other.reference;
            this.note = other.note;
            this.status = other.status;
            // paid is replaced from the source, so after a merge that sets it false the guard no
            // longer blocks later newer copies even while voided stays true.
            this.paid = other.paid;
            this.version = other.version;
            this.createdAt = other.createdAt;
            this.total = other.total;
        }
    }
}
