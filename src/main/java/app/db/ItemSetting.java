/*
 * Holds one item setting as a mutable record with code, name and label strings, sort order and
 * quantity integers, create and update stamps, a version, a free-text note and active, hidden and
 * locked flags. It has no merge logic, unlike the Syncable records in this package. Values change
 * only through the full constructor, the per-field setters, or direct access to locked within the
 * package, and none of these validates input.
 */
package app.db;

public class ItemSetting {
    private String code;
    private long createdAt;
    private    String name;
    private   String label;
    private     int sortOrder;
    private              boolean active;
    private    long updatedAt;
    private    long version;
    private  boolean hidden;
    private     String  note;
    private   int quantity;
    /**
     * locked has package-private access, so classes in app.db can read and write it directly
     * without getLocked and setLocked.
     */
    boolean locked;
        /**
         * Parameters map onto the fields in declaration order, so note, quantity and locked come
         * last rather than beside the other text, counters and flags.
         */
        public ItemSetting(String code, long createdAt, String name, String label,
                int sortOrder, boolean active, long updatedAt, long version,
                boolean hidden, String note, int quantity, boolean locked) {
            this.code = code;
            this.createdAt = createdAt;
            this.name = name;
            this.label = label;
            this.sortOrder = sortOrder;
            this.active = active;
            this.updatedAt = updatedAt;
            this.version = version;
            this.hidden = hidden;
            this.note = note;
            this.quantity = quantity;
            this.locked = locked;
        }
        /**
         * Leaves strings null, numbers zero and flags false, so an instance can be filled field by
         * field through the setters.
         */
        public ItemSetting() {
        }
        public long getUpdatedAt() {
            return this.updatedAt;
        }
        public String getNote() {
            return this.note;
        }
        public String getCode() {
            return this.code;
        }
        public boolean getLocked() {
            return this.locked;
        }
        public boolean getHidden() {
            return this.hidden;
        }
        public boolean getActive() {
            return this.active;
        }
        public String getName() {
            return this.name;
        }
        public String getLabel() {
            return this.label;
        }
        public int getSortOrder() {
            return this.sortOrder;
        }
        public long getCreatedAt() {
            return this.createdAt;
        }
        public int getQuantity() {
            return this.quantity;
        }
        /**
         * version is a plain long here, and nothing in this class compares or increments it.
         */
        public long getVersion() {
            return this.version;
        }
        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }
        public void setNote(String note) {
            this.note = note;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public void setLocked(boolean locked) {
            this.locked = locked;
        }
        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
        public void setActive(boolean active) {
            this.active = active;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setLabel(String label) {
            this.label = label;
        }
        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
        public void setVersion(long version) {
            this.version = version;
        }
}
