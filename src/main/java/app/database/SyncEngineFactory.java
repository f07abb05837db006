/*
 * Builds a StoreDataApi for injection from a cache, Gson, a LordaTiaRepository and a login
 * request. The constructor keeps the four providers untouched. get() resolves them and routes
 * through the static provideSyncEngine, which calls the AppModule method and rejects a null
 * result.
 */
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

  private final Provider<Cache> cacheProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LordaTiaRepository> lordaTiaRepositoryProvider;

  private final Provider<LoginRequest> loginRequestProvider;

  /**
   * No dependency is created here, so a failing provider fails only later, inside get().
   */
  public SyncEngineFactory(AppModule module, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<LordaTiaRepository> lordaTiaRepositoryProvider,
      Provider<LoginRequest> loginRequestProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.lordaTiaRepositoryProvider = lordaTiaRepositoryProvider;
    this.loginRequestProvider = loginRequestProvider;
  }

  @Override
  public StoreDataApi get() {
    // Providers are queried in argument order, cache first and login request last, and all of them
    // are queried again on each call.
    return provideSyncEngine(module, cacheProvider.get(), gsonProvider.get(), lordaTiaRepositoryProvider.get(), loginRequestProvider.get());
  }

  public static SyncEngineFactory create(AppModule module, Provider<Cache> cacheProvider,
      Provider<Gson> gsonProvider, Provider<LordaTiaRepository> lordaTiaRepositoryProvider,
      Provider<LoginRequest> loginRequestProvider) {
    return new SyncEngineFactory(module, cacheProvider, gsonProvider, lordaTiaRepositoryProvider, loginRequestProvider);
  }

  public static StoreDataApi provideSyncEngine(AppModule instance, Cache cache,
      Gson gson, LordaTiaRepository lordaTiaRepository, LoginRequest loginRequest) {
    // Throws NullPointerException if the module returns null, so get() never hands out a null
    // StoreDataApi.
    return Preconditions.checkNotNullFromProvides(instance.provideStoreDataApi(cache, gson, lordaTiaRepository, loginRequest));
  }
}
