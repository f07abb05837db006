package app.database;

import app.gcache.Cache;
import app.inject.lordatia.LordaTiaRepository;
import app.report.api.StoreDataApi;
import com.google.gson.Gson;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import login.api.LoginRequest;

/**
 * Supplies a StoreDataApi from AppModule.provideStoreDataApi with cache, Gson, mall repository and
 * login request.
 */
public final class SyncEngineFactory implements Provider<StoreDataApi> {
  private final AppModule module;

  private final Provider<Cache> bbProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LordaTiaRepository> syncProvider;

  private final Provider<LoginRequest> settingsProvider;

  public SyncEngineFactory(AppModule module, Provider<Cache> bbProvider,
      Provider<Gson> gsonProvider, Provider<LordaTiaRepository> syncProvider,
      Provider<LoginRequest> settingsProvider) {
    this.module = module;
    this.bbProvider = bbProvider;
    this.gsonProvider = gsonProvider;
    this.syncProvider = syncProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public StoreDataApi get() {
    return provideSyncEngine(module, bbProvider.get(), gsonProvider.get(), syncProvider.get(), settingsProvider.get());
  }

  public static SyncEngineFactory create(AppModule module, Provider<Cache> bbProvider,
      Provider<Gson> gsonProvider, Provider<LordaTiaRepository> syncProvider,
      Provider<LoginRequest> settingsProvider) {
    return new SyncEngineFactory(module, bbProvider, gsonProvider, syncProvider, settingsProvider);
  }

  /**
   * Rejects a null module result with an exception rather than returning it.
   */
  public static StoreDataApi provideSyncEngine(AppModule instance, Cache wiBlackbox,
      Gson gson, LordaTiaRepository core, LoginRequest settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideStoreDataApi(wiBlackbox, gson, core, settings));
  }
}
