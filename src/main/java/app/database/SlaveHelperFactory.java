/*
 * Exposes the slave CriticalDbManager that DatabaseModule builds once, named dbName plus "_Slave",
 * as a javax.inject.Provider. getSlaveHelper reads a final field assigned from a constructor call,
 * so each get() returns the same non-null instance.
 */
package app.database;

import dagger.internal.Preconditions;

public final class SlaveHelperFactory implements javax.inject.Provider<CriticalDbManager> {
  private final DatabaseModule databaseModule;

  public SlaveHelperFactory(DatabaseModule databaseModule) {
    this.databaseModule = databaseModule;
  }

  public static SlaveHelperFactory create(DatabaseModule databaseModule) {
    return new SlaveHelperFactory(databaseModule);
  }

  public static CriticalDbManager provideSlaveHelper(DatabaseModule databaseModule) {
    // The helper goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(databaseModule.getSlaveHelper());
  }

  @Override
  public CriticalDbManager get() {
    return provideSlaveHelper(databaseModule);
  }
}
