package app.db;

/**
 * The name most callers give the sync contract of {@link SyncableEntity}: records kept in step
 * by key, reset and merge.
 */
public interface Syncable<T> extends SyncableEntity<T> {
}
