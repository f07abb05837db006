/*
 * Listens for server session replies on the event bus and reconciles each one into the local
 * database. buildObservable first emits null and then every non-null session carried by a
 * ReceiptSummaryHolder, processing them one at a time on the task scheduler. A session whose
 * clientId is not found locally goes through reconcileSession. A session found locally is re-saved
 * from its database copy when isSameSession is true and is otherwise emitted unchanged.
 */
package app.cashdrawer3;

import app.model.holder.ReceiptSummaryHolder;
import app.cashdrawer.model.CashDrawerSession;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.remote2.ApiService;
import app.report.AppLog;
import app.report.StringUtils;
import app.storage2.AppStore;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import schedulers.MainSchedulerProvider;
public class UpdateCashSessionFromServer extends BaseCashDrawerTask<Boolean> {
	/**
	 * Scheduler built from the executor and used for both scheduler arguments of the event bus
	 * subscription; observeOn below uses the inherited scheduler.
	 */
	private Scheduler ioScheduler;


	protected UpdateCashSessionFromServer(final EventBus eventBus, final ApiService repository,
										  AppStore service, final BackgroundExecutor exec, final SchedulerProvider scheduler) {
		super(eventBus, repository, service, exec, scheduler);
		ioScheduler = MainSchedulerProvider.from(exec);
	}

	/***
	 * Reconcile the server sync-ed Cash Session to our local db;
	 */
	private Observable<CashDrawerSession> reconcileSession(
			final CashDrawerSession serverSession) {

		// An opened status takes the upsert path, NA is passed through unsaved, and any other
		// status id is inserted with the false flag.
		int v = serverSession.status;
		int unclosed =CashSessionStatus.CASH_DRAWER_OPENED.id;
		int naStatus =CashSessionStatus.CASH_DRAWER_NA.id;
		if (v != unclosed && v!=naStatus ) {
			return repository.saveSession(serverSession, false).map(new Func1<Boolean, CashDrawerSession>() {
				@Override
				public CashDrawerSession call(Boolean result) {
					AppLog.debug(" server reply with new cash session didn't include in DB, directly insert new cash session into DB: %s", serverSession.clientId);
					return serverSession;
				}
			});
		}else if(v==unclosed){ // an opened server session is checked against the current db session
			// SessionUpsertFunction receives the current local session and changes serverSession's
			// status when one exists.
			return repository.currentItem().concatMap(new SessionUpsertFunction(this, serverSession));
		}else{
			AppLog.debug(" can't update Cash Session from server, due to db session is NULL for the clientId... also within invalid serverSession status... servers: %s", serverSession);
			// NA sessions are returned as received, with no database write.
			return Observable.just(serverSession);
		}
	}

	@Override
	protected Observable<CashDrawerSession> processFlows(final CashDrawerSession session, final Boolean result) {
		// This processFlows hook does no work and re-emits the session unchanged.
		return Observable.just(session);
	}

	@Override
	public Observable<CashDrawerSession> buildObservable() {
			// BUFFER backpressure queues events that arrive faster than concatMap handles them, so
			// no reply is dropped while an earlier one is being saved.
			return Observable.create(new Action1<Emitter<CashDrawerSession>>() {
				@Override
				public void call(final Emitter<CashDrawerSession> emitter) {
					// The leading null reaches the concatMap below, which logs it and emits null,
					// so subscribers see one null before any server session.
					emitter.onNext(null);
					final Subscription subscription =
							eventBus.subscribe(ReceiptSummaryHolder.class, ioScheduler, ioScheduler, new Subscriber<ReceiptSummaryHolder>() {
								@Override
								public void onNext(final ReceiptSummaryHolder flowHolder) {
									// Events delivered after this subscriber is unsubscribed are
									// ignored.
									if (isUnsubscribed()) {
										return;
									}
									// Holders without data are skipped. The data is cast to
									// CashDrawerSession, so any other payload type throws
									// ClassCastException.
									if(flowHolder.data!=null){
										AppLog.debug(" ServerSessionEvent:  Need to update CashDrawer Session with the server response: %s", ((CashDrawerSession) flowHolder.data).clientId);
										emitter.onNext((CashDrawerSession) flowHolder.data);
									}
								}

								@Override
								public void onCompleted() {
									emitter.onCompleted();
								}

								@Override
								public void onError(Throwable error) {
									emitter.onError(error);
								}
							});

					// do cleanup when emitter is cancelled.
					emitter.setCancellation(new Cancellable() {
						// Cancelling the emitter removes the bus subscription, so unsubscribing
						// from this task stops further events.
						@Override
						public void cancel() throws Exception {
							eventBus.unsubscribe(ReceiptSummaryHolder.class, subscription);
						}
					});
				}
			}, Emitter.BackpressureMode.BUFFER).observeOn(scheduler).
					concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
				@Override
				public Observable<CashDrawerSession> call(final CashDrawerSession session) {

					// A session with a null or empty clientId cannot be matched, so it becomes a
					// null emission.
					if(session!=null && !StringUtils.isEmpty(session.clientId)){

						return repository.loadByName(session.clientId)
								.concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
									@Override
									public Observable<CashDrawerSession> call(final CashDrawerSession dbSession) {
										// No row exists for this clientId, so the server session
										// is reconciled as a new one.
										if(dbSession==null){ // UPSERT Check
											return reconcileSession(session);
										}else if(dbSession.isSameSession(session)){
											return repository.saveSession(dbSession, false).map(new Func1<Boolean, CashDrawerSession>() {
												@Override
												public CashDrawerSession call(Boolean l) {
													AppLog.debug(" Update Cash Session from server To DB... final db result is: %s", dbSession);
													return dbSession;
												}
											});
										}else{
											// Otherwise the database session is emitted unchanged,
											// without a write.
											AppLog.debug(" No need to Update Cash Session from server TO db...it's the same Session value id: %s", dbSession.clientId);
											return Observable.just(dbSession);
										}
									}
								});
					}else{
						AppLog.debug(" can't update Cash Session from server, due to server session is NULL... ");
						return Observable.just(null);
					}
				}
			});
	}
}
