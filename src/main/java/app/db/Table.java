/*
 * Stores one table's code, name, note, colour, sort order, enabled and deleted flags, and
 * creation, update and sync times as a mutable record. Deletion is only the isDeleted flag: the
 * object keeps all its other values, and nothing here disables a deleted table, so a deleted table
 * can still report isEnabled true.
 */
package app.db;

public class Table {
    private String code;
    private long createdAt;
    private String name;
    private String note;
    private int sortOrder;
    private String colorHex;
    private boolean isEnabled;
    private long updatedAt;
    private long syncedAt;
    private boolean isDeleted;

    /**
     * Ten positional arguments in field order. name and note are adjacent Strings and updatedAt
     * and syncedAt adjacent longs, so swaps between them compile.
     */
    public Table(String code, long createdAt, String name, String note,
                 int sortOrder, String colorHex, boolean isEnabled,
                 long updatedAt, long syncedAt, boolean isDeleted) {
        this.code = code;
        this.createdAt = createdAt;
        this.name = name;
        this.note = note;
        this.sortOrder = sortOrder;
        this.colorHex = colorHex;
        this.isEnabled = isEnabled;
        this.updatedAt = updatedAt;
        this.syncedAt = syncedAt;
        this.isDeleted = isDeleted;
    }

    public Table() {
    }

    public long getSyncedAt() {
        return syncedAt;
    }

    /**
     * Stored as any String; no colour format is checked.
     */
    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public String getColorHex() {
        return colorHex;
    }

    public String getCode() {
        return code;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getName() {
        return name;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getNote() {
        return note;
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Marks deletion by the flag alone; the other values and timestamps stay unchanged unless
     * their own setters are called.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
