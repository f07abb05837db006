/*
 * Supplies the SQLiteDatabase opened by DatabaseModule.openDatabase for the provided Application,
 * fetching the Application only when get() is called. It starts the chain, because
 * DbWrapperFactory consumes this SQLiteDatabase type.
 */
package app.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SqliteDatabaseFactory implements Provider<SQLiteDatabase> {
  private final DatabaseModule module;

  private final Provider<Application> applicationProvider;

  public SqliteDatabaseFactory(DatabaseModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SQLiteDatabase get() {
    return provideSqliteDatabase(module, applicationProvider.get());
  }

  public static SqliteDatabaseFactory create(DatabaseModule module,
      Provider<Application> applicationProvider) {
    return new SqliteDatabaseFactory(module, applicationProvider);
  }

  public static SQLiteDatabase provideSqliteDatabase(DatabaseModule instance, Application app) {
    // If openDatabase returns null, get() throws NullPointerException instead of handing out a
    // null database.
    return Preconditions.checkNotNullFromProvides(instance.openDatabase(app));
  }
}
