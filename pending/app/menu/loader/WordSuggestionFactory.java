package app.menu.loader;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

/**
 * Static factory wrapping the protected WordSuggestion constructor.
 */
public final class WordSuggestionFactory implements javax.inject.Provider {

  public static WordSuggestion create(CashDrawerApi repository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, EventBus eventBus) {  
    return new WordSuggestion(repository,
        backgroundExecutor,
        schedulerProvider,
        eventBus);
  }
}
