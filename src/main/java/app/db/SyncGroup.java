/*
 * Holds one group of totals, a label with a total amount and a discount, and reconciles it with
 * another copy through the Syncable contract. mergeFrom takes the other copy's values only when
 * its version is strictly higher. getKey returns the key, and reset has nothing cached to clear.
 */
package app.db;

public class SyncGroup implements Syncable<SyncGroup> {
    private String key;
    private long createdAt;
    private String label;
    /**
     * totalAmount and discount are stored separately, and neither is computed from the other here.
     */
    private long totalAmount;
    private long discount;
    private long updatedAt;
    private long version;
    private boolean active;
    private String note;
    private boolean hidden;

    public SyncGroup(String key, long createdAt, String label, long totalAmount,
            long discount, long updatedAt, long version, boolean active, String note,
            boolean hidden) {
        this.key = key;
        this.createdAt = createdAt;
        this.label = label;
        this.totalAmount = totalAmount;
        this.discount = discount;
        this.updatedAt = updatedAt;
        this.version = version;
        this.active = active;
        this.note = note;
        this.hidden = hidden;
    }
  /**
   * Only createdAt, version, updatedAt, active, label, totalAmount and discount are taken from
   * other, while key, note and hidden keep their local values. Example: local version 7 and other
   * version 9 copies those seven fields and version becomes 9. Other version 7 leaves everything
   * unchanged, and a null other is ignored.
   */
  @Override
        public void mergeFrom(SyncGroup other) {
            if (other != null) {
                if (other.version > this.version) {
                    this.createdAt = other.createdAt;
                    this.version = other.version;
                    this.updatedAt = other.updatedAt;
                    this.active = other.active;
                    this.label = other.label;
                    this.totalAmount = other.totalAmount;
                    this.discount = other.discount;
                }
            }
        }

    public SyncGroup() {
    }

    @Override
    public String getKey() {
        return this.key;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public String getNote() {
        return this.note;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public boolean getActive() {
        return this.active;
    }

    public long getTotalAmount() {
        return this.totalAmount;
    }

    public long getDiscount() {
        return this.discount;
    }

    public String getLabel() {
        return this.label;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public long getVersion() {
        return this.version;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Empty because this record holds no lazily loaded data.
     */
    @Override
    public void reset() {
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Setting version directly decides the outcome of the next mergeFrom, which compares nothing
     * else.
     */
    public void setVersion(long version) {
        this.version = version;
    }
}
