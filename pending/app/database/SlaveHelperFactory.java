package app.database;

import dagger.internal.b_2;

/**
 * Returns the slave CriticalDbManager that DatabaseModule created in its constructor, so every
 * call yields that one instance.
 */
public final class SlaveHelperFactory implements lj.a_2<CriticalDbManager> {
  private final DatabaseModule databaseModule;

  public SlaveHelperFactory(DatabaseModule databaseModule) {
    this.databaseModule = databaseModule;
  }

  public static SlaveHelperFactory create(DatabaseModule databaseModule) {
    return new SlaveHelperFactory(databaseModule);
  }

  public static CriticalDbManager provideSlaveHelper(DatabaseModule databaseModule) {
    // The helper goes through b_2.e before it is returned.
    return b_2.e(databaseModule.getSlaveHelper());
  }

  @Override
  public CriticalDbManager get() {
    return provideSlaveHelper(databaseModule);
  }
}
