/*
 * Static factory that creates a new StartCashSession on each call. It forwards the event bus,
 * ApiService, AppStore, executor and scheduler provider to the protected constructor in that
 * order.
 */
package app.cashdrawer3;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.storage2.AppStore;

import javax.inject.Provider;

public final class StartCashSessionFactory {
	public static StartCashSession create(EventBus chucker, ApiService bundler,
										  AppStore service, BackgroundExecutor exec,
										  SchedulerProvider control) {
		return new StartCashSession(chucker, bundler, service, exec, control);
	}
}
