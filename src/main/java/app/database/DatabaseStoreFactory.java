/*
 * Exposes DatabaseModule.provideDatabaseStore as a javax.inject.Provider of ObjectStore, fed by a
 * SQLiteDatabase provider. The module caches the first store it builds, so every get() after the
 * first returns that same ObjectStore.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import dagger.internal.Preconditions;

public final class DatabaseStoreFactory implements javax.inject.Provider<ObjectStore> {
  private final DatabaseModule module;

  private final javax.inject.Provider<SQLiteDatabase> databaseProvider;

  public DatabaseStoreFactory(DatabaseModule module,
      javax.inject.Provider<SQLiteDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static DatabaseStoreFactory create(DatabaseModule module,
      javax.inject.Provider<SQLiteDatabase> databaseProvider) {
    return new DatabaseStoreFactory(module, databaseProvider);
  }

  public static ObjectStore provideStore(DatabaseModule module, SQLiteDatabase database) {
    return Preconditions.checkNotNullFromProvides(module.provideDatabaseStore(database));
  }

  @Override
  public ObjectStore get() {
    // databaseProvider.get() still runs on each call, even though the module no longer uses the
    // database once its store exists.
    return provideStore(module, databaseProvider.get());
  }
}
