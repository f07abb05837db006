package app.database;

import app.versioncheck.ResponseParser;
import app.gcache.Cache;
import app.versioncheck.VersionCheckRepository;
import com.google.gson.Gson;
import dagger.internal.b_2;

/**
 * Builds the ResponseParser from a Cache, Gson and a VersionCheckRepository. The Cache is held
 * under contextProvider and the repository under settingsProvider.
 */
public final class ParserFactory implements lj.a_2<ResponseParser> {
  private final AppModule module;

  private final lj.a_2<Cache> contextProvider;

  private final lj.a_2<Gson> gsonProvider;

  private final lj.a_2<VersionCheckRepository> settingsProvider;

  public ParserFactory(AppModule module, lj.a_2<Cache> contextProvider,
      lj.a_2<Gson> gsonProvider, lj.a_2<VersionCheckRepository> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ParserFactory create(AppModule module, lj.a_2<Cache> contextProvider,
      lj.a_2<Gson> gsonProvider, lj.a_2<VersionCheckRepository> settingsProvider) {
    return new ParserFactory(module, contextProvider, gsonProvider, settingsProvider);
  }

  public static ResponseParser provideParser(AppModule module, Cache cache, Gson gson,
      VersionCheckRepository settings) {
    // Arguments are passed in cache, gson, settings order, and the result goes through b_2.e.
    return b_2.e(module.provideParser(cache, gson, settings));
  }

  @Override
  public ResponseParser get() {
    // Dependencies are fetched again on each call.
    return provideParser(module, contextProvider.get(), gsonProvider.get(), settingsProvider.get());
  }
}
