/*
 * Mutable holder for one order line: title, customer contact, quantity, money amounts in long
 * fields named in cents, tax, delivery and print flags, a note and a sort position. Everything is
 * reached through plain getters and setters.
 */
package app.db;

public class OrderItemRecord {
  private String title;
  private long createdAt;
  private String customerName;
  private String phone;
  private int quantity;
  private boolean taxable;
  private long discountCents;
  private long totalCents;
  private boolean delivered;
  private String note;
  private int sortOrder;
  /**
   * Package-private, unlike the other fields, so any class in app.db can read or write it directly
   * without going through isPrinted and setPrinted.
   */
  boolean printed;


  /**
   * Assigns the fields in parameter order. discountCents and totalCents are stored exactly as
   * given, so no total is derived from quantity or discount here.
   */
  public OrderItemRecord(String title, long createdAt, String customerName, String phone, int quantity, boolean taxable, long discountCents, long totalCents, boolean delivered, String note, int sortOrder, boolean printed) {
    this.title = title;
    this.createdAt = createdAt;
    this.customerName = customerName;
    this.phone = phone;
    this.quantity = quantity;
    this.taxable = taxable;
    this.discountCents = discountCents;
    this.totalCents = totalCents;
    this.delivered = delivered;
    this.note = note;
    this.sortOrder = sortOrder;
    this.printed = printed;
  }

  /**
   * Leaves strings null, numbers 0 and every flag false.
   */
  public OrderItemRecord() {
  }

  public long getDiscountCents() {
    return discountCents;
  }

  public String getNote() {
    return note;
  }

  public String getTitle() {
    return title;
  }

  public boolean isPrinted() {
    return printed;
  }

  public boolean isDelivered() {
    return delivered;
  }

  public boolean isTaxable() {
    return taxable;
  }

  public String getCustomerName() {
    return customerName;
  }

  public String getPhone() {
    return phone;
  }

  public int getQuantity() {
    return quantity;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  /**
   * Returned as stored. For example, a line with quantity 2 and discountCents 100 keeps whatever
   * totalCents the caller set, since nothing recomputes it.
   */
  public long getTotalCents() {
    return totalCents;
  }

  public void setDiscountCents(long discountCents) {
    this.discountCents = discountCents;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPrinted(boolean printed) {
    this.printed = printed;
  }

  public void setDelivered(boolean delivered) {
    this.delivered = delivered;
  }

  public void setTaxable(boolean taxable) {
    this.taxable = taxable;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setTotalCents(long totalCents) {
    this.totalCents = totalCents;
  }
}
