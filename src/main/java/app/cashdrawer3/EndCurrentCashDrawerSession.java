/*
 * Ends the currently open cash drawer session on top of BaseCashDrawerTask; this class only wraps
 * the inherited buildObservable with a log line. processFlows takes the session and an end amount.
 * It marks the session closed with the counted cash or unclosed, and stamps the end time and
 * ending user. It then reads the stored CompactSetting to choose between saving the session and
 * uploading it. After either call emits, the session is emitted and a ReceiptHolder for it is
 * posted on the EventBus.
 */
package app.cashdrawer3;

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
import app.cashdrawer.model.CashDrawerSession;
import address.selection.CompactSetting;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CashSessionStatus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.math.BigDecimal;

/**
 * @Description: 结束当前钱柜交班任务。
 *
 */
public class EndCurrentCashDrawerSession extends BaseCashDrawerTask<BigDecimal> {

    protected EndCurrentCashDrawerSession(EventBus eventBus, ApiService repository, AppStore appStore, BackgroundExecutor executor, SchedulerProvider scheduler) {
        super(eventBus, repository, appStore, executor, scheduler);
    }

    @Override
    protected Observable<CashDrawerSession> buildObservable() {
        // data is the inherited field that setEndAmount writes.
        AppLog.debug("begin to END current CashDrawerSession with endAmount: %s", data);
        return super.buildObservable();
    }

    @Override
    protected Observable<CashDrawerSession> processFlows(CashDrawerSession cashDrawerSession, BigDecimal endAmount) {
        // Wrapping the session in just plus concatMap keeps a null session inside the stream, so
        // subscribers receive it as an error instead of an exception being thrown here.
        return Observable.just(cashDrawerSession).concatMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(final CashDrawerSession session) {
                if (session == null) {
                    AppLog.debug(Thread.currentThread().getName() + " Can't End current CashDrawerSession due to Can't find current Session... ");
                    return Observable.error(new RuntimeException("Can't End current CashDrawerSession which doesn't existing"));
                }

                // The endAmount parameter decides the status. Null gives UNCLOSED and leaves
                // actualCash untouched, while 120.50 gives CLOSED with actualCash "120.50".
                if (endAmount != null) {
                    session.status = CashSessionStatus.CASH_DRAWER_CLOSED.id;
                    session.actualCash = String.valueOf(endAmount);
                } else {
                    session.status = CashSessionStatus.CASH_DRAWER_UNCLOSED.id;
                }
                session.endtime = TimeUtils.nowSeconds();
                session.endUserId = SessionState.getShopId();

                // Each CompactSetting emitted by getItems triggers its own save or upload of the
                // same session object, and flatMap may interleave their results.
                return appStore.getItems().flatMap(new Func1<CompactSetting, Observable<CashDrawerSession>>() {
                    @Override
                    public Observable<CashDrawerSession> call(CompactSetting compactSetting) {
                        Observable<Boolean> updateOrRemove;
                        // saveSession is used when there is no setting, when Foody is inactive, or
                        // when delivery orders are not sent to the cash drawer. The session is
                        // uploaded only when all three checks pass.
                        if (compactSetting == null
                                || !FoodySettingsUtils.isFoodyActive(compactSetting)
                                || !compactSetting.isDeliveryOrderToCashDrawer()) {
                            updateOrRemove = repository.saveSession(session, true);
                        } else {
                            updateOrRemove = repository.uploadSession(session);
                        }
                        // The Boolean result is ignored, and any emission maps back to the changed
                        // session.
                        return updateOrRemove.map(new Func1<Boolean, CashDrawerSession>() {
                            @Override
                            public CashDrawerSession call(Boolean aBoolean) {
                                AppLog.debug(Thread.currentThread().getName() + " Success END current CashDrawerSession...%s", session);
                                return session;
                            }
                        }).doOnNext(new Action1<CashDrawerSession>() {
                            @Override
                            public void call(CashDrawerSession cashDrawerSession) {
                                eventBus.post(new ReceiptHolder(cashDrawerSession));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The amount goes into the inherited data field rather than a field of this class.
     */
    public void setEndAmount(BigDecimal endAmount) {
        this.data = endAmount;
    }
}
