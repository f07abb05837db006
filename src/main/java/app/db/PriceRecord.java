/*
 * Holds one price entry and reconciles it with another copy through the Syncable contract.
 * mergeFrom copies fields from the other copy only when that copy has a strictly higher version.
 * getKey returns the key field for the contract, and reset does nothing because this record caches
 * nothing.
 */
package app.db;

public class PriceRecord implements Syncable<PriceRecord> {
    private long createdAt;
    private String key;
    private String label;
    private String unit;
    private String code;
    private long amount;
    private long version;
    private boolean active;
    private String note;
    private boolean hidden;
        /**
         * Arguments map onto the fields in declaration order, starting with createdAt before key.
         */
        public PriceRecord(long createdAt, String key, String label, String unit,
                String code, long amount, long version, boolean active, String note,
                boolean hidden) {
            this.createdAt = createdAt;
            this.key = key;
            this.label = label;
            this.unit = unit;
            this.code = code;
            this.amount = amount;
            this.version = version;
            this.active = active;
            this.note = note;
            this.hidden = hidden;
        }
     /**
      * Example: with local version 2 and other version 4, every field except key is overwritten
      * and version becomes 4. Other version 2 or lower changes nothing, and a null other is
      * ignored. key is not copied, so the local identifier survives a merge even if the two keys
      * differ.
      */
     @Override
        public void mergeFrom(PriceRecord other) {
            if (other != null) {
                if (this.version < other.version) {
                    this.createdAt = other.createdAt;
                    this.label = other.label;
                    this.unit = other.unit;
                    this.code = other.code;
                    this.amount = other.amount;
                    this.version = other.version;
                    this.active = other.active;
                    this.note = other.note;
                    this.hidden = other.hidden;
                }
            }
        }
        public PriceRecord() {
        }
     /**
      * Empty because this record holds no lazily loaded relations to drop.
      */
     @Override
        public void reset() {

        }
        @Override
        public String getKey() {
            return this.key;
        }
        public long getAmount() {
            return this.amount;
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
        public String getLabel() {
            return this.label;
        }
        public long getCreatedAt() {
            return this.createdAt;
        }
        public String getUnit() {
            return this.unit;
        }
        public String getCode() {
            return this.code;
        }
        public long getVersion() {
            return this.version;
        }
        public void setAmount(long amount) {
            this.amount = amount;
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
        public void setLabel(String label) {
            this.label = label;
        }
        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }
        public void setUnit(String unit) {
            this.unit = unit;
        }
        public void setCode(String code) {
            this.code = code;
        }
        /**
         * Setting version by hand changes which side wins the next mergeFrom, since that
         * comparison reads only version.
         */
        public void setVersion(long version) {
            this.version = version;
        }
    
}
