package app.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import dagger.internal.Preconditions;

/**
 * Supplies the chain-store SQLiteDatabase. Every call reaches
 * DatabaseModule.openDaldeDorDatabase, which creates a new open helper each time.
 */
public final class DaldeDorDatabaseFactory implements javax.inject.Provider<SQLiteDatabase> {
  private final DatabaseModule module;

  private final javax.inject.Provider<Application> applicationProvider;

  public DaldeDorDatabaseFactory(DatabaseModule module,
      javax.inject.Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static DaldeDorDatabaseFactory create(DatabaseModule module,
      javax.inject.Provider<Application> applicationProvider) {
    return new DaldeDorDatabaseFactory(module, applicationProvider);
  }

  public static SQLiteDatabase provideDatabase(DatabaseModule module, Application application) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(module.openDaldeDorDatabase(application));
  }

  @Override
  public SQLiteDatabase get() {
    // The Application is fetched again on each call.
    return provideDatabase(module, applicationProvider.get());
  }
}
