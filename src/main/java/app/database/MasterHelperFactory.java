/*
 * Exposes DatabaseModule's master CriticalDbManager as a javax.inject.Provider. getMasterHelper
 * returns a final field assigned with new in the module's constructor and named dbName plus
 * "_Master", so every get() yields that one non-null instance.
 */
package app.database;

import dagger.internal.Preconditions;

public final class MasterHelperFactory implements javax.inject.Provider<CriticalDbManager> {
  private final DatabaseModule databaseModule;

  public MasterHelperFactory(DatabaseModule databaseModule) {
    this.databaseModule = databaseModule;
  }

  public static MasterHelperFactory create(DatabaseModule databaseModule) {
    return new MasterHelperFactory(databaseModule);
  }

  public static CriticalDbManager provideMasterHelper(DatabaseModule databaseModule) {
    // The helper goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(databaseModule.getMasterHelper());
  }

  @Override
  public CriticalDbManager get() {
    return provideMasterHelper(databaseModule);
  }
}
