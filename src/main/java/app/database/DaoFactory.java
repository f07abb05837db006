/*
 * Acts as the last step from a DaoSession to the ObjectStore interface that SqliteEntityRepository
 * implements; the session provider is queried only inside get(), once per call.
 */
package app.database;

import app.db.DaoSession;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ObjectStore built by DatabaseModule.provideDaldeDor from the current DaoSession.
 */
public final class DaoFactory implements Provider<ObjectStore> {
  private final DatabaseModule module;

  private final Provider<DaoSession> storeProvider;

  public DaoFactory(DatabaseModule module, Provider<DaoSession> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public ObjectStore get() {
    return provideDao(module, storeProvider.get());
  }

  public static DaoFactory create(DatabaseModule module, Provider<DaoSession> storeProvider) {
    return new DaoFactory(module, storeProvider);
  }

  public static ObjectStore provideDao(DatabaseModule instance, DaoSession store) {
    // A null result from provideDaldeDor surfaces as a NullPointerException here rather than as a
    // null ObjectStore.
    return Preconditions.checkNotNullFromProvides(instance.provideDaldeDor(store));
  }
}
