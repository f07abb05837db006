/*
 * Derives a DaoSession from a DatabaseSchema through DatabaseModule.provideStoreFromSession. Its
 * input type is what DbWrapperFactory supplies and its output is what DaoFactory consumes, so
 * these factories form a chain from SQLiteDatabase to ObjectStore.
 */
package app.database;

import app.db.DaoSession;
import app.db.DatabaseSchema;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StoreFactory implements Provider<DaoSession> {
  private final DatabaseModule module;

  private final Provider<DatabaseSchema> databaseWrapperProvider;

  public StoreFactory(DatabaseModule module,
      Provider<DatabaseSchema> databaseWrapperProvider) {
    this.module = module;
    this.databaseWrapperProvider = databaseWrapperProvider;
  }

  @Override
  public DaoSession get() {
    return provideStore(module, databaseWrapperProvider.get());
  }

  public static StoreFactory create(DatabaseModule module,
      Provider<DatabaseSchema> databaseWrapperProvider) {
    return new StoreFactory(module, databaseWrapperProvider);
  }

  public static DaoSession provideStore(DatabaseModule instance, DatabaseSchema dbWrapper) {
    // Null from the module surfaces as a NullPointerException rather than a null session.
    return Preconditions.checkNotNullFromProvides(instance.provideStoreFromSession(dbWrapper));
  }
}
