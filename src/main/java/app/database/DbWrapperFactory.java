/*
 * Wraps an SQLiteDatabase in the DatabaseSchema type through DatabaseModule.createSession. The
 * database provider is asked for a value on each get(), and the static provideDbWrapper lets code
 * pass an already opened database directly.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import app.db.DatabaseSchema;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DbWrapperFactory implements Provider<DatabaseSchema> {
  private final DatabaseModule module;

  private final Provider<SQLiteDatabase> databaseProvider;

  public DbWrapperFactory(DatabaseModule module, Provider<SQLiteDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DatabaseSchema get() {
    return provideDbWrapper(module, databaseProvider.get());
  }

  public static DbWrapperFactory create(DatabaseModule module,
      Provider<SQLiteDatabase> databaseProvider) {
    return new DbWrapperFactory(module, databaseProvider);
  }

  public static DatabaseSchema provideDbWrapper(DatabaseModule instance, SQLiteDatabase database) {
    // Rejects a null DatabaseSchema from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createSession(database));
  }
}
