/*
 * Mutable holder for one product: sku, barcode, category, description, a revision number, a price
 * in a long named in cents, an update time, and active, visible and deleted flags. All of them are
 * read and written through unchecked accessors.
 */
package app.db;

public class ProductRecord {
  private String sku;
  private long revision;
  private String barcode;
  private String categoryName;
  private boolean active;
  private boolean visible;
  private long priceCents;
  private long updatedAt;
  private String description;
  private boolean deleted;

  /**
   * Assigns all ten fields in order. revision, priceCents and updatedAt share the long type, so a
   * misordered call still compiles.
   */
  public ProductRecord(String sku, long revision, String barcode, String categoryName, boolean active, boolean visible, long priceCents, long updatedAt, String description, boolean deleted) {
    this.sku = sku;
    this.revision = revision;
    this.barcode = barcode;
    this.categoryName = categoryName;
    this.active = active;
    this.visible = visible;
    this.priceCents = priceCents;
    this.updatedAt = updatedAt;
    this.description = description;
    this.deleted = deleted;
  }

  /**
   * Leaves strings null, revision, price and time 0, and all three flags false.
   */
  public ProductRecord() {
  }

  public long getUpdatedAt() {
    return updatedAt;
  }

  public String getDescription() {
    return description;
  }

  public String getSku() {
    return sku;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isActive() {
    return active;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public long getRevision() {
    return revision;
  }

  public String getBarcode() {
    return barcode;
  }

  public long getPriceCents() {
    return priceCents;
  }

  public void setUpdatedAt(long updatedAt) {
    this.updatedAt = updatedAt;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setSku(String sku) {
    this.sku = sku;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  /**
   * Nothing here compares revisions; unlike SyncableRecord.mergeFrom, setting a lower revision is
   * accepted as is.
   */
  public void setRevision(long revision) {
    this.revision = revision;
  }

  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }

  public void setPriceCents(long priceCents) {
    this.priceCents = priceCents;
  }

  /**
   * deleted is independent of active and visible, and setting it changes neither of them.
   */
  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }
}
