/*
 * Adapts AppModule.provideVersionCheckDataSource into a javax.inject.Provider of
 * VersionCheckDataStore. The module and three providers are kept as given. get() resolves each
 * provider and passes the values through the static provideParser. The factory caches nothing, so
 * every get() repeats the module call.
 */
package app.database;

import app.login.repository.VersionCheckDataStore;
import app.gcache.Cache;
import login.api.VersionCheckRepository;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

/**
 * Builds the VersionCheckDataStore from a Cache, Gson and a VersionCheckRepository. The Cache is held
 * under cacheProvider and the repository under versionCheckRepositoryProvider.
 */
public final class ParserFactory implements javax.inject.Provider<VersionCheckDataStore> {
  private final AppModule module;

  /**
   * Cache is also taken by ExportFactory and SyncFactory2 in this package; whether they share one
   * instance depends on the providers supplied.
   */
  private final javax.inject.Provider<Cache> cacheProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<VersionCheckRepository> versionCheckRepositoryProvider;

  public ParserFactory(AppModule module, javax.inject.Provider<Cache> cacheProvider,
      javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<VersionCheckRepository> versionCheckRepositoryProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.gsonProvider = gsonProvider;
    this.versionCheckRepositoryProvider = versionCheckRepositoryProvider;
  }

  public static ParserFactory create(AppModule module, javax.inject.Provider<Cache> cacheProvider,
      javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<VersionCheckRepository> versionCheckRepositoryProvider) {
    return new ParserFactory(module, cacheProvider, gsonProvider, versionCheckRepositoryProvider);
  }

  /**
   * The method name differs from the module method it calls, provideVersionCheckDataSource; a null
   * from that method surfaces as a NullPointerException.
   */
  public static VersionCheckDataStore provideParser(AppModule module, Cache cache, Gson gson,
      VersionCheckRepository versionCheckRepository) {
    // Arguments are passed in cache, gson, versionCheckRepository order, and the result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideVersionCheckDataSource(cache, gson, versionCheckRepository));
  }

  @Override
  public VersionCheckDataStore get() {
    // Providers are queried in cache, gson, repository order on every call, and one that throws
    // stops the rest.
    return provideParser(module, cacheProvider.get(), gsonProvider.get(), versionCheckRepositoryProvider.get());
  }
}
