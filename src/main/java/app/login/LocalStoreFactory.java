/*
 * Provider that builds a LogoutWithErrorUseCase from an event bus, a background executor and a
 * scheduler provider. create wraps the three providers, and newInstance constructs the use case
 * from values already resolved.
 */
package app.login;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;

public final class LocalStoreFactory implements Provider {

	private final Provider<EventBus> eventBusProvider;

	private final Provider<BackgroundExecutor> executorProvider;

	private final Provider<SchedulerProvider> schedulerProvider;

	public LocalStoreFactory(Provider<EventBus> eventBusProvider, Provider<BackgroundExecutor> executorProvider,
			Provider<SchedulerProvider> schedulerProvider) {
		this.eventBusProvider = eventBusProvider;
		this.executorProvider = executorProvider;
		this.schedulerProvider = schedulerProvider;
	}

	public static LocalStoreFactory create(Provider<EventBus> eventBusProvider, Provider<BackgroundExecutor> executorProvider,
			Provider<SchedulerProvider> schedulerProvider) {
		return new LocalStoreFactory(eventBusProvider, executorProvider, schedulerProvider);
	}

	/**
	 * Returns a LogoutWithErrorUseCase despite the factory's name. Callers expecting a login store
	 * must not rely on this method.
	 */
	public static LogoutWithErrorUseCase newInstance(EventBus eventBus, BackgroundExecutor executor,
			SchedulerProvider schedulerProvider) {
		return new LogoutWithErrorUseCase(eventBus, executor, schedulerProvider);
	}

	@Override
	public LogoutWithErrorUseCase get() {
		// Each call resolves all three providers again and builds a separate use case instance.
		return newInstance(eventBusProvider.get(), executorProvider.get(), schedulerProvider.get());
	}
}
