/*
 * Sync record of amounts, times, a key and text fields whose mergeFrom follows the same version
 * and deleted rules as ExtendedSyncRecord but takes a different set of fields. It also copies
 * active, syncedAt, revision and expiresAt from the source. It keeps its own lastModified unless
 * the source's is positive, and its own description unless the source's is non-null. mergeFrom
 * never changes key, label, sortOrder or deleted.
 */
package app.sync5;

import app.db.Syncable;

public class SyncRecord implements Syncable<SyncRecord> {
    private long amount;
    private long expiresAt;
    private long lastModified;
    private long revision;
    private long total;

    private long updatedAt;
    private long version;

    private long sortOrder;
    private long syncedAt;

    private String description;
    private String key;
    private String label;
    private String note;

    private boolean active;
    private boolean deleted;

    /**
     * Parameter order differs from the field order, and many slots are long, so a swap such as
     * expiresAt (13th) with lastModified (14th) compiles unnoticed; callers must keep this order.
     */
    public SyncRecord(String key, long amount, long total, String label,
                      boolean active, long version, long sortOrder, boolean deleted,
                      long updatedAt, long syncedAt, long revision, String note,
                      long expiresAt, long lastModified, String description) {

        this.key = key;
        this.amount = amount;
        this.total = total;
        this.label = label;
        this.active = active;
        this.version = version;
        this.sortOrder = sortOrder;
        this.deleted = deleted;
        this.updatedAt = updatedAt;
        this.syncedAt = syncedAt;
        this.revision = revision;
        this.note = note;
        this.expiresAt = expiresAt;
        this.lastModified = lastModified;
        this.description = description;
    }

    /**
     * Because active is copied while deleted is not, one merge can block later ones. A record with
     * deleted true and active true that merges a newer source whose active is false ends with
     * active false, so every later merge is skipped until deleted or active is set again through
     * its setter.
     */
    @Override
    public void mergeFrom(SyncRecord source) {
        if (source != null) {
            // Only newer data is taken over
            if (version < source.version) {
                // A deleted record is only updated while it is still active
                if (!deleted || active) {
                    this.total = source.total;
                    if (source.amount != 0L)
                        this.amount = source.amount;

                    this.active = source.active;
                    this.syncedAt = source.syncedAt;
                    this.revision = source.revision;
                    this.note = source.note;
                    this.expiresAt = source.expiresAt;
                    // Only a positive source value replaces lastModified: this at 1200 stays 1200
                    // against a source of 0 or -1.
                    if (source.lastModified > 0)
                        this.lastModified = source.lastModified;
                    // Only null is skipped; an empty source description still replaces the current
                    // one.
                    if (source.description != null)
                        this.description = source.description;

                    // The version is raised last; afterwards the same source holds an equal
                    // version, so merging it again does nothing.
                    this.version = source.version;
                    this.updatedAt = source.updatedAt;
                }
            }
        }
    }

    @Override
    public void reset() { }
    /**
     * Other fields keep Java defaults. Version starts at 0, so the first merge accepts any source
     * of version 1 or more, given deleted is false or active is true.
     */
    public SyncRecord() {
        this.syncedAt = 0;
        this.revision = 0;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTotal(long total) {
        this.total = total;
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

    public String getNote() {
        return note;
    }

    public String getLabel() {
        return label;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getExpiresAt() {
        return expiresAt;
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

    public long getRevision() {
        return revision;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getDescription() {
        return description;
    }

    public long getTotal() {
        return total;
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

    public void setNote(String note) {
        this.note = note;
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

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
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
}
