/*
 * Mutable holder for a record's id, label, and start and end times, with full and no-argument
 * constructors and plain accessors.
 */
package app.shop.model;

public class ShopRecord {
    /**
     * Boxed, so it can be null, as it is after the no-argument constructor, where the times
     * default to 0.
     */
    public Long recordId;
    public String label;
    public long startTime;
    public long endTime;

    /**
     * Stores the values as given, with no ordering check between startTime and endTime.
     */
    public ShopRecord(Long recordId, String label, long startTime, long endTime) {

        this.recordId = recordId;
        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ShopRecord() {
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getLabel() {
        return label;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
