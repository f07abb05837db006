/*
 * Sync record with amount, ordering, display and status fields, reached through plain getters and
 * setters, plus a mergeFrom that folds in a newer record of the same type. The constructor and
 * setters assign without rules; mergeFrom alone applies them, copying only part of the fields and
 * only when the source's version is strictly higher. getKey, mergeFrom and reset come from
 * Syncable, and reset leaves every field as it is.
 */
package app.sync5;

import app.db.Syncable;

public class ExtendedSyncRecord implements Syncable<ExtendedSyncRecord> {
    private long amount;
    private long total;
    private long version;
    private long updatedAt;
    private long sortOrder;
    private long syncedAt;
    private long revision;

    private String key;
    private String label;
    private String note;
    private String category;
    private String title;
    private String description;
    private String code;
    private String iconPath;

    private boolean active;
    private boolean deleted;

    private int rank;
    private int position;
    private int count;

    /**
     * Parameters come in a different order from the field declarations, with long, int and String
     * slots side by side, so a swapped argument such as updatedAt (15th) and syncedAt (10th) still
     * compiles; callers must follow this order exactly.
     */
    public ExtendedSyncRecord(String key, long amount, long total, String label,
                      boolean active, long version, long sortOrder, boolean deleted,
                      int rank, long syncedAt, long revision, String note,
                      String category, String title, long updatedAt, String iconPath,
                      String code, String description, int count, int position) {

        this.key = key;
        this.amount = amount;
        this.total = total;
        this.label = label;
        this.active = active;
        this.version = version;
        this.sortOrder = sortOrder;
        this.deleted = deleted;
        this.rank = rank;
        this.syncedAt = syncedAt;
        this.revision = revision;
        this.note = note;
        this.category = category;
        this.title = title;
        this.iconPath = iconPath;
        this.updatedAt = updatedAt;
        this.code = code;
        this.description = description;
        this.count = count;
        this.position = position;
    }

    /**
     * A null source changes nothing. Only total, version, sortOrder, iconPath, note, position,
     * title, category, updatedAt and a non-zero amount are taken over; key, label, active,
     * deleted, rank, syncedAt, revision, code, description and count keep their own values.
     * Example: this record at version 5, not deleted, merging a source at 7 ends at version 7,
     * while a source at 5 or lower is ignored.
     */
    @Override
    public void mergeFrom(ExtendedSyncRecord source) {
        if (source != null) {
            // Only newer data is taken over
            if (version < source.version) {
                // A deleted record is only updated while it is still active
                if (!deleted || active) {
                    // A source amount of 0 counts as absent: with this amount at 500, a source of
                    // 0 keeps 500 while a source of 300 sets 300.
                    if (source.amount != 0L)
                        this.amount = source.amount;

                    this.total = source.total;
                    // Taking the source's version means merging the same source again finds equal
                    // versions and does nothing.
                    this.version = source.version;
                    this.sortOrder = source.sortOrder;
                    this.iconPath = source.iconPath;
                    this.note = source.note;
                    this.position = source.position;
                    this.title = source.title;
                    this.category = source.category;
                    this.updatedAt = source.updatedAt;
                }
            }
        }
    }


    /**
     * Leaves every field at its Java default, 0, null or false. With version 0, the first
     * mergeFrom accepts any source whose version is 1 or more, unless deleted is set and active is
     * not.
     */
    public ExtendedSyncRecord() {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String getKey() {
        return key;
    }


    public long getSortOrder() {
        return sortOrder;
    }

    public int getCount() {
        return count;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getNote() {
        return note;
    }

    public String getLabel() {
        return label;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getRevision() {
        return revision;
    }


    public boolean isDeleted() {
        return deleted;
    }

    public boolean isActive() {
        return active;
    }

    public long getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }

    public long getTotal() {
        return total;
    }

    public int getRank() {
        return rank;
    }

    public String getDescription() {
        return description;
    }

    public long getSyncedAt() {
        return syncedAt;
    }

    public long getVersion() {
        return version;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public void reset() {

    }
}
