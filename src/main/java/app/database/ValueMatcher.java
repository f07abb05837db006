/*
 * Tests whether a Syncable and a SyncEntity match, and each implementation defines the rule.
 */
package app.database;

import app.base.SyncEntity;
import app.db.Syncable;

public interface ValueMatcher<T extends Syncable, V extends SyncEntity> {
    boolean matches(T syncable, V entity);
}
