/*
 * Opens a new cash drawer session with an initial amount and refuses when a session is already
 * pending. setInitAmount stores the amount in the inherited data field. buildObservable rejects a
 * null amount and otherwise defers to the base task. processFlows receives the pending session and
 * the amount. When none is pending, it builds a zeroed session, saves or uploads it depending on
 * the app settings, and posts it as a ReceiptHolder, the event type UploadCashFlows listens for.
 */
package app.cashdrawer3;

import address.selection.CompactSetting;
import app.cashdrawer.model.CashDrawerSession;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.holder.ReceiptHolder;
import app.remote2.ApiService;
import app.report.AppLog;
import app.report.FoodySettingsUtils;
import app.report.SessionState;
import app.report.TimeUtils;
import app.storage2.AppStore;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;

import java.math.BigDecimal;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class StartCashSession extends BaseCashDrawerTask<BigDecimal> {

	protected StartCashSession(final EventBus eventBus, final ApiService repository,
							   final AppStore service, final BackgroundExecutor excutor,
							   final SchedulerProvider scheduler) {
		super(eventBus, repository, service, excutor, scheduler);
	}

	/***
	 * Prepare inserting the started cash session;
	 */
	@Override
	protected Observable<CashDrawerSession> processFlows(
			final CashDrawerSession pendingSession, final BigDecimal initAmount) {
		return Observable.just(pendingSession).
				concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
					@Override
					public Observable<CashDrawerSession> call(CashDrawerSession session) {
						// Any non-null pending session fails the stream with a RuntimeException
						// instead of starting a second session.
						if(session !=null ){
							AppLog.debug("Can't Start an new CashDrawerSession due to already exist Session now...%s", session);
							return Observable.error(new RuntimeException("Can't Start new CashDrawerSession while existing one"));
						}else{
							final CashDrawerSession newSession = new CashDrawerSession();
							// The initial amount goes into actualCashDecimal and its string into
							// startCash, so 100.00 gives startCash "100.00", while actualCash
							// starts as "0".
							newSession.actualCashDecimal = initAmount;
							newSession.startCash = String.valueOf(newSession.actualCashDecimal);
							newSession.status = CashSessionStatus.CASH_DRAWER_OPENED.id;
							newSession.startUserId = SessionState.getShopId();
							newSession.refund = String.valueOf(BigDecimal.ZERO);
							newSession.actualCash = String.valueOf(BigDecimal.ZERO);
							newSession.sales = String.valueOf(BigDecimal.ZERO);
							newSession.payInOut = String.valueOf(BigDecimal.ZERO);
							newSession.tips = String.valueOf(BigDecimal.ZERO);
							newSession.startime = TimeUtils.currentTimeSeconds();

							// Each CompactSetting emitted by getItems triggers its own save and
							// ReceiptHolder post for the same new session.
							return appStore.getItems().flatMap(new Func1<CompactSetting, Observable<CashDrawerSession>>() {
										@Override
										public Observable<CashDrawerSession> call(final CompactSetting s) {
											// A null setting, or delivery not routed to the cash
											// drawer, uses saveSession with true; otherwise
											// uploadSession is called with the new session.
											return ((s!=null && FoodySettingsUtils.isFoodyActive(s) && s.isDeliveryOrderToCashDrawer()) ?
													repository.uploadSession(newSession) : repository.saveSession(newSession, true))
													.map(new Func1<Boolean, CashDrawerSession>() {
														@Override
														public CashDrawerSession call(Boolean lv) {
															// The Boolean result of the save is ignored; the new
															// session is emitted once the save emits.
															AppLog.debug("Success Start an new CashDrawerSession...%s", newSession);
															return newSession;
														}
													})
													.doOnNext(new Action1<CashDrawerSession>() {
														@Override
														public void call(CashDrawerSession session) {
															// The post happens after the save emits, so
															// listeners receive a session that has already been
															// saved or uploaded.
															eventBus.post(new ReceiptHolder(session));
														}
													});

										}
									}
							);
						}
					}
				});
	}

	//Start CashSession with the initial amount;
	public void setInitAmount(final BigDecimal initAmount) {
		// data is the inherited field that buildObservable checks; calling this again replaces the
		// amount for the next build.
		this.data = initAmount;
	}

	@Override
	protected Observable<CashDrawerSession> buildObservable() {
		// A null amount fails the stream immediately. Zero is accepted and starts a session with
		// startCash "0".
		if (data == null) {
			return Observable.error(new RuntimeException("Can't Start new CashDrawerSession with Invalid init amount! "));
		} else {
			return super.buildObservable();
		}
	}

}
