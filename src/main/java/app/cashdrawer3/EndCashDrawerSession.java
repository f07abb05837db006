/*
 * Ends a cash drawer session that is looked up by its code. setSessionId, and optionally
 * setEndAmount, must be called before building. The observable finds the session through the
 * ApiService and marks it closed with the counted cash when an end amount is given, or unclosed
 * otherwise. It then stamps the ending user, saves the session and posts a ReceiptHolder for it on
 * the EventBus. A lookup that yields null turns into an error rather than an empty result.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.eventbinding.EventBus;
import app.model.holder.ReceiptHolder;
import app.remote2.ApiService;
import app.report.AppLog;
import app.report.SessionState;
import app.cashdrawer.model.CashDrawerSession;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.math.BigDecimal;

/**
 * @Description: 结束钱柜交班任务。
 * 通过 SessionId
 *
 */
public class EndCashDrawerSession extends BaseTask<CashDrawerSession> {

    protected ApiService sessionRepo;
    protected EventBus eventBus;

    protected EndCashDrawerSession(EventBus eventBus, ApiService sessionRepo,
                                   BackgroundExecutor executor, SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.sessionRepo = sessionRepo;
        this.eventBus = eventBus;
    }

    /**
     * Null means no count was given, which leaves the session UNCLOSED instead of CLOSED.
     */
    private BigDecimal endAmount;
    private String sessionId;

    @Override
    protected Observable<CashDrawerSession> buildObservable() {
        // flatMap runs the update for each session that findByCode emits. The session is changed
        // in place, and the same object is emitted after the save.
        return sessionRepo.findByCode(sessionId).flatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(final CashDrawerSession session) {
                if (session == null) {
                    AppLog.debug(Thread.currentThread().getName() + " Can't End CashDrawerSession due to Can't find Session... " + sessionId);
                    return Observable.error(new RuntimeException("Can't End CashDrawerSession which doesn't existing"));
                }

                // For example, an end amount of 350.00 sets status CLOSED and actualCash "350.00";
                // no end time is set in this task.
                if (endAmount != null) {
                    session.status = CashSessionStatus.CASH_DRAWER_CLOSED.id;
                    session.actualCash = String.valueOf(endAmount);
                } else {
                    session.status = CashSessionStatus.CASH_DRAWER_UNCLOSED.id;
                }
                session.endUserId = SessionState.getShopId();

                // The Boolean from saveSession is ignored, and any emission is mapped back to the
                // changed session.
                return sessionRepo.saveSession(session, true).map(new Func1<Boolean, CashDrawerSession>() {
                    @Override
                    public CashDrawerSession call(Boolean aBoolean) {
                        AppLog.debug(Thread.currentThread().getName() + " Success END CashDrawerSession...%s", session);
                        return session;
                    }
                }).doOnNext(new Action1<CashDrawerSession>() {
                    @Override
                    public void call(CashDrawerSession cashDrawerSession) {
                        // The post happens only after the save has emitted, so listeners receive
                        // the session as it was saved.
                        eventBus.post(new ReceiptHolder(cashDrawerSession));
                    }
                });
            }
        });
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEndAmount(BigDecimal endAmount) {
        this.endAmount = endAmount;
    }
}
