/*
 * Holds one order: its code, customer and payer phone, table, cashier, item and guest counts, paid
 * and cancelled flags with the payment time, total and discount amounts, currency, status, due
 * time, notes and sync times. It is a plain mutable record with no logic, so each flag and the
 * time that goes with it change independently: marking the order paid does not set paidAt, and
 * cancelling does not clear isPaid.
 */
package app.db;

public class Order {
    private String orderCode;
    private long createdAt;
    private String customerName;
    private boolean isPaid;
    private long paidAt;
    /**
     * totalAmount and discountAmount are separate longs, and nothing here subtracts one from the
     * other or checks their relation.
     */
    private long totalAmount;
    private boolean isCancelled;
    private int itemCount;
    private int guestCount;
    private long updatedAt;
    /**
     * syncedAt is stored next to updatedAt, and this class never compares them.
     */
    private long syncedAt;
    private String tableName;
    private String note;
    private String cashierName;
    private long discountAmount;
    private String payerPhone;
    /**
     * status and currency are free Strings; no set of allowed values is enforced.
     */
    private String status;
    private String currency;
    private long dueAt;
    private String memo;

    /**
     * Twenty positional arguments in field order, from orderCode through memo. Runs of same-typed
     * values mean a misplaced argument still compiles: paidAt and totalAmount, itemCount and
     * guestCount, updatedAt and syncedAt, and tableName, note and cashierName.
     */
    public Order(String orderCode, long createdAt, String customerName,
                 boolean isPaid, long paidAt, long totalAmount,
                 boolean isCancelled, int itemCount, int guestCount, long updatedAt, long syncedAt,
                 String tableName, String note, String cashierName,
                 long discountAmount, String payerPhone, String status,
                 String currency, long dueAt, String memo) {
        this.orderCode = orderCode;
        this.createdAt = createdAt;
        this.customerName = customerName;
        this.isPaid = isPaid;
        this.paidAt = paidAt;
        this.totalAmount = totalAmount;
        this.isCancelled = isCancelled;
        this.itemCount = itemCount;
        this.guestCount = guestCount;
        this.updatedAt = updatedAt;
        this.syncedAt = syncedAt;
        this.tableName = tableName;
        this.note = note;
        this.cashierName = cashierName;
        this.discountAmount = discountAmount;
        this.payerPhone = payerPhone;
        this.status = status;
        this.currency = currency;
        this.dueAt = dueAt;
        this.memo = memo;
    }

    /**
     * Leaves every String null, every number zero and both flags false, so an unfilled Order reads
     * as unpaid and not cancelled.
     */
    public Order() {
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }

    /**
     * Cancelling leaves isPaid and the amounts untouched.
     */
    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    /**
     * Changes only the flag; paidAt keeps whatever it held until setPaidAt runs.
     */
    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDueAt(long dueAt) {
        this.dueAt = dueAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setPaidAt(long paidAt) {
        this.paidAt = paidAt;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public String getPayerPhone() {
        return payerPhone;
    }

    public String getTableName() {
        return tableName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

    public String getMemo() {
        return memo;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public long getSyncedAt() {
        return syncedAt;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public String getCashierName() {
        return cashierName;
    }

    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }

    public long getDueAt() {
        return dueAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getPaidAt() {
        return paidAt;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPayerPhone(String payerPhone) {
        this.payerPhone = payerPhone;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setDiscountAmount(long discountAmount) {
        this.discountAmount = discountAmount;
    }
}
