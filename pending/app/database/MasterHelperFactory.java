package app.database;

import dagger.internal.b_2;

/**
 * Returns the master CriticalDbManager that DatabaseModule created in its constructor, always that
 * one instance.
 */
public final class MasterHelperFactory implements lj.a_2<CriticalDbManager> {
  private final DatabaseModule databaseModule;

  public MasterHelperFactory(DatabaseModule databaseModule) {
    this.databaseModule = databaseModule;
  }

  public static MasterHelperFactory create(DatabaseModule databaseModule) {
    return new MasterHelperFactory(databaseModule);
  }

  public static CriticalDbManager provideMasterHelper(DatabaseModule databaseModule) {
    // The helper goes through b_2.e before it is returned.
    return b_2.e(databaseModule.getMasterHelper());
  }

  @Override
  public CriticalDbManager get() {
    return provideMasterHelper(databaseModule);
  }
}
