/*
 * Dependency-injection factory for FensaTorTask that keeps one Provider per constructor argument.
 * The static create method only wraps four providers. newInstance builds a task from values
 * already resolved, and get connects the two by resolving each provider and passing the results
 * on.
 */
package app.login;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import javax.inject.Provider;
import app.shop.api.ShopService;

/**
 * Builds a new FensaTorTask on each get() call, taking fresh values from every provider.
 */
public final class FensaTorTask_Factory implements Provider {
	/**
	 * Provider fields are stored once and never replaced, so every get call reads from the same
	 * four providers.
	 */
	private final Provider<LoginLocalStore> localStoreProvider;

	private final Provider<ShopService> staffApiProvider;

	private final Provider<BackgroundExecutor> executorProvider;

	private final Provider<SchedulerProvider> schedulerProvider;

	public FensaTorTask_Factory(
			Provider<LoginLocalStore> localStoreProvider,
			Provider<ShopService> staffApiProvider,
			Provider<BackgroundExecutor> executorProvider,
			Provider<SchedulerProvider> schedulerProvider) {
		this.localStoreProvider = localStoreProvider;
		this.staffApiProvider = staffApiProvider;
		this.executorProvider = executorProvider;
		this.schedulerProvider = schedulerProvider;
	}

	public static FensaTorTask_Factory create(
			Provider<LoginLocalStore> localStoreProvider,
			Provider<ShopService> staffApiProvider,
			Provider<BackgroundExecutor> executorProvider,
			Provider<SchedulerProvider> schedulerProvider) {
		return new FensaTorTask_Factory(localStoreProvider, staffApiProvider, executorProvider, schedulerProvider);
	}

	/**
	 * Lets callers with concrete dependencies build a task without wrapping them in providers. The
	 * argument order matches the FensaTorTask constructor.
	 */
	public static FensaTorTask newInstance(LoginLocalStore localStore, ShopService staffApi, BackgroundExecutor executor,
			SchedulerProvider schedulerProvider) {
		return new FensaTorTask(localStore, staffApi, executor, schedulerProvider);
	}

	@Override
	public FensaTorTask get() {
		// Providers are resolved in constructor order: local store, staff API, executor,
		// scheduler. Whether the values are new or shared depends on each provider.
		return newInstance(localStoreProvider.get(), staffApiProvider.get(), executorProvider.get(), schedulerProvider.get());
	}
}
