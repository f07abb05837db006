/*
 * Records a cash pay-in or pay-out and then opens the cash drawer through the printer. Callers set
 * the amount, the direction (setPayIn or setPayOut, pay-in by default) and the note;
 * buildObservable then runs payInOut and keeps one result. A positive amount becomes a single
 * CashDrawerFlow handed to the shared CashFlowTask, whose observable supplies the session. A zero
 * or negative amount skips the flow and yields null. Either value then passes through a one-shot
 * printer-settings lookup and drawer open, and is re-emitted whether or not that step succeeds.
 */
package app.cashdrawer3;

import app.binding.model.PrinterGateway;
import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printer.PrinterConfig;
import app.printsetting.PrintSettingRepository;
import app.report.AppLog;
import app.report.SessionState;
import app.report.TimeUtils;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CashFlowType;

import java.math.BigDecimal;

import rx.Observable;
import rx.functions.Func1;

public class PayInOutUseCase extends BaseTask<CashDrawerSession> {

    private PrinterGateway printer;
    private BigDecimal amount;
    private boolean payIn = true;
    private String note;
    /**
     * Shared task that stores the flows; it is reconfigured with setFlows on every run that has a
     * positive amount.
     */
    private CashFlowTask cashFlowStore;
    private PrintSettingRepository printSource;

    protected PayInOutUseCase(final CashFlowTask cashFlowTask,
                              final PrinterGateway printer,
                              final PrintSettingRepository printSource,
                              final BackgroundExecutor exec,
                              final SchedulerProvider scheduler){
        super(exec, scheduler);
       cashFlowStore = cashFlowTask;
       this.printer = printer;
       this.printSource = printSource;
    }

    private Observable<CashDrawerSession> payInOut(BigDecimal amount, final String note, final boolean isPayIn){
        // step1; add to the cash flow store;
        // step2: print out the receipt;
        // step3: return the cash session;
        return Observable.just(amount).concatMap(new Func1<BigDecimal, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(final BigDecimal amount) {
                AppLog.info("%s CashDrawer--[PayInOut]-- start ", Thread.currentThread().getName());

                CashDrawerFlow newFlow = null;
                // amount > 0;
                if(amount.compareTo(BigDecimal.ZERO)>0){
                    newFlow = new CashDrawerFlow();

                    if(isPayIn) {
                        newFlow.type = CashFlowType.DRAWER_ACT_PAY_IN.id;
                    }else{
                        newFlow.type = CashFlowType.DRAWER_ACT_PAY_OUT.id;
                    }

                    // No drawer session id is set on the flow here; it is created with an empty
                    // related order and the shop id as userId.
                    newFlow.drawerSessionId = null;
                    newFlow.relatedOrderId = "";
                    newFlow.userId = SessionState.getShopId();

                    // The amount is kept both as its BigDecimal string (12.50 gives "12.50") and
                    // as the decimal itself; clientime is in seconds.
                    newFlow.amount = String.valueOf(amount);
                    newFlow.amountDecimal = amount;
                    newFlow.clientime = TimeUtils.currentTimeSeconds();
                    newFlow.note = note;

                }

                if(newFlow==null){
                    AppLog.info(" CashDrawer--[PayInOut]-- no need to add this Cash PayInOut flow NULL...a: %s r: %s b: %s", amount, note, isPayIn);
                    // A null is emitted rather than an empty stream, so the switchMap below still
                    // runs: the drawer opens and the result is null.
                    return Observable.just(null);
                }else{
                    final CashDrawerFlow flows[] = {newFlow};
                    AppLog.info(" CashDrawer--[PayInOut]-- add this Cash PayInOut flow[%s] ", flows.length);
                    // The flows are set on the shared CashFlowTask immediately before its
                    // observable is built.
                    cashFlowStore.setFlows(flows);
                    return cashFlowStore.buildObservable();
                }
            }
        }).switchMap(new Func1<CashDrawerSession, Observable<CashDrawerSession>>() {
            @Override
            public Observable<CashDrawerSession> call(final CashDrawerSession session) {
                // Only the first print setting is used, and only the first PrinterEvent from
                // openCashDrawer is mapped back to the session.
                return printSource.getPrintSetting().take(1)
                        .concatMap(new Func1<PrinterConfig, Observable<CashDrawerSession>>() {
                    @Override
                    public Observable<CashDrawerSession> call(PrinterConfig printerConfig) {
                        return printer.openCashDrawer(printerConfig).take(1).map(new Func1<PrinterEvent, CashDrawerSession>() {
                            @Override
                            public CashDrawerSession call(PrinterEvent printerEvent) {
                                return session;
                            }
                        });
                    }
                }).onErrorReturn(new Func1<Throwable, CashDrawerSession>() {
                    // Any error from the setting lookup or the drawer open is replaced by the
                    // session, so a printer failure never fails the pay-in or pay-out.
                    @Override
                    public CashDrawerSession call(Throwable throwable) {
                        return session;
                    }
                });
            }
        });
    }

    @Override
    protected Observable<CashDrawerSession> buildObservable() {
        // With no amount set, the task emits a single null and neither records a flow nor opens
        // the drawer.
        if(amount==null) {
            return Observable.just(null);
        }else{
            // take(1) ends the stream after the first session and unsubscribes from the flow store
            // and printer observables.
            return payInOut(amount, note, payIn).take(1);
        }
    }


    public void setAmount(final BigDecimal amount){
        this.amount = amount;
    }

    /**
     * payIn starts true, so a run without setPayOut records a pay-in. The direction stays as set
     * for later runs.
     */
    public void setPayIn(){
        this.payIn = true;
    }

    public void setPayOut(){
        this.payIn = false;
    }

    public void setNote(final String note){
        this.note = note;
    }

}
