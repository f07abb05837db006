/*
 * Provider that creates a new UpdateCashSessionFromServer on each get from five injected
 * providers. The constructor and create only store the providers. newInstance builds a task
 * directly from values that are already resolved, for callers that hold them. get resolves every
 * provider on each call, so two calls give two separate tasks.
 */
package app.cashdrawer3;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.storage2.AppStore;

import javax.inject.Provider;

public final class UpdateCashSessionFromServerFactory implements Provider {
	/**
	 * Supplies the EventBus, which is the first constructor argument.
	 */
	private final Provider<EventBus> apiProvider;

	private final Provider<ApiService> repositoryProvider;

	/**
	 * Supplies the AppStore that is passed to the base cash drawer task.
	 */
	private final Provider<AppStore> serviceProvider;

	/**
	 * Supplies the BackgroundExecutor, from which the task also derives its event bus scheduler.
	 */
	private final Provider<BackgroundExecutor> schedulerProvider;

	private final Provider<SchedulerProvider> threadProvider;

	public UpdateCashSessionFromServerFactory(Provider<EventBus> apiProvider,
											  Provider<ApiService> repositoryProvider,
											  Provider<AppStore> serviceProvider,
											  Provider<BackgroundExecutor> schedulerProvider,
											  Provider<SchedulerProvider> threadProvider) {
		this.apiProvider = apiProvider;
		this.repositoryProvider = repositoryProvider;
		this.serviceProvider = serviceProvider;
		this.schedulerProvider = schedulerProvider;
		this.threadProvider = threadProvider;
	}

	public static UpdateCashSessionFromServerFactory create(Provider<EventBus> apiProvider,
															Provider<ApiService> repositoryProvider,
															Provider<AppStore> serviceProvider,
															Provider<BackgroundExecutor> schedulerProvider,
															Provider<SchedulerProvider> threadProvider) {
		return new UpdateCashSessionFromServerFactory(apiProvider, repositoryProvider, serviceProvider, schedulerProvider, threadProvider);
	}

	public static UpdateCashSessionFromServer newInstance(EventBus eventBus,
														  ApiService repository,
														  AppStore store,
														  BackgroundExecutor exec,
														  SchedulerProvider threadProvider) {
		return new UpdateCashSessionFromServer(eventBus, repository, store, exec, threadProvider);
	}

	@Override
	public UpdateCashSessionFromServer get() {
		// The arguments follow the task constructor's order: event bus, repository, store,
		// executor, scheduler provider.
		return newInstance(apiProvider.get(), repositoryProvider.get(), serviceProvider.get(),
				schedulerProvider.get(), threadProvider.get());
	}
}
