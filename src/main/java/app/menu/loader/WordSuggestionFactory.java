/*
 * Builds WordSuggestion instances for dependency injection: get reads one value from each of four
 * providers and hands them to create.
 */
package app.menu.loader;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

public final class WordSuggestionFactory implements javax.inject.Provider<WordSuggestion> {
  private final javax.inject.Provider<CashDrawerApi> repositoryProvider;
  private final javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider;
  private final javax.inject.Provider<SchedulerProvider> schedulerProviderProvider;
  private final javax.inject.Provider<EventBus> eventBusProvider;

  public WordSuggestionFactory(javax.inject.Provider<CashDrawerApi> repositoryProvider,
      javax.inject.Provider<BackgroundExecutor> backgroundExecutorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProviderProvider,
      javax.inject.Provider<EventBus> eventBusProvider) {
    this.repositoryProvider = repositoryProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * The providers are read on every call, so each get returns a new WordSuggestion; nothing is
   * cached here.
   */
  @Override
  public WordSuggestion get() {
    return create(repositoryProvider.get(), backgroundExecutorProvider.get(), schedulerProviderProvider.get(),
        eventBusProvider.get());
  }

  /**
   * Static entry for callers that already hold the dependencies; being in the same package, it can
   * call the protected constructor. The argument order matches the constructor's: repository,
   * executor, scheduler provider, event bus.
   */
  public static WordSuggestion create(CashDrawerApi repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus) {  
    return new WordSuggestion(repository,
        backgroundExecutor,
        schedulerProvider,
        eventBus);
  }
}
