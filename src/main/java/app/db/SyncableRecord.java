/*
 * Represents a syncable row keyed by a String, with display text, visibility and selection flags,
 * a version used for merging, counts, limits and timestamps. mergeFrom copies most fields from
 * another copy only when that copy has a higher version and this record is not both selected and
 * hidden, while reset has nothing to clear. CartEntity.getCartItems keeps only instances whose
 * isVisible() is true, so a merge that changes visible also changes whether the row appears there.
 */
package app.db;

public class SyncableRecord implements Syncable<SyncableRecord> {
    private String key;
    private long createdAt;
    private String title;
    private String subtitle;
    private boolean visible;
    private long version;
    private long weight;
    private boolean selected;
    private String imageUrl;
    private String code;
    private String description;
    private int count;
    private int limit;
    private long updatedAt;
    private long deletedAt;

    /**
     * Assigns every field in parameter order; the starting version decides which later copies
     * mergeFrom accepts.
     */
    public SyncableRecord(String key, long createdAt, String title, String subtitle, boolean visible, long version, long weight, boolean selected, String imageUrl, String code, String description, int count, int limit, long updatedAt, long deletedAt) {
        this.key = key;
        this.createdAt = createdAt;
        this.title = title;
        this.subtitle = subtitle;
        this.visible = visible;
        this.version = version;
        this.weight = weight;
        this.selected = selected;
        this.imageUrl = imageUrl;
        this.code = code;
        this.description = description;
        this.count = count;
        this.limit = limit;
        this.updatedAt = updatedAt;
        this.deletedAt = deletedAt;
    }

    @Override
    public void mergeFrom(SyncableRecord other) {
        // A null copy leaves the record unchanged.
        if (other == null) return;
        // Only a newer copy is applied, and not while selected and hidden
        if (this.version < other.version && (!selected || visible)) {
            // key, subtitle, selected and imageUrl are not copied and keep their local values.
            // visible is copied, so it can flip the gate for the next merge.
            this.createdAt = other.createdAt;
            this.title = other.title;
            this.visible = other.visible;
            this.version = other.version;
            this.weight = other.weight;
            this.code = other.code;
            this.description = other.description;
            this.count = other.count;
            this.limit = other.limit;
            this.updatedAt = other.updatedAt;
            this.deletedAt = other.deletedAt;
        }
    }

    /**
     * Leaves strings null, numbers 0 and flags false, so any copy with a positive version counts
     * as newer.
     */
    public SyncableRecord() {
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    public long getWeight() {
        return this.weight;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public long getDeletedAt() {
        return this.deletedAt;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getCount() {
        return this.count;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String getCode() {
        return this.code;
    }

    public int getLimit() {
        return this.limit;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public long getVersion() {
        return this.version;
    }

    public String getDescription() {
        return this.description;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    /**
     * Empty because this record caches no loaded data, unlike CartEntity.reset.
     */
    @Override
    public void reset() {
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * Selecting a hidden record blocks mergeFrom until the record is made visible again or
     * deselected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
