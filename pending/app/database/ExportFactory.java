package app.database;

import app.cashdrawer.repo.CashDrawerRepository2;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.gcache.Cache;
import app.remote2.ApiService;
import dagger.internal.b_2;

/**
 * Builds the ApiService from AppModule.provideUserStore. The CashDrawerRepository2 is held under
 * fileProvider and the BackgroundExecutor under encoderProvider.
 */
public final class ExportFactory implements lj.a_2<ApiService> {
  private final AppModule module;

  private final lj.a_2<ObjectStore> storeProvider;

  private final lj.a_2<Cache> contextProvider;

  private final lj.a_2<EventBus> sessionProvider;

  private final lj.a_2<CashDrawerRepository2> fileProvider;

  private final lj.a_2<BackgroundExecutor> encoderProvider;

  /**
   * Parameter order here, with the Cache second, differs from other factories that put the
   * EventBus second. Match provideUserStore, not the other factories.
   */
  public ExportFactory(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<Cache> contextProvider, lj.a_2<EventBus> sessionProvider,
      lj.a_2<CashDrawerRepository2> fileProvider, lj.a_2<BackgroundExecutor> encoderProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.fileProvider = fileProvider;
    this.encoderProvider = encoderProvider;
  }

  public static ExportFactory create(AppModule module, lj.a_2<ObjectStore> storeProvider,
      lj.a_2<Cache> contextProvider, lj.a_2<EventBus> sessionProvider,
      lj.a_2<CashDrawerRepository2> fileProvider, lj.a_2<BackgroundExecutor> encoderProvider) {
    return new ExportFactory(module, storeProvider, contextProvider, sessionProvider, fileProvider, encoderProvider);
  }

  public static ApiService provideExport(AppModule module, ObjectStore store, Cache context,
      EventBus session, CashDrawerRepository2 file, BackgroundExecutor encoder) {
    // Arguments are passed in store, context, session, file, encoder order, and the result goes
    // through b_2.e.
    return b_2.e(module.provideUserStore(store, context, session, file, encoder));
  }

  @Override
  public ApiService get() {
    // All five dependencies are fetched again on every call.
    return provideExport(module, storeProvider.get(), contextProvider.get(), sessionProvider.get(), fileProvider.get(), encoderProvider.get());
  }
}
