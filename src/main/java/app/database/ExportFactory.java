package app.database;

import app.cashdrawer.repo.CashDrawerRepository2;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.gcache.Cache;
import app.remote2.ApiService;
import dagger.internal.Preconditions;

/**
 * Builds the ApiService from AppModule.provideUserStore. The CashDrawerRepository2 is held under
 * fileProvider and the BackgroundExecutor under encoderProvider.
 */
public final class ExportFactory implements javax.inject.Provider<ApiService> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> storeProvider;

  private final javax.inject.Provider<Cache> contextProvider;

  private final javax.inject.Provider<EventBus> sessionProvider;

  private final javax.inject.Provider<CashDrawerRepository2> fileProvider;

  private final javax.inject.Provider<BackgroundExecutor> encoderProvider;

  /**
   * Parameter order here, with the Cache second, differs from other factories that put the
   * EventBus second. Match provideUserStore, not the other factories.
   */
  public ExportFactory(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<Cache> contextProvider, javax.inject.Provider<EventBus> sessionProvider,
      javax.inject.Provider<CashDrawerRepository2> fileProvider, javax.inject.Provider<BackgroundExecutor> encoderProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.fileProvider = fileProvider;
    this.encoderProvider = encoderProvider;
  }

  public static ExportFactory create(AppModule module, javax.inject.Provider<ObjectStore> storeProvider,
      javax.inject.Provider<Cache> contextProvider, javax.inject.Provider<EventBus> sessionProvider,
      javax.inject.Provider<CashDrawerRepository2> fileProvider, javax.inject.Provider<BackgroundExecutor> encoderProvider) {
    return new ExportFactory(module, storeProvider, contextProvider, sessionProvider, fileProvider, encoderProvider);
  }

  public static ApiService provideExport(AppModule module, ObjectStore store, Cache context,
      EventBus session, CashDrawerRepository2 file, BackgroundExecutor encoder) {
    // Arguments are passed in store, context, session, file, encoder order, and the result goes
    // through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideApiService(store, context, session, file, encoder));
  }

  @Override
  public ApiService get() {
    // All five dependencies are fetched again on every call.
    return provideExport(module, storeProvider.get(), contextProvider.get(), sessionProvider.get(), fileProvider.get(), encoderProvider.get());
  }
}
