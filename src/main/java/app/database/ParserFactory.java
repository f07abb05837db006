package app.database;

import app.login.repository.VersionCheckDataStore;
import app.gcache.Cache;
import login.api.VersionCheckRepository;
import com.google.gson.Gson;
import dagger.internal.Preconditions;

/**
 * Builds the VersionCheckDataStore from a Cache, Gson and a VersionCheckRepository. The Cache is held
 * under contextProvider and the repository under settingsProvider.
 */
public final class ParserFactory implements javax.inject.Provider<VersionCheckDataStore> {
  private final AppModule module;

  private final javax.inject.Provider<Cache> contextProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<VersionCheckRepository> settingsProvider;

  public ParserFactory(AppModule module, javax.inject.Provider<Cache> contextProvider,
      javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<VersionCheckRepository> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ParserFactory create(AppModule module, javax.inject.Provider<Cache> contextProvider,
      javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<VersionCheckRepository> settingsProvider) {
    return new ParserFactory(module, contextProvider, gsonProvider, settingsProvider);
  }

  public static VersionCheckDataStore provideParser(AppModule module, Cache cache, Gson gson,
      VersionCheckRepository settings) {
    // Arguments are passed in cache, gson, settings order, and the result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideVersionCheckDataSource(cache, gson, settings));
  }

  @Override
  public VersionCheckDataStore get() {
    // Dependencies are fetched again on each call.
    return provideParser(module, contextProvider.get(), gsonProvider.get(), settingsProvider.get());
  }
}
