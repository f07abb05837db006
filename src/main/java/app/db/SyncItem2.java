/*
 * Sync-tracked record whose version number decides which copy wins. mergeFrom overwrites this
 * object's data with another's only when the other carries a higher version; key, note and the
 * synced flag always stay local.
 */
package app.db;

public class SyncItem2 implements Syncable<SyncItem2> {
    private long id;
    private String key;
    private String code;
    private String title;
    private int sortOrder;
    private long createdAt;
    private long version;
    private boolean deleted;
    private String token;
    private String note;
    private boolean synced;

    /**
     * Parameter order differs from field order: token is sixth, before createdAt, so callers must
     * pass arguments in this signature's order.
     */
    public SyncItem2(long id, String key, String code, String title, int sortOrder, String token, long createdAt, long version, boolean deleted, String note, boolean synced) {
        this.id = id;
        this.key = key;
        this.code = code;
        this.title = title;
        this.sortOrder = sortOrder;
        this.createdAt = createdAt;
        this.version = version;
        this.deleted = deleted;
        this.token = token;
        this.note = note;
        this.synced = synced;
    }

    public SyncItem2() {
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Does nothing, so calling it leaves every field unchanged.
     */
    @Override
    public void reset() {

    }

    /** Takes over the other item's values when it carries a newer version. */
    @Override
    public void mergeFrom(SyncItem2 item) {
        // A null argument is ignored rather than throwing.
        if (item == null) {
            return;
        }
        // The other version must be strictly greater. With this version at 3, an item at 5 is
        // copied and version becomes 5, while an item at 3 or lower changes nothing, so equal
        // versions keep the local values.
        if (version < item.version) {
            // id is replaced too, so after a merge this object may carry a different row id under
            // the same key.
            id = item.id;
            code = item.code;
            title = item.title;
            sortOrder = item.sortOrder;
            createdAt = item.createdAt;
            version = item.version;
            deleted = item.deleted;
            token = item.token;
        }
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public String getNote() {
        return this.note;
    }

    public String getToken() {
        return this.token;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getVersion() {
        return this.version;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
