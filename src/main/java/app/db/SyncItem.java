/*
 * Holds one item of the kind GridPage.getItems returns in lists, and reconciles it with another
 * copy through the Syncable contract. Unlike the other Syncable records here, its merge is decided
 * by updatedAt rather than version. A hidden item accepts no merge at all.
 */
package app.db;

public class SyncItem implements Syncable<SyncItem> {
    private String key;
    private long createdAt;
    private   String label;
    private   int count;
    private   String comment;
    private int rank;
    private   long version;
    private  long updatedAt;
    private   boolean active;
    private   boolean hidden;

    public SyncItem(String key, long createdAt, String label, int count, String comment, int rank, long version,
            long updatedAt, boolean active, boolean hidden) {
        this.key = key;
        this.createdAt = createdAt;
        this.label = label;
        this.count = count;
        this.comment = comment;
        this.rank = rank;
        this.version = version;
        this.updatedAt = updatedAt;
        this.active = active;
        this.hidden = hidden;
    }

    /**
     * Nothing happens for a null other or while this item is hidden. Example: local updatedAt 1000
     * and other 1500 copies every field except key, and version is taken as is rather than
     * compared. Other updatedAt 1000 or less leaves the item unchanged. Because hidden is copied
     * too, merging a hidden copy stops later merges until setHidden(false) is called.
     */
    @Override
    public void mergeFrom(SyncItem other) {
        if (other != null) {
            if (!hidden) {
                if (this.updatedAt < other.updatedAt) {
                    this.createdAt = other.createdAt;
                    this.label = other.label;
                    this.count = other.count;
                    this.comment = other.comment;
                    this.rank = other.rank;
                    this.version = other.version;
                    this.updatedAt = other.updatedAt;
                    this.active = other.active;
                    this.hidden = other.hidden;
                }
            }
        }
    }

    public SyncItem() {
    }

    /**
     * Empty because the item holds no cached relations.
     */
    @Override
    public void reset() {

    }

    @Override
    public String getKey() {
        return this.key;
    }

    public long getVersion() {
        return this.version;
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

    public int getCount() {
        return this.count;
    }

    public String getComment() {
        return this.comment;
    }

    public int getRank() {
        return this.rank;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setVersion(long version) {
        this.version = version;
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Changing updatedAt by hand shifts which copy wins the next mergeFrom.
     */
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

}
