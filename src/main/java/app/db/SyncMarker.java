/*
 * Holds a key with a creation stamp and a version number as a small mutable record. It has a full
 * constructor, an empty one that leaves the key null and both numbers zero, and plain getters and
 * setters, but no merge logic.
 */
package app.db;

public class SyncMarker {
    private String key;
    private long createdAt;
    private long version;
    public SyncMarker(String key, long createdAt, long version) {
        this.key = key;
        this.createdAt = createdAt;
        this.version = version;
    }
    public SyncMarker() {
    }
    public long getVersion() {
        return this.version;
    }
    public String getKey() {
        return this.key;
    }
    public long getCreatedAt() {
        return this.createdAt;
    }
    public void setVersion(long version) {
        this.version = version;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
