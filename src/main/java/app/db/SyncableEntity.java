/*
 * Contract for string-keyed entities that can be reset and merged.
 */
package app.db;

public interface SyncableEntity<T> {
    String getKey();
    void reset();
    void mergeFrom(T entity);
}
