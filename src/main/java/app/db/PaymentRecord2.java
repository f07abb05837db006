/*
 * Records one payment transaction: its id, amount and currency, voided, refund and synced flags,
 * status, tag, remark and note, and creation, update and sync times. It holds values only and
 * derives no field from another. The flags and their times are therefore kept independently, and
 * the amount's sign is not tied to isRefund.
 */
package app.db;

public class PaymentRecord2 {
    private String transactionId;
    private long createdAt;
    private String currency;
    private boolean isVoided;
    private long updatedAt;
    /**
     * amount is a long with no sign or unit check; a refund record keeps whatever value it was
     * given.
     */
    private long amount;
    /**
     * isSynced and syncedAt have separate setters, so one can change without the other.
     */
    private boolean isSynced;
    private long syncedAt;
    private String remark;
    private String note;
    private String tag;
    private String status;
    private boolean isRefund;

    /**
     * Thirteen positional arguments in field order. updatedAt and amount are adjacent longs, and
     * remark, note, tag and status are four adjacent Strings, so their order is kept only by
     * position.
     */
    public PaymentRecord2(String transactionId, long createdAt, String currency,
                          boolean isVoided, long updatedAt, long amount, boolean isSynced,
                          long syncedAt, String remark, String note, String tag,
                          String status, boolean isRefund) {
        this.transactionId = transactionId;
        this.createdAt = createdAt;
        this.currency = currency;
        this.isVoided = isVoided;
        this.updatedAt = updatedAt;
        this.amount = amount;
        this.isSynced = isSynced;
        this.syncedAt = syncedAt;
        this.remark = remark;
        this.note = note;
        this.tag = tag;
        this.status = status;
        this.isRefund = isRefund;
    }

    public PaymentRecord2() {
    }

    public long getAmount() {
        return amount;
    }

    public String getNote() {
        return note;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public long getSyncedAt() {
        return syncedAt;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public boolean isVoided() {
        return isVoided;
    }

    public String getStatus() {
        return status;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public String getTag() {
        return tag;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getRemark() {
        return remark;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    /**
     * Voiding changes only the flag; status keeps its String value, so the two can disagree until
     * both are set.
     */
    public void setVoided(boolean voided) {
        isVoided = voided;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRefund(boolean refund) {
        isRefund = refund;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
