package app.database;

import android.database.sqlite.SQLiteDatabase;
import dagger.internal.b_2;

/**
 * Supplies the main ObjectStore. DatabaseModule keeps the first store it creates, so later
 * databases passed in are ignored.
 */
public final class DatabaseStoreFactory implements lj.a_2<ObjectStore> {
  private final DatabaseModule module;

  private final lj.a_2<SQLiteDatabase> databaseProvider;

  public DatabaseStoreFactory(DatabaseModule module,
      lj.a_2<SQLiteDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static DatabaseStoreFactory create(DatabaseModule module,
      lj.a_2<SQLiteDatabase> databaseProvider) {
    return new DatabaseStoreFactory(module, databaseProvider);
  }

  public static ObjectStore provideStore(DatabaseModule module, SQLiteDatabase database) {
    return b_2.e(module.provideDatabaseStore(database));
  }

  @Override
  public ObjectStore get() {
    // A database is still fetched on every call, even after the module has cached its store.
    return provideStore(module, databaseProvider.get());
  }
}
