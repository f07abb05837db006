/*
 * Creates a CashFlowTask with the repository and app store it uses to read settings, load the
 * current session and save flows, plus the executor and scheduler passed to BaseTask.
 */
package app.cashdrawer3;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.storage2.AppStore;

import javax.inject.Provider;

/**
 * Builds a CashFlowTask; the EventBus becomes the task's eventBus field.
 */
public final class CashFlowTaskFactory {
  public static CashFlowTask create(EventBus eventBus, ApiService repository, AppStore appStore, BackgroundExecutor executor, SchedulerProvider scheduler) {
    return new CashFlowTask(eventBus, repository, appStore, executor, scheduler);
  }
}
