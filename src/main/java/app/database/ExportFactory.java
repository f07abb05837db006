/*
 * Adapts AppModule.provideApiService into a javax.inject.Provider of ApiService. Construction
 * stores the module and five providers without calling them. get() asks each provider for a value,
 * and the static provideExport passes them on to the module. The factory holds no ApiService
 * itself, so each get() runs provideApiService again with freshly requested dependencies.
 */
package app.database;

import app.cashdrawer.repo.CashDrawerRepository2;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.gcache.Cache;
import app.remote2.ApiService;
import dagger.internal.Preconditions;

/**
 * Builds the ApiService from AppModule.provideApiService. The CashDrawerRepository2 is held under
 * cashDrawerRepository2Provider and the BackgroundExecutor under backgroundExecutorProvider.
 */
public final class ExportFactory implements javax.inject.Provider<ApiService> {
  private final AppModule module;

  private final javax.inject.Provider<ObjectStore> objectStoreProvider;

  /**
   * Second argument to provideApiService. Provider types are invariant, so passing this in place
   * of eventBusProvider is rejected at compile time.
   */
  private final javax.inject.Provider<Cache> cacheProvider;

  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<CashDrawerRepository2> cashDrawerRepository2Provider;

  private final javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider;

  /**
   * Parameter order here, with the Cache second, differs from other factories that put the
   * EventBus second. Match provideApiService, not the other factories.
   */
  public ExportFactory(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<Cache> cacheProvider, javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<CashDrawerRepository2> cashDrawerRepository2Provider, javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider) {
    this.module = module;
    this.objectStoreProvider = objectStoreProvider;
    this.cacheProvider = cacheProvider;
    this.eventBusProvider = eventBusProvider;
    this.cashDrawerRepository2Provider = cashDrawerRepository2Provider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  /**
   * Gives the same result as the constructor, as a static entry point with the identical parameter
   * order.
   */
  public static ExportFactory create(AppModule module, javax.inject.Provider<ObjectStore> objectStoreProvider,
      javax.inject.Provider<Cache> cacheProvider, javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<CashDrawerRepository2> cashDrawerRepository2Provider, javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider) {
    return new ExportFactory(module, objectStoreProvider, cacheProvider, eventBusProvider, cashDrawerRepository2Provider, backgroundExecutorProvider);
  }

  /**
   * Lets callers that already hold all five dependencies build an ApiService without providers; a
   * null from the module raises a NullPointerException here rather than later in a consumer.
   */
  public static ApiService provideExport(AppModule module, ObjectStore objectStore, Cache cache,
      EventBus eventBus, CashDrawerRepository2 cashDrawerRepository2, BackgroundExecutor backgroundExecutor) {
    // Arguments are passed in objectStore, cache, eventBus, cashDrawerRepository2, backgroundExecutor order, and the result goes
    // through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(module.provideApiService(objectStore, cache, eventBus, cashDrawerRepository2, backgroundExecutor));
  }

  @Override
  public ApiService get() {
    // All five providers are called on every invocation, left to right in parameter order, before
    // the module method starts; an exception from one leaves the later providers uncalled.
    return provideExport(module, objectStoreProvider.get(), cacheProvider.get(), eventBusProvider.get(), cashDrawerRepository2Provider.get(), backgroundExecutorProvider.get());
  }
}
