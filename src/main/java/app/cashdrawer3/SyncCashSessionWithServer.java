/*
 * Pulls cash session state from the server once, two seconds after subscription. It reads the
 * current local session and calls ApiService.syncSessions with that session's clientId, or with
 * null when none is known. It keeps only the first result. Any error becomes a logged null
 * emission, so the stream never ends in an error.
 */
package app.cashdrawer3;

import app.cashdrawer.model.CashDrawerSession;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.AppLog;
import app.task.BaseTask;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class SyncCashSessionWithServer extends BaseTask<CashDrawerSession> {
	private ApiService repository;

	private boolean started = false;

	/***
	 * @param repository the persistence service of cash sessions
	 */
	protected SyncCashSessionWithServer(ApiService repository, BackgroundExecutor exec, SchedulerProvider scheduler){
		super(exec, scheduler);
		this.repository = repository;
	}

	/***
	 * Fetch the cash session from the server;
	 */
	private Observable<CashDrawerSession> fetchAndSync(){
		return repository.currentItem()
				.concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
					@Override
					public Observable<CashDrawerSession> call(CashDrawerSession session) {
						// Both a missing session and a session without a clientId lead to
						// syncSessions(null).
						if(session!=null && session.clientId!=null){
							return repository.syncSessions(session.clientId);
						}else{
							return repository.syncSessions(null);
						}
					}
				})
				.take(1)
				.onErrorReturn(new Func1<Throwable, CashDrawerSession>() {
					// Errors from either the lookup or the sync are logged and replaced by null,
					// after which the stream completes.
					@Override
					public CashDrawerSession call(Throwable throwable) {
						AppLog.error(throwable);
						return null;
					}
				});
	}
	/***
	 * Syncronize the cash session from the server;
	 */
	@Override
	public Observable<CashDrawerSession> buildObservable() {
		// delaySubscription postpones subscribing to the "start" source by two seconds. The string
		// value serves only as a trigger for fetchAndSync.
		return Observable.just("start").delaySubscription(2L, TimeUnit.SECONDS).concatMap(new Func1<String, Observable<CashDrawerSession>>() {
			@Override
			public Observable<CashDrawerSession> call(String s) {
				AppLog.debug(" Cash Session Sync with Server Starts...");
				return fetchAndSync();
			}
		});
	}
}
