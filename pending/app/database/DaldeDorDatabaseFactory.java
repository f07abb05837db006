package app.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import dagger.internal.b_2;

/**
 * Supplies the chain-store SQLiteDatabase. Every call reaches
 * DatabaseModule.openDaldeDorDatabase, which creates a new open helper each time.
 */
public final class DaldeDorDatabaseFactory implements lj.a_2<SQLiteDatabase> {
  private final DatabaseModule module;

  private final lj.a_2<Application> applicationProvider;

  public DaldeDorDatabaseFactory(DatabaseModule module,
      lj.a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static DaldeDorDatabaseFactory create(DatabaseModule module,
      lj.a_2<Application> applicationProvider) {
    return new DaldeDorDatabaseFactory(module, applicationProvider);
  }

  public static SQLiteDatabase provideDatabase(DatabaseModule module, Application application) {
    // The module's result goes through b_2.e before it is returned.
    return b_2.e(module.openDaldeDorDatabase(application));
  }

  @Override
  public SQLiteDatabase get() {
    // The Application is fetched again on each call.
    return provideDatabase(module, applicationProvider.get());
  }
}
